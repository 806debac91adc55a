/*
 * Checks how stat_sdk's reportOnce sends a single event straight to the backend: each test sets
 * base values with baseServer, reports one event and reads the body the server recorded. The
 * helper reportOnce counts server.reports() before the call and polls about two seconds for a new
 * entry. Together the tests show base values merged into the record under other names (game_id as
 * app_id, role_id as user_id), values of the wrong type left out or zeroed, and nothing sent while
 * StatsHandler is closed.
 */
package com.talrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.backend.BackendServer;
import com.talrovio.module.stat.StatsHandler;
import com.talrovio.onesdk.openapi.OneSDK;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    /**
     * Static so one server, started once for the class, records the bodies of all tests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Harness.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        // Launched before each test so the app and its stats module are up; nothing is awaited.
        Harness.launch(null);
    }

    /** Reports one event at once and returns the body's only record, or null when none came. */
    private static JSONObject reportOnce(Map<String, Object> event) throws InterruptedException {
        // Counting first lets the new body be found at index before, even when earlier tests left
        // reports on the shared server.
        int before = server.reports().size();
        OneSDK.call("stat_sdk", "reportOnce", event);
        // Runs anything the call posted to the main looper before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        // 40 rounds of 50 ms: about two seconds for the server to record a body.
        for (int i = 0; i < 40 && server.reports().size() == before; i++) {
            Thread.sleep(50);
        }
        if (server.reports().size() == before) {
            // Nothing new in that time gives null, which closedStatsDropReports reads as a dropped
            // event.
            return null;
        }
        JSONObject body = JSON.parseObject(server.reports().get(before));
        assertEquals("gdk-client-key", body.getString("client_key"));
        // A reportOnce body must hold exactly one record in its sdk array; the first new body is
        // the one checked.
        assertEquals(1, body.getJSONArray("sdk").size());
        return body.getJSONArray("sdk").getJSONObject(0);
    }

    /**
     * log_type is an Object so a test can pass a String and see it rejected.
     */
    private static Map<String, Object> event(Object logType, String extra) {
        Map<String, Object> event = new HashMap<>();
        event.put("log_type", logType);
        event.put("type_name", "level");
        event.put("extra", extra);
        return event;
    }

    @Test
    public void reportOnceSendsTheEventWithBaseParamsAtOnce() throws Exception {
        Map<String, Object> base = new HashMap<>();
        base.put("game_id", 9);
        base.put("role_id", "r9");
        // Base values set here are merged into every later record.
        OneSDK.call("stat_sdk", "baseServer", base);

        JSONObject record = reportOnce(event(4, "up"));
        assertEquals(4, record.getIntValue("log_type"));
        assertEquals("up", record.getString("extra"));
        // game_id 9 appears as app_id and role_id r9 as user_id, while channel 1045 appears
        // although none was given here.
        assertEquals(9, record.getIntValue("app_id"));
        assertEquals("r9", record.getString("user_id"));
        assertEquals(1045, record.getIntValue("channel"));
        assertTrue(record.containsKey("device_id"));
    }

    @Test
    public void mistypedValuesAreSkipped() throws Exception {
        Map<String, Object> base = new HashMap<>();
        // game_id as the string "9" instead of a number.
        base.put("game_id", "9");
        base.put("role_id", "r9");
        OneSDK.call("stat_sdk", "baseServer", base);

        JSONObject record = reportOnce(event("4", "up"));
        // The string game_id leaves app_id out entirely, yet role_id still maps to user_id.
        assertFalse(record.containsKey("app_id"));
        assertEquals("r9", record.getString("user_id"));
        // The string log_type reads back as 0, which getIntValue also returns for a missing key,
        // so either way it was not taken as 4.
        assertEquals(0, record.getIntValue("log_type"));
        assertEquals("up", record.getString("extra"));
    }

    @Test
    public void closedStatsDropReports() throws Exception {
        OneSDK.call("stat_sdk", "baseServer", new HashMap<String, Object>());
        // Reopened in finally so a failed check does not leave stats closed for the reports that
        // follow.
        StatsHandler.getInstance().open(false);
        try {
            assertEquals(null, reportOnce(event(4, "dropped")));
        } finally {
            StatsHandler.getInstance().open(true);
        }
        // The body after reopening must hold only "kept", so the dropped event was not queued and
        // sent later with it.
        assertEquals("kept", reportOnce(event(4, "kept")).getString("extra"));
    }
}
