// Stand-in for the old WeChat open SDK (billing, not served): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
