/* Stand-in for DBFlow 3's Model (DBFlow is not served): a row that can store itself. */
package com.raizlabs.android.dbflow.structure;

public interface Model {
    void save();
}
