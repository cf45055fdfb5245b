/* Stand-in for DBFlow 3's BaseContentProvider (DBFlow is not served): only its PropertyConverter. */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {

    /**
     * Finds a table's property by column name.
     */
    public interface PropertyConverter {
        IProperty fromName(String columnName);
    }
}
