/*
 * Prints every Android log line to standard output while a started backend and a launched
 * GDKActivity run, then stops the backend whatever happens; nothing is asserted.
 */
package com.talrovio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrovio.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The host's part, not a test: starts the backend stand-in, lets Robolectric create the
 * application from the manifest, launches GDKActivity to resumed and runs the main looper for a
 * few seconds. Run with `mvn -q test -Dtest=GameStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's captured Log calls to standard output, so the run can be read in the
        // console.
        ShadowLog.stream = System.out;
        BackendServer server = BackendServer.start(Harness.PORT);
        try {
            Harness.launch(null);
            for (int i = 0; i < 6; i++) {
                // Each round advances the looper's clock by one second, running whatever comes
                // due, then sleeps half a real second so other threads can finish and post back;
                // six rounds give six simulated and about three real seconds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(500);
            }
        } finally {
            // In finally, so the server is stopped even when the launch or a looper round throws.
            server.stop();
        }
    }
}
