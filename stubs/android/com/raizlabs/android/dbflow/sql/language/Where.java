/*
 * Stand-in for DBFlow 3's Where (DBFlow is not served): the conditions, order and limit of a
 * Select, run on the table's database with its values as parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel> {
    private final From<TModel> from;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;

    Where(From<TModel> from) {
        this.from = from;
    }

    public Where<TModel> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<TModel> limit(int count) {
        limit = count;
        return this;
    }

    public List<TModel> queryList() {
        ModelAdapter adapter = FlowManager.getModelAdapter(from.table);
        return adapter.loadList(query(FlowManager.getDatabaseForTable(from.table).getWritableDatabase()));
    }

    public long count(DatabaseWrapper database) {
        try (Cursor cursor = query(database)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private Cursor query(DatabaseWrapper database) {
        StringBuilder query = new StringBuilder(from.select.getQuery()).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).getTableName());
        List<String> args = new ArrayList<>();
        if (!conditions.getQuery().isEmpty()) {
            query.append(" WHERE ").append(conditions.getQuery());
            conditions.addArgs(args);
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        // Every value is bound as a string parameter, where DBFlow 3 writes the values into the
        // SQL text; a negative limit leaves out LIMIT.
        return database.rawQuery(query.toString(), args.toArray(new String[0]));
    }
}
