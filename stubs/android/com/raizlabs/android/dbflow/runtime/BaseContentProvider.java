/* Stand-in for DBFlow 3's BaseContentProvider (DBFlow is not served): only its PropertyConverter. */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider {

    /**
     * Finds a table's property by column name. The app's generated table class implements it under
     * the short name it was generated against (DBFlow's name: fromName).
     */
    public interface PropertyConverter {
        IProperty a(String columnName);
    }
}
