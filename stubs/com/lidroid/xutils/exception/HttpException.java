// Replacement for xUtils' HttpException, written for this app's calls: a failed download.
package com.lidroid.xutils.exception;

/** A failed HTTP request; getExceptionCode() is the HTTP status, or 0 if none came back. */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
