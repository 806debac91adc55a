/*
 * Saves and deletes analytics records in the local analysis_log database. Writes run on one
 * background HandlerThread, in the order they were posted and off the caller's thread. init must
 * run first: it builds the database config and starts the thread, and save or delete called before
 * it only log a warning. hasData and queryDatas read on the calling thread with the same config.
 * saveInfo stamps each record with a time just before the write.
 */
package com.talrovio.analysis.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talrovio.android.framework.DbManager;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.DbException;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.List;

/**
 * <p>描述：数据插入处理，以及数据删除处理</p>
 * 使用单独线程进行存储和删除
 */

public class DataHandler {

    /**
     * These are message codes for the worker thread. handleMessage ignores any other code.
     */
    private final int MESSAGE_SAVE = 0;
    private final int MESSAGE_DELETE = 1;
    private HandlerThread mThread;
    private Handler mSaveHandler;
    private DbManager.DaoConfig daoConfig;
    private static volatile DataHandler mInstance = new DataHandler();
    /**
     * This is the upper bound on the rows returned by a single queryDatas call.
     */
    private final int COUNT = 100;

    public static DataHandler getInstance(){
        if (mInstance == null) {
            synchronized (DataHandler.class) {
                if (mInstance == null) {
                    mInstance = new DataHandler();
                }
            }
        }
        return mInstance;
    }

    public boolean init(){
        // A call made after a completed init returns true without building a new config or
        // starting another thread.
        if(daoConfig!=null && mSaveHandler != null ){
            LogUtils.v("repeat the init");
            return true;
        }
        // Every read and write goes through this config, so the database name and version are set
        // in one place.
        daoConfig = new DbManager.DaoConfig().setDbName("analysis_log").setDbVersion(4);
        daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) throws DbException {
                // Write-ahead logging lets queryDatas and hasData read on other threads while the
                // worker thread is writing.
                db.getDatabase().enableWriteAheadLogging();
            }
        });
        mThread = new HandlerThread("DataHandler");
        mThread.start();
        // The handler is bound to the worker's looper, so every save and delete runs on that one
        // thread, one message at a time.
        mSaveHandler = new Handler(mThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MESSAGE_DELETE:
                        // If the delete throws, the exception is printed and the rows remain in
                        // the table, so a later queryDatas returns them again.
                        List<InternalInfo> dList = (List<InternalInfo>) msg.obj;
                        try {
                            DbManager db = os.getDb(daoConfig);
                            db.delete(dList);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case MESSAGE_SAVE:
                        InternalInfo internalInfo = (InternalInfo) msg.obj;
                        if(internalInfo==null){
                            LogUtils.w("report save data failed InternalInfo is null");
                            // A null record is logged and skipped without touching the database.
                            return;
                        }
                        saveInfo(internalInfo);
                        break;
                }
            }
        };
        return true;
    }

    /**
     * 保存数据
     * @param info
     */
    public void save(InternalInfo info){
        if(mSaveHandler!=null){
            // The record is passed by reference, so changing it after save but before the worker
            // runs changes what gets stored.
            Message.obtain(mSaveHandler,MESSAGE_SAVE,info).sendToTarget();
        }else{
            LogUtils.w("data handler is null, save failed! please check whether has been init?");
        }
    }

    /**
     * 删除数据，list
     * @param list
     */
    public void delete(List<InternalInfo> list){
        if(mSaveHandler != null){
            Message.obtain(mSaveHandler,MESSAGE_DELETE, list).sendToTarget();
        }else{
            LogUtils.w("data handler is null, delete failed! please check whether has been init?");
        }
    }

    /**
     * 监测是否还有数据
     * @return 是否有数据
     */
    public boolean hasData(){
        try {
            DbManager db = os.getDb(daoConfig);
            List<InternalInfo> tempList = db.findAll(InternalInfo.class);
            // A database error also yields false, so a failure looks the same as an empty queue.
            if(tempList!=null && tempList.size() > 0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按ID排序查询待上报的数据，最多COUNT条
     */
    public List<InternalInfo> queryDatas(){
        try {
            DbManager db = os.getDb(daoConfig);
            // Returns at most COUNT (100) rows ordered by id. On failure it returns null rather
            // than an empty list, so callers must check for null.
            return db.selector(InternalInfo.class).orderBy("id",true).limit(COUNT).findAll();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * saveOrUpdate
     * @param info 保存的数据信息
     */
    private void saveInfo(InternalInfo info) {
        int expired = ConfigHandler.getInstance().getExpired();
        // createTime is the current time in seconds plus the configured expired offset. For
        // example, now = 1000 s and expired = 60 gives 1060. toJson sends this value as
        // event_time.
        info.setCreateTime(System.currentTimeMillis()/1000+expired);
        LogUtils.d(String.format("stat_sdk start save InternalInfo %1$s", info.toString()));
        try {
            DbManager db = os.getDb(daoConfig);
            // A failed write is printed and the record is lost. It is not retried.
            db.saveOrUpdate(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
