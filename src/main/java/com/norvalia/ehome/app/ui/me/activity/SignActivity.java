/*
 * Shows one activity's details and the current user's application for it, and lets the user sign
 * in by scanning a QR code. initViews fills the activity fields from the ActivityInfo in the
 * intent and calls loadApplyDetail, whose result returns through sendUiMessage to onUiMessage,
 * where is_sign and active_id are stored and either the scan row or the signed-in label is shown.
 * Tapping scan checks the camera permission and opens CaptureActivity. onActivityResult accepts a
 * code only if its third comma field equals the loaded active_id, and then signIn sends a request
 * whose outcome also comes back through onUiMessage.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描签到页面
 */
public class SignActivity extends BaseWorkerActivity {

    private static final String TAG = SignActivity.class.getSimpleName();
    /**
     * What codes for messages handed to onUiMessage; only their being distinct matters.
     */
    private static final int MSG_SIGN_FAILED = 0x0b;
    private static final int MSG_SIGN_SUCCESS = 0x16;
    private static final int MSG_DETAIL_FAILED = 0x21;
    private static final int MSG_DETAIL_LOADED = 0x2c;

    /**
     * Request codes that tie onActivityResult and onRequestPermissionsResult back to the calls
     * that started them.
     */
    private static final int REQUEST_SCAN = 0x37;
    private static final int REQUEST_CAMERA_PERMISSION = 0x42;

    /**
     * Activity chosen by the caller, read from the intent extra "activeBean" in initViews; the
     * views and both requests read it.
     */
    private ActivityInfo activeBean;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    //活动名称
    @BindView(R.id.tvActiveName)
    TextView tvActiveName;
    @BindView(R.id.tvHoldTime)
    TextView tvHoldTime;
    @BindView(R.id.tvStage)
    TextView tvStage;
    @BindView(R.id.tvApplyTime)
    TextView tvApplyTime;

