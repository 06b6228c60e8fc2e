// Stand-in for the iFlytek speech SDK (a cloud dictation service, not served): result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
