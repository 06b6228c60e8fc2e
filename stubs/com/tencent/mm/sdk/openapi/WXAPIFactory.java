// Stand-in for the old WeChat open SDK (billing, not served). WeChat pay is not served here: a
// PayReq is answered as WeChat answers, by starting the app's <package>.wxapi.WXPayEntryActivity,
// whose handleIntent(getIntent(), this) then gets onResp with a PayResp whose errCode is
// payErrCode: ERR_USER_CANCEL (unpaid). Nothing in the app sets payErrCode; only tests may set it
// to ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** The errCode every payment is answered with; tests alone may change it. */
    public static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final String EXTRA_COMMAND = "wxstandin_command";
    private static final String EXTRA_ERR_CODE = "wxstandin_errcode";
    private static final String EXTRA_ERR_STR = "wxstandin_errstr";
    private static final String EXTRA_PREPAY_ID = "wxstandin_prepayid";
    private static final String EXTRA_EXT_DATA = "wxstandin_extdata";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {

        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                Log.w("WXAPI", "request type " + (req == null ? "null" : req.getType()) + " is not served");
                return false;
            }
            PayReq pay = (PayReq) req;
            int errCode = payErrCode;
            Log.i("WXAPI", "pay request prepayId=" + pay.prepayId + " answered errCode=" + errCode);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_COMMAND, pay.getType());
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errCode == BaseResp.ErrCode.ERR_OK ? null : "cancelled");
            intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            intent.putExtra(EXTRA_EXT_DATA, pay.extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
