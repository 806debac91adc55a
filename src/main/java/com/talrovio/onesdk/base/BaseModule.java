/*
 * The base of every pluggable module. OneSDKHandler calls attachBaseContext, appOnCreate and init
 * in that order, then routes the game's calls into callFunc under the name getModuleName returns.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.Map;

/**
 * A module named in onesdk_config.json. OneSDKHandler hands it its own config, the application
 * context and then the activity; the game reaches it through callFunc.
 */
public abstract class BaseModule {

    /**
     * Null until init runs, so a subclass that reads it in attachBaseContext or appOnCreate sees
     * null.
     */
    protected Activity mActivity;
    protected OnModuleListener mListener;

    /**
     * @param config this module's own entry of the config file, as JSON text
     */
    public void attachBaseContext(Application application, Context context, String config) {
    }

    public void appOnCreate(Context context) {
    }

    /**
     * A subclass that overrides init must call this one, or mActivity and mListener stay null.
     */
    public void init(Activity activity, Map<String, String> configMap, OnModuleListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract Object callFunc(String method, Map<String, Object> param);

    /**
     * The key under which ModuleManager stores the module and the name the game passes to
     * OneSDK.call. Two modules with the same name leave only the later one.
     */
    public abstract String getModuleName();

    public abstract String getModuleVersion();
}
