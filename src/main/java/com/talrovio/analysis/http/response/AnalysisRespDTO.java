/*
 * Holds the stats server's answer to one report; ReportHandler reads only code to decide whether
 * the uploaded records are deleted.
 */
package com.talrovio.analysis.http.response;

import com.talrovio.android.framework.http.annotation.HttpResponse;

/**
 * <p>描述：上报返回结果</p>
 * code 200 means the server stored the records.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AnalysisRespDTO {

    /**
     * Any value other than 200 keeps the records, including the default 0 when the answer has no
     * code.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
