/* Stand-in for DBFlow 3's Property (DBFlow is not served): a column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
