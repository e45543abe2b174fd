// Stand-in for xUtils 2's HttpException: what HttpUtils hands to RequestCallBack.onFailure for a non-2xx
// answer (the status code) or an I/O failure (code 0). Written from this app's callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
