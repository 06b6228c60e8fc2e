/*
 * Turns request outcomes into messages on the HttpHandler: success as what 1 carrying the result,
 * failure as what 0 carrying the exception, matching the two cases HttpHandler.handleMessage
 * reads.
 */
package com.norvalia.ehome.app;

public class HandlerCallback implements ResponseCallback {

    @Override
    public void onSuccess(HttpHandler handler, Object result) {
        if (handler != null){
            handler.sendMessage(handler.obtainMessage(1, result));
        }
    }

    @Override
    public void onFailure(HttpHandler handler, Exception e) {
        if (handler != null){
            handler.sendMessage(handler.obtainMessage(0, e));
        }
    }
}
