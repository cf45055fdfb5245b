/* Stand-in for DBFlow 3's SQLCondition (DBFlow is not served): a condition of a WHERE clause. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    /** The condition's SQL, with a ? for each value. */
    String getQuery();

    /** Adds the values for its ?s, in order. */
    void addArgs(List<String> args);
}
