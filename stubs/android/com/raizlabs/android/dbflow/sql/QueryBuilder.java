/* Stand-in for DBFlow 3's QueryBuilder (DBFlow is not served): only its name quoting. */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** The name in backticks, unless it is quoted already. */
    public static String quoteIfNeeded(String name) {
        return name == null || name.startsWith("`") ? name : "`" + name.replace(".", "`.`") + "`";
    }
}
