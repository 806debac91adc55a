// Stand-in for the vendor's utility library (com.talrovio.android.framework): key-value storage in the app's SharedPreferences.
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrovio.android.framework.os;

public class SPUtils {

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    private SharedPreferences sp() {
        return os.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
