/*
 * Lets the user type a reply to a notice and post it to the server. initViews sets up the toolbar
 * and reads the notice Ticket from the Intent. Tapping the toolbar's right-hand text calls
 * doReply, which checks the input, shows a loading dialog and hands off to sendReply. The HTTP
 * callback dismisses the dialog and posts a message through sendUiMessage, and onUiMessage shows
 * the error text or closes the screen on success.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.norvalia.ehome.app.Ticket;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class ReplyMessageActivity extends BaseWorkerActivity {
    /**
     * Message codes passed from the HTTP callback to onUiMessage; only the fact that they differ
     * matters.
     */
    private static final int MSG_REPLY_FAILED = 11;
    private static final int MSG_REPLY_SUCCESS = 22;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;
    @BindView(R.id.etReply)
    EditText etReply;

    /**
     * Set in initViews from the "noticeModel" extra; sendReply takes the receiver and the reply id
     * from it.
     */
    Ticket noticeModel;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_msg;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("回复通知");
        toolbar_right.setText("发送");
        toolbar_right.setVisibility(View.VISIBLE);

        noticeModel = (Ticket) getIntent().getSerializableExtra("noticeModel");
    }


    @OnClick(R.id.toolbar_right)
    void doReply() {
        String content = etReply.getText().toString();
        // Empty input only shows a hint and sends nothing.
        if (StringUtils.isEmpty(content)) {
            showToast("请先输入回复内容");
        } else {
            // The dialog is created once and reused for later sends.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("正在发送...");
            mLoadingDialog.show();
            sendReply(content);
        }
    }

    /**
     * 发送回复
     */
    private void sendReply(String content) {
        try {
            JSONObject data = new JSONObject();
            data.put("title", "1111111111");
            data.put("content", content);
            data.put("creater", AppDataCache.getInstance().getUserId());
            data.put("receiver", noticeModel.getCreater());
            data.put("replyId", noticeModel.getReferenceId());
            // The signed JSON string is sent as the single "data" form parameter.
            String json = CommonUtil.buildSignedJson(data);

            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("data", json);
            HttpTask.post(ApiUrls.REPLY_NOTICE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    // The dialog is dismissed before the outcome is checked, so it closes on
                    // failure as well as on success.
                    if (mLoadingDialog != null) mLoadingDialog.dismiss();
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_REPLY_FAILED;
                        // The error text is worked out here and carried in msg.obj for the toast
                        // in onUiMessage.
                        msg.obj = ApiResponseUtils.getErrorMessage(ReplyMessageActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_REPLY_SUCCESS;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception ex) {
            // A failure while building the request is only printed, and no request is made.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // A failure message shows its error text; a success message closes the screen.
        switch (msg.what) {
            case MSG_REPLY_FAILED:
                showToast(String.valueOf(msg.obj));
                break;
            case MSG_REPLY_SUCCESS:
                showToast("回复成功");
                this.finishWithFade();
                Log.d("-------------------",msg.obj.toString());
                break;
        }
    }


}
