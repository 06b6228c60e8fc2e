/*
 * A pair of callbacks that report a request's result or its failure to an HttpHandler;
 * HandlerCallback implements it.
 */
package com.norvalia.ehome.app;

public interface ResponseCallback {
    public void onSuccess(HttpHandler handler, Object result);
    public void onFailure(HttpHandler handler, Exception e);
}
