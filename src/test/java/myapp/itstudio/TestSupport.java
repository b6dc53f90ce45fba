package myapp.itstudio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Shared by the tests: the backend stand-in on this machine, and waiting for Volley's replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on port 8089 once for the whole test run. Each Robolectric sandbox loads this class
     * anew, so the JVM-wide system properties remember that it runs; a stand-in already up on the port is used as it is.
     */
    public static synchronized void startBackend() throws Exception {
        if (System.getProperty("backend.port") == null) {
            try {
                BackendServer.start(8089);
            } catch (java.net.BindException alreadyUp) {
                // another run's stand-in serves the same files
            }
            System.setProperty("backend.port", "8089");
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
