// Stand-in for the iFlytek speech SDK (a cloud dictation service, not served): a piece of recognized text, as JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
