/*
 * Gives callers the writable DBFlow database registered under DB_NAME, with DB_NAME and DB_VERSION
 * exposed as public constants.
 */
package com.syrator.traveller.tBox.searchHis;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class SearchHisDbHandler {
    public static final String DB_NAME="syrator";
    public static final int DB_VERSION=1;

    public DatabaseWrapper getDatabase(){
        // The database is looked up by name on every call rather than cached in this handler.
        return FlowManager.getDatabase(DB_NAME).getWritableDatabase();
    }

}
