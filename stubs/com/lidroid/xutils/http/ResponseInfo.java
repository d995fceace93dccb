// Replacement for xUtils' ResponseInfo, written for this app's calls: the result of a request.
package com.lidroid.xutils.http;

/** A successful answer: its HTTP status and its result (for a download, the File). */
public class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
