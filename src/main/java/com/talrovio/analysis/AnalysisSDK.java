/*
 * Entry point of the analytics layer. It is a lazily created singleton that turns each saveData
 * call into an InternalInfo record and queues it with DataHandler, which writes it to the local
 * database on a background thread. init must run first. It stores the application context, sets up
 * DataHandler and starts ReportHandler with that context. Without init, saveData reads device info
 * with a null context, and DataHandler drops the record with a warning.
 */
package com.talrovio.analysis;

import android.content.Context;

import com.talrovio.analysis.internal.DataHandler;
import com.talrovio.analysis.internal.InternalInfo;
import com.talrovio.analysis.internal.ReportHandler;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import java.util.Map;

/**
 * <p>描述：统计数据中间层</p>
 * 提供中间层调用接口；
 * 以及初始化、插入数据接口
 */
public class AnalysisSDK {

    /**
     * This is the application context stored by init. It stays null until init receives a non-null
     * application context, and saveData reads it for device info.
     */
    private Context context;

    private AnalysisSDK(){}

    /**
     * Holder-class idiom: the JVM creates the instance the first time InstanceImpl is touched, and
     * class initialization is thread-safe without explicit locking.
     */
    public static AnalysisSDK getInstance(){
        return InstanceImpl.mInstance;
    }



    /**
     * 初始化
     * @param context
     */
    public void init(Context context){
        if(context==null){
            LogUtils.i("init context is null, failed");
            return ;
        }
        // The parameter is reassigned so that only the application context is kept, never an
        // Activity passed in by the caller.
        context = context.getApplicationContext();
        this.context = context;
        if(context==null){
            LogUtils.w("init ApplicationContext is null, failed");
            return ;
        }
        //初始化数据处理接口
        DataHandler.getInstance().init();
        //上报处理
        ReportHandler.getInstance().init();
        ReportHandler.getInstance().start(context);
    }

    /**
     * 添加日志信息
     * @param logType 日志类型
     * @param typeName 日志类型字符串
     * @param subType 子日志类型
     * @param msg 日志数据
     * @param baseMap  基础数据，区服等
     * @return 总是返回true
     */
    public boolean saveData(int logType, String typeName, int subType, String msg, Map<String, Object> baseMap){
        // Any failure is printed and the record is dropped, for example a map value that is not a
        // number. The method still returns true, so callers cannot detect a lost save.
        try {
            String deviceJson = OsDeviceUtil.getDeviceJsonInfo(context);
            InternalInfo internalInfo = new InternalInfo();
            internalInfo.setLogType(logType);
            internalInfo.setTypeName(typeName);
            internalInfo.setSubType(subType);
            internalInfo.setExtra(msg);
            if(baseMap != null) {
                if (baseMap.get("app_id") != null) {
                    // Values are read through toString, so both numbers and numeric strings work:
                    // Integer 1001 and "1001" both give 1001. "abc" throws NumberFormatException,
                    // and the whole record is skipped.
                    internalInfo.setApp_id(Integer.parseInt(baseMap.get("app_id").toString()));
                }
                if (baseMap.get("server_id") != null) {
                    // server_id is parsed as a long into server_id_ex, which toJson sends under
                    // the key server_id. The int server_id column is not set here.
                    internalInfo.setServer_id_ex(Long.parseLong(baseMap.get("server_id").toString()));
                }
                if (baseMap.get("op_id") != null) {
                    internalInfo.setOp_id(Integer.parseInt(baseMap.get("op_id").toString()));
                }
                if (baseMap.get("user_id") != null) {
                    internalInfo.setUser_id(baseMap.get("user_id").toString());
                }
                if (baseMap.get("channel") != null) {
                    internalInfo.setChannel(Integer.parseInt(baseMap.get("channel").toString()));
                }
                if (baseMap.get("uuid") != null) {
                    internalInfo.setUuid(baseMap.get("uuid").toString());
                }
                if (baseMap.get("topic") != null) {
                    internalInfo.setTopic(baseMap.get("topic").toString());
                }
            }
            // Device info is captured when the record is created, not when it is uploaded.
            internalInfo.setDevice_json(deviceJson);
            // This call only queues the record. The database write happens later on DataHandler's
            // worker thread.
            DataHandler.getInstance().save(internalInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * This version string is fixed in code and does not depend on the app's build version.
     */
    public String getVersion(){
        return "1.0.19";
    }

    private static class InstanceImpl{
        private static final AnalysisSDK mInstance = new AnalysisSDK();
    }

}
