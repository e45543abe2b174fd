// Stand-in for xUtils 2's RequestCallBack: the callback HttpUtils calls on the main looper. This app's
// callers override only onSuccess and onFailure. Written from this app's callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
