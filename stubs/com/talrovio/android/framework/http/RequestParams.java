// Stand-in for the vendor's utility library (com.talrovio.android.framework): URI, headers and body of one HTTP request.
package com.talrovio.android.framework.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String bodyContent;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    @Override
    public String toString() {
        return "RequestParams{uri=" + uri + ", headers=" + headers + ", body=" + bodyContent + "}";
    }
}
