/*
 * Base callback for analytics HTTP requests. Success is forwarded to the subclass's onResultSuc,
 * errors are only logged, and cancellation and completion do nothing, so subclasses implement only
 * the success path.
 */
package com.talrovio.analysis.http;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;

/**
 * <p>描述：数据上报回调</p>
 *
 */

public abstract class HttpBackListener<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T json) {
        onResultSuc(json);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) { }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        // HttpException is logged with toString, which includes its type. Other errors log only
        // getMessage, which can be null.
        if(e instanceof HttpException) {//网络状况有异常
            LogUtils.e(e.toString());
        }else{
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onFinished() { }

    /**
     * 得到返回的消息
     * @param json 返回结果
     */
    public abstract void onResultSuc(T json);

}
