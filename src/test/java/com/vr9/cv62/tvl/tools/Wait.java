package com.vr9.cv62.tvl.tools;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while the app's worker threads finish, until a condition holds.
 */
public class Wait {

    /** Fails after about 20 seconds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round runs 300 ms of looper time and sleeps 50 ms so worker threads can progress;
        // at most 200 rounds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
