// Stand-in for the app-launch/download SDK (not the real SDK): uses plain Android intents and PackageManager.
package com.yaoyue.release;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class YYReleaseSDK {

    private static final String TAG = "YYReleaseSDK";
    private static final String APP_PACKAGE = "com.yaoyue.release.app";
    private static final YYReleaseSDK INSTANCE = new YYReleaseSDK();

    private YYReleaseSDK() {
    }

    public static YYReleaseSDK getInstance() {
        return INSTANCE;
    }

    public void launchOrDownloadApp(Activity activity, String schemeUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)));
        } catch (ActivityNotFoundException e) {
            Log.i(TAG, "no activity for " + schemeUrl + ": " + e);
        }
    }

    public boolean isAppInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
