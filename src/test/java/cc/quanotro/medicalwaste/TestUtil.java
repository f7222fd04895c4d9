/*
 * Polls a condition for tests that wait on background work. Each round drains the main looper's
 * queued tasks, checks the condition, then sleeps 20 ms of real time, so results posted from other
 * threads get run.
 */
package cc.quanotro.medicalwaste;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class TestUtil {
    /** Idles the main looper until c holds; fails after 10 s. */
    public static void await(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
