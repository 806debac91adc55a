/*
 * A string-to-string store filled from the top-level keys of the config file and read by key with
 * a default. A later setConfigInfo replaces a value.
 */
package com.talrovio.onesdk.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of onesdk_config.json, as text, plus what modules set at run time.
 */
public class ConfigHandler {

    private static final ConfigHandler mInstance = new ConfigHandler();

    private final Map<String, String> configMap = new HashMap<>();

    public static ConfigHandler getInstance() {
        return mInstance;
    }

    public String getConfigInfo(String key, String def) {
        String value = configMap.get(key);
        // A key stored with a null value counts as missing and gives def.
        return value == null ? def : value;
    }

    public void setConfigInfo(String key, String value) {
        configMap.put(key, value);
    }

    /**
     * Seconds added to each record's create time; 0 when the config has none.
     */
    public int getExpired() {
        String expired = getConfigInfo("expired", "");
        // For example, "3600" gives 3600, and an empty or missing value gives 0. Text that is not
        // an int throws NumberFormatException.
        return TextUtils.isEmpty(expired) ? 0 : Integer.parseInt(expired);
    }

    public String getOpId(String def) {
        return getConfigInfo("op_id", def);
    }

    public Map<String, String> getConfigMap() {
        // The live map: init passes it to every module, so values set later are seen there too.
        return configMap;
    }
}
