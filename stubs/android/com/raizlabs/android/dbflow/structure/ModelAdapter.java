/*
 * Stand-in for DBFlow 3's ModelAdapter (DBFlow is not served): saves and reads one table's rows.
 * The app's generated adapter (SavedAddr_Adapter) overrides the abstract methods under the short
 * names it was generated against, so they keep those names here; DBFlow's name is beside each.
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

    /** getModelClass */
    public abstract Class<TModel> a();

    /** getTableName */
    public abstract String b();

    /** getAutoIncrementingColumnName */
    public abstract String c();

    /** getAllColumnProperties */
    public abstract IProperty[] d();

    /** getProperty */
    public abstract BaseProperty a(String columnName);

    /** getInsertStatementQuery: an insert without the auto-incrementing key */
    public abstract String e();

    /** getCompiledStatementQuery */
    public abstract String f();

    /** getCreationQuery */
    public abstract String g();

    /** getAutoIncrementingId */
    public abstract Number a_(TModel model);

    /** updateAutoIncrement */
    public abstract void a(TModel model, Number id);

    /** exists */
    public abstract boolean a(TModel model, DatabaseWrapper wrapper);

    /** bindToInsertValues */
    public abstract void a(ContentValues values, TModel model);

    /** bindToContentValues */
    public abstract void b(ContentValues values, TModel model);

    /** loadFromCursor */
    public abstract void a(Cursor cursor, TModel model);

    /** getPrimaryConditionClause */
    public abstract ConditionGroup b(TModel model);

    /** bindToStatement */
    public abstract void a(DatabaseStatement statement, TModel model);

    /** bindToInsertStatement */
    public abstract void a(DatabaseStatement statement, TModel model, int offset);

    /** newInstance */
    public abstract TModel i();

    /** Updates the model's row when it exists; otherwise inserts it and takes the new key. */
    public void save(TModel model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        if (a(model, database)) {
            ContentValues values = new ContentValues();
            b(values, model);
            ConditionGroup key = b(model);
            List<String> args = new ArrayList<>();
            key.addArgs(args);
            database.updateWithOnConflict(b(), values, key.getQuery(), args.toArray(new String[0]), SQLiteDatabase.CONFLICT_ABORT);
        } else {
            DatabaseStatement insert = database.compileStatement(e());
            try {
                a(insert, model, 0);
                a(model, insert.executeInsert());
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
                TModel model = i();
                a(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
