/*
 * Shows the user's membership state and sends the screen's two buttons to the right next step.
 * initViews shows a loading dialog and posts a signed request carrying the user id. The network
 * callback turns the reply into a UI message, and onUiMessage parses it into memberStatus,
 * memberId and isApply and toggles ivRuhuiFlag. The submit click chooses a dialog or the
 * ApplyBeVipActivity form from memberStatus, and the change click chooses from isApply and
 * memberId. A RESULT_OK return from ApplyBeVipActivity sets memberStatus to 0, so the next submit
 * click shows the awaiting-review dialog without refetching.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 类名说明: 我要入会
 */
public class JoinMeetActivity extends BaseWorkerActivity {
    private static final String TAG = JoinMeetActivity.class.getSimpleName();
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivRuhuiFlag)
    ImageView ivRuhuiFlag;
    /**
     * -1 means no status has been parsed yet: the request is pending, failed or returned empty
     * data. fillInfo treats it, like any value other than 0, 1 or 2, as "not applied" and opens
     * the blank application form.
     */
    int memberStatus = -1;
    /**
     * Stays null until a non-empty reply is parsed. Until then tvChange refuses with a toast.
     */
    String memberId;
    /**
     * Compared with "1" in tvChange. It is null until a non-empty reply is parsed.
     */
    private String isApply;
    /**
     * The two MSG codes are matched in onUiMessage and the two REQUEST codes in onActivityResult.
     * Values only need to differ within each pair.
     */
    private static final int MSG_REQUEST_FAILED = 11;
    private static final int MSG_INTRODUCE_OK = 22;
    private static final int REQUEST_APPLY_CODE = 33;
    private static final int REQUEST_EDIT_CODE = 44;
    /**
     * Raw reply body of the introduce request. It is forwarded unchanged as the "personinfo" extra
     * to ApplyBeVipActivity and FileChangeActivity, and stays null until a request succeeds.
     */
    String personInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_joinmeet_layout;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("我要入会");
        // Reuses a dialog if one already exists. The request callback dismisses it on both success
        // and failure.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        requestIntroduce();
    }

    /**
     * Builds {"userId": ...}, signs it with CommonUtil.buildSignedJson and sends the result as the
     * single form field "data". An exception while building the request is only printed.
     */
    private void requestIntroduce() {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", AppDataCache.getInstance().getUserId());
            String jsonString = CommonUtil.buildSignedJson(data);
            Hashtable<String, Object> kv = new Hashtable<String, Object>();
            kv.put("data", jsonString);
            HttpTask.post(ApiUrls.MS_INTRODUCE, kv, new HttpHandler<String>("", String.class) {
                // The result is handed over through sendUiMessage, so the fields and views are
                // only touched in onUiMessage.
                @Override
                public void onResult(String data, ResponseError error) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // A failure produces a display message, but onUiMessage only logs it, so
                    // memberStatus stays -1.
                    if (ApiResponseUtils.isFailedResponse(data, error)) {
                        Message msg = new Message();
                        msg.what = MSG_REQUEST_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(JoinMeetActivity.this, data, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_INTRODUCE_OK;
                        msg.obj = data;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_FAILED:
                AppLogger.debug(TAG, "请求失败");
                break;
            case MSG_INTRODUCE_OK:
                personInfo = (String) msg.obj;
                try {
                    JSONObject o = new JSONObject(personInfo);
                    // A "data" value of "{}" means the user has no record: the flag is hidden and
                    // the fields keep their defaults. Otherwise "data" must be an array whose
                    // first element holds member_status as a numeric string, member_id and
                    // is_apply. For example, member_status "1" shows the flag, while "0" and "2"
                    // hide it.
                    if ("{}".equals(o.getString("data"))) {
                        ivRuhuiFlag.setVisibility(View.GONE);
                    } else {
                        JSONObject data = o.optJSONArray("data").getJSONObject(0);
                        // Integer.valueOf throws on non-numeric text. The catch below then leaves
                        // memberId and isApply unset.
                        memberStatus = Integer.valueOf(data.getString("member_status"));
                        memberId = data.getString("member_id");
                        isApply = data.getString("is_apply");
                        if (memberStatus == 1) {//会员
                            ivRuhuiFlag.setVisibility(View.VISIBLE);
                        } else if (memberStatus == 2) {//审核未通过
                            ivRuhuiFlag.setVisibility(View.GONE);
                        } else if (memberStatus == 0) {//审核中
                            ivRuhuiFlag.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Branches on memberStatus. 0 (under review) shows an information dialog only. 1 (member) and
     * 2 (rejected) show a dialog whose positive button opens the edit form with the stored reply.
     * Any other value, including -1 before the reply arrives, opens a blank application form.
     */
    @OnClick(R.id.tvSubmit)
    void fillInfo() {
        if (memberStatus == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("您的个人资料已提交，请耐心等待审核！");
            builder.setPositiveButton("确定", null);
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else if (memberStatus == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("您的入会申请已通过，您已是会员！");
            builder.setPositiveButton("修改资料", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openEditProfile();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else if (memberStatus == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("您提交的资料未通过审核，请修改个人资料后重新提交");
            builder.setPositiveButton("修改资料", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openEditProfile();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            startActivityForResult(new Intent(this, ApplyBeVipActivity.class), REQUEST_APPLY_CODE);
        }

    }

    /**
     * Passes personInfo so that the form receives the current record. REQUEST_EDIT_CODE separates
     * this launch from the blank application.
     */
    private void openEditProfile() {
        Intent intent = new Intent(this, ApplyBeVipActivity.class);
        intent.putExtra("personinfo", personInfo);
        startActivityForResult(intent, REQUEST_EDIT_CODE);
    }

    /**
     * Checks run in order. A pending transfer (isApply "1") blocks first, then an empty memberId
     * shows a toast. Only after both checks does it open FileChangeActivity with member_id and the
     * reply body.
     */
    @OnClick(R.id.tvChange)
    void tvChange() {
        if ("1".equals(isApply)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage("您提交的档案转移申请正在处理中");
            builder.setPositiveButton("确定", null);
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else if (StringUtils.isEmpty(memberId)) {
            showToast("您还不是会员，无法转移档案");
        } else {
            Intent intent = new Intent(JoinMeetActivity.this, FileChangeActivity.class);
            intent.putExtra("member_id", memberId);
            intent.putExtra("personinfo", personInfo);
            startActivity(intent);
        }
    }

    /**
     * A successful return from either form sets memberStatus to 0 locally. ivRuhuiFlag is left
     * unchanged and no new request is made.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_APPLY_CODE:
                    memberStatus = 0;
                    break;
                case REQUEST_EDIT_CODE:
                    memberStatus = 0;
                    break;
            }
        }
    }
}
