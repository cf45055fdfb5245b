/* Stand-in for DBFlow 3's Select (DBFlow is not served): the columns of a query, all when none are named. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        for (IProperty property : properties) {
            query.append(query.length() > 7 ? ", " : "").append(property.getQuery());
        }
        return properties.length == 0 ? "SELECT *" : query.toString();
    }
}
