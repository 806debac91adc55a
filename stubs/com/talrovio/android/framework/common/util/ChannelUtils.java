// Stand-in for the vendor's utility library (com.talrovio.android.framework): the channel id from the app's manifest meta-data.
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talrovio.android.framework.os;

public class ChannelUtils {

    public static String getChannelId() {
        try {
            Context context = os.app();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get("channel_id");
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
