/* Stand-in for DBFlow 3's From (DBFlow is not served): the table a Select reads. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Unlike DBFlow's From, it offers no joins or aliases; it can only start a Where.
 */
public class From<TModel> {
    final Select select;
    final Class<TModel> table;

    From(Select select, Class<TModel> table) {
        this.select = select;
        this.table = table;
    }

    public Where<TModel> where(SQLCondition... conditions) {
        Where<TModel> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        return new Where<>(this).orderBy(property, ascending);
    }
}
