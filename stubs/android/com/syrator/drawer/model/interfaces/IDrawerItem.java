/* Part of the stand-in for the maker's navigation drawer library (not served); names as the app calls them. */
package com.syrator.drawer.model.interfaces;

public interface IDrawerItem {
    /** The item's identifier. */
    long a();
}
