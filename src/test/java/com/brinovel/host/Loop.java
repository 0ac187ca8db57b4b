package com.brinovel.host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the network threads work, until a condition holds (10 s at most). */
public class Loop {
    public static void until(BooleanSupplier condition) {
        // Uses wall-clock time, because the network threads run in real time, not on Robolectric's
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each idle, so a condition that already holds returns
            // without idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                // 20 ms between idles gives the background threads time to post their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Until the log holds a line under tag whose message starts with prefix. */
    public static void untilLogged(String tag, String prefix) {
        until(() -> logged(tag, prefix));
    }

    /** Whether the log holds a line under tag whose message starts with prefix. */
    public static boolean logged(String tag, String prefix) {
        // Sees only lines logged since the last ShadowLog.clear().
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(prefix));
    }
}
