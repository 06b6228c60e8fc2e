// Stand-in for the Alipay SDK (billing, not served). Alipay is not served here: payV2 returns at
// once with the result map the app's pay result handler reads, resultStatus = resultStatus:
// "6001", the user cancelled (unpaid). Nothing in the app sets resultStatus; only tests may set it
// to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The status every payment is answered with; tests alone may change it. */
    public static volatile String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = resultStatus;
        Log.i("PayTask", "order answered resultStatus=" + status);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "cancelled");
        return result;
    }
}
