/*
 * Collects analytics events and a shared set of base fields, and passes them on to the analysis
 * SDK. baseServer rebuilds the base map, starting with topic "client" and adding the caller's
 * type-checked fields. updateBaseServer merges further fields into the existing map. report and
 * reportOnce both post their work to the main looper. There each event map is reduced to a
 * ReportLogData and the channel may be re-read. report then stores the event through
 * AnalysisSDK.saveData together with the base map. reportOnce instead builds a JSON body from
 * device info, base fields and event fields, and sends it through ReportHandler.
 */
package com.talrovio.module.stat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talrovio.analysis.AnalysisSDK;
import com.talrovio.analysis.internal.ReportHandler;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.ChannelUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONArray;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.module.stat.data.ReportLogData;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class StatsHandler {
    /**
     * Lazily created with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile StatsHandler mInstance;
    /**
     * Null until the first baseServer call, and the same map object is reused on every later call.
     */
    private Map<String, Object> newBaseParams;
    private boolean open = true;
    /**
     * Bound to the main looper, so both report paths run their posted work one at a time on the
     * main thread, in posting order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean isRefreshChannel = false;
    /**
     * Holds the last valid integer channel, taken either from base params or from refreshChannel.
     */
    private Integer onesdkChannel = 0;

    private StatsHandler() {

    }

    public static StatsHandler getInstance() {
        if (mInstance == null) {
            synchronized (StatsHandler.class) {
                if (mInstance == null) {
                    mInstance = new StatsHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Ignores its argument and returns the live map itself, or null before baseServer has run.
     */
    public Map<String, Object> getNewBaseParams(Map<String, Object> baseParams) {
        return newBaseParams;
    }

    /**
     * Read only when report or reportOnce is called, so events that are already posted still run
     * after closing.
     */
    public void open(boolean open) {
        LogUtils.d("open: " + open);
        this.open = open;
    }

    public void setRefreshChannel(boolean isRefreshChannel) {
        this.isRefreshChannel = isRefreshChannel;
    }

    /**
     * 获取设备信息
     */
    public String getDeviceInfo(Map<String, Object> params) {
        Activity activity = StatsModule.getInstance().getActivity();
        return OsDeviceUtil.getDeviceJsonInfo(activity);
    }

    public void baseServer(Map<String, Object> params) {
        if (params == null) {
            LogUtils.w("params is null baseServer have not be called");
            return;
        }

        // Clearing rather than replacing keeps the map object that getNewBaseParams may already
        // have handed out.
        if (newBaseParams == null) {
            newBaseParams = new HashMap<>();
        } else {
            newBaseParams.clear();
        }

        newBaseParams.put("topic", "client");
        setNewBaseParams(params);
    }

    /**
     * 只更新传入的参数 但是必须先调用过baseServer 否则更新失败
     */
    public void updateBaseServer(Map<String, Object> params) {
        if (newBaseParams == null) {
            LogUtils.w("params is null updateBaseServer have not be called");
            return;
        }

        setNewBaseParams(params);
    }

    /**
     * Copies each known key only when its value has the expected boxed type. Otherwise it logs and
     * leaves that key as it was. After baseServer such a key is therefore absent; after
     * updateBaseServer the old value stays. game_id is stored as app_id, and role_id is stored as
     * user_id.
     */
    private void setNewBaseParams(Map<String, Object> params) {
        try {
            if (params != null) {

                if (params.containsKey("game_id")) {
                    if (!(params.get("game_id") instanceof Integer)) {
                        LogUtils.w("app_id应该是一个int");
                    } else {
                        newBaseParams.put("app_id", params.get("game_id"));
                    }
                }
                if (params.containsKey("server_id")) {
                    // Only this key accepts a Long as well as an Integer. For example, 7L is
                    // stored, but the string "7" is dropped.
                    if (params.get("server_id") instanceof Integer || params.get("server_id") instanceof Long) {
                        newBaseParams.put("server_id", params.get("server_id"));
                    } else {
                        LogUtils.w("server_id应该是一个int or long");
                    }
                    
                }

                if (params.containsKey("op_id")) {
                    if (!(params.get("op_id") instanceof Integer)) {
                        LogUtils.w("op_id应该是一个int");
                    } else {
                        newBaseParams.put("op_id", params.get("op_id"));
                    }
                }

                if (params.containsKey("role_id")) {
                    if (!(params.get("role_id") instanceof String)) {
                        LogUtils.w("user_id应该是一个string");
                    } else {
                        newBaseParams.put("user_id", String.valueOf(params.get("role_id")));
                    }
                }

                if (params.containsKey("channel")) {
                    if (!(params.get("channel") instanceof Integer)) {
                        LogUtils.w("channel应该是一个int");
                    } else {
                        // Also kept in onesdkChannel, so that refreshChannel can decide whether
                        // this value still needs a lookup.
                        onesdkChannel = (Integer) params.get("channel");
                        newBaseParams.put("channel", params.get("channel"));
                    }
                }

                if (params.containsKey("uuid")) {
                    if (!(params.get("uuid") instanceof String)) {
                        LogUtils.w("uuid应该是一个string");
                    } else {
                        newBaseParams.put("uuid", params.get("uuid"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void report(final Map<String, Object> params) {
        if (!open) {
            LogUtils.w("report closed");
            return;
        }
        // params is captured by reference, so changes the caller makes before the runnable runs
        // are what get reported.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("" + params);
                ReportLogData data = getCheckedReportParams(params);

                // Runs before saveData so that the refreshed channel is already in newBaseParams
                // when it is passed along.
                refreshChannel();
                AnalysisSDK.getInstance().saveData(data.getLogType(), data.getTypeName(), data.getSubType(),
                        data.getExtra(),
                        newBaseParams);
            }
        });

    }

    public void reportOnce(final Map<String, Object> params) {
        if (!open) {
            LogUtils.w("report closed");
            return;
        }

        // Only an empty map is rejected here; getCheckedReportParams is still the step that drops
        // unknown keys.
        if (params.isEmpty()) {
            LogUtils.w("reportOnce params is empty , please check!");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ReportLogData data = getCheckedReportParams(params);
                // Must come before getParams, which copies newBaseParams into the record.
                refreshChannel();
                String paramsJson = getParams(data);
                ReportHandler.getInstance().httpClientReport(paramsJson);
            }
        });

    }

    /**
     * Reduces the event map to four fields. A missing or wrong-typed field falls back to 0 or "".
     * Unknown keys are logged and skipped, and a null map yields all defaults. For example,
     * {"log_type":5,"sub_type":"3","x":1} gives logType 5 and subType 0, because "3" is a String,
     * and key x is ignored.
     */
    private ReportLogData getCheckedReportParams(Map<String, Object> params) {

        int subType = 0;
        String extra = "";
        String typeName = "";
        int logType = 0;

        if (params != null) {

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                if ("log_type".equals(key)) {
                    if (!(params.get("log_type") instanceof Integer)) {
                        LogUtils.w(String.format("%s应该是一个int", "log_type"));
                    } else {
                        logType = Integer.parseInt(params.get("log_type").toString());
                    }
                } else if ("type_name".equals(key)) {
                    if (!(params.get("type_name") instanceof String)) {
                        LogUtils.w(String.format("%s应该是一个string", "type_name"));
                    } else {
                        typeName = StringUtil.toString(params.get("type_name"));
                    }
                } else if ("sub_type".equals(key)) {
                    if (!(params.get("sub_type") instanceof Integer)) {
                        LogUtils.w(String.format("%s应该是一个int", "sub_type"));
                    } else {
                        subType = Integer.parseInt(StringUtil.toString(entry.getValue()));
                    }
                } else if ("extra".equals(key)) {
                    if (!(params.get("extra") instanceof String)) {
                        LogUtils.w(String.format("%s应该是一个string", "extra"));
                    } else {
                        extra = StringUtil.toString(entry.getValue());
                    }
                } else {
                    LogUtils.w("invalid key: " + key + ", " + entry.getValue());
                }
            }
        }

        ReportLogData data = new ReportLogData();
        data.setLogType(logType);
        data.setTypeName(typeName);
        data.setSubType(subType);
        data.setExtra(extra);

        return data;
    }

    /**
     * Builds the record in layers, with later puts overwriting earlier ones. Device info comes
     * first, then base params, then the four event fields. An event field therefore wins over a
     * base or device field with the same key.
     */
    private String getParams(ReportLogData data) {

        Activity activity = StatsModule.getInstance().getActivity();
        String info = OsDeviceUtil.getDeviceJsonInfo(activity);
        JSONObject record = JsonUtils.parseObject(info);

        if (newBaseParams != null) {
            for (Map.Entry<String, Object> entry : newBaseParams.entrySet()) {
                record.put(entry.getKey(), entry.getValue());
            }
        }

        record.put("log_type", data.getLogType());
        record.put("type_name", data.getTypeName());
        record.put("sub_type", data.getSubType());
        record.put("extra", data.getExtra());

        // Milliseconds are divided down to whole seconds, so 12345 ms becomes 12.
        record.put("event_time", System.currentTimeMillis() / 1000);
        
        JSONObject buildParams = ReportHandler.getInstance().buildParams();

        // The single record is wrapped in a one-element array under "sdk" in the object built by
        // ReportHandler.
        JSONArray sdk = new JSONArray();
        sdk.add(record);

        buildParams.put("sdk", sdk);

        return buildParams.toJSONString();
    }

    // 渠道为 0~3 时重新读取渠道ID
    private void refreshChannel() {
        // Re-reads only while the channel is 0 to 3. Once a parsed value outside that range is
        // stored, later reports skip the lookup. For example, 2 with a read of "1045" becomes 1045
        // for good. A read that fails to parse keeps the old value but still writes it into the
        // base params. Nothing is re-read before baseServer has made the base params.
        if (isRefreshChannel && newBaseParams != null) {
            if (onesdkChannel == 0 || onesdkChannel == 1 || onesdkChannel == 2 || onesdkChannel == 3) {
                String tmpChannel = ChannelUtils.getChannelId();

                try {
                    onesdkChannel = Integer.parseInt(tmpChannel);
                    newBaseParams.put("channel", onesdkChannel);
                } catch (NumberFormatException e) {
                    LogUtils.w("重新读取的渠道ID无法转换为整数: " + tmpChannel);
                    newBaseParams.put("channel", onesdkChannel);
                }
            }
        }
    }
}
