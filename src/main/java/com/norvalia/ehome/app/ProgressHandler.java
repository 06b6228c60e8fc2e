/*
 * An HttpHandler that also reports transfer progress. After the base class handles messages 0 and
 * 1, message 2 reads "current" and "total" from its Bundle and passes them to onProgress; a
 * missing key reads as 0.
 */
package com.norvalia.ehome.app;

import android.os.Bundle;
import android.os.Message;

public abstract class ProgressHandler<T> extends HttpHandler<T> {


    public ProgressHandler(String url, Class<T> responseClass) {
        super(url, responseClass);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what){
            case 2:
                Bundle data = msg.getData();
                onProgress(data.getLong("current"), data.getLong("total"));
                break;

        }
    }

    public abstract void onProgress(long current, long total);
}
