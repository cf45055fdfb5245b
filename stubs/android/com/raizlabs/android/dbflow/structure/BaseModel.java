/* Stand-in for DBFlow 3's BaseModel (DBFlow is not served): saves through its table's model adapter. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseModel implements Model {

    @SuppressWarnings("unchecked")
    @Override
    public void save() {
        FlowManager.getModelAdapter(getClass()).save(this);
    }
}
