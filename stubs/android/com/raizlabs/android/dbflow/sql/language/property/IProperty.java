/* Stand-in for DBFlow 3's IProperty (DBFlow is not served): a column or expression of a query. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The SQL for it, e.g. `id` or COUNT(*). */
    String getQuery();
}
