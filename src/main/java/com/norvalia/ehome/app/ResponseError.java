package com.norvalia.ehome.app;

/**
 * Why a request gave no result: one of HttpException's codes and the exception behind it.
 */
public class ResponseError {
    private final int code;
    private final Exception exception;

    public ResponseError(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