    //人员信息
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMobile)
    TextView tvMobile;

    @BindView(R.id.rlScan)
    RelativeLayout rlScan;
    @BindView(R.id.tvScan)
    TextView tvScan;

    @BindView(R.id.tvSignSuccess)
    TextView tvSignSuccess;

    //当前是否签到
    private String isSign;
    /**
     * Set only when the detail loads; until then it is null, so onActivityResult's equals check
     * rejects any scanned code and signIn cannot be reached.
     */
    private String activeId; //活动的id,用于扫描后的活动验证

    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("签到入场");
        // The extra must hold an ActivityInfo; it is read before any view that shows it is filled.
        activeBean = (ActivityInfo) getIntent().getSerializableExtra("activeBean");
        tvActiveName.setText(activeBean.getActiveName());
        tvHoldTime.setText(DisPlayTimeUtil.formatDate(activeBean.getHoldTime(),"yyyy-MM-dd HH:mm"));
        tvStage.setText(activeBean.getAddress());
        tvApplyTime.setText(DisPlayTimeUtil.formatDate(activeBean.getStartApplyTime(),"yyyy-MM-dd HH:mm"));

        // The tips layout is put in state 1 before the first request; a tap on it calls
        // loadApplyDetail again, which serves as the retry after onUiMessage sets state 2 on
        // failure.
        mTlLoading.setTipsState(1);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                loadApplyDetail();
            }
        });
        loadApplyDetail();
    }

    /**
     * Sends userId and active_apply_id, signed by CommonUtil.buildSignedJson and posted as the
     * single form field "data"; the callback turns the outcome into MSG_DETAIL_FAILED with an
     * error text or MSG_DETAIL_LOADED with the raw JSON, so all view changes happen in
     * onUiMessage.
     */
    private void loadApplyDetail() {
        try {
            JSONObject object = new JSONObject();
            object.put("userId", AppDataCache.getInstance().getUserId());
            object.put("active_apply_id",activeBean.getActiveApplyId());

            String data = CommonUtil.buildSignedJson(object);
            Hashtable<String, Object> hashtableParams = new Hashtable<>();
            hashtableParams.put("data", data);

            HttpTask.post(ApiUrls.GET_APPLY_DETAIL, hashtableParams,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String resultJson, ResponseError error) {
                            if (ApiResponseUtils.isFailedResponse(resultJson, error)) {
                                Message message = new Message();
                                message.what = MSG_DETAIL_FAILED;
                                message.obj = ApiResponseUtils.getErrorMessage(SignActivity.this, resultJson, error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_DETAIL_LOADED;
                                message.obj = resultJson;
                                sendUiMessage(message);
                            }
                        }
                    }, false, false, true);
        } catch (Exception e) {
            // An exception while building the request is only printed, so no message reaches
            // onUiMessage and the tips layout keeps its current state.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvScan)
    void openScan() {
        // Below API 23 camera access is granted at install, so scanning starts at once; from 23
        // on, a missing grant defers startScan to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                startScan();
            }
        } else {
            startScan();
        }
    }

    /**
     * CaptureActivity's answer comes back to onActivityResult under REQUEST_SCAN.
     */
    void startScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResultWithFade(intent, REQUEST_SCAN);
    }

    /**
     * Receives an id already matched against activeId; the loading dialog is created on the first
     * attempt and reused on later ones.
     */
    private void signIn(String scanId) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("签到中...");
        mLoadingDialog.show();
        try {
            JSONObject object = new JSONObject();
            object.put("userId", AppDataCache.getInstance().getUserId());
            object.put("active_id", scanId);

            String data = CommonUtil.buildSignedJson(object);
            Hashtable<String, Object> hashtableParams = new Hashtable<>();
            hashtableParams.put("data", data);

            HttpTask.post(ApiUrls.SIGN_ACTIVE, hashtableParams,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String resultJson, ResponseError error) {
                            // The dialog is dismissed before branching, so it closes on both
                            // success and failure.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            if (ApiResponseUtils.isFailedResponse(resultJson, error)) {
                                Message message = new Message();
                                message.what = MSG_SIGN_FAILED;
                                message.obj = ApiResponseUtils.getErrorMessage(SignActivity.this, resultJson, error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_SIGN_SUCCESS;
                                message.obj = resultJson;
                                sendUiMessage(message);
                            }
                        }
                    }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message uiMessage) {
        switch (uiMessage.what) {
            case MSG_SIGN_FAILED:
                // The detailed error goes only to the log; the user sees a fixed message.
                AppLogger.debug(TAG, "签到失败:" + uiMessage.obj.toString());
                showToast("签到失败");
                break;
            case MSG_SIGN_SUCCESS:
                // Posts the string "1" on the default EventBus for any subscriber, then swaps the
                // scan row for the success label.
                EventBus.getDefault().post("1");
                //显示签到成功
                rlScan.setVisibility(View.GONE);
                tvSignSuccess.setVisibility(View.VISIBLE);
                break;
            case MSG_DETAIL_FAILED:
                mTlLoading.setTipsState(2);
                break;
            case MSG_DETAIL_LOADED:
                // The tips are hidden before parsing, so a body that fails to parse leaves the
                // name and mobile unset with nothing covering them.
                mTlLoading.hideTips();
                String resultJson = uiMessage.obj.toString();
                try {
                    JSONObject resultObj = new JSONObject(resultJson);
                    // Only the first entry of the data array is used; an empty array or a missing
                    // key throws JSONException, which is caught below.
                    JSONObject dataObj = resultObj.getJSONArray("data").getJSONObject(0);
                    if (dataObj != null) {
                        //当前是否已经签到
                        isSign = dataObj.getString("is_sign");
                        this.activeId = dataObj.getString("active_id");
                        //人员信息
                        tvName.setText(dataObj.getString("user_name"));
                        tvMobile.setText(dataObj.getString("mobile"));
                        // Only "1" shows the success label; any other value shows the scan row so
                        // the user can still sign in.
                        if ("1".equals(isSign)) {
                            tvSignSuccess.setVisibility(View.VISIBLE);
                        } else { //未签到
                            rlScan.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without returned data nothing happens.
        if (requestCode == REQUEST_SCAN && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // result_type 1 carries the decoded text, 2 only gets a failure toast, and any
                // other type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    //解析出的二维码的字符串
                    String scanResult = bundle.getString("result_string");
                    // The text must split into exactly three comma fields, the third being the
                    // activity id: for "x,y,42" results[2] is "42", which is signed in only if it
                    // equals the loaded activeId; other field counts and an empty id are dropped
                    // without a message.
                    String[] results = scanResult.split(",");
                    if (results.length == 3) { //数据格式正确
                        String activeId = results[2];
                        if (!StringUtils.isEmpty(activeId)) {
                            if (!activeId.equals(this.activeId)) {
                                showToast("二维码无效");
                            }else{
                                //进行签到
                                signIn(activeId);
                            }
                        }
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    showToast("解析二维码失败");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; on a denial nothing happens until the user taps
        // scan again.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }
}
