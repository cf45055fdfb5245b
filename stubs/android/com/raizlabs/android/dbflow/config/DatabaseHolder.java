/* Stand-in for DBFlow 3's DatabaseHolder (DBFlow is not served): the databases, by name and by table. */
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike DBFlow's DatabaseHolder, it keeps no type converters and cannot look them up.
 */
public class DatabaseHolder {
    private final Map<Class<?>, DatabaseDefinition> byTable = new HashMap<>();
    private final Map<String, DatabaseDefinition> byName = new HashMap<>();

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return byTable.get(table);
    }

    public DatabaseDefinition getDatabase(String databaseName) {
        return byName.get(databaseName);
    }

    void destroy() {
        for (DatabaseDefinition database : byName.values()) {
            database.destroy();
        }
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition database) {
        byTable.put(table, database);
        byName.put(database.getDatabaseName(), database);
    }
}
