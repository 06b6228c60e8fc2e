/*
 * An exception carrying a numeric failure code, which HttpHelper uses to decide retries and
 * HttpHandler copies into ResponseError. The static factories map causes to codes: classify sorts
 * network exceptions, while status, I/O and parse failures each have their own factory.
 */
package com.norvalia.ehome.app;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HttpException extends Exception {
	private static final long serialVersionUID = -2801395507989002141L;
	private int code;

    /**
     * Codes 1, 3 and 5 are the only ones HttpHelper.execute retries.
     */
    static final int CODE_PARSE_FAIL = 6;
    static final int CODE_NO_ERROR = 7;
    static final int CODE_CONNECTION_FAIL = 1;
    static final int CODE_REQUEST_TIMEOUT = 2;
    static final int CODE_CONNECTION_TIMEOUT = 3;
    static final int CODE_IO_FAIL = 4;
    static final int CODE_SOCKET_FAIL = 5;

    public int getCode(){
        return code;
    }

    public void setCode(int code){
        this.code = code;
    }

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(int code, Exception e) {
        super(e);
        this.code = code;
    }

    /**
     * Every status code, 404 or 500 alike, gets CODE_REQUEST_TIMEOUT; the status appears only in
     * the message.
     */
    public static HttpException forStatusCode(int statusCode){
        switch (statusCode){
            default:
                return new HttpException(CODE_REQUEST_TIMEOUT, "error http responsecode:" + statusCode + "");
        }
    }

    public static HttpException wrapGeneric(Exception e) {
        return new HttpException(CODE_REQUEST_TIMEOUT, e);
    }

    public static HttpException wrapIo(IOException e) {
        return new HttpException(CODE_IO_FAIL, e);
    }

    public static HttpException classify(Exception e){
        // ConnectException is a SocketException, so it is tested first and yields
        // CODE_CONNECTION_FAIL. Other SocketExceptions give CODE_SOCKET_FAIL,
        // SocketTimeoutException gives CODE_CONNECTION_TIMEOUT, and anything else gives
        // CODE_REQUEST_TIMEOUT.
        if (e instanceof UnknownHostException  || e instanceof ConnectException){
            return new HttpException(CODE_CONNECTION_FAIL, e);
        }

        if (e instanceof SocketException
                || e instanceof SocketTimeoutException){
            if (e instanceof SocketException) {
                return new HttpException(CODE_SOCKET_FAIL, e);
            }else{
                return new HttpException(CODE_CONNECTION_TIMEOUT, e);
            }
        }

        return HttpException.wrapGeneric(e);
    }

    public static HttpException wrapParse(Exception e) {
        return new HttpException(CODE_PARSE_FAIL, e);
    }
}
