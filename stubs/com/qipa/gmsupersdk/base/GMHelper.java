// Stand-in for the GM store entry point (not the real SDK): a store "click" answers top-up at once.
package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.util.Log;

public class GMHelper {

    private static final GMHelper INSTANCE = new GMHelper();
    private static volatile Activity activity;

    private GMHelper() {
    }

    public static void init(Activity act) {
        activity = act;
        Log.i("GMHelper", "init " + act);
    }

    public static GMHelper geApi() {
        return INSTANCE;
    }

    public void openGMStore(IGmTopupListen listen) {
        Log.i("GMHelper", "openGMStore");
        listen.onTopupClick();
    }
}
