/* Part of the stand-in for the maker's navigation drawer library (not served): a profile shown in the header. */
package com.syrator.drawer.model.interfaces;

public interface IProfile {
}
