/*
 * Unity player activity that hands each Android lifecycle callback to the SDK's lifecycle hooks,
 * together with activity results, permission results, saved state, new intents and configuration
 * changes. In every one of these overrides the superclass runs first and the SDK hook second.
 * onCreate also calls GDKPlatform.init between those two steps. Touch events go the other way: the
 * SDK sees them before normal dispatch.
 */
package com.obrifen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talrovio.onesdk.openapi.OneSDK;
import com.unity3d.player.GDKUnityPlayerActivity;

public class GDKActivity extends GDKUnityPlayerActivity {

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks the platform SDK to run its exit flow. The key is still injected into
        // Unity below, so the game receives it too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			OneSDK.call("platform_sdk", "exit", null);
        }
        // The return value comes from the Unity player for every key, back included.
        // super.onKeyDown is never called.
        return mUnityPlayer.injectEvent(event);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Platform init runs after the superclass has created the player and before the SDK's
		// onCreate hook.
		GDKPlatform.init(this);
		OneSDK.lifecycle.onCreate(savedInstanceState);
	}

    @Override
    public void onStart() {
        super.onStart();
        OneSDK.lifecycle.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        OneSDK.lifecycle.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        OneSDK.lifecycle.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        OneSDK.lifecycle.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        OneSDK.lifecycle.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OneSDK.lifecycle.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OneSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OneSDK.lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OneSDK.lifecycle.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneSDK.lifecycle.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OneSDK.lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The SDK's result is ignored here, and the return value comes only from the normal
        // dispatch that follows.
        OneSDK.lifecycle.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
