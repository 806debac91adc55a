/*
 * Turns a method name from the game into a call on a platform or module object.
 * PlatformTmp.callFunc uses it for every name it does not handle itself. moduleName only labels
 * the log lines.
 */
package com.talrovio.onesdk.utils;

import com.talrovio.android.framework.common.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class OsClassUtils {

    /**
     * Calls target's public method of that name taking a Map, else the one taking nothing.
     * Returns its result, or null when there is no such method or it throws.
     */
    public static Object invoke(Object target, String moduleName, String method, Map<String, Object> param) {
        try {
            Method m;
            try {
                // getMethod sees only public methods, inherited ones included, and the parameter
                // must be declared exactly as Map, not HashMap.
                m = target.getClass().getMethod(method, Map.class);
            } catch (NoSuchMethodException e) {
                // The no-argument fallback runs inside the outer try, so its own
                // NoSuchMethodException or failure lands in the catches below.
                return target.getClass().getMethod(method).invoke(target);
            }
            return m.invoke(target, param);
        } catch (NoSuchMethodException e) {
            LogUtils.w(moduleName + " has no method " + method);
        } catch (InvocationTargetException e) {
            // getCause gives the called method's own exception rather than the reflection wrapper.
            LogUtils.e(moduleName + "." + method + " failed: " + e.getCause());
        } catch (Exception e) {
            LogUtils.e(moduleName + "." + method + " failed: " + e);
        }
        return null;
    }
}
