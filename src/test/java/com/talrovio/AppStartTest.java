/*
 * Robolectric tests that start the app from its manifest, so the real config asset is read at
 * startup. They then drive the SDK through OneSDK.call as a game would. Harness.launch starts the
 * activity. The tests check the config values read, the platform's lifecycle logging, routing by
 * module name, reports being kept in store and module init without refresh_channel.
 */
package com.talrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.analysis.internal.DataHandler;
import com.talrovio.module.stat.StatsHandler;
import com.talrovio.module.stat.StatsModule;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.openapi.OneSDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromManifestAndReadsConfig() {
        // Passes only if the manifest names OneSDKApplication as the application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneSDKApplication);
        assertEquals("com.talrovio.xsqcs.qpaq", RuntimeEnvironment.getApplication().getPackageName());
        // The stats module's client key must come from the config read at startup, with no call
        // made by the test.
        assertEquals("gdk-client-key", StatsModule.getInstance().getClient_key());
        assertEquals("http://127.0.0.1:18731/v1/api", ConfigHandler.getInstance().getConfigInfo("stats_url", ""));
    }

    @Test
    public void platformGetsTheActivityAndItsLifecycle() {
        // A non-empty saved state lets the test check that the platform logs the very Bundle the
        // activity was created with.
        Bundle saved = new Bundle();
        saved.putString("level", "3");
        ActivityController<?> controller = Harness.launch(saved);
        Activity activity = controller.get();

        // Goes through PlatformTmp.callFunc's init case, which takes the activity stored by
        // OneSDKHandler.init; null params are fine there.
        OneSDK.call("platform_sdk", "init", null);

        // The log line names both the activity and the bundle, so it matches only this launch.
        assertTrue(Harness.logged("SuperHelper", "activity_creat " + activity + " " + saved));
        // Pausing the controller must produce the platform's activity_pause log line.
        controller.pause();
        assertTrue(Harness.logged("SuperHelper", "activity_pause"));
    }

    @Test
    public void statCallsReachStatsHandlerByName() {
        Harness.launch(null);
        Map<String, Object> params = new HashMap<>();
        // game_id goes in as an int, not as text.
        params.put("game_id", 7);

        // getDeviceInfo returns JSON text, parsed here with fastjson.
        JSONObject device = JSON.parseObject((String) OneSDK.call("stat_sdk", "getDeviceInfo", params));
        assertEquals("com.talrovio.xsqcs.qpaq", device.getString("package_name"));

        // updateBaseServer before any baseServer changes nothing
        OneSDK.call("stat_sdk", "updateBaseServer", params);
        assertNull(StatsHandler.getInstance().getNewBaseParams(null));
        // An unknown method on a known module returns null rather than throwing.
        assertNull(OneSDK.call("stat_sdk", "noSuchMethod", params));
        // An unknown module name makes OneSDKHandler.call log a warning and return null.
        assertNull(OneSDK.call("no_such_sdk", "getDeviceInfo", params));
    }

    @Test
    public void reportsBeforeAnyBaseServerAreKept() throws Exception {
        Harness.launch(null);
        Map<String, Object> event = new HashMap<>();
        event.put("log_type", 1);

        // channel refresh is on (refresh_channel names op_id) and no base params exist yet
        OneSDK.call("stat_sdk", "report", event);
        OneSDK.call("stat_sdk", "reportOnce", event);
        // Runs whatever the report calls posted to the main looper before the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls every 50 ms for at most 100 tries, about 5 seconds, since the record may be stored
        // on another thread.
        for (int i = 0; i < 100 && !DataHandler.getInstance().hasData(); i++) {
            Thread.sleep(50);
        }
        assertTrue(DataHandler.getInstance().hasData());
    }

    @Test
    public void moduleConfigWithoutRefreshChannelStillInits() {
        Activity activity = Harness.launch(null).get();
        // This module entry has no refresh_channel key; extr carries only client_key and stat_url.
        StatsModule.getInstance().attachBaseContext(activity.getApplication(), activity,
                "{\"sdk_list\":[{\"extr\":{\"client_key\":\"k2\",\"stat_url\":\"http://127.0.0.1:18731/v1/api\"}}]}");

        // A null listener is passed, and the test passes if attachBaseContext and init throw
        // nothing.
        StatsModule.getInstance().init(activity, ConfigHandler.getInstance().getConfigMap(), null);
    }
}
