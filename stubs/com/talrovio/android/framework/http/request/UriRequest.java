// Stand-in for the vendor's utility library (com.talrovio.android.framework): one request on its way, its params and connection.
package com.talrovio.android.framework.http.request;

import com.talrovio.android.framework.http.RequestParams;

import java.io.IOException;
import java.net.HttpURLConnection;

public class UriRequest {

    private final RequestParams params;
    private final HttpURLConnection connection;

    public UriRequest(RequestParams params, HttpURLConnection connection) {
        this.params = params;
        this.connection = connection;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }
}
