/*
 * Shows one submitted report read-only and lets the user play its voice recording or revoke it.
 * initViews reads the ReportRecord passed under the "bean" extra, wires the views and the player,
 * and queues MSG_LOAD_DETAIL. onWorkerMessage turns that into a signed POST, and the HttpHandler
 * sends the outcome back as MSG_DETAIL_LOADED or MSG_LOAD_FAILED to onUiMessage, which parses the
 * record and fills the views. detailBean, set only by that parse, gates the revoke tap, which
 * follows the same worker-to-UI message path using MSG_CANCEL_REQUEST. One MediaPlayer is shared
 * by the play tap and both listeners, and isPlaying tracks whether playback is running.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ReportRecord;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoliaoDetailActivity extends BaseWorkerActivity implements View.OnClickListener {
    /**
     * Codes 1 to 3 serve the detail load: 1 goes to the worker handler, while 2 and 3 come back to
     * the UI handler.
     */
    private static final int MSG_LOAD_DETAIL = 1;
    private static final int MSG_DETAIL_LOADED = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Codes 4 to 6 serve revoking: 4 is a worker request, and 5 and 6 are UI results. They must
     * differ from 1 to 3 because both switches read the same what field.
     */
    private static final int MSG_CANCEL_REQUEST = 4;
    private static final int MSG_CANCEL_SUCCESS = 5;
    private static final int MSG_CANCEL_FAILED = 6;

    /**
     * Holds the most recently built signed payload; each request method overwrites it just before
     * posting.
     */
    private String requestData;
    /**
     * Null until a detail response parses; onClick ignores revoke taps while it is null.
     */
    private ReportRecord detailBean; //报料详情
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RelativeLayout voiceLayout; //语音layout
    private TextView contentText;//报料内容
    private TextView nameText;//姓名
    private TextView phoneText;//电话
    private TextView recordText;//录音文字提示
    private TextView revokeText; //撤回
    private MediaPlayer mediaPlayer;//播放器
    /**
     * True from a successful start until the completion or error listener clears it; it blocks a
     * second start while audio plays.
     */
    private boolean isPlaying;//播放录音标记位
    /**
     * Only its id is used, as the key for the detail request.
     */
    private ReportRecord intentBean; //传过来的报料
    /**
     * Relative path taken from the loaded detail; playback prefixes it with ApiUrls.HTTP_URL_FILE.
     */
    private String voiceUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_baoliao_detail;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // setSupportActionBar must run before getSupportActionBar, which otherwise has no bar to
        // return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("报料详情");
        intentBean = (ReportRecord) getIntent().getSerializableExtra("bean");
        contentText = (TextView) findViewById(R.id.content_tv);
        nameText = (TextView) findViewById(R.id.name_tv_1);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        recordText = (TextView) findViewById(R.id.recode_tv);
        revokeText = (TextView) findViewById(R.id.chehui_tv);
        voiceLayout = (RelativeLayout) findViewById(R.id.luyin_rl);
        mediaPlayer = new MediaPlayer();
        // When a clip ends, stop puts the player in its stopped state and the label returns to its
        // idle text. The next play tap calls reset first, so the source can be loaded again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                recordText.setText("点击播放");
                isPlaying = false;
                mediaPlayer.stop();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("播放失败,请稍后重试");
                isPlaying = false;
                mediaPlayer.stop();
                // Returning false makes MediaPlayer also call the completion listener, which
                // restores the idle label that this handler leaves unchanged.
                return false;
            }
        });
        revokeText.setOnClickListener(this);
        recordText.setOnClickListener(this);
        // Loading starts as soon as the views are wired, so detailBean can still be null when the
        // user first taps revoke.
        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);


    }


    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                requestDetail();
                break;
            case MSG_CANCEL_REQUEST:
                requestRevoke();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a signed body from the current user id, op 2 and the loaded record id as ids, then
     * posts it. The callback only reports success or failure, so MSG_CANCEL_FAILED carries no
     * message text.
     */
    private void requestRevoke() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", AppDataCache.getInstance().getUserId());
            obj.put("op", 2);
            // Relies on detailBean being set; onClick sends MSG_CANCEL_REQUEST only after checking
            // it.
            obj.put("ids", detailBean.getId());
            requestData = CommonUtil.buildSignedJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> param = new Hashtable<String, Object>();
        param.put("data", requestData);

        HttpTask.post(ApiUrls.SEND_DELETE_BAOLIAO, param, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError errorCode) {

                if (ApiResponseUtils.isFailedResponse(result, errorCode)) {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL_FAILED;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_CANCEL_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }


    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_DETAIL_LOADED:
                //填充数据
                detailBean = ResponseParser.getInstance().parseReportRecord(msg.obj.toString());
                if (detailBean != null) {
                    contentText.setText(detailBean.getReportContent());
                    nameText.setText(detailBean.getLinkman());
                    phoneText.setText(detailBean.getTelphone());
                    voiceUrl = detailBean.getReportVoice();
                    // Status "0" shows the revoke label; any other value shows the already-read
                    // label.
                    if ("0".equals(detailBean.getStatus())) {
                        revokeText.setText("撤回");
                    } else {
                        revokeText.setText("省总已阅");
                    }

                    // An empty or null voice path hides the whole voice row, so the play label
                    // cannot be tapped.
                    if (!StringUtils.isEmpty(voiceUrl)) {
                        voiceLayout.setVisibility(View.VISIBLE);
                        recordText.setText("点击播放");
                    } else {
                        voiceLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case MSG_CANCEL_SUCCESS:
                showToast("撤回成功");
                // Hands RESULT_OK with blstatus 2 back to the caller before closing.
                Intent intent = new Intent(this, MineBaoliaoActivity.class);
                intent.putExtra("blstatus", 2);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case MSG_CANCEL_FAILED:
                showToast("撤回失败,请稍后重试");
                break;
            case MSG_LOAD_FAILED:
                // msg.obj here is the error text that ApiResponseUtils.getErrorMessage built in
                // requestDetail.
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Posts the record id from the intent as signed JSON. A failed response sends readable error
     * text; a good one sends the raw result for onUiMessage to parse.
     */
    private void requestDetail() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", intentBean.getId());
            requestData = CommonUtil.buildSignedJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> param = new Hashtable<String, Object>();
        param.put("data", requestData);

        HttpTask.post(ApiUrls.GET_BAOLIAO_DETAIL, param, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError errorCode) {

                if (ApiResponseUtils.isFailedResponse(result, errorCode)) {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(BaoliaoDetailActivity.this, result, errorCode);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_DETAIL_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chehui_tv:
                if (detailBean == null) {
                    break;
                }
                // Only status "1" refuses the revoke here. For example, a status of "0" or "2"
                // queues MSG_CANCEL_REQUEST.
                if (detailBean.getStatus().equals("1")) {
                    showToast("省总已阅,不能撤回");
                } else {
                    sendEmptyWorkerMessage(MSG_CANCEL_REQUEST);
                }
                break;
            case R.id.recode_tv:
                // Each tap resets the player and loads the full URL, and prepare runs
                // synchronously before start. An IOException leaves isPlaying false, so the next
                // tap tries again.
                if (!isPlaying && voiceUrl != null) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(ApiUrls.HTTP_URL_FILE + voiceUrl);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        recordText.setText("播放中... ");
                        isPlaying = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("播放失败,请稍后重试");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops playback if it is active, then releases the player and drops the reference before
        // the base class tears down.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
