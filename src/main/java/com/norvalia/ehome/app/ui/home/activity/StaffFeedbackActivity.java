/*
 * Lists existing feedback for one activity type and lets a logged-in user submit new feedback for
 * it. initViews reads the type from the feedback_type extra into activeTypeId and then requests
 * the list at once. submitFeedback checks login and content, shows a loading dialog and posts the
 * entry. Both HTTP callbacks dismiss the shared mLoadingDialog if it exists and forward the
 * outcome as a UI message, and onUiMessage shows the list, the status text or a toast. A
 * successful submit clears both inputs and fetches the list again, so the new entry can appear.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ActiveReply;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.FeedbackAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class StaffFeedbackActivity extends BaseWorkerActivity {

    /**
     * The list request uses 11 and 22 and the submit request uses 33 and 44; all four share one
     * onUiMessage switch, so they must stay distinct.
     */
    private static final int MSG_FAILED = 11;
    private static final int MSG_SUCCESS = 22;
    private static final int MSG_SUBMIT_FAILED = 33;
    private static final int MSG_SUBMIT_SUCCESS = 44;


    private FeedbackAdapter feedbackAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    @BindView(R.id.tvFeedbackStatus)
    TextView tvFeedbackStatus;

    @BindView(R.id.etFeedbackContent)
    EditText etFeedbackContent;

    @BindView(R.id.etContactWay)
    EditText etContactWay;

    @BindView(R.id.listview)
    ListView mListView;

    /**
     * Holds -1 when the feedback_type extra is absent, and is sent unchanged in both the list and
     * submit requests.
     */
    private int activeTypeId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_feedback;
    }

    @Override
    protected void initViews() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("意见专区");

        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setText("提交");

        // Must be read before requestFeedbackList runs, because that request sends activeTypeId.
        activeTypeId = getIntent().getIntExtra("feedback_type", -1);
        /*
         获取反馈数据
         */
        requestFeedbackList();
    }

    @OnClick(R.id.toolbar_right)
    void submitFeedback() {
        // The keyboard is hidden before any check, so it closes even when login or the content
        // check stops the submit.
        hideSoftInput(this);


        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {

            // Both inputs are trimmed, so the trimmed text is what gets checked and sent.
            String contactWay = etContactWay.getText().toString().trim();
            String content = etFeedbackContent.getText().toString().trim();

            if (StringUtils.isEmpty(content)) {
                showToast("请输入反馈内容");
            } else {

                // The dialog is created once and reused for later submits; the list callback
                // dismisses the same instance.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("正在提交...");
                mLoadingDialog.show();

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Runs only in the logged-in branch, where the user id and nickname are read
                    // from the cache.
                    jsonObject.put("userId", AppDataCache.getInstance().getUserId());
                    jsonObject.put("user_name", AppDataCache.getInstance().getAppUser().getNickName());
                    jsonObject.put("active_type_id", activeTypeId);
                    jsonObject.put("content", content);
                    // phone is left out of the request entirely when no contact was entered.
                    if (!StringUtils.isEmpty(contactWay)) {
                        jsonObject.put("phone", contactWay);
                    }

                    String params = CommonUtil.buildSignedJson(jsonObject);
                    Hashtable<String, Object> encodedParams = new Hashtable<String, Object>();

                    encodedParams.put("data", params);

                    HttpTask.post(ApiUrls.SAVE_FEEDBACK
                            , encodedParams, new HttpHandler<String>("", String.class) {

                                @Override
                                public void onResult(String response, ResponseError result) {
                                    // Dismissed before the outcome is posted, so the dialog is
                                    // gone by the time the toast shows.
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }
                                    if (ApiResponseUtils.isFailedResponse(response, result)) {
                                        Message msg = new Message();
                                        msg.what = MSG_SUBMIT_FAILED;
                                        msg.obj = ApiResponseUtils.getErrorMessage(StaffFeedbackActivity.this, response, result);
                                        sendUiMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = MSG_SUBMIT_SUCCESS;
                                        msg.obj = response;
                                        sendUiMessage(msg);
                                    }

                                }

                            }, false, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void requestFeedbackList() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", AppDataCache.getInstance().getUserId());
            jsonObject.put("active_type_id", activeTypeId);
            // One page of up to 10000 entries is requested, so the whole list comes back at once
            // with no paging.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 10000);

            String params = CommonUtil.buildSignedJson(jsonObject);

            Hashtable<String, Object> encodedParams = new Hashtable<String, Object>();

            encodedParams.put("data", params);

            HttpTask.post(ApiUrls.GET_FEEDBACK_LIST
                    , encodedParams, new HttpHandler<String>("", String.class) {

                        @Override
                        public void onResult(String response, ResponseError result) {
                            // mLoadingDialog is shared with submitFeedback; the null check covers
                            // the first load, before any submit has created it.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            if (ApiResponseUtils.isFailedResponse(response, result)) {
                                Message msg = new Message();
                                msg.what = MSG_FAILED;
                                msg.obj = ApiResponseUtils.getErrorMessage(StaffFeedbackActivity.this, response, result);
                                sendUiMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = MSG_SUCCESS;
                                msg.obj = response;
                                sendUiMessage(msg);

                            }

                        }

                    }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_FAILED:
                showToast("获取反馈数据失败");
                break;
            case MSG_SUCCESS:

                List<ActiveReply> temp = ResponseParser.getInstance().parseActiveReplies(message.obj.toString());
                // A null or empty result only changes the status text; any adapter set earlier
                // stays on the list.
                if (temp == null || temp.size() == 0) {
                    tvFeedbackStatus.setText("暂未有反馈数据");
                } else {
                    tvFeedbackStatus.setText("看看大家的意见");
                    // Each successful load builds a new adapter instead of updating the previous
                    // one.
                    feedbackAdapter = new FeedbackAdapter(this, temp);
                    mListView.setAdapter(feedbackAdapter);
                }
                break;
            case MSG_SUBMIT_FAILED:
                showToast("提交反馈失败");
                break;
            case MSG_SUBMIT_SUCCESS:
                showToast("提交反馈成功");
                etFeedbackContent.setText("");
                etContactWay.setText("");
                // After a submit the list is reloaded with the same activeTypeId, so the newly
                // saved entry can appear.
                requestFeedbackList();
                break;
        }
    }
}
