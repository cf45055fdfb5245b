/* Stand-in for Fabric's kit base class (Fabric is a discontinued online crash-reporting service). */
package io.fabric.sdk.android;

public abstract class Kit {
}
