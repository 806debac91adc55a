/*
 * Boots the SDK in steps that must run in order. attachBaseContext reads the config and creates
 * the platform and modules by reflection. appOnCreate initializes the framework and then each
 * module. init hands every module the activity and the game's listener. After that, call routes
 * each game request to the platform or a module by name. Objects are kept in ModuleManager and
 * config values in ConfigHandler, both shared with the modules.
 */
package com.talrovio.onesdk.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Reads onesdk_config.json, creates the platform and the modules it names and joins them to the
 * application, the activity and the game.
 */
public class OneSDKHandler {

    /**
     * Opened from the app's assets.
     */
    private static final String CONFIG_FILE = "onesdk_config.json";
    /**
     * Checked before the module map, so while a platform exists no module registered under this
     * name can be reached through call.
     */
    public static final String PLATFORM_MODULE = "platform_sdk";

    private static final OneSDKHandler mInstance = new OneSDKHandler();

    public static OneSDKHandler getInstance() {
        return mInstance;
    }

    public void attachBaseContext(Application application, Context context) {
        JSONObject config;
        try {
            config = JsonUtils.parseObject(readAsset(context, CONFIG_FILE));
        } catch (Exception e) {
            // On a missing file or unreadable JSON nothing is set up: there is no platform and no
            // modules, and every later call returns null.
            LogUtils.e("read " + CONFIG_FILE + " failed: " + e);
            return;
        }
        // Every top-level value is stored as text, so modules can read any key through
        // ConfigHandler.
        for (String key : config.keySet()) {
            ConfigHandler.getInstance().setConfigInfo(key, config.getString(key));
        }
        ModuleManager manager = ModuleManager.getInstance();
        // The "platform" value is a class name. A missing key or a class without a public static
        // getInstance leaves the platform null.
        PlatformTmp platform = (PlatformTmp) create(config.getString("platform"));
        if (platform != null) {
            manager.setPlatform(platform);
            OneSDK.lifecycle = platform;
            // The platform gets the whole config map, while each module below gets only its own
            // entry.
            platform.attachBaseContext(context, ConfigHandler.getInstance().getConfigMap());
        }
        JSONObject modules = config.getJSONObject("modules");
        if (modules == null) {
            return;
        }
        // Each key of "modules" is a class name and its value is that module's own config, e.g.
        // {"<class name>": {...}}.
        for (String className : modules.keySet()) {
            BaseModule module = (BaseModule) create(className);
            if (module != null) {
                // Stored under the name the module reports, not its class name, and that is the
                // name OneSDK.call must use.
                manager.getModules().put(module.getModuleName(), module);
                module.attachBaseContext(application, context, modules.getString(className));
            }
        }
    }

    public void appOnCreate(Context context) {
        // os.init runs before any module's appOnCreate.
        os.init(context);
        for (BaseModule module : ModuleManager.getInstance().getModules().values()) {
            module.appOnCreate(context);
        }
    }

    public void init(Activity activity, OnModuleListener listener) {
        ModuleManager.getInstance().setActivity(activity);
        // Stored before the modules' init, so a result sent through PlatformCallback during a
        // module's init already finds the listener.
        ModuleManager.getInstance().setListener(listener);
        for (BaseModule module : ModuleManager.getInstance().getModules().values()) {
            // Every module gets the same shared config map here, not only its own entry.
            module.init(activity, ConfigHandler.getInstance().getConfigMap(), listener);
        }
    }

    public Object call(String moduleName, String method, Map<String, Object> params) {
        ModuleManager manager = ModuleManager.getInstance();
        // "platform_sdk" goes to the platform only when one exists; otherwise it falls through to
        // the module map like any other name.
        if (PLATFORM_MODULE.equals(moduleName) && manager.getPlatform() != null) {
            return manager.getPlatform().callFunc(method, params);
        }
        BaseModule module = manager.getModules().get(moduleName);
        if (module == null) {
            LogUtils.w("no module " + moduleName + " for " + method);
            // An unknown module gives the same null as a method that returns nothing.
            return null;
        }
        return module.callFunc(method, params);
    }

    /**
     * Modules and platforms are singletons made through their static getInstance().
     */
    private Object create(String className) {
        try {
            // getMethod finds only a public getInstance, and invoke(null) works because it is
            // static. Any failure, including a class that is not found, becomes null instead of an
            // exception.
            return Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            LogUtils.e("create " + className + " failed: " + e);
            return null;
        }
    }

    private String readAsset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read reports the end of the stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 whatever the device's default charset is.
            return out.toString("UTF-8");
        }
    }
}
