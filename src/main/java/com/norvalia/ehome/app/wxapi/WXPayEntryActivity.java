package com.norvalia.ehome.app.wxapi;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay's result screen: WeChat starts it after a payment that a screen of the app asked for
 * and hands it the result. {@code type} says which screen asked (1 plan stake, 2 wager or support,
 * 3 balance charge); the screen shows whether the payment went through and, when it did, tells
 * the app to refresh the user's counts.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /** Set by the paying screen before it hands the order to WeChat. */
    public static int type;

    private IWXAPI api;
    private TextView resultView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxpay_entry;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText("支付结果");
        resultView = (TextView) findViewById(R.id.tv_pay_result);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == 0) {
            resultView.setText("支付成功");
            // The balance, the gold and the plans shown elsewhere change with a payment.
            sendBroadcast(new Intent("com.update.user.info"));
        } else if (resp.errCode == -2) {
            resultView.setText("支付已取消");
        } else {
            resultView.setText("支付失败");
        }
    }
}
