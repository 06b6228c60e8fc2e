/*
 * A screen for writing a new report: text, contact name, phone and an optional voice clip. The
 * report is sent either with a save status or with a submit status. A tap on save or commit posts
 * a worker message, and submitReport then builds a signed JSON body and posts it. Its callback
 * sends a success or failure message, which onUiMessage turns into UI changes and, on success, a
 * RESULT_OK finish. A finished recording is uploaded by uploadVoice; the returned URL becomes
 * voiceUrl, which feeds playback through the shared MediaPlayer and is attached to the report. The
 * text fields are kept in default SharedPreferences when back is pressed, restored on the next
 * open, and cleared after a successful send.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.record.AudioRecorder;
import com.norvalia.ehome.app.view.record.RecordButton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBaoliaoActivity extends BaseWorkerActivity implements View.OnClickListener{

    /**
     * Codes handled by onWorkerMessage (MSG_SUBMIT, MSG_SAVE, MSG_UPLOAD_VOICE) start network
     * work. The matching _SUCCESS and _FAILED codes carry the outcome to onUiMessage.
     */
    private static final int MSG_SUBMIT = 0x01;
    private static final int MSG_SUBMIT_SUCCESS = 0x02;
    private static final int MSG_SUBMIT_FAILED = 0x03;
    private static final int MSG_SAVE = 0x04;
    private static final int MSG_SAVE_SUCCESS = 0x05;
    private static final int MSG_SAVE_FAILED = 0x06;
    private static final int MSG_UPLOAD_VOICE = 0x07;
    private static final int MSG_UPLOAD_VOICE_SUCCESS = 0x08;
    private static final int MSG_UPLOAD_VOICE_FAILED = 0x09;

    private static final int MSG_UPLOAD_VOICE_FOR_SAVE = 0x10;
    private static final int MSG_UPLOAD_VOICE_FOR_SAVE_SUCCESS = 0x11;
    private static final int MSG_UPLOAD_VOICE_FOR_SAVE_FAILED = 0x12;
    /**
     * TYPE_SAVE and TYPE_SUBMIT are not message codes. They are passed as the status argument of
     * submitReport and uploadVoice to pick the request status and which result message is sent.
     */
    private static final int TYPE_SAVE = 0x13;
    private static final int TYPE_SUBMIT = 0x14;
    /**
     * Request codes for the two permission requests; onRequestPermissionsResult tells them apart
     * by these values.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x15;
    private static final int REQUEST_WRITE_STORAGE = 0x16;

    private Toolbar toolbar;
    private TextView titleView;
    private RecordButton recordButton;
    private SharedPreferences prefs;
    private String company;
    private TextView sourceView;
    private AudioRecorder audioRecorder;
    private MediaPlayer player;
    /**
     * isPlaying blocks a second start and the delete button while a clip plays. hasRecording marks
     * that an uploaded clip is ready and shown.
     */
    private boolean isPlaying;
    private boolean hasRecording;
    private ImageView deleteView;
    private CountDownTimer countDownTimer;
    /**
     * Seconds elapsed in the current recording, derived from the countdown. It is reset to 0
     * whenever the clip is dropped or the recording is cancelled.
     */
    private int recordSeconds = 0;
    private TextView saveView;
    private EditText contentEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Values read from preferences by loadDraft. The live text stays in the EditText fields, which
     * are what gets sent and saved.
     */
    private String draftContent;
    private String draftName;
    private String draftPhone;
    private TextView commitView;
    /**
     * Signed body built by submitReport and sent as the data parameter.
     */
    private String requestData;
    /**
     * Path returned by the upload, read relative to ApiUrls.HTTP_URL_FILE. Non-null means an
     * uploaded clip exists, and it is attached to the report only when non-empty.
     */
    private String voiceUrl;
    /**
     * Recognized text sent as voice_text with the clip; this default stays until onResult2
     * delivers a value.
     */
    private String voiceText = "录音听写出错";
    private boolean voiceEnabled = true;
    /**
     * Local file of the last finished recording. It is set in onStop and cleared whenever the clip
     * is dropped, and the save and commit checks count it as content.
     */
    private String localVoicePath;
    /**
     * Set by onResult2 when recognition reports its error string; onStop reads it to drop the clip
     * instead of uploading it.
     */
    private boolean recognitionFailed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_baoliao_newone;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        sourceView = (TextView) findViewById(R.id.source_tv);
        deleteView = (ImageView) findViewById(R.id.delete_iv);
        saveView = (TextView) findViewById(R.id.save_tv);
        contentEdit = (EditText) findViewById(R.id.content_et);
        nameEdit = (EditText) findViewById(R.id.name_et);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        commitView = (TextView) findViewById(R.id.commit_tv);

        // company is used only in the report title built by submitReport; if the extra is absent,
        // string concatenation puts the text null there.
        company = getIntent().getStringExtra("company");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One MediaPlayer serves the whole screen. Its state is driven by the listeners below, the
        // upload result, the delete button and onDestroy, which releases it.
        player = new MediaPlayer();
        // loadDraft needs prefs and the EditTexts, so it must run after both are set above.
        loadDraft();
        audioRecorder = new AudioRecorder();
        // The button drives the recorder and reports start, stop, cancel and recognition results
        // to recordListener.
        recordButton.setAudioRecord(audioRecorder);
        recordButton.setRecordListener(recordListener);
        sourceView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stopping here leaves the player in the Stopped state with its data source kept,
                // so the next play tap must prepare again.
                sourceView.setText("点击播放");
                isPlaying = false;
                player.stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("播放失败,请稍后重试");
                isPlaying = false;
                sourceView.setText("点击播放");
                // The player is in the Error state, where prepare() throws: reset() and the data
                // source set again make it preparable for the next tap. Returning true keeps the
                // completion listener, and its stop(), from running on the reset player.
                player.reset();
                try {
                    player.setDataSource(ApiUrls.HTTP_URL_FILE+voiceUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    sendEmptyUiMessage(MSG_UPLOAD_VOICE_FAILED);
                }
                return true;
            }
        });
        titleView.setText("新建报料");
        // Each permission is requested on its own (REQUEST_RECORD_AUDIO, REQUEST_WRITE_STORAGE).
        // onRequestPermissionsResult reads only grantResults[0] because each request holds one
        // permission; storage is asked only after the audio request has been answered.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (result != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        }
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        }
        // The permission requests above are asynchronous, so this probe may run before the user
        // has answered them.
        checkFirstRecord();
    }

    /**
     * Runs only on the first launch, when the preference is absent and its default true applies. A
     * throwaway recorder is set up, started and stopped at once, then the flag is committed as
     * false so later launches skip it.
     */
    private void checkFirstRecord() {
        //首次使用
        if (prefs.getBoolean("isFirstRecord", true)) {
            AppLogger.error("ysx", "进行验证");
            AudioRecorder audioRecorder = new AudioRecorder();
            audioRecorder.setup();
            audioRecorder.start();
            audioRecorder.stop();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFirstRecord", false);
            editor.commit();
        }
    }

    /**
     * Restores text saved by onBackPressed. Empty values, the default when nothing was saved,
     * leave the fields untouched.
     */
    private void loadDraft() {
        draftContent = prefs.getString("baoliaocon", "");
        draftName = prefs.getString("baoliaoname", "");
        draftPhone = prefs.getString("baoliaophone", "");
        if (!StringUtils.isEmpty(draftContent)) {
            contentEdit.setText(draftContent);
        }
        if (!StringUtils.isEmpty(draftName)) {
            nameEdit.setText(draftName);
        }
        if (!StringUtils.isEmpty(draftPhone)) {
            phoneEdit.setText(draftPhone);
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        // Handles the codes this class posts with sendEmptyWorkerMessage and
        // sendEmptyWorkerMessageDelayed. submitReport and uploadVoice pass their outcome on as UI
        // messages.
        switch (msg.what) {
            case MSG_SUBMIT:
                // submitReport turns TYPE_SAVE into server status -2 and anything else into 0.
                submitReport(TYPE_SUBMIT);
                break;
            case MSG_SAVE:
                submitReport(TYPE_SAVE);
                break;
            case MSG_UPLOAD_VOICE:
                // Only TYPE_SUBMIT is passed here, so the upload result takes the playback path,
                // not the save path.
                uploadVoice(TYPE_SUBMIT);
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            // Both success cases clear the stored draft so the next open starts empty, and return
            // RESULT_OK with blstatus 3 to the caller.
            case MSG_SUBMIT_SUCCESS:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("baoliaocon", "");
                editor.putString("baoliaoname", "");
                editor.putString("baoliaophone", "");
                editor.commit();
                showToast("提交成功");
                Intent intent = new Intent(NewBaoliaoActivity.this, MineBaoliaoActivity.class);
                intent.putExtra("blstatus", 3);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Failures keep the screen and its fields as they are, so the user can try again.
            case MSG_SUBMIT_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("提交失败,请稍后重试");
                break;
            case MSG_SAVE_SUCCESS:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                SharedPreferences.Editor editor_ = prefs.edit();
                editor_.putString("baoliaocon", "");
                editor_.putString("baoliaoname", "");
                editor_.putString("baoliaophone", "");
                editor_.commit();
                showToast("保存成功");
                Intent intent_ = new Intent(NewBaoliaoActivity.this, MineBaoliaoActivity.class);
                intent_.putExtra("blstatus", 3);
                setResult(RESULT_OK, intent_);
                finish();
                break;
            case MSG_SAVE_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("保存失败,请稍后重试");
                break;
            // A save that first uploaded the clip continues with the save request once the URL is
            // known.
            case MSG_UPLOAD_VOICE_FOR_SAVE_SUCCESS:
                sendEmptyWorkerMessage(MSG_SAVE);
                break;
            case MSG_UPLOAD_VOICE_SUCCESS:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                try {
                    // Loading the URL here means a play tap only needs prepare and start.
                    player.setDataSource(ApiUrls.HTTP_URL_FILE+voiceUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A clip the player cannot take is dropped as a failed upload is.
                    sendEmptyUiMessage(MSG_UPLOAD_VOICE_FAILED);
                    break;
                }
                // Only now is the clip shown: the record button hides and delete appears until the
                // clip is dropped.
                hasRecording = true;
                recordButton.setVisibility(View.INVISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                sourceView.setText("点击播放");
                break;
            case MSG_UPLOAD_VOICE_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("录音生成失败,请稍后重试");
                // Dropping the clip clears both the server URL and the local file, so the save and
                // commit checks no longer count it.
                voiceUrl = null;
                if (localVoicePath != null) {
                    audioRecorder.deleteFile();
                }
                localVoicePath = null;
                recordButton.setVisibility(View.VISIBLE);
                hasRecording = false;
                deleteView.setVisibility(View.GONE);
                recordSeconds = 0;
                sourceView.setText("暂无录音");
                break;
            case MSG_UPLOAD_VOICE_FOR_SAVE_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("保存失败,请稍后重试");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.source_tv:
                // Plays only an uploaded clip, and only when nothing is playing; a tap during
                // playback does nothing.
                if (!isPlaying && voiceUrl != null) {
                    try {
                        // prepare() is needed each time because completion stops the player and an
                        // error resets it. The data source was set when the upload succeeded and is
                        // set again after an error.
                        player.prepare();
                        player.start();
                        sourceView.setText("播放中... ");
                        isPlaying = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.delete_iv:
                // Ignored while a clip plays or when no clip exists.
                if (hasRecording && !isPlaying) {
                    voiceUrl = null;
                    if (localVoicePath != null) {
                        audioRecorder.deleteFile();
                    }
                    localVoicePath = null;
                    recordButton.setVisibility(View.VISIBLE);
                    hasRecording = false;
                    deleteView.setVisibility(View.GONE);
                    recordSeconds = 0;
                    sourceView.setText("暂无录音");
                    // reset() returns the player to the Idle state so the next successful upload
                    // can set a new data source.
                    player.reset();
                }
                break;
            case R.id.save_tv:
                // A report needs trimmed text or a clip. For example, content of only spaces with
                // no recording shows the toast and sends nothing. Name and phone are not checked.
                if (StringUtils.isEmpty(contentEdit.getText().toString().trim()) && localVoicePath == null && voiceUrl == null) {
                    showToast("请完善报料内容");
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("保存中...");
                mLoadingDialog.show();
                // The request runs from onWorkerMessage, and the dialog stays up until onUiMessage
                // handles the result.
                sendEmptyWorkerMessage(MSG_SAVE);
                break;
            case R.id.commit_tv:
                if (StringUtils.isEmpty(contentEdit.getText().toString().trim()) && localVoicePath == null && voiceUrl == null) {
                    showToast("请完善报料内容");
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("提交中...");
                mLoadingDialog.show();
                // Same check as save; it differs only in the dialog text and the worker message it
                // posts.
                sendEmptyWorkerMessage(MSG_SUBMIT);
                break;
        }
    }

    /**
     * RecordButton callbacks for one recording: onStart begins the countdown, onResult2 stores the
     * recognition text, onStop decides between dropping and uploading the clip, and onCancel
     * clears the countdown.
     */
    private RecordButton.RecordListener recordListener = new RecordButton.RecordListener() {
        @Override
        public void onStop(String path) {
            voiceUrl = null;
            // A fixed path under external storage is what uploadVoice sends as the file part.
            localVoicePath = Environment.getExternalStorageDirectory()+"/ehome/iat.wav";
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(NewBaoliaoActivity.this);
            }
            mLoadingDialog.setMessage("录音生成中...");
            mLoadingDialog.show();

            // The check reads recognitionFailed as left by the latest onResult2 call.
            if (recognitionFailed) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("录音生成失败,您好像没有讲话哟");
                voiceUrl = null;
                if (localVoicePath != null) {
                    audioRecorder.deleteFile();
                }
                localVoicePath = null;
                recordButton.setVisibility(View.VISIBLE);
                hasRecording = false;
                deleteView.setVisibility(View.GONE);
                recordSeconds = 0;
                sourceView.setText("暂无录音");
            } else {
                // The upload runs one second later from onWorkerMessage, and the loading dialog
                // shown above stays up until its result arrives.
                sendEmptyWorkerMessageDelayed(MSG_UPLOAD_VOICE, 1000L);
            }
        }

        @Override
        public void onStart() {
            voiceUrl = null;
            // Counts 60 seconds in 1-second ticks. For example, a tick with l = 45000 shows 45 and
            // sets recordSeconds to 60 - 45 = 15.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long l) {
                    sourceView.setText(l / 1000 + "秒后结束录音");
                    recordSeconds = (int) (60-l/1000);
                }

                @Override
                public void onFinish() {
                    // When the minute runs out, the button is told to stop recording.
                    recordButton.stopRecording();
                    AppLogger.error("ysx","录满一分钟");
                }
            };
            countDownTimer.start();
        }

        @Override
        public void onCancel() {
            sourceView.setText("暂无录音");

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            recordSeconds = 0;
        }

        @Override
        public void onResult2(String value) {
            // Only this exact error string marks failure; any other value, even an empty one,
            // counts as success and becomes voiceText.
            if ("语音识别出错!".equals(value)) {
                recognitionFailed = true;
            } else {
                recognitionFailed = false;
            }
            voiceText = value;
            AppLogger.error("ysx","前台获取最后听写结果:"+voiceText);
        }
    };

    /**
     * 上传录音
     */
    private void uploadVoice(final int status) {
        // Runs from onWorkerMessage. The multipart post returns the response body directly, and
        // the outcome is reported only through UI messages.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppDataCache.getInstance().getUserId());
            // The signed JSON part carries only the user id; the clip goes as the file part.
            String json = CommonUtil.buildSignedJson(jsonObject);
            Map<String, String> jsonMap = new HashMap<>();
            Map<String, String> fileMap = new HashMap<>();
            jsonMap.put("data", json);
            fileMap.put("file", localVoicePath);
            String result = MultipartUploader.postWithFileMap(ApiUrls.SEND_BAOLIAO_RECORD, jsonMap, fileMap, null);
            JSONObject jo = new JSONObject(result);
            AppLogger.error("ysx","resultUrl:"+result);
            // A missing data object or url throws and lands in the catch below, which sends the
            // failure message.
            String url = jo.optJSONObject("data").getString("url");
            // An empty url counts as a failed upload.
            if (!StringUtils.isEmpty(url)) {
                voiceUrl = url;
                // TYPE_SUBMIT prepares playback. Any other status continues into saving.
                if (status == TYPE_SUBMIT) {
                    sendEmptyUiMessage(MSG_UPLOAD_VOICE_SUCCESS);
                } else {
                    sendEmptyUiMessage(MSG_UPLOAD_VOICE_FOR_SAVE_SUCCESS);
                }
            } else {
                if (status == TYPE_SUBMIT) {
                    sendEmptyUiMessage(MSG_UPLOAD_VOICE_FAILED);
                } else {
                    sendEmptyUiMessage(MSG_UPLOAD_VOICE_FOR_SAVE_FAILED);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from the network, parsing or a missing field, is reported the
            // same way as an empty url.
            if (status == TYPE_SUBMIT) {
                sendEmptyUiMessage(MSG_UPLOAD_VOICE_FAILED);
            } else {
                sendEmptyUiMessage(MSG_UPLOAD_VOICE_FOR_SAVE_FAILED);
            }
        }
    }

    /**
     * Builds the report from the current field values, signs it and posts it; the callback picks
     * the UI message from status.
     */
    private void submitReport(final int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppDataCache.getInstance().getUserId());
            jsonObject.put("title", DateUtils.currentDateMinute() + "--" + company);  //报料名称
            jsonObject.put("report_content", contentEdit.getText().toString().trim());
            jsonObject.put("linkman", nameEdit.getText().toString().trim());
            jsonObject.put("telphone", phoneEdit.getText().toString().trim());
            if (status == TYPE_SAVE) {
                jsonObject.put("status", -2);
            } else {
                jsonObject.put("status", 0);
            }

            // The clip and its recognized text are sent only after an upload has succeeded; a
            // local recording that was not uploaded is not included.
            if (!StringUtils.isEmpty(voiceUrl)) {
                jsonObject.put("report_voice", voiceUrl);
                jsonObject.put("voice_text",voiceText);
            }
            requestData = CommonUtil.buildSignedJson(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", requestData);
        // On success the message also carries the raw response in obj.
        HttpTask.post(ApiUrls.SEND_ADD_BAOLIAO, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String bean, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(bean, error)) {
                    Message message = new Message();
                    if (status == TYPE_SAVE) {
                        message.what = MSG_SAVE_FAILED;
                    } else {
                        message.what = MSG_SUBMIT_FAILED;
                    }
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = bean;
                    if (status == TYPE_SAVE) {
                        message.what = MSG_SAVE_SUCCESS;
                    } else {
                        message.what = MSG_SUBMIT_SUCCESS;
                    }
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as for an interrupted request, is ignored, and the super call is
        // skipped too.
        if (grantResults.length > 0) {
            if (requestCode == REQUEST_RECORD_AUDIO) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast("应用没有录音权限,可能会出错");
                }
                // Storage is asked for after the audio answer, whether audio was granted or
                // denied.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }
            }else if(requestCode == REQUEST_WRITE_STORAGE){
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast("应用没有存储权限,可能会出错");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the trimmed text fields as the draft before leaving; the recording is not kept.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("baoliaocon", contentEdit.getText().toString().trim());
        editor.putString("baoliaoname", nameEdit.getText().toString().trim());
        editor.putString("baoliaophone", phoneEdit.getText().toString().trim());
        editor.commit();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops any recording in progress and deletes the recorder's file, so the local clip is
        // removed when the screen goes away.
        if (recordButton != null) {
            recordButton.stopRecording();
        }
        if (audioRecorder != null) {
            audioRecorder.deleteFile();
        }
        // stop() is called only while playing; release() frees the player afterwards, and the
        // field is then cleared.
        if (player.isPlaying()) {
            player.stop();
            player.reset();
        }
        player.release();
        player = null;
        super.onDestroy();
    }
}
