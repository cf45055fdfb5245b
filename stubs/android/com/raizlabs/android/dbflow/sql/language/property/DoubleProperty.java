/* Stand-in for DBFlow 3's DoubleProperty (DBFlow is not served): a column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

public class DoubleProperty extends BaseProperty {

    public DoubleProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
