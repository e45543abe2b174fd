// Stand-in for xUtils 2's HttpException: what HttpUtils hands to RequestCallBack.onFailure for a non-2xx
// answer or an I/O failure, with the same message. Written from this app's callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
