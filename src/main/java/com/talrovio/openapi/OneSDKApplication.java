/*
 * Lets OneSDKHandler receive the base context before SuperApplication and MultiDex handle it, and
 * run its application setup before SuperApplication.onCreate, so the handler is prepared before
 * the superclass starts.
 */
package com.talrovio.openapi;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.supersdk.application.SuperApplication;

public class OneSDKApplication extends SuperApplication {

    @Override
    protected void attachBaseContext(Context context){
        OneSDKHandler.getInstance().attachBaseContext(this, context);
        super.attachBaseContext(context);
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        OneSDKHandler.getInstance().appOnCreate(getApplicationContext());
        super.onCreate();
    }
}
