/*
 * Shows the logged-in user's entry ticket for one activity and a QR code that a manager scans to
 * sign the user in. requestTicket posts the user and activity ids, and its callback sends either
 * error text or the raw reply to onUiMessage, which fills the details and redraws the QR code.
 * Requests run when the screen opens, when the toolbar refresh text is tapped, and every 3 seconds
 * for up to 6 minutes through a CountDownTimer. The timer stops once a reply reports status "1"
 * and is also cancelled in onDestroy.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.norvalia.ehome.app.ActivitySignInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.google.gson.Gson;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;

import java.util.Hashtable;

/**
 * 活动签到码Activity
 * 二维码：
 * 编码后内容示例
 * 类型json
 * {
 * appUserId:*********, 此为当前登录用户ID
 * manager:****,
 * sign:******
 * }
 */
public class ActSignActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status_tv)
    TextView mStatusTv;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.local_tv)
    TextView mLocalTv;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.main_ll)
    RelativeLayout mMainLl;
    @BindView(R.id.two_iv)
    ImageView mTwoIv;
    @BindView(R.id.signTime_tv)
    TextView mSignTimeTv;
    /**
     * Read from the "id" extra and sent with every ticket request.
     */
    private String activeId;
    /**
     * The most recently parsed ticket; it is replaced on every successful reply.
     */
    private ActivitySignInfo signInfo;
    /**
     * Kept so polling can be stopped once signed in or when the screen is destroyed.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.act_sign_layout;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("入场票");
        mToolbarRight.setText("刷新");
        mToolbarRight.setVisibility(View.VISIBLE);
        activeId = getIntent().getStringExtra("id");
        requestTicket();
        mToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTicket();
            }
        });
        //轮询
        countDownTimer = new CountDownTimer(6 * 60 * 1000, 3 * 1000) {
            @Override
            public void onTick(long time) {
                requestTicket();
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_ERROR:
                showToast(msg.obj.toString());
                break;
            case MSG_DATA_LOADED:
                signInfo = ResponseParser.getInstance().parseActivitySignInfo(msg.obj.toString());
                mStatusTv.setText(signInfo.getSignStatusName());
                mNumberTv.setText(signInfo.getSignCode());
                mTitleTv.setText(signInfo.getActiveName());
                mTimeTv.setText(DisPlayTimeUtil.formatDate(signInfo.getActiveStartTime(), "yyyy-MM-dd HH:mm") + "至" + DisPlayTimeUtil.formatDate(signInfo.getActiveEndTime(), "yyyy-MM-dd HH:mm"));
                mLocalTv.setText(signInfo.getActiveAddress());
                // Status "1" stops polling and shows the sign time. A manual refresh afterwards
                // shows the toast again, because this branch runs on every signed reply.
                if ("1".equals(signInfo.getSignStatus())) {
                    countDownTimer.cancel();
                    showToast("已签到");
                    mSignTimeTv.setText("签到时间:" + signInfo.getSignTime());
                }
                // The QR payload is JSON with the current user id plus the manager and sign values
                // from the reply. It is redrawn at 420×420 on every successful reply.
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("manager", signInfo.getManager());
                params.put("sign", signInfo.getSign());
                Gson converter = new Gson();
                String json = converter.toJson(params);
                Bitmap mBitmap = CodeUtils.createImage(json, 420, 420, null);
                mTwoIv.setImageBitmap(mBitmap);
                break;
        }
    }

    /**
     * 获取入场票信息
     */
    private void requestTicket() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("activeId", activeId);
        HttpTask.post(ApiUrls.GET_ACTIVE_SIGN_TICKET, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String obj, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(obj, error)) {
                    Message message = Message.obtain();
                    message.what = MSG_ERROR;
                    message.obj = ApiResponseUtils.getErrorMessage(ActSignActivity.this, obj, error);
                    sendUiMessage(message);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = obj;
                    msg.what = MSG_DATA_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Ids for the two UI messages that requestTicket's callback can post.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_DATA_LOADED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initViews created the timer. Cancelling stops
        // the polling from sending requests after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only the system back path sets RESULT_OK before closing.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
