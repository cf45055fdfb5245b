/* Stand-in for DBFlow 3's IntProperty (DBFlow is not served): a column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(int value) {
        return new Condition(getQuery(), value);
    }
}
