/*
 * A static facade for the game. call goes through OneSDKHandler, which routes "platform_sdk" to
 * the platform and any other name to a module.
 */
package com.talrovio.onesdk.openapi;

import com.talrovio.onesdk.platform.PlatformTmp;

import java.util.Map;

/**
 * The game's entry: calls into a module by name, and the platform that receives the activity's
 * lifecycle.
 */
public class OneSDK {

    /**
     * The platform named in the config; set when OneSDKHandler creates it.
     */
    public static PlatformTmp lifecycle;

    /**
     * Returns null when no platform or module matches, or when the method returns nothing.
     */
    public static Object call(String moduleName, String method, Map<String, Object> params) {
        return OneSDKHandler.getInstance().call(moduleName, method, params);
    }
}
