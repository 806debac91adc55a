// Stand-in for the Unity player (not the real Unity runtime): accepts input and logs messages to the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.InputEvent;

public class UnityPlayer {

    private final Context context;

    public UnityPlayer(Context context) {
        this.context = context;
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
