/*
 * Follows stored reports through a failed and then a successful upload: report, unlike reportOnce,
 * keeps records in DataHandler, a first round with no server must leave them stored, and once
 * BackendServer starts the next round must send both in one gzipped body and then empty the store.
 * The test owns the server's whole life and starts it only after the failed round.
 */
package com.talrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.analysis.internal.DataHandler;
import com.talrovio.backend.BackendServer;
import com.talrovio.onesdk.openapi.OneSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    /**
     * JSON text with non-ASCII content sent as extra; it must come back unchanged, as a string
     * rather than a parsed object.
     */
    private static final String EXTRA = "{\"gold\":5,\"note\":\"加油\"}";

    @Test
    public void storedReportsStayUntilTheServerTakesThemInOneBody() throws Exception {
        Harness.launch(null);
        Map<String, Object> base = new HashMap<>();
        base.put("game_id", 7);
        base.put("role_id", "r1");
        // Above the int range (3000000000 > 2147483647), so it must be carried as a long without
        // wrapping.
        base.put("server_id", 3000000000L);
        // Given only to show that 1045 replaces it below.
        base.put("channel", 2);
        OneSDK.call("stat_sdk", "baseServer", base);
        Map<String, Object> first = new HashMap<>();
        first.put("log_type", 1);
        first.put("type_name", "login");
        first.put("extra", EXTRA);
        Map<String, Object> second = new HashMap<>();
        second.put("log_type", 2);
        second.put("sub_type", 3);
        // report stores records for a later upload instead of sending them at once.
        OneSDK.call("stat_sdk", "report", first);
        OneSDK.call("stat_sdk", "report", second);
        shadowOf(Looper.getMainLooper()).idle();
        // Up to five seconds (100 × 50 ms) for the store to hold data before any round runs.
        for (int i = 0; i < 100 && !DataHandler.getInstance().hasData(); i++) {
            Thread.sleep(50);
        }

        // no server yet: the round fails and the records stay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(1000);
        assertTrue(DataHandler.getInstance().hasData());

        // Started only now, on the port the config names, so the next round finds it.
        BackendServer server = BackendServer.start(Harness.PORT);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Up to ten seconds for the first body.
            for (int i = 0; i < 200 && server.reports().isEmpty(); i++) {
                Thread.sleep(50);
            }
            // Exactly one body means both records went together, and it arrived gzipped.
            assertEquals(1, server.reports().size());
            assertEquals(1, server.gzipped());
            JSONObject body = JSON.parseObject(server.reports().get(0));
            assertEquals("gdk-client-key", body.getString("client_key"));
            JSONArray sdk = body.getJSONArray("sdk");
            assertEquals(2, sdk.size());
            // The order of records in sdk is not fixed, so the login record is picked by log_type
            // 1.
            JSONObject login = sdk.getJSONObject(0).getIntValue("log_type") == 1 ? sdk.getJSONObject(0) : sdk.getJSONObject(1);
            assertEquals(EXTRA, login.getString("extra"));
            assertEquals("login", login.getString("type_name"));
            assertEquals(7, login.getIntValue("app_id"));
            assertEquals("r1", login.getString("user_id"));
            assertEquals(3000000000L, login.getLongValue("server_id"));
            assertEquals("com.talrovio.xsqcs.qpaq", login.getString("package_name"));
            // refresh_channel names op_id, so the manifest's channel_id replaces channel 2
            assertEquals(1045, login.getIntValue("channel"));

            // After a successful upload the store must empty within about five seconds.
            for (int i = 0; i < 100 && DataHandler.getInstance().hasData(); i++) {
                Thread.sleep(50);
            }
            assertFalse(DataHandler.getInstance().hasData());
        } finally {
            // In finally so a failed assertion still stops the server.
            server.stop();
        }
    }
}
