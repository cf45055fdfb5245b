/* Part of the stand-in for the maker's navigation drawer library (not served): an item of the drawer's list. */
package com.syrator.drawer.model.interfaces;

public interface IDrawerItem {
    /** The item's identifier. */
    long getIdentifier();
}
