// Stand-in for uuzuche lib_zxing's CaptureFragment (a camera, not served): the scanning view. No
// camera runs here, so no capture session exists and getHandler(), the handler a running session
// takes decode results on, is null.
package com.uuzuche.lib_zxing.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;

public class CaptureFragment extends Fragment {

    private Handler handler;

    public Handler getHandler() {
        return handler;
    }
}
