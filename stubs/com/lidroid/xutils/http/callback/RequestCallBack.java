// Replacement for xUtils' RequestCallBack, written for this app's calls: the answer, on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Receives the outcome of a request on the main thread. */
public abstract class RequestCallBack<T> {

    /**
     * Only success and failure exist in this stub; xUtils' class also has overridable onStart,
     * onLoading and onCancelled.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
