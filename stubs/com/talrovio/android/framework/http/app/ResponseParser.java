// Stand-in for the vendor's utility library (com.talrovio.android.framework): hooks around a request and the parser of its answer.
package com.talrovio.android.framework.http.app;

import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

public interface ResponseParser<T> {
    void beforeRequest(UriRequest request) throws Throwable;

    void afterRequest(UriRequest request) throws Throwable;

    Object parse(Type resultType, Class<?> resultClass, T result) throws Throwable;
}
