/*
 * Connects the Unity game to OneSDK: init hands the activity to OneSDK, and every result is passed
 * to UnitySendMessage. The result's method name becomes the method called on that game object,
 * with the JSON text as its argument.
 */
package com.obrifen;

import android.app.Activity;

import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.talrovio.onesdk.wrapper.OnModuleListener;
import com.unity3d.player.UnityPlayer;

/**
 * Joins the activity to OneSDK and passes every SDK result to the game object "GDKPlatform".
 */
public class GDKPlatform {

    public static void init(Activity activity) {
        OneSDKHandler.getInstance().init(activity, new OnModuleListener() {
            @Override
            public void onResult(String method, String result) {
                UnityPlayer.UnitySendMessage("GDKPlatform", method, result);
            }
        });
    }
}
