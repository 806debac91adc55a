// Stand-in for the Unity player activity (not the real Unity runtime): holds a local UnityPlayer.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class GDKUnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }
}
