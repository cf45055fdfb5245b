/*
 * Holds one static property object per column of the SavedAddr table, for building queries and
 * looking up a column by name. The adapter reaches them through allProperties and propertyForName,
 * and converter offers the same name lookup as a BaseContentProvider.PropertyConverter. All six
 * fields are set once in the static initializer.
 */
package com.syrator.traveller.dt.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class SavedAddr_Table {
    public static final IntProperty idColumn;
    public static final DoubleProperty latColumn;
    public static final DoubleProperty lonColumn;
    public static final Property<String> nameColumn;
    public static final Property<String> nearColumn;
    public static final BaseContentProvider.PropertyConverter converter;

    static {
        // Each property ties a column name to SavedAddr. The names must match the adapter's SQL
        // text and cursor keys.
        idColumn = new IntProperty(SavedAddr.class, "id");
        latColumn = new DoubleProperty(SavedAddr.class, "lat");
        lonColumn = new DoubleProperty(SavedAddr.class, "lon");
        nameColumn = new Property<>(SavedAddr.class, "name");
        nearColumn = new Property<>(SavedAddr.class, "near");
        // Resolves names through propertyForName, so an unknown name throws here as well.
        converter = new BaseContentProvider.PropertyConverter() {
            @Override
            public final IProperty fromName(String columnName) {
                return SavedAddr_Table.propertyForName(columnName);
            }
        };
    }

    /**
     * Every case is wrapped in backticks, so the name is compared after QueryBuilder.quoteIfNeeded. An unknown
     * name throws instead of returning null.
     */
    public static BaseProperty propertyForName(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return idColumn;
            case "`lat`":
                return latColumn;
            case "`lon`":
                return lonColumn;
            case "`name`":
                return nameColumn;
            case "`near`":
                return nearColumn;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public static IProperty[] allProperties() {
        // Builds a fresh array on each call, in table column order id, lat, lon, name, near.
        return new IProperty[]{idColumn, latColumn, lonColumn, nameColumn, nearColumn};
    }
}
