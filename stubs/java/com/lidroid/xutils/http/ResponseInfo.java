// Stand-in for xUtils 2's ResponseInfo: carries the decoded answer (a String for send, the written File
// for download) to RequestCallBack.onSuccess. Written from this app's callers, which read only `result`.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
