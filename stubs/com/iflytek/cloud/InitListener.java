// Stand-in for the iFlytek speech SDK (a cloud dictation service, not served): told when the engine is ready.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
