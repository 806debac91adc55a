/*
 * Connects the statistics feature to the module framework. attachBaseContext reads the client key,
 * the stat URL and the refresh-channel list from the JSON config, and publishes the key and URL to
 * ConfigHandler. appOnCreate saves the application context, which init then uses. init starts
 * AnalysisSDK only in the app's main process, and switches on channel refresh in StatsHandler when
 * the current op id appears in the list. callFunc makes sure the SDK is started, then forwards
 * named calls to StatsHandler.
 */
package com.talrovio.module.stat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.talrovio.analysis.AnalysisSDK;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.base.BaseModule;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.util.List;
import java.util.Map;

public class StatsModule extends BaseModule {
    private static volatile StatsModule mInstance;
    private Context mContext;
    private String client_key;
    private String stat_url;

    private boolean isInit = false;
    private boolean isRefreshChannel = false;
    /**
     * A "|"-separated list of op ids; it stays "" when the config is empty or cannot be parsed.
     */
    private String channels = "";

    private StatsModule() {
    }

    public static StatsModule getInstance() {
        if (mInstance == null) {
            synchronized (StatsModule.class) {
                if (mInstance == null) {
                    mInstance = new StatsModule();
                }
            }
        }
        return mInstance;
    }

    public String getClient_key() {
        return client_key;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject sdkConfig = JsonUtils.parseObject(config);
                JSONArray jsonArray = sdkConfig.getJSONArray("sdk_list");
                // Each sdk_list entry overwrites the three fields, so the last entry's extr values
                // are the ones kept.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject tmpJson = jsonArray.getJSONObject(i).getJSONObject("extr");
                    client_key = tmpJson.getString("client_key");
                    stat_url = tmpJson.getString("stat_url");
                    channels = StringUtil.toString(tmpJson.getString("refresh_channel"));
                }
                ConfigHandler.getInstance().setConfigInfo("stats_client_key", client_key);
                ConfigHandler.getInstance().setConfigInfo("stats_url", stat_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void init(Activity activity, Map<String, String> configMap, OnModuleListener listener) {
        super.init(activity, configMap, listener);
        // Depends on appOnCreate having set mContext. With a null context, getCurrentProcess
        // catches the failure and returns null, so only the warning branch runs.
        String curProcess = getCurrentProcess(mContext);
        if (!TextUtils.isEmpty(curProcess) && mContext.getPackageName().equals(curProcess)) {
            initStats(mContext);
        } else {
            LogUtils.w("curProcess is empty or context.getPackageName() is  not equals curProcess");
        }

        String op_id = ConfigHandler.getInstance().getOpId(null);
        // For example, "101|205" with op id "205" turns refresh on. With channels "", the split
        // gives [""], which matches only an empty op id.
        String[] channelArray = channels.split("\\|");

        for (String channel : channelArray) {
            if (null != channel && channel.equals(op_id)) {
                isRefreshChannel = true;
                break;
            }
        }

        StatsHandler.getInstance().setRefreshChannel(isRefreshChannel);
    }

    @Override
    public void appOnCreate(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Finds this process's name by matching its pid in the running-process list. It returns null
     * when there is no match or when any exception is thrown.
     */
    private String getCurrentProcess(Context ctx) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == Process.myPid()) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object callFunc(String method, Map<String, Object> param) {
        // Uses the activity kept by the base class. initStats returns at once after its first
        // successful start and ignores a null context.
        initStats(mActivity);
        // The module name and the method name are passed to the reflection helper, which resolves
        // the call on the StatsHandler singleton.
        return OsClassUtils.invoke(StatsHandler.getInstance(), getModuleName(), method, param);
    }

    public void initStats(Context context) {
        if (isInit) {
            return;
        }

        if (context == null) {
            LogUtils.w("init stats module failed, context is null");
            return;
        }

        // isInit is set only after this call returns, so a failed or null-context attempt leaves
        // later calls free to try again.
        AnalysisSDK.getInstance().init(context);

        isInit = true;
    }

    @Override
    public String getModuleName() {
        return "stat_sdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.21";
    }

}
