package com.jaltanix.fansee.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltanix.fansee.system.common.config.RuntimeConfig;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** For tests that talk to the backend stand-in: start it, and run the main looper until its answer has arrived. */
public class Backend {
    public static final long TIMEOUT_MILLIS = 10000;

    /** Starts the backend stand-in in-process on a free port and points RuntimeConfig at it; stop() it after the test. */
    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0);
        RuntimeConfig.setServer("http://localhost:" + server.getPort());
        return server;
    }

    /** Runs the tasks posted to the main looper until the condition holds; fails after TIMEOUT_MILLIS. */
    public static void runMainLooperUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the condition did not hold within " + TIMEOUT_MILLIS + " ms");
            }
            Thread.sleep(10);
        }
    }
}
