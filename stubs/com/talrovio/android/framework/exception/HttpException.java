// Stand-in for the vendor's utility library (com.talrovio.android.framework): an HTTP answer with an error status.
package com.talrovio.android.framework.exception;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HttpException{code=" + code + ", message=" + getMessage() + "}";
    }
}
