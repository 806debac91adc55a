// Stand-in for the vendor's utility library (com.talrovio.android.framework): callbacks of HTTP requests.
package com.talrovio.android.framework.common;

public interface Callback {

    interface CommonCallback<ResultType> {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
    }
}
