/* Part of the stand-in for the Spotlight overlay library (not served). */
package com.wooplr.spotlight.utils;

public interface SpotlightListener {
    void onUserClicked(String usageId);
}
