/*
 * Gathers device, app and network facts from DeviceUtil into one JSON string, builds a
 * screen-resolution summary that accounts for a notch, and hands out a persisted device
 * identifier. getDeviceJsonInfo starts from getDeviceDataJson, which pulls in getDeviceId and
 * getLocalLanguage, then adds the user agent and the notch resolution. The resolution string and
 * the last JSON built are kept in static fields, and the identifier is stored in the "OnlyId"
 * SharedPreferences store, so later calls reuse earlier results. All members are static and the
 * class takes no lock.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;

import java.util.UUID;

public class OsDeviceUtil {
    /**
     * Cached result of getResolutionWithNotch; empty means not yet computed, and it keeps its
     * previous value when a computation throws.
     */
    private static String resolutionWithNotch = "";
    private static String mDeviceInfo;//设备机型信息

    /**
     * Returns the MD5 form of the APK signature as DeviceUtil reports it.
     */
    public static String getAs(Context context) {
        return DeviceUtil.getApkSignature(context, "MD5");
    }

    /**
     * Builds the fields shared by both getDeviceJsonInfo overloads, which add "latitude" and
     * "resolution" afterwards. Booleans are stored as 1 or 0, "idfv" is always empty, and the
     * "longitude" key carries the Android ID.
     */
    private static JSONObject getDeviceDataJson(Context context) {
        JSONObject deviceDataJson = new JSONObject();
        deviceDataJson.put("os", DeviceUtil.getAndroidVerion());
        deviceDataJson.put("model", DeviceUtil.getModel());
        // Goes through getDeviceId, so the first call may create and persist an identifier.
        String deviceId = OsDeviceUtil.getDeviceId(context);
        deviceDataJson.put("device_id", deviceId);//设备ID，格式为0_androidId_oaid_advertisingId_gaid
        deviceDataJson.put("phone_number", DeviceUtil.getPhoneNumber(context));//手机号
        deviceDataJson.put("version",DeviceUtil.getVersionName(context));
        deviceDataJson.put("net_type", DeviceUtil.getNetworkType(context));
        deviceDataJson.put("net_operator",DeviceUtil.getNetOperator(context,true));
        deviceDataJson.put("device_name",DeviceUtil.getDeviceName());//设备名称
        deviceDataJson.put("factory", DeviceUtil.getFactory());
        deviceDataJson.put("jailbreak",(DeviceUtil.isRootSystem() ? 1 : 0) );
        deviceDataJson.put("idfv", "");
        deviceDataJson.put("device_cookie",DeviceUtil.getDeviceCookie(context));
        deviceDataJson.put("package_name",DeviceUtil.getPackageName(context));
        deviceDataJson.put("longitude",DeviceUtil.getAndroidId(context));
        deviceDataJson.put("language",getLocalLanguage());
        deviceDataJson.put("notify",(DeviceUtil.isNotificationEnabled(context) ? 1 : 0) );

        return deviceDataJson;
    }

    /**
     * 获取带刘海屏的设备分辨率
     *
     * @param activity 当前 Activity
     * @param isForce  是否忽略缓存重新计算
     * @return 带刘海屏信息的分辨率字符串
     */
    public static String getResolutionWithNotch(Activity activity,boolean isForce) {
        // The cached string is reused unless isForce asks for a recompute.
        if ( !TextUtils.isEmpty(resolutionWithNotch) && !isForce ){
            return resolutionWithNotch;
        }

        try{
            int[] screenDpi = DeviceUtil.getAccurateScreenDpi(activity);//获取物理分辨率
            String[] resolution = DeviceUtil.getResolution(activity).split("\\*");//横竖分辨率
            int screenDpiW = 0;//物理分辨率横边
            int screenDpiH = 0;//物理分辨率竖边
            int resolutionW = 0;//横竖分辨率横边
            int resolutionH = 0;//横竖分辨率竖边
            // Each pair is ordered so W holds the longer side and H the shorter, whatever the
            // orientation; a value without "*" leaves both at 0, and a non-numeric part throws
            // into the catch.
            if (resolution.length > 1){
                resolutionW = Math.max(Integer.parseInt(resolution[0]), Integer.parseInt(resolution[1]));
                resolutionH = Math.min(Integer.parseInt(resolution[0]), Integer.parseInt(resolution[1]));
            }
            if (screenDpi.length > 1){
                screenDpiW = Math.max(screenDpi[0], screenDpi[1]);
                screenDpiH = Math.min(screenDpi[0], screenDpi[1]);
            }
            // Takes the largest of the four notch insets.
            int notch = Math.max( Math.max(NotchUtils.getNotchUp(),NotchUtils.getNotchDown()),
                    Math.max(NotchUtils.getNotchLeft(),NotchUtils.getNotchRight()) );//刘海屏大小

            // For physical 1080 by 2400 and reported "2340*1080", W is 2400 and 2340, so w = 60,
            // and the short sides are equal so the branch below is skipped.
            int w = (screenDpiW-resolutionW);//分辨率横边 = (物理分辨率横边 - 横竖分辨率横边)
            // When the short sides differ, the difference is also added to w and taken off
            // resolutionW.
            if (screenDpiH > resolutionH){
                //物理分辨率竖边大于横竖分辨率竖边时，差值计入横边，并从横竖分辨率横边中扣除
                w += (screenDpiH - resolutionH);
                resolutionW -= (screenDpiH - resolutionH);
            }

            int h = w;//分辨率竖边 = 横边
            // h includes the notch only when DeviceUtil reports a special screen.
            if ( DeviceUtil.getSpecialScreen() != null){
                h = w + notch;//分辨率竖边 = 横边 + 刘海屏大小
            }else{
                h = w;//分辨率竖边 = 横边
            }
            // Produces five '*'-separated fields: short physical side, adjusted long reported
            // side, long physical side, h, notch; continuing the example with a special screen and
            // notch 80 gives "1080*2340*2400*140*80".
            resolutionWithNotch = String.format("%1$s*%2$s*%3$s*%4$s",(screenDpiH+"*")+resolutionW,
                    screenDpiW,h,notch);//计算 带刘海的 分辨率 及 概述
            LogUtils.d("resolutionWithNotch = " + resolutionWithNotch);
        }catch (Exception e){
            // On any failure the previous cached value, possibly empty, is returned below.
            e.printStackTrace();
        }
        return resolutionWithNotch;
    }

    /**
     * The user agent and resolution come from the Activity held by ModuleManager; the passed
     * context only feeds getDeviceDataJson.
     */
    public static String getDeviceJsonInfo(Context context) {
        JSONObject deviceInfo = getDeviceDataJson(context);
        deviceInfo.put("latitude",DeviceUtil.getUA(ModuleManager.getInstance().getActivity()));
        deviceInfo.put("resolution",OsDeviceUtil.getResolutionWithNotch(ModuleManager.getInstance().getActivity(),false));
        mDeviceInfo = deviceInfo.toString();
        LogUtils.d("deviceInfo =" + deviceInfo.toString());
        return mDeviceInfo;
    }

    /**
     * Same as the Context overload but takes the user agent and resolution from the given
     * Activity; both overloads store their result in mDeviceInfo.
     */
    public static String getDeviceJsonInfo(Activity activity) {
        JSONObject deviceInfo = getDeviceDataJson(activity);
        deviceInfo.put("latitude",DeviceUtil.getUA(activity));
        deviceInfo.put("resolution",OsDeviceUtil.getResolutionWithNotch(activity,false));
        LogUtils.d("deviceInfo =" + deviceInfo.toString());
        mDeviceInfo = deviceInfo.toString();
        return mDeviceInfo;
    }

    /**
     * Appends the country only when the language is a substring of "zh-CN": "zh" with country "CN"
     * gives "zh-CN", while "en" stays "en".
     */
    public static String getLocalLanguage(){
        String currentLanguage = DeviceUtil.getLanguage();
        String country = DeviceUtil.getCountry();
        LogUtils.d("language:"+currentLanguage+"country:"+country);
        if ("zh-CN".contains(currentLanguage)){
            currentLanguage = String.format("%1$s-%2$s",currentLanguage,country);
        }
        return currentLanguage;
    }

    private static String deviceId;

    /**
     * Returns a cached identifier, generating and storing one on first use. The privacy flag picks
     * the key, so the ids from before and after agreement are stored separately and neither
     * replaces the other.
     */
    public static String getDeviceId(Context context) {

        //如果隐私弹窗已经同意则： YF_device_id_new  否则：YF_device_id_no
        boolean isAgree = SPUtils.getInstance().getBoolean("have_agree_privacy_1.0.0",false);
        String key = isAgree?"YF_device_id_new":"YF_device_id_no";
        SPUtils wrapper = SPUtils.getInstance("OnlyId");
        String deviceId = wrapper.getString(key, "");//获取缓存的数据
        // Only an empty cached value triggers generation; a stored value is returned unchanged on
        // every later call.
        if (TextUtils.isEmpty(deviceId)) {//判空数据
            deviceId = generateDeviceId(context,key);
            wrapper.put(key, deviceId);//缓存到本地
        }
        return deviceId;
    }

    /**
     * Produces six '_'-separated fields: "0", Android ID, oaid, advertising id, "0" and gaid, with
     * oaid and advertising id always "0". After agreement with Android ID "abc" the result is
     * "0_abc_0_0_0_0"; without agreement, or with no Android ID, the Android ID field is "0" and
     * the last field is a random UUID.
     */
    private static String generateDeviceId(Context context,String key) {
        String advertisingId = "0";
        String gaid = "0";
        String oaid = "0";
        String androidId = "0";

        if ("YF_device_id_new".equals(key)){
            //如果隐私弹窗已经同意则： YF_device_id_new  否则：YF_device_id_no
            androidId = TextUtils.isEmpty(DeviceUtil.getAndroidId(context))?"0": DeviceUtil.getAndroidId(context);//getAndroidId
            if ("0".equals(androidId)){
                gaid = OsDeviceUtil.getInstallId();//getInstallId
            }
        }else{
            advertisingId = "0";
            gaid = getInstallId();//getInstallId
        }

        return String.format("0_%1$s_%2$s_%3$s_%4$s_%5$s", androidId,oaid, advertisingId, "0", gaid);
    }

    /**
     * A new random UUID on each call; it persists only because getDeviceId stores the result.
     */
    private static String getInstallId() {
        return UUID.randomUUID().toString();
    }
}
