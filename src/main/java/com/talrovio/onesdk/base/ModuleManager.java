/*
 * A shared singleton that OneSDKHandler fills and that the platform, PlatformCallback and the
 * modules read. It holds state only, with no logic of its own.
 */
package com.talrovio.onesdk.base;

import android.app.Activity;

import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps what OneSDKHandler joins: the game's activity and result listener, the modules by name
 * and the platform.
 */
public class ModuleManager {

    private static final ModuleManager mInstance = new ModuleManager();

    /**
     * A LinkedHashMap, so appOnCreate and init reach the modules in the order they were put. A
     * repeated name replaces the module but keeps its first position.
     */
    private final Map<String, BaseModule> modules = new LinkedHashMap<>();
    private Activity activity;
    /**
     * Null until OneSDKHandler.init runs; PlatformCallback drops results while it is null.
     */
    private OnModuleListener listener;
    private PlatformTmp platform;

    public static ModuleManager getInstance() {
        return mInstance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public OnModuleListener getListener() {
        return listener;
    }

    public void setListener(OnModuleListener listener) {
        this.listener = listener;
    }

    public PlatformTmp getPlatform() {
        return platform;
    }

    public void setPlatform(PlatformTmp platform) {
        this.platform = platform;
    }

    /**
     * Returns the live map, not a copy; OneSDKHandler adds modules to it directly.
     */
    public Map<String, BaseModule> getModules() {
        return modules;
    }
}
