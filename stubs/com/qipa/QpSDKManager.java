// Stand-in for the ads/GM view manager (not the real SDK): only logs.
package com.qipa;

import android.util.Log;

public class QpSDKManager {

    private static final QpSDKManager INSTANCE = new QpSDKManager();

    private QpSDKManager() {
    }

    public static QpSDKManager getInstance() {
        return INSTANCE;
    }

    public void showAdsView() {
        Log.i("QpSDKManager", "showAdsView");
    }

    public void showGMView() {
        Log.i("QpSDKManager", "showGMView");
    }
}
