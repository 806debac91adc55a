// Stand-in for the vendor's utility library (com.talrovio.android.framework): fastjson's JSONArray giving the stand-in JSONObject back.
package com.talrovio.android.framework.json;

import java.util.List;

public class JSONArray extends com.alibaba.fastjson.JSONArray {

    public JSONArray() {
        super();
    }

    public JSONArray(List<Object> list) {
        super(list);
    }

    @Override
    public JSONObject getJSONObject(int index) {
        return JSONObject.wrap(super.getJSONObject(index));
    }
}
