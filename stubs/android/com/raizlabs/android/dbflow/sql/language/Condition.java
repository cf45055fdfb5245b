/* Stand-in for DBFlow 3's Condition (DBFlow is not served): a column equal to a value. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {
    private final String column;
    private final Object value;

    public Condition(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public String getQuery() {
        return column + "=?";
    }

    @Override
    public void addArgs(List<String> args) {
        args.add(String.valueOf(value));
    }
}
