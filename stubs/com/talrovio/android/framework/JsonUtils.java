// Stand-in for the vendor's utility library (com.talrovio.android.framework): JSON parsing and writing through fastjson.
package com.talrovio.android.framework;

import com.alibaba.fastjson.JSON;
import com.talrovio.android.framework.json.JSONObject;

import java.lang.reflect.Type;

public class JsonUtils {

    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return JSONObject.wrap(JSON.parseObject(text));
    }

    public static <T> T parseObject(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    public static String toJSONString(Object o) {
        return JSON.toJSONString(o);
    }
}
