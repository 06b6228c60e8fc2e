/*
 * Single-method callback that hands an integer send result to the listener.
 */
package com.norvalia.ehome.app;

public interface SendResultCallback {
    //发送状态
    void onSendResult(int result);
}
