/*
 * Request builder for stats uploads. buildUri looks up the request annotation's host key in
 * SERVER_MAP to get a base URL and appends the path. buildParams adds gzip and JSON headers to
 * each request. No signing, cache key or custom SSL factory is supplied. setURL lets a stats_url
 * config value replace the default log_url entry.
 */
package com.talrovio.analysis.http;

import android.text.TextUtils;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * <p>描述：目前使用时，设置相关的地址；不用管理签名什么的</p>
 */

public class StatsBaseParamsBuilder implements ParamsBuilder {

    /**
     * This is the host key that requests put in their annotation so that getHost replaces it with
     * the configured URL.
     */
    public static final String SERVER_A = "log_url";

    /**
     * This static map is shared by all builders, so a change made by setURL affects every later
     * request.
     */
    public static  HashMap<String, String> SERVER_MAP = new HashMap<>();

    static {
        SERVER_MAP.put(SERVER_A, "https://clientlog.sdk.example/v1/api");

    }

    /**
     * A missing or empty stats_url leaves the current log_url entry unchanged.
     */
    public static void setURL(){
        // 从配置中获取log_url
        String log_url = ConfigHandler.getInstance().getConfigInfo("stats_url","");
        if(!TextUtils.isEmpty(log_url)){
            SERVER_MAP.put(SERVER_A, log_url);
        }

    }

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        // Example: host "log_url" with path "report" gives the mapped base URL followed by
        // "/report".
        return getHost(httpRequest.host()) + "/" + httpRequest.path();
    }


    @Override
    public void buildParams(RequestParams params) throws Throwable {
        params.setHeader("Content-Encoding","gzip");
        params.setHeader("Content-Type", "application/json; charset=UTF-8");
    }

    @Override
    public String buildCacheKey(RequestParams params, String[] strings) {
        return null;
    }

    @Override
    public void buildSign(RequestParams params, String[] strings) {
    }

    private String getHost(String host) {
        String url = SERVER_MAP.get(host);
        if(!TextUtils.isEmpty(url)) {
            return url;
        }
        // A host with no entry in the map is used as the literal base URL.
        return host;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

}
