/*
 * Builds the login parameter JSON string from "token" and "super_user_id", which BTImpl.login
 * passes to PlatformHttp.generateToken.
 */
package com.talrovio.platform.bt;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {

    public static String assembleLoginParam(String token, String superUserId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",token);
            jsonObject.put("super_user_id",superUserId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
