/*
 * Lists the participants of one event in four pager tabs, filtered by the status codes "0" to "3",
 * keeps the counts in the tab titles current, and lets a manager check people in by scanning a QR
 * code. initViews reads the event id and end time from the launching intent, builds one
 * ActManageFragment per status and starts loadTabCounts. The network callbacks here do not touch
 * views: they post messages through sendUiMessage, and onUiMessage updates the titles, shows
 * toasts and refreshes the selected fragment. A scan runs camera permission, CaptureActivity,
 * onActivityResult, applySign, then MSG_SIGN_SUCCESS or MSG_SIGN_FAILED.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.TitledFragmentPagerAdapter;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.ActManageFragment;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动管理
 */

public class ActManageActivity extends BaseWorkerActivity {
    @BindView(R.id.vp_discover)
    ViewPager mVpDiscover;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.sao_iv)
    ImageView mSaoIv;
    @BindView(R.id.search_ll)
    LinearLayout mSearchLl;

    /**
     * Request codes and message `what` values use one numbering with distinct values, so a code
     * can't be mistaken for another.
     */
    private static final int REQUEST_SCAN = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_SEARCH_UNUSED = 3;
    private static final int MSG_LOAD_COUNT = 4;
    private static final int MSG_SIGN_FAILED = 5;
    private static final int MSG_SIGN_SUCCESS = 6;
    private static final int REQUEST_SEARCH = 7;
    private ArrayList<BaseWorkerFragment> fragments;
    private TitledFragmentPagerAdapter pagerAdapter;
    /**
     * Held separately so that after a sign-in or a search only the fragment at the selected tab
     * position is refreshed; tabs 0 to 3 map to these in this order.
     */
    private ActManageFragment fragmentAll, fragmentChecked, fragmentPending, fragmentArrived;
    private String activeId;
    private String activeEndTime;
    /**
     * Shown only while a sign request runs; onUiMessage dismisses it on any message.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_manage;
    }

    @Override
    protected void initViews() {
        // Both extras must be present: they go into Hashtable params, which throws
        // NullPointerException on a null value.
        activeId = getIntent().getStringExtra("id");
        activeEndTime = getIntent().getStringExtra("activeEndTime");
        fragments = new ArrayList<>();
        // The first argument is the status code; the same codes are the keys of the count response
        // read in onUiMessage.
        fragmentAll = new ActManageFragment("0", activeId);
        fragmentChecked = new ActManageFragment("1", activeId);
        fragmentPending = new ActManageFragment("2", activeId);
        fragmentArrived = new ActManageFragment("3", activeId);
        fragments.add(fragmentAll);
        fragments.add(fragmentChecked);
        fragments.add(fragmentPending);
        fragments.add(fragmentArrived);
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("核过"));
        mTabLayout.addTab(mTabLayout.newTab().setText("未到"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已到"));
        mTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        mTabLayout.setxTabDisplayNum(4);

        // Placeholder titles showing count 0 until the first count response replaces them.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部 0");
        titles.add("核过 0");
        titles.add("未到 0");
        titles.add("已到 0");
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mVpDiscover.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mVpDiscover);

        mVpDiscover.setCurrentItem(0, false);
        pagerAdapter.notifyDataSetChanged();
        loadingDialog = new LoadingDialog(this);
        loadTabCounts();
    }

    /**
     * Posts the event id. On success the raw response goes to onUiMessage as MSG_LOAD_COUNT. A
     * failure is dropped without a toast, so the titles keep their previous counts.
     */
    public void loadTabCounts() {
        // 更新各标签的数量
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("activeId", activeId);
        HttpTask.post(ApiUrls.GET_ALL_COUNT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (!ApiResponseUtils.isFailedResponse(result, error)) {
                    Message message = Message.obtain();
                    message.what = MSG_LOAD_COUNT;
                    message.obj = result;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @OnClick({R.id.search_ll, R.id.sao_iv, R.id.back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                Intent searchIntent = new Intent(this, ActSearchActivity.class);
                searchIntent.putExtra("id", activeId);
                // The search screen's return is handled in onActivityResult whatever its result
                // code.
                startActivityForResult(searchIntent, REQUEST_SEARCH);
                break;
            case R.id.back_iv:
                // Back icon and system back both set RESULT_OK, so the caller sees the same result
                // either way.
                ActManageActivity.this.setResult(RESULT_OK);
                ActManageActivity.this.finish();
                break;
            case R.id.sao_iv:
                // Below Android M the camera permission is granted at install, so scanning starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(ActManageActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActManageActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    } else {
                        startScan();
                    }
                } else {
                    startScan();
                }
                break;
            default:
        }
    }

    void startScan() {
        Intent intent = new Intent(ActManageActivity.this, CaptureActivity.class);
        startActivityForResultWithFade(intent, REQUEST_SCAN);
    }

    @Override
    protected void onUiMessage(Message msg) {
        // The isShowing check matters because count messages also arrive when no sign request
        // opened the dialog.
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        switch (msg.what) {
            case MSG_LOAD_COUNT:
                try {
                    // If "data" is missing, optJSONObject returns null and the next line throws; a
                    // missing key makes getString throw. The catch handles both, leaving the
                    // titles unchanged.
                    JSONObject data = new JSONObject(msg.obj.toString()).optJSONObject("data");
                    ArrayList<String> titles = new ArrayList<>();
                    // Example: data {"0":"12","1":"3","2":"5","3":"4"} makes the first title "全部
                    // 12" and the last "已到 4".
                    titles.add("全部 " + data.getString("0"));
                    titles.add("核过 " + data.getString("1"));
                    titles.add("未到 " + data.getString("2"));
                    titles.add("已到 " + data.getString("3"));
                    pagerAdapter.setTitles(titles);
                    pagerAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MSG_SIGN_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_SIGN_SUCCESS:
                showToast("签到成功");
                // A check-in changes the counts and the current list, so both are reloaded; lists
                // on the other tabs stay as they were until they are refreshed.
                loadTabCounts();
                // A position outside 0 to 3, such as -1 when no tab is selected, matches no case
                // and refreshes nothing.
                switch (mTabLayout.getSelectedTabPosition()) {
                    case 0:
                        fragmentAll.refresh();
                        break;
                    case 1:
                        fragmentChecked.refresh();
                        break;
                    case 2:
                        fragmentPending.refresh();
                        break;
                    case 3:
                        fragmentArrived.refresh();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string; 2 marks a failed
                // decode; any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String content = bundle.getString("result_string");
                    try {
                        // The QR text must be a JSON object with manager, appUserId and sign. A
                        // missing key throws JSONException, which ends in the failure toast below.
                        // Example: {"manager":"m","appUserId":"u1","sign":"s"} leads to
                        // applySign("u1","s","m").
                        JSONObject jsonObject = new JSONObject(content);
                        String manager = jsonObject.getString("manager");
                        String appUserId = jsonObject.getString("appUserId");
                        String sign = jsonObject.getString("sign");
                        if (appUserId == null || sign == null) {
                            showToast("解析二维码失败");
                            return;
                        }
                        // Shown before the request and dismissed in onUiMessage when the sign
                        // result message arrives.
                        loadingDialog.setMessage("签到中...");
                        loadingDialog.show();
                        applySign(appUserId, sign, manager);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("解析二维码失败");
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    showToast("解析二维码失败");
                }
            }
        }
        // Counts and the current tab reload on any return from search, including a cancel, since
        // changes there may affect these lists.
        if (requestCode == REQUEST_SEARCH) {
            loadTabCounts();
            switch (mTabLayout.getSelectedTabPosition()) {
                case 0:
                    fragmentAll.refresh();
                    break;
                case 1:
                    fragmentChecked.refresh();
                    break;
                case 2:
                    fragmentPending.refresh();
                    break;
                case 3:
                    fragmentArrived.refresh();
                    break;
            }
        }
    }

    /**
     * Sends the scanned member's credentials together with this activity's id and end time from
     * the launching intent. The outcome is reported through MSG_SIGN_FAILED or MSG_SIGN_SUCCESS.
     */
    private void applySign(String appUserId, String sign, String manager) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("activeId", activeId);
        params.put("appUserId", appUserId);
        params.put("sign", sign);
        // activeEndTime must not be null here for the same Hashtable reason as in initViews.
        params.put("activeEndTime", activeEndTime);
        params.put("manager", manager);
        HttpTask.post(ApiUrls.MSG_SIGN_APPLY, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message message = Message.obtain();
                    message.what = MSG_SIGN_FAILED;
                    // The error text travels as msg.obj and is shown as a toast by onUiMessage.
                    message.obj = ApiResponseUtils.getErrorMessage(ActManageActivity.this, result, error);
                    sendUiMessage(message);
                } else {
                    sendEmptyUiMessage(MSG_SIGN_SUCCESS);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or empty grantResults when the request is interrupted, does nothing; the user
        // must tap the scan icon again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        ActManageActivity.this.setResult(RESULT_OK);
        super.onBackPressed();
    }
}
