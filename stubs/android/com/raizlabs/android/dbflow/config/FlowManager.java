/*
 * Stand-in for DBFlow 3's FlowManager (DBFlow is not served): a small replacement over Android's
 * SQLite that keeps the configuration it is started with.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowManager {
    private static FlowConfig config;

    public static void init(FlowConfig flowConfig) {
        config = flowConfig;
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return config.getContext();
    }
}
