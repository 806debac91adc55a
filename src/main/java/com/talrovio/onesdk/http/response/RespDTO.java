/*
 * A mutable holder for one server answer, which PlatformHttp fills field by field before handing
 * it to the listener.
 */
package com.talrovio.onesdk.http.response;

/**
 * The server's answer {code, msg, data}.
 */
public class RespDTO {

    public int code;
    public String msg;
    /**
     * Either the typed bean, the raw JSON value or null.
     */
    public Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
