// Stand-in for the vendor's utility library (com.talrovio.android.framework): fastjson's JSONObject giving the stand-in JSON types back.
package com.talrovio.android.framework.json;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    /**
     * fastjson's object as this type, sharing its map; null stays null.
     */
    public static JSONObject wrap(com.alibaba.fastjson.JSONObject value) {
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return new JSONObject(value.getInnerMap());
    }

    @Override
    public JSONObject getJSONObject(String key) {
        return wrap(super.getJSONObject(key));
    }

    @Override
    public JSONArray getJSONArray(String key) {
        com.alibaba.fastjson.JSONArray value = super.getJSONArray(key);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return new JSONArray(value);
    }
}
