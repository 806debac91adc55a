/*
 * Response parser for the stats HTTP client. It logs the request params before sending and the
 * response code afterwards. When the caller asked for AnalysisRespDTO, it parses the JSON body
 * into the requested type; otherwise it returns the raw body string.
 */
package com.talrovio.analysis.http.response;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * <p>描述：请求返回类型</p>
 * Send json request parameters and analysis the response as AnalysisRespDTO
 */

public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        LogUtils.d(request.getParams().toString());
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        LogUtils.d("response code:" + request.getResponseCode());
    }


    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // This is an exact class comparison, so a subclass of AnalysisRespDTO still receives the
        // raw string.
        if(resultClass == AnalysisRespDTO.class){
            return JsonUtils.parseObject(result, resultType);
        }
        return result;
    }
}
