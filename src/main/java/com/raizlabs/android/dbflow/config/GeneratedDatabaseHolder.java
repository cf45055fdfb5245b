package com.raizlabs.android.dbflow.config;

import com.syrator.traveller.dt.models.SavedAddr_Adapter;
import com.syrator.traveller.tBox.searchHis.SearchHisDbHandler;

/**
 * What DBFlow's annotation processor writes for this app (no processor runs in this build), and
 * what FlowManager.init loads: the search-history database of SearchHisDbHandler ("syrator",
 * version 1) with its one table, SavedAddr.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        DatabaseDefinition syrator = new DatabaseDefinition() {
            @Override
            public String getDatabaseName() {
                return SearchHisDbHandler.DB_NAME;
            }

            @Override
            public int getDatabaseVersion() {
                return SearchHisDbHandler.DB_VERSION;
            }
        };
        syrator.addModelAdapter(new SavedAddr_Adapter(this, syrator), this);
    }
}
