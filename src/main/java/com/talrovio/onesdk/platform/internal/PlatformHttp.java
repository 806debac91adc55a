/*
 * Static helpers that build a JSON body, POST it to the server_url config value plus a path, and
 * hand the decoded answer to an OSCommonListener. loginVerify and getOrderIdOther differ only in
 * path, body and data type. generateToken only encodes text and sends nothing.
 */
package com.talrovio.onesdk.platform.internal;

import android.util.Base64;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;

import java.nio.charset.StandardCharsets;

/**
 * The platform's calls to config server_url: login verification and order creation.
 */
public class PlatformHttp {

    public static String generateToken(String loginParamJson) {
        // Base64 of the UTF-8 bytes on a single line; for example, "{}" gives "e30=".
        return Base64.encodeToString(loginParamJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static void loginVerify(String superUserId, String token, OSCommonListener listener) {
        JSONObject body = new JSONObject();
        body.put("super_user_id", superUserId);
        body.put("token", token);
        // Without a data type the answer's data is passed on untyped.
        post("/login/verify", body, null, listener);
    }

    public static void getOrderIdOther(ReqSDKOrderParams orderParams, OSCommonListener listener) {
        JSONObject body = new JSONObject();
        body.put("product_id", orderParams.getProductId());
        body.put("product_name", orderParams.getProductName());
        // Sent as a number, not as text.
        body.put("price", orderParams.getPrice());
        post("/order/create", body, OSCreateOrderBean.class, listener);
    }

    /**
     * The answer {code,msg,data} becomes a RespDTO, data as dataType when given; a failed request
     * gives code -1 and the error's message.
     */
    private static void post(String path, JSONObject body, final Class<?> dataType, final OSCommonListener listener) {
        // With no server_url configured the URL is only the path, e.g. "/order/create".
        RequestParams params = new RequestParams(ConfigHandler.getInstance().getConfigInfo("server_url", "") + path);
        params.setHeader("Content-Type", "application/json; charset=UTF-8");
        params.setBodyContent(body.toJSONString());
        os.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject answer = JsonUtils.parseObject(result);
                RespDTO resp = new RespDTO();
                resp.setCode(answer.getIntValue("code"));
                resp.setMsg(answer.getString("msg"));
                String data = answer.getString("data");
                // data is read as text first. With a data type and non-null data that text is
                // parsed into the type, e.g. OSCreateOrderBean for an order; otherwise the raw
                // data value is kept, null included.
                resp.setData(dataType == null || data == null ? answer.get("data") : JsonUtils.parseObject(data, dataType));
                // Accepted and refused answers both arrive here, so the listener must check code
                // before it reads data.
                listener.onFinish(resp);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RespDTO resp = new RespDTO();
                resp.setCode(-1);
                // String.valueOf turns a null message into the text "null" rather than a null msg.
                resp.setMsg(String.valueOf(ex.getMessage()));
                listener.onFinish(resp);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
