/*
 * Polls a condition every 50 ms, running the main looper's queued tasks before each check so that
 * work other threads post to it is applied.
 */
package com.velrorio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the app's background threads and timers have brought about a condition. */
final class Waits {
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after 45 seconds.
        long end = System.currentTimeMillis() + 45000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
