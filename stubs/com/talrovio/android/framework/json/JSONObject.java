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

    @Override
    public JSONObject getJSONObject(String key) {
        com.alibaba.fastjson.JSONObject value = super.getJSONObject(key);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return new JSONObject(value.getInnerMap());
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
