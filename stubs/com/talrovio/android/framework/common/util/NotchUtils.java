// Stand-in for the vendor's utility library (com.talrovio.android.framework): notch sizes from the default display's cutout.
package com.talrovio.android.framework.common.util;

import android.view.DisplayCutout;

public class NotchUtils {

    public static int getNotchUp() {
        DisplayCutout cutout = DeviceUtil.getSpecialScreen();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static int getNotchDown() {
        DisplayCutout cutout = DeviceUtil.getSpecialScreen();
        return cutout == null ? 0 : cutout.getSafeInsetBottom();
    }

    public static int getNotchLeft() {
        DisplayCutout cutout = DeviceUtil.getSpecialScreen();
        return cutout == null ? 0 : cutout.getSafeInsetLeft();
    }

    public static int getNotchRight() {
        DisplayCutout cutout = DeviceUtil.getSpecialScreen();
        return cutout == null ? 0 : cutout.getSafeInsetRight();
    }
}
