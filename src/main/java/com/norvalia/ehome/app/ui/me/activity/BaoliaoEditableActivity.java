/*
 * Lets the user write a new report, or edit one passed under the "bean" extra, with text, contact
 * fields and an optional voice clip of up to one minute. The RecordButton listener drives
 * recording. onStart runs a 60-second countdown, onResult2 stores the recognized text and whether
 * recognition failed, and onStop either discards the take or schedules an upload two seconds
 * later. The upload and the save and commit POSTs run from onWorkerMessage and report back as UI
 * messages. Those messages update the shared recording state (localRecordPath, remoteVoiceUrl,
 * hasRecording, recordSeconds) and the views, or close the screen with a result. One MediaPlayer
 * plays the uploaded clip from its server URL.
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
import com.norvalia.ehome.app.ReportRecord;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.AppLogger;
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

/**
 * Description:新建报料
 */
public class BaoliaoEditableActivity extends BaseWorkerActivity implements View.OnClickListener {

    /**
     * Commit flow codes: 1 is queued to the worker, and 2 and 3 are the UI results of the commit
     * POST.
     */
    private static final int MSG_COMMIT_REQUEST = 1;
    private static final int MSG_COMMIT_SUCCESS = 2;
    private static final int MSG_COMMIT_FAILED = 3;

    /**
     * Save flow codes: 4 is queued to the worker, and 5 and 6 are the UI results of the save POST.
     */
    private static final int MSG_SAVE_REQUEST = 4;
    private static final int MSG_SAVE_SUCCESS = 5;
    private static final int MSG_SAVE_ERROR = 6;

    /**
     * Recording upload codes: 7 is queued from onStop, and 8 and 9 are the UI results of
     * uploadRecord with TYPE_COMMIT.
     */
    private static final int MSG_UPLOAD_RECORD = 7;
    private static final int MSG_RECORD_UPLOADED = 8;
    private static final int MSG_RECORD_UPLOAD_FAILED = 9;

    private static final int MSG_RESERVED_16 = 16;
    /**
     * 17 and 18 are the UI results of uploadRecord with TYPE_SAVE: 17 re-queues MSG_SAVE_REQUEST,
     * and 18 ends with a toast.
     */
    private static final int MSG_SAVE_CONTINUE = 17;
    private static final int MSG_SAVE_FAILED = 18;
    /**
     * Passed to uploadRecord and submitReport to choose which result codes they send and which
     * status the report gets.
     */
    private static final int TYPE_SAVE = 19;
    private static final int TYPE_COMMIT = 20;

    /**
     * Request codes for the two permission prompts, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO = 21;
    private static final int REQUEST_WRITE_STORAGE = 22;


    /**
     * Elapsed seconds of the current take. Each countdown tick updates it, and it is reset to 0
     * whenever the take is discarded or cancelled.
     */
    private int recordSeconds = 0; //录制时间
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecordButton recordButton; //录音按钮
    private AudioRecorder audioRecord;
    private EditText contentEdit; //填写报料内容
    private EditText nameEdit;//联系人
    private EditText phoneEdit;//电话
    private TextView sourceText; //录音时间
    /**
     * True while a clip is attached, whether uploaded or loaded from the edited report; it gates
     * the delete tap.
     */
    private boolean hasRecording; //是否已经录音
    private ImageView deleteImage; //删除录音
    private TextView saveText; //保存
    private TextView commitText;//提交
    private SharedPreferences preferences;
    private String reportJson; //报料json
    /**
     * Default text sent as voice_text when no recognition result replaces it. onResult2 overwrites
     * it with every result, including the error string.
     */
    private String voiceText = "录音听写出错"; //回传的听写说的话
    /**
     * Set to the fixed wav path when a take stops and cleared when the take is discarded. The
     * content checks treat a non-null value as having a recording.
     */
    private String localRecordPath; //本地录音文件路径
    /**
     * Server path of the uploaded clip, or of the clip in the edited report. submitReport adds the
     * voice fields only when this is non-empty.
     */
    private String remoteVoiceUrl; //服务器返回录音路径
    private ReportRecord detailBean; //报料详情
    private boolean isPlaying; //是否正在播放录音
    private MediaPlayer mediaPlayer; //播放录音
    private String companyName; //公司名
    private boolean dictationReady = true;
    /**
     * Starts true, so a take that gets no recognition result is treated as failed; only onResult2
     * can clear it.
     */
    private boolean recognitionFailed = true; //录音识别成功失败
    /**
     * Countdown for the current take; it is cancelled on stop and on cancel.
     */
    private CountDownTimer recordTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_baoliao_newone;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        sourceText = (TextView) findViewById(R.id.source_tv);
        deleteImage = (ImageView) findViewById(R.id.delete_iv);
        saveText = (TextView) findViewById(R.id.save_tv);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        contentEdit = (EditText) findViewById(R.id.content_et);
        nameEdit = (EditText) findViewById(R.id.name_et);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        commitText = ((TextView) findViewById(R.id.commit_tv));

