/*
 * The base class of a channel platform. OneSDKHandler creates it through its static getInstance
 * and calls attachBaseContext, and the host activity forwards its lifecycle through
 * OneSDK.lifecycle. The game's "platform_sdk" calls arrive at callFunc, which dispatches by method
 * name to the methods here, mostly through reflection. The stubs do nothing, so a channel
 * overrides only what its SDK needs, but it must implement every abstract capability method.
 */
package com.talrovio.onesdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.OsClassUtils;

import java.util.Map;

/**
 * The channel platform: receives the activity's lifecycle and the game's platform calls. A
 * channel adapter overrides what its SDK needs; results go back through PlatformCallback.
 */
public abstract class PlatformTmp {

    /**
     * Tells the platform which activity it serves.
     */
    public abstract void resetActivity(Activity activity);

    /**
     * Receives the live ConfigHandler map, with every top-level config value as text.
     */
    public void attachBaseContext(Context context, Map<String, String> configInfo) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Sees every touch; the result is not used to consume it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void init(Activity activity) {
        // Through callFunc the activity is the one stored by OneSDKHandler.init, so the game must
        // call init after that or resetActivity gets null.
        resetActivity(activity);
    }

    /**
     * Reached from callFunc by reflection with the game's params map, which may be null.
     */
    public void login(Map<String, Object> extra) {
    }

    /**
     * Reached only from callFunc's pay case, which builds the params from the game's map.
     */
    public void pay(ReqSDKOrderParams sdkOrderParams) {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void onLevelUp() {
    }

    public void onCreateRole() {
    }

    public void onEnterGame() {
    }

    /**
     * Both arguments arrive as text; a map or list value has already been turned into JSON by
     * text.
     */
    public void otherFunction(String functionName, String params) {
    }

    public String syncOtherFunction(String functionName, String params) {
        // An empty string is what the game gets back when a channel does not override this.
        return "";
    }

    public abstract int hasAntiAddiction();

    public abstract int getRealNameType();

    public abstract int getLogoutType();

    public abstract String queryLastRealNameState();

    public abstract int hasProtocol();

    public abstract boolean hasCustomerService();

    public abstract boolean hasForum();

    public abstract boolean hasFloatWindow();

    public abstract boolean hasUserCenter();

    public abstract String getModuleVersion();

    /**
     * A result as JSON text: {"code":code,"msg":msg}.
     */
    protected String getCallBackMsg(int code, String msg) {
        // For example, getCallBackMsg(0, "ok") gives {"code":0,"msg":"ok"}.
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json.toJSONString();
    }

    /**
     * The game's OneSDK.call("platform_sdk", method, params). Role calls store the role first;
     * every other method is called by name with the params map, or with nothing.
     */
    public Object callFunc(String method, Map<String, Object> params) {
        // method must not be null, since a switch on a null String throws NullPointerException.
        switch (method) {
            // init and pay take typed arguments rather than a Map, so the reflection call below
            // could not reach them; they are handled here.
            case "init":
                init(ModuleManager.getInstance().getActivity());
                return null;
            case "pay":
                pay(new ReqSDKOrderParams(params));
                return null;
            case "otherFunction":
                // The game gets null back; any outcome must come later through PlatformCallback.
                otherFunction(text(params, "function_name"), text(params, "params"));
                return null;
            case "syncOtherFunction":
                return syncOtherFunction(text(params, "function_name"), text(params, "params"));
            case "onLevelUp":
            case "onCreateRole":
            case "onEnterGame":
                // The role is stored and then break leads to the reflection call, so PlatformData
                // holds the new role before onLevelUp, onCreateRole or onEnterGame runs.
                PlatformData.getInstance().setGameData(new GameParams(params));
                break;
        }
        // For example, login finds login(Map) and gets params, and logout has no Map form so it is
        // called with no arguments. hasForum returns its boolean boxed. A name matching no public
        // method gives null.
        return OsClassUtils.invoke(this, OneSDKHandler.PLATFORM_MODULE, method, params);
    }

    /**
     * A map or list value is passed on as its JSON text.
     */
    private static String text(Map<String, Object> params, String key) {
        // A null params map or a missing key gives null.
        Object value = params == null ? null : params.get(key);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        return JsonUtils.toJSONString(value);
    }
}
