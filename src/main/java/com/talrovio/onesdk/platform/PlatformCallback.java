/*
 * Each public method turns one platform result into a method name plus a flat JSON object. It
 * hands them to the listener the game registered through OneSDKHandler.init. A channel adapter
 * calls these after its SDK answers, so the game sees, for example, loginResult with
 * {"msg":"ok","code":0}.
 */
package com.talrovio.onesdk.platform;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.wrapper.OnModuleListener;

/**
 * Sends each platform result to the game's OnModuleListener under its own method name, its
 * arguments as one JSON text.
 */
public class PlatformCallback {

    private static final PlatformCallback mInstance = new PlatformCallback();

    public static PlatformCallback getInstance() {
        return mInstance;
    }

    public void protocolResult(String result) {
        send("protocolResult", "result", result);
    }

    public void initResult(String msg, int code) {
        send("initResult", "msg", msg, "code", code);
    }

    public void logoutResult(String msg, int code, int type) {
        send("logoutResult", "msg", msg, "code", code, "type", type);
    }

    public void loginResult(String msg, int code) {
        send("loginResult", "msg", msg, "code", code);
    }

    public void payResult(String msg, int code) {
        send("payResult", "msg", msg, "code", code);
    }

    public void payResultContrast(String msg, int code) {
        send("payResultContrast", "msg", msg, "code", code);
    }

    public void orderIdResult(String orderId, String productId) {
        send("orderIdResult", "order_id", orderId, "product_id", productId);
    }

    public void exitResultNew(String msg, int code) {
        send("exitResultNew", "msg", msg, "code", code);
    }

    public void callOtherFunctionResult(String functionName, String result, int code) {
        send("callOtherFunctionResult", "function_name", functionName, "result", result, "code", code);
    }

    /**
     * Keys and values alternate: indices 0, 2, 4 are keys and 1, 3, 5 are values, so ("msg", "ok",
     * "code", 0) gives {"msg":"ok","code":0}. Keys must be Strings and the count must be even.
     */
    private void send(String method, Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Looked up on every send, so a result sent before OneSDKHandler.init is logged and
        // dropped, not queued.
        OnModuleListener listener = ModuleManager.getInstance().getListener();
        if (listener == null) {
            LogUtils.w("no listener for " + method + " " + json);
            return;
        }
        // Called on the caller's thread; nothing here switches threads.
        listener.onResult(method, json.toJSONString());
    }
}