        audioRecord = new AudioRecorder();
        audioRecord.fileName = DateUtils.currentDateTimeMillis();
        recordButton.setAudioRecord(audioRecord);
        recordButton.setRecordListener(recordListener);
        sourceText.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
        commitText.setOnClickListener(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sourceText.setText("点击播放");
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
                return false;
            }
        });

        // Company name from the caller, appended to every report title. If the extra is absent,
        // string concatenation makes the title end in "null".
        companyName = getIntent().getStringExtra("company");

        //详情从填报料跳过来,填充数据
        detailBean = (ReportRecord) getIntent().getSerializableExtra("bean");
        // With an existing report, the screen changes its title and prefills the fields, including
        // a server clip that can be played without recording.
        if (detailBean != null) {
            toolbarTitle.setText("报料详情");
            fillReport();
        }

        //6.0以下版本不需要,6.0以上需要动态申请录音和存储权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Storage is requested here only if audio was already granted. Otherwise
            // onRequestPermissionsResult asks for storage after the audio prompt, so the two
            // prompts come one after another.
            int permissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }

            int permissionState2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState2 != PackageManager.PERMISSION_GRANTED && permissionState == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        }
        // Permission prompts are asynchronous, so this runs before the user has answered them.
        checkFirstRecord();
    }

    /**
     * 检查是否是第一次录音
     */
    private void checkFirstRecord() {
        // The flag defaults to true when absent, so the throwaway setup, start and stop cycle runs
        // once until the preferences are cleared. commit writes the false flag synchronously.
        if (preferences.getBoolean("isFirstRecord", true)) {
            AudioRecorder audioRecord = new AudioRecorder();
            audioRecord.setup();
            audioRecord.start();
            audioRecord.stop();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstRecord", false);
            editor.commit();
        }
    }


    /**
     * 提交报料
     */
    @Override
    protected void onWorkerMessage(Message msg) {
        // MSG_UPLOAD_RECORD always uploads with TYPE_COMMIT, so in this class the upload result
        // arrives as MSG_RECORD_UPLOADED or MSG_RECORD_UPLOAD_FAILED.
        switch (msg.what) {
            case MSG_COMMIT_REQUEST:
                submitReport(TYPE_COMMIT);
                break;
            case MSG_UPLOAD_RECORD:
                uploadRecord(TYPE_COMMIT);
                break;
            case MSG_SAVE_REQUEST:
                submitReport(TYPE_SAVE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_RECORD_UPLOADED:
                // onStop created and showed this dialog before queuing the upload, so it exists
                // here.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                try {
                    // Points the player at the uploaded clip. A later play tap resets the player
                    // and loads the clip again, so an IOException here only loses this early load.
                    mediaPlayer.setDataSource(ApiUrls.HTTP_URL_FILE + remoteVoiceUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Marks the clip as attached: the record button stays hidden and the delete icon
                // stays visible until the user deletes the clip.
                hasRecording = true;
                recordButton.setVisibility(View.INVISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
                sourceText.setText("点击播放");
                break;
            case MSG_RECORD_UPLOAD_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("录音生成失败,请稍后重试");
                // Same reset as a manual delete: it clears both paths, deletes the local file and
                // restores the empty-recording UI.
                remoteVoiceUrl = null;
                //删除本地录音文件
                if (localRecordPath != null) {
                    audioRecord.deleteFile();
                }
                localRecordPath = null;
                recordButton.setVisibility(View.VISIBLE);
                hasRecording = false;
                deleteImage.setVisibility(View.GONE);
                recordSeconds = 0;
                sourceText.setText("暂无录音");
                break;
            case MSG_COMMIT_SUCCESS:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("提交成功");
                // Returns RESULT_OK with blstatus 0 after a commit; the save branch below returns
                // -2, the same values submitReport sends as status.
                Intent intent = new Intent(this, MineBaoliaoActivity.class);
                intent.putExtra("blstatus", 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case MSG_COMMIT_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("提交失败,请稍后重试");
                break;
            case MSG_SAVE_SUCCESS:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("保存成功");
                Intent intent2 = new Intent(this, MineBaoliaoActivity.class);
                intent2.putExtra("blstatus", -2);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case MSG_SAVE_ERROR:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("保存失败,请稍后重试");
                break;

            case MSG_SAVE_CONTINUE:
                // Continues a save once the upload has finished by queuing the save POST, which
                // now finds remoteVoiceUrl set.
                sendEmptyWorkerMessage(MSG_SAVE_REQUEST);
                break;
            case MSG_SAVE_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("保存失败,请稍后重试");
                break;
            default:
                break;
        }
    }

    /**
     * 填充详情数据
     */
    private void fillReport() {
        // Copies the content and contact fields from the passed report. voiceText is taken only
        // when the report has a voice path; otherwise the default stays.
        if (detailBean != null) {
            contentEdit.setText(detailBean.getReportContent());
            nameEdit.setText(detailBean.getLinkman());
            phoneEdit.setText(detailBean.getTelphone());
            remoteVoiceUrl = detailBean.getReportVoice();
            if (!StringUtils.isEmpty(remoteVoiceUrl)) {
                sourceText.setText("点击播放");
                deleteImage.setVisibility(View.VISIBLE);
                hasRecording = true;
                recordButton.setVisibility(View.INVISIBLE);
                voiceText = detailBean.getVoiceText();
            }
        }
    }

    /**
     * Callbacks from RecordButton for a single take. They share remoteVoiceUrl, recordTimer and
     * the recognition flag with the rest of the activity.
     */
    private RecordButton.RecordListener recordListener = new RecordButton.RecordListener() {

        @Override
        public void onStop(String fileName) {
            // A new take replaces any earlier upload, so the old server path is cleared first. The
            // fileName argument is not used; the take is read from the fixed wav path below.
            remoteVoiceUrl = null;
            localRecordPath = Environment.getExternalStorageDirectory() + "/ehome/iat.wav";
            if (recordTimer != null) {
                recordTimer.cancel();
            }

            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(BaoliaoEditableActivity.this);
            }
            mLoadingDialog.setMessage("录音生成中...");
            mLoadingDialog.show();
            // When recognition failed, the dialog just shown is dismissed at once and the take is
            // discarded with the same reset as a manual delete.
            if (recognitionFailed) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("录音生成失败,您好像没有讲话哟");
                remoteVoiceUrl = null;
                //删除本地录音文件
                if (localRecordPath != null) {
                    audioRecord.deleteFile();
                }
                localRecordPath = null;
                recordButton.setVisibility(View.VISIBLE);
                hasRecording = false;
                deleteImage.setVisibility(View.GONE);
                recordSeconds = 0;
                sourceText.setText("暂无录音");
            } else {
                // The upload is delayed by 2000 ms, and the dialog stays up until its result
                // message arrives.
                sendEmptyWorkerMessageDelayed(MSG_UPLOAD_RECORD, 2000L);
            }
        }

        @Override
        public void onStart() {
            remoteVoiceUrl = null;
            // 60 000 ms with 1 000 ms ticks. For example, at millisUntilFinished 45 000 the label
            // shows 45 and recordSeconds becomes 60 - 45 = 15.
            recordTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sourceText.setText(millisUntilFinished / 1000 + "秒后结束录音");
                    recordSeconds = (int) (60 - millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // Once the full minute has passed, the countdown stops the button's recording.
                    recordButton.stopRecording();
                    AppLogger.error("dev", "录满一分钟");
                }
            };
            recordTimer.start();
        }

        @Override
        public void onCancel() {
            sourceText.setText("暂无录音");
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            recordSeconds = 0;
        }

        @Override
        public void onResult2(String result) {
            // Only this exact error string marks the take as failed. Any other text, even an empty
            // string, counts as recognized and is kept as voiceText.
            if ("语音识别出错!".equals(result)) {
                recognitionFailed = true;
            } else {
                recognitionFailed = false;
            }
            voiceText = result;
            AppLogger.error("dev", "前台获取最后听写结果:" + voiceText);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //录音预览
            case R.id.source_tv:
                // Nothing plays while audio is already running or when no clip exists. Playback
                // always uses the server URL, built from ApiUrls.HTTP_URL_FILE plus
                // remoteVoiceUrl.
                if (isPlaying || (localRecordPath == null && remoteVoiceUrl == null)) {
                    return;
                }
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(ApiUrls.HTTP_URL_FILE + remoteVoiceUrl);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    sourceText.setText("播放中... ");
                    isPlaying = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            //删除录音
            case R.id.delete_iv:
                // Deleting is ignored during playback and when no clip is attached; otherwise it
                // resets the recording state and the player.
                if (!hasRecording || isPlaying) {
                    return;
                }
                remoteVoiceUrl = null;
                //删除本地录音文件
                if (localRecordPath != null) {
                    audioRecord.deleteFile();
                }
                localRecordPath = null;
                recordButton.setVisibility(View.VISIBLE);
                hasRecording = false;
                deleteImage.setVisibility(View.GONE);
                recordSeconds = 0;
                sourceText.setText("暂无录音");
                mediaPlayer.reset();
                break;
            //保存报料
            case R.id.save_tv:
                // A report needs either text after trimming or a clip. For example, empty text
                // with an uploaded clip passes, while whitespace-only text with no clip shows the
                // prompt.
                if (StringUtils.isEmpty(contentEdit.getText().toString().trim()) && localRecordPath == null && remoteVoiceUrl == null) {
                    showToast("请完善报料内容");
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("保存中...");
                mLoadingDialog.show();
                // Whichever save result message arrives is what dismisses this dialog.
                sendEmptyWorkerMessage(MSG_SAVE_REQUEST);
                break;
            //提交报料
            case R.id.commit_tv:
                if (StringUtils.isEmpty(contentEdit.getText().toString().trim()) && localRecordPath == null && remoteVoiceUrl == null) {
                    showToast("请完善报料内容");
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("提交中...");
                mLoadingDialog.show();
                sendEmptyWorkerMessage(MSG_COMMIT_REQUEST);
                break;
            default:
                break;
        }
    }

    /**
     * 上传录音文件
     */
    private void uploadRecord(int type) {
        // Uploads the wav at localRecordPath as multipart together with the signed user id, then
        // reads data.url from the JSON reply. Any exception, including a missing data object or
        // url key, is reported as the failure code for the given type.
        JSONObject obj = new JSONObject();
        String data;
        try {
            obj.put("userId", AppDataCache.getInstance().getUserId());
            data = CommonUtil.buildSignedJson(obj);
            //上传录音文件
            Map<String, String> textParams = new HashMap<>();
            Map<String, String> fileparams = new HashMap<>();
            textParams.put("data", data);
            fileparams.put("file", localRecordPath);

            String result = MultipartUploader.postWithFileMap(ApiUrls.SEND_BAOLIAO_RECORD, textParams, fileparams, null);

            JSONObject resp = new JSONObject(result);
            JSONObject dataObject = resp.optJSONObject("data");
            String url = dataObject.getString("url");
            if (url != null) {
                // 先保存地址,界面线程收到消息时要用到它
                remoteVoiceUrl = url;
                if (type == TYPE_COMMIT) {
                    sendEmptyUiMessage(MSG_RECORD_UPLOADED);
                } else {
                    sendEmptyUiMessage(MSG_SAVE_CONTINUE);
                }
            } else {
                if (type == TYPE_COMMIT) {
                    sendEmptyUiMessage(MSG_RECORD_UPLOAD_FAILED);
                } else {
                    sendEmptyUiMessage(MSG_SAVE_FAILED);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            if (type == TYPE_COMMIT) {
                sendEmptyUiMessage(MSG_RECORD_UPLOAD_FAILED);
            } else {
                sendEmptyUiMessage(MSG_SAVE_FAILED);
            }
        }
    }

    /**
     * 提交报料
     */
    private void submitReport(final int type) {
        // Builds the signed report body for both save and commit and posts it. The type sets the
        // status (-2 for save, 0 for commit) and decides which result code the callback sends.
        JSONObject obj = new JSONObject();
        try {
            // 新建报料时没有详情
            if (detailBean != null) {
                obj.put("id", detailBean.getId());
            }
            if (type == TYPE_SAVE) {
                obj.put("status", -2);
            } else {
                obj.put("status", 0);
            }

            obj.put("userId", AppDataCache.getInstance().getUserId());
            // The title joins the current date to the minute, two dashes and the company name.
            obj.put("title", DateUtils.currentDateMinute() + "--" + companyName);
            obj.put("report_content", contentEdit.getText().toString().trim());
            obj.put("linkman", nameEdit.getText().toString().trim());
            obj.put("telphone", phoneEdit.getText().toString().trim());
            //录音URl存在
            if (!StringUtils.isEmpty(remoteVoiceUrl)) {
                // voice_text is sent only together with report_voice.
                obj.put("report_voice", remoteVoiceUrl);
                obj.put("voice_text", voiceText);
            }
            reportJson = CommonUtil.buildSignedJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> param = new Hashtable<String, Object>();
        param.put("data", reportJson);

        HttpTask.post(ApiUrls.SEND_ADD_BAOLIAO, param, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError errorCode) {

                if (ApiResponseUtils.isFailedResponse(result, errorCode)) {
                    Message msg = new Message();
                    if (type == TYPE_SAVE) {
                        msg.what = MSG_SAVE_ERROR;
                    } else {
                        msg.what = MSG_COMMIT_FAILED;
                    }
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    if (type == TYPE_SAVE) {
                        msg.what = MSG_SAVE_SUCCESS;
                    } else {
                        msg.what = MSG_COMMIT_SUCCESS;
                    }
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denied audio prompt only shows a toast. The storage prompt is then requested if
        // storage is still missing, continuing the chain started in initViews.
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // grantResults is empty when the prompt is interrupted, and then no toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showToast("应用没有录音权限,无法正常运行");
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        } else if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showToast("应用没有存储权限,无法正常运行");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Stops any take in progress and deletes the recorder's file before releasing the player.
        // The player is stopped and reset only when it was playing.
        if (recordButton != null) {
            recordButton.stopRecording();
        }
        if (audioRecord != null) {
            audioRecord.deleteFile();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
