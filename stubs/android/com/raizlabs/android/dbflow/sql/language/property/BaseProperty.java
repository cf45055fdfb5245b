/* Stand-in for DBFlow 3's BaseProperty (DBFlow is not served): a column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class BaseProperty implements IProperty {
    private final String columnName;

    public BaseProperty(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /** The key of the column's value in ContentValues. */
    public String getCursorKey() {
        return getQuery();
    }
}
