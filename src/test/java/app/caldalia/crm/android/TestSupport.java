package app.caldalia.crm.android;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers. Robolectric runs the main looper paused, and Firebase posts its callbacks
 * to the main looper.
 */
public class TestSupport {

    /**
     * Idles the main looper with short sleeps until the condition holds; fails after about 20 s.
     */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError("Failed waiting for " + what, e);
        }
    }
}
