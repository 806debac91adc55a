// Stand-in for the vendor's utility library (com.talrovio.android.framework): device facts read through the Android API.
package com.talrovio.android.framework.common.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;

import com.talrovio.android.framework.os;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceUtil {

    private static Context ctx(Context context) {
        return context != null ? context : os.app();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static Display defaultDisplay() {
        DisplayManager dm = (DisplayManager) os.app().getSystemService(Context.DISPLAY_SERVICE);
        return dm.getDisplay(Display.DEFAULT_DISPLAY);
    }

    public static String getAndroidVerion() {
        return text(Build.VERSION.RELEASE);
    }

    public static String getModel() {
        return text(Build.MODEL);
    }

    public static String getDeviceName() {
        return text(Build.DEVICE);
    }

    public static String getFactory() {
        return text(Build.MANUFACTURER);
    }

    public static String getDeviceCookie(Context context) {
        return text(Build.FINGERPRINT);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getUA(Context context) {
        return text(System.getProperty("http.agent"));
    }

    public static String getPackageName(Context context) {
        try {
            return text(ctx(context).getPackageName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return text(Settings.Secure.getString(ctx(context).getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx(context).getSystemService(Context.TELEPHONY_SERVICE);
            return text(tm.getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetOperator(Context context, boolean name) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx(context).getSystemService(Context.TELEPHONY_SERVICE);
            return text(name ? tm.getNetworkOperatorName() : tm.getNetworkOperator());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx(context).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "" : text(info.getTypeName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            Context c = ctx(context);
            return text(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApkSignature(Context context, String algorithm) {
        try {
            Context c = ctx(context);
            Signature[] signatures = c.getPackageManager()
                    .getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        try {
            NotificationManager nm = (NotificationManager) ctx(context).getSystemService(Context.NOTIFICATION_SERVICE);
            return nm.areNotificationsEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRootSystem() {
        String[] dirs = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"};
        for (String dir : dirs) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getResolution(Activity activity) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay().getMetrics(metrics);
            return metrics.widthPixels + "*" + metrics.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] getAccurateScreenDpi(Activity activity) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay().getRealMetrics(metrics);
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    public static DisplayCutout getSpecialScreen() {
        try {
            return defaultDisplay().getCutout();
        } catch (Exception e) {
            return null;
        }
    }
}
