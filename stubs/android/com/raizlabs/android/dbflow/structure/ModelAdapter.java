/*
 * Stand-in for DBFlow 3's ModelAdapter (DBFlow is not served): saves and reads one table's rows.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<TModel extends Model> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract String getAutoIncrementingColumnName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract BaseProperty getProperty(String columnName);

    /** An insert without the auto-incrementing key. */
    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract Number getAutoIncrementingId(TModel model);

    public abstract void updateAutoIncrement(TModel model, Number id);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToContentValues(ContentValues values, TModel model);

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int offset);

    public abstract TModel newInstance();

    /** Updates the model's row when it exists; otherwise inserts it and takes the new key. */
    public void save(TModel model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        if (exists(model, database)) {
            ContentValues values = new ContentValues();
            bindToContentValues(values, model);
            ConditionGroup key = getPrimaryConditionClause(model);
            List<String> args = new ArrayList<>();
            key.addArgs(args);
            // The number of updated rows is ignored, so when no row matches, nothing is written;
            // DBFlow goes on to insert the model when the update changes no row.
            database.updateWithOnConflict(getTableName(), values, key.getQuery(), args.toArray(new String[0]), SQLiteDatabase.CONFLICT_ABORT);
        } else {
            DatabaseStatement insert = database.compileStatement(getInsertStatementQuery());
            try {
                bindToInsertStatement(insert, model, 0);
                // The returned row ID is taken even when it is -1, whereas DBFlow updates the key
                // only for an ID above -1.
                updateAutoIncrement(model, insert.executeInsert());
            } finally {
                insert.close();
            }
        }
    }

    /** A model for each row of the cursor, which it closes. */
    public List<TModel> loadList(Cursor cursor) {
        List<TModel> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                TModel model = newInstance();
                loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
