/*
 * Stand-in for DBFlow 3's FlowManager (DBFlow is not served): a small replacement over Android's
 * SQLite. As in DBFlow, init loads the app's GeneratedDatabaseHolder (what DBFlow's annotation
 * processor writes), which registers the databases and their model adapters.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {
    private static FlowConfig config;
    private static DatabaseHolder holder = new DatabaseHolder();

    /** A second start (each test starts the app anew) first closes what the first one opened. */
    public static void init(FlowConfig flowConfig) {
        holder.destroy();
        config = flowConfig;
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            holder = new DatabaseHolder();
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return config.getContext();
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition database = holder.getDatabase(databaseName);
        if (database == null) {
            throw new IllegalArgumentException("no database named " + databaseName);
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = holder.getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("model not registered: " + table.getName());
        }
        return database;
    }

    public static <T> ModelAdapter getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
