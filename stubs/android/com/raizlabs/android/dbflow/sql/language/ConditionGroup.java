/* Stand-in for DBFlow 3's ConditionGroup (DBFlow is not served): conditions joined with AND. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {
    private final List<SQLCondition> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLCondition condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (SQLCondition condition : conditions) {
            query.append(query.length() == 0 ? "(" : " AND (").append(condition.getQuery()).append(")");
        }
        return query.toString();
    }

    /**
     * Collects each condition's values in query order so they can be bound to the ? marks; DBFlow
     * 3 writes the values into the SQL text instead.
     */
    @Override
    public void addArgs(List<String> args) {
        for (SQLCondition condition : conditions) {
            condition.addArgs(args);
        }
    }
}
