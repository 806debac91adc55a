/*
 * Tests share these helpers: launch drives GDKActivity through its start-up lifecycle, while
 * results, await and logged read back what the app wrote through Robolectric's ShadowLog. results
 * keeps only Unity-tag lines of the form "GDKPlatform.<method> <json>" and parses the JSON after
 * the prefix. await polls results while idling the main looper, so answers posted to it get
 * delivered. logs copies a tag's list before the others walk it.
 */
package com.talrovio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrifen.GDKActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the host's launch of GDKActivity and the game's view of the results that
 * UnityPlayer.UnitySendMessage logs.
 */
public final class Harness {

    /** The port of server_url and stat_url in onesdk_config.json. */
    public static final int PORT = 18731;

    private Harness() {
    }

    /**
     * Calls create, start, postCreate, resume and visible in the order a real launch uses, giving
     * the same bundle to create and postCreate; null means a fresh start. Returns the controller
     * so tests can get the activity.
     */
    public static ActivityController<GDKActivity> launch(Bundle savedInstanceState) {
        return Robolectric.buildActivity(GDKActivity.class).create(savedInstanceState).start().postCreate(savedInstanceState).resume().visible();
    }

    /** The JSON texts the game object GDKPlatform received under this method, oldest first. */
    public static List<JSONObject> results(String method) {
        List<JSONObject> results = new ArrayList<>();
        // The trailing space makes the match exact on the method name: the prefix for exitResult
        // does not match a line for exitResultNew.
        String prefix = "GDKPlatform." + method + " ";
        for (ShadowLog.LogItem item : logs("Unity")) {
            if (item.msg.startsWith(prefix)) {
                // The text after the prefix must be a JSON object, for example {"code":200} from
                // "GDKPlatform.initResult {\"code\":200}".
                results.add(JSON.parseObject(item.msg.substring(prefix.length())));
            }
        }
        return results;
    }

    /** Waits up to ten seconds, running the main looper, until count results of method arrived. */
    public static JSONObject await(String method, int count) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give roughly ten seconds of wall time; each round first
        // idles the main looper so callbacks posted to it run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<JSONObject> results = results(method);
            // count counts from 1: count 2 returns the second result, so a test can wait for a
            // further answer to a repeated call, and results already present return at once.
            if (results.size() >= count) {
                return results.get(count - 1);
            }
            Thread.sleep(50);
        }
        // The message carries every Unity-tag line so a failure shows what did arrive.
        throw new AssertionError("no result " + count + " of " + method + " in " + logs("Unity"));
    }

    /** Whether a message logged under tag starts with text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : logs(tag)) {
            // A prefix match lets callers check only the leading part of a long line.
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static List<ShadowLog.LogItem> logs(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // A null from ShadowLog becomes an empty list so callers loop without a check; the copy
        // keeps lines logged meanwhile by other threads out of a list being walked.
        return items == null ? new ArrayList<ShadowLog.LogItem>() : new ArrayList<>(items);
    }
}
