/*
 * Lets a user rate a hut with stars and optional text, then posts the rating to the add-comment
 * endpoint. The star listener keeps the latest rating and a ten-point score string. The submit
 * button queues a worker message, whose handler builds a signed JSON payload and posts it, and the
 * HTTP callback reports back through UI messages. canSubmit is cleared before sending and set
 * again on either outcome, so only one submission is in flight at a time. On success the screen
 * sets its result, opens the comment list for the same hut and closes.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class LovehutAddCommentActivity extends BaseWorkerActivity {

    /**
     * MSG_SUBMIT goes to the worker handler; the success and fail codes come back to the UI
     * handler.
     */
    private static final int MSG_SUBMIT = 1;
    private static final int MSG_SUBMIT_SUCCESS = 2;
    private static final int MSG_SUBMIT_FAIL = 3;

    private Toolbar toolbar;
    private TextView titleView;
    private TextView submitView;
    private String hutId;

    private RatingBar ratingBar;
    /**
     * Ten-point score sent as the grade field, kept as a string; it stays "0.0" until the bar is
     * moved.
     */
    private String score = "0.0";
    private float rating = 0f;
    /**
     * Guards against double taps on submit; only the success or fail UI message sets it back.
     */
    private boolean canSubmit = true;
    /**
     * Caller-supplied mode, defaulting to 3 when the extra is absent; the value 1 selects which
     * activity the result intent names.
     */
    private int type;

    private EditText commentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_lovehut_addcomment;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        submitView = (TextView) findViewById(R.id.toolbar_right);
        initSystemBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("我也来评");
        submitView.setText("提交");
        submitView.setVisibility(View.VISIBLE);

        // The hut id is sent unchanged as modelId and passed again to the comment list opened on
        // success.
        hutId = getIntent().getStringExtra("hutId");
        type = getIntent().getIntExtra("type", 3);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        commentEdit = (EditText) findViewById(R.id.comment_et);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The text box appears only after the first star change.
                commentEdit.setVisibility(View.VISIBLE);
                // Example: 3.5 stars gives rating 3.5 and score "7.0", since 2 * 3.5 / 1 is the
                // float 7.0.
                rating = v;
                // 星数换算为十分制
                score = String.valueOf(2 * v /1);
                Log.e("abc", "分数"+score);
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero rating blocks submission with a hint; nothing is sent and canSubmit is
                // untouched.
                if (rating == 0){
                    showToast("拖动星星,给点分数吧");
                } else if (canSubmit){
                    // Cleared before the message is queued, so a second tap during the request
                    // does nothing.
                    canSubmit = false;
                    sendEmptyWorkerMessage(MSG_SUBMIT);
                }
            }
        });




    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what){
            case MSG_SUBMIT:
                String data = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", AppDataCache.getInstance().getUserId());
                    jsonObject.put("modelId", hutId);
                    jsonObject.put("grade", score);
                    String content = commentEdit.getText().toString().trim();
                    // An empty or blank comment is replaced by a canned sentence picked by star
                    // band (up to 1, 2, 3, 4 or 5); for example 2.5 stars skips the first two
                    // bands and takes the third sentence.
                    if (StringUtils.isEmpty(content)) {
                        if (rating <= 1) {
                            content = "小屋不是很满意。";
                        } else if (rating <= 2) {
                            content = "小屋一般吧。";
                        } else if (rating <= 3) {
                            content = "小屋勉强接受。";
                        } else if (rating <= 4) {
                            content = "小屋还不错。";
                        } else if (rating <= 5) {
                            content = "小屋值得推荐。";
                        }
                    }
                    jsonObject.put("content", content);
                    // The signed string is posted as the single data parameter.
                    data = CommonUtil.buildSignedJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("data", data);
                HttpTask.post(ApiUrls.LOVEHUT_ADD_COMMENT, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // Failures carry the raw response text so the UI handler can look for the
                        // blacklist phrase.
                        if (ApiResponseUtils.isFailedResponse(result, error)){
                            Message message = Message.obtain();
                            message.what = MSG_SUBMIT_FAIL;
                            message.obj = result;
                            sendUiMessage(message);
                        } else {
                            sendEmptyUiMessage(MSG_SUBMIT_SUCCESS);

                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what){
            case MSG_SUBMIT_SUCCESS:
                // Re-enabled here as well, even though the activity finishes just after.
                canSubmit = true;
                showToast("评分成功");
                // The result intent names the detail screen when opened with type 1, otherwise the
                // comment list; either way the caller gets RESULT_OK.
                if(1 == type) {
                    setResult(RESULT_OK, new Intent(LovehutAddCommentActivity.this,LovehutDetailActivity.class));
                } else {
                    setResult(RESULT_OK,new Intent(LovehutAddCommentActivity.this,LovehutCommentActivity.class));
                }
                // Besides returning a result, a fresh comment list for the same hut is started
                // before this screen closes.
                Intent intent = new Intent(LovehutAddCommentActivity.this,LovehutCommentActivity.class);
                intent.putExtra("hutId", hutId);
                startActivity(intent);
                finish();
                break;
            case MSG_SUBMIT_FAIL:
                canSubmit = true;
                // A response containing the blacklist phrase gets the restriction message; a null
                // or empty body, or any other text, gets the generic network-error toast.
                if (msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())){
                    if(msg.obj.toString().contains("该用户已进入黑名单")){
                        showToast("抱歉，您因最近的违规行为，暂时不能使用该功能");
                    }else {
                        showToast("网络出错,请稍后重试");
                    }
                } else {
                    showToast("网络出错,请稍后重试");
                }

                break;
        }
    }

}
