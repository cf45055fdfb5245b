/* Stand-in for DBFlow 3's FlowConfig (DBFlow is not served): it holds the application context. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowConfig {
    private final Context context;

    FlowConfig(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
