/*
 * Lets the user send one free-text help message per day. On click, the stored "time" value from
 * UserDataCache is compared with the first ten characters of DateUtils.currentDateTime(). If they
 * differ and the text is not blank, MSG_SUBMIT is posted to the worker handler, whose
 * onWorkerMessage calls submitContent to post the user id and content. The HTTP outcome comes back
 * as a UI message. On success a dialog is shown and the same ten-character value is stored, which
 * blocks further submits while it still matches; closing the dialog clears the input and finishes
 * the activity.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.UserDataCache;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DateUtils;

import java.util.Hashtable;

public class SubmitAixinActivity extends BaseWorkerActivity {

    private Button submitButton;
    private EditText contentEdit;
    /**
     * Written by the click handler before MSG_SUBMIT is sent and read by submitContent, so the
     * text posted is the one captured at click time.
     */
    private String content;
    private Toolbar toolbar;

    /**
     * MSG_SUBMIT goes to the worker handler; the other two codes come back through sendUiMessage
     * to onUiMessage.
     */
    private static final int MSG_SUBMIT = 1;

    private static final int MSG_SUBMIT_FAILED = 2;
    private static final int MSG_SUBMIT_SUCCESS = 3;
    private TextView titleView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_submitaixin_layout;
    }

    @Override
    protected void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("爱心快车");

        contentEdit = (EditText) findViewById(R.id.submit_et);
        submitButton = (Button) findViewById(R.id.submit_submit_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the stored value equals the first ten characters of the current date-time
                // string, only the toast is shown and nothing is sent.
                if(UserDataCache.getInstance().getUserValue("time").equals(DateUtils.currentDateTime().substring(0,10))){
                    showToast("爱心快车留言一天只能提交一次哟,明天再来吧");
                }
                else{
                content = contentEdit.getText().toString();
                // The blank check trims, but content keeps the untrimmed text, and that is what
                // gets sent.
                if (content.trim().equals("")) {
                    Toast.makeText(SubmitAixinActivity.this, "请填写您遇到的困难内容", Toast.LENGTH_SHORT).show();
                } else {
                    /**
                     * 提交困难 按钮
                     */
                    sendEmptyWorkerMessage(MSG_SUBMIT);
                }
            }
            }
        });
    }

    @Override
    protected void onWorkerMessage(Message message) {
        switch (message.what) {
            case MSG_SUBMIT:
                submitContent();
                break;
        }
    }
    private void submitContent() {
        Hashtable<String, Object> encodedParams = new Hashtable<String, Object>();
        // Unlike the other screens here, the fields are posted directly as form values, not
        // wrapped in a signed data field.
        encodedParams.put("userId", AppDataCache.getInstance().getUserId());
        encodedParams.put("content", content);
        HttpTask.post(ApiUrls.MINE_AIXINFASTCAR_SUBMIT, encodedParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError result) {
                if (ApiResponseUtils.isFailedResponse(response, result)) {
                    Message msg = new Message();
                    msg.what = MSG_SUBMIT_FAILED;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_SUBMIT_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }
    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_SUBMIT_FAILED:
                showToastResource(R.string.load_fail_pl);
                break;
            case MSG_SUBMIT_SUCCESS:
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
                builder.setTitle("爱心快车留言").setMessage("提交成功，请耐心等待工作人员回复，可在个人中心查看回复进度");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Closing the dialog clears the input and leaves the screen, so another
                        // submit needs the activity to be opened again.
                        dialogInterface.dismiss();
                        contentEdit.setText("");
                        finish();
                    }
                });
                builder.create().show();
                // The marker is stored as soon as the success message is handled, before the
                // dialog is closed, so the daily limit applies even if the user leaves another
                // way.
                String today = DateUtils.currentDateTime().substring(0,10);
                UserDataCache.getInstance().setUserValue("time",today);
                break;
        }
    }

}
