// Stand-in for the vendor's utility library (com.talrovio.android.framework): builds the URI and headers of an annotated request.
package com.talrovio.android.framework.http.app;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;

import javax.net.ssl.SSLSocketFactory;

public interface ParamsBuilder {
    String buildUri(RequestParams params, HttpRequest httpRequest);

    void buildParams(RequestParams params) throws Throwable;

    String buildCacheKey(RequestParams params, String[] cacheKeys);

    void buildSign(RequestParams params, String[] signs) throws Throwable;

    SSLSocketFactory getSSLSocketFactory();
}
