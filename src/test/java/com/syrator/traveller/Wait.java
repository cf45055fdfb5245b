/*
 * until polls the condition, advancing the main looper 50 ms and sleeping 10 ms of real time
 * between checks so that answers from other threads can be posted. It throws AssertionError after
 * 10 seconds of real time.
 */
package com.syrator.traveller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds (answers from the server arrive on it). */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs any work already due, so callers see the state settled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
