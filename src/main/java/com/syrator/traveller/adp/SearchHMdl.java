/*
 * Holds a search-history row's display text and its saved address; with the one-argument
 * constructor, savedAddr keeps a fresh default SavedAddr.
 */
package com.syrator.traveller.adp;

import com.syrator.traveller.dt.models.SavedAddr;

public class SearchHMdl {

    public String name;

    public SavedAddr savedAddr = new SavedAddr();

    public SearchHMdl(String name) {
        this.name = name;
    }

    public SearchHMdl(String name, SavedAddr savedAddr) {
        this.name = name;
        this.savedAddr = savedAddr;
    }

    public String getName() { return name; }

    public SavedAddr getSavedAddr() { return savedAddr; }
}
