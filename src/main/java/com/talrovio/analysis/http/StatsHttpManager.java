/*
 * Lazily created singleton that passes request params and a callback straight to the framework's
 * HTTP client as a GET or a POST. It keeps no state of its own.
 */
package com.talrovio.analysis.http;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

/**
 * <p>描述：上报Http请求发送</p>
 */

public class StatsHttpManager {

    private volatile static  StatsHttpManager mInstance = null;


    /**
     * 单例
     * @return 单例
     */
    public static StatsHttpManager getInstance(){
        // Double-checked locking: the volatile field makes other threads see a fully constructed
        // instance, and the second check stops two threads from each creating one.
        if(mInstance == null) {
            synchronized (StatsHttpManager.class) {
                if(mInstance == null){
                    mInstance = new StatsHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送get请求
     * @param params
     * @param listener
     */
    public void sendGet(RequestParams params, HttpBackListener listener){
        os.http().get(params,listener);
    }

    /**
     * 发送post请求
     * @param params
     * @param listener
     */
    public void  sendPost(RequestParams params, HttpBackListener listener){
        os.http().post(params,listener);
    }
}
