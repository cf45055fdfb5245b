/*
 * Stand-in for Fabric (a discontinued online crash-reporting service): it records the kits it is
 * given and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized void with(Context context, Kit... given) {
        kits.clear();
        for (Kit kit : given) {
            kits.add(kit);
        }
    }

    public static synchronized boolean isInitialized() {
        return !kits.isEmpty();
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
