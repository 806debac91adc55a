/*
 * The callback through which PlatformHttp hands the RespDTO of a finished request back to its
 * caller.
 */
package com.talrovio.onesdk.platform.internal.callback;

import com.talrovio.onesdk.http.response.RespDTO;

public interface OSCommonListener {

    /**
     * Always called once per request, with the server's answer or a negative code.
     */
    void onFinish(RespDTO resultData);
}
