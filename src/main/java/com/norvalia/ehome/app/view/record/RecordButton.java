/*
 * Push-to-talk button. On touch down it opens a volume dialog, starts an iFlytek SpeechRecognizer
 * and the injected Recorder together, and starts a thread that counts duration every 100 ms and
 * posts to the handler to refresh the volume icon. Sliding up marks the gesture as cancelling.
 * Releasing then cancels recognition and stops and deletes the recording; a hold under 2 seconds
 * is discarded after a delay; otherwise the file path goes to onStop and recognition is stopped so
 * its final text arrives through onResult2. The flags state, cancelling, stopped and enabled are
 * shared by touch events, the timer thread and stopRecording.
 */
package com.norvalia.ehome.app.view.record;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.JsonParser;
import com.norvalia.ehome.app.utils.AppLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordButton extends AppCompatButton {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_HOLD = 1;
    private static final int STATE_CANCEL = 2;

    /**
     * STATE_HOLD both marks an active gesture and keeps the timer loop running; the loop exits
     * once this is set back to STATE_NORMAL.
     */
    private int state = STATE_NORMAL;

    private Dialog dialog;
    private ImageView volumeImage;
    private TextView hintText;

    private float startY;
    /**
     * Filled by the recognizer's onVolumeChanged, not by the Recorder's amplitude, and reset to 0
     * whenever recording stops.
     */
    private double volume = 0;
    private boolean cancelling = false; // 是否取消
    /**
     * Set by stopRecording so later move and release events of the same gesture are ignored;
     * cleared on the next touch down.
     */
    private boolean stopped = false; // 是否停止
    /**
     * False from release until the recorder has been stopped, so a new press cannot start a second
     * recording meanwhile. On the short-recording path it is restored only when the countdown
     * finishes.
     */
    private boolean enabled = true;

    private Recorder recorder;
    private RecordListener listener;

    /**
     * Seconds of the current hold, advanced by 0.1 per timer tick.
     */
    private float duration = 0; // 用来计算录音时长

    private Thread recordThread;

    //与科大讯飞集成相关的变量
    private String resultText = "";//语音识别的结果
    private SpeechRecognizer recognizer;//语音识别器
    private String engineType = "cloud";//引擎类型
    private Context context;

    //用于追加和保证结果连续性的结构
    private HashMap<String,String> resultMap = new LinkedHashMap<>();



    // 计时线程
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // Reset at the start of each new thread, so every gesture measures from zero.
            duration = 0;
            while (state == STATE_HOLD) {
                try {
                    Thread.sleep(100);
                    duration += 0.1;
                    // While cancelling, the dialog shows the cancel image, so volume refreshes are
                    // skipped.
                    if (!cancelling) {
                        handler.sendEmptyMessage(1); // 更新UI
                    }

                } catch (InterruptedException e) {
                    // An interrupt from release wakes the sleep; because state is already
                    // STATE_NORMAL by then, the loop ends.
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the button, so the ImageView is touched there and
            // not from the timer thread.
            updateVolumeImage();
        }
    };


    /**
     * 语音听写监听器
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            AppLogger.error("xyz","开始识别");
        }

        @Override
        public void onEndOfSpeech() {
            AppLogger.error("xyz","结束识别");

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            //拼接结果集
            appendResult(results);

            // Only the last result delivers the joined text, once, through onResult2.
            if (isLast) {
                AppLogger.error("xyz","录音最后结果:" + RecordButton.this.resultText);
                if (RecordButton.this.listener != null){
                    RecordButton.this.listener.onResult2(RecordButton.this.resultText);
                }
            }
        }

        @Override
        public void onVolumeChanged(int level, byte[] data) {
            // For example, level 4 gives 600 and selects the second icon, and level 10 gives 1500
            // and selects record_animate_05.
            RecordButton.this.volume = level * 150;
        }

        @Override
        public void onError(SpeechError error) {
            AppLogger.error("xyz","识别出错"+error);
            if (RecordButton.this.listener != null){
                // Errors come back through the same callback as recognised text, as a message
                // string.
                RecordButton.this.listener.onResult2("语音识别出错!");
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
        }
    };

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            // A failed init is only logged; the recognizer returned by createRecognizer is kept as
            // is.
            if (i != ErrorCode.SUCCESS){
                AppLogger.error("xyz","初始化失败");
            }
        }
    };


    /**
     * 构造方法
     * @param context
     */
    public RecordButton(Context context) {
        super(context);
        init(context);
    }





    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化方法
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        setText("按住 说话");
        //科大讯飞初始化
        this.recognizer = SpeechRecognizer.createRecognizer(this.context,initListener);
        //配置语音听写
        configureRecognizer();
    }




    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the recognizer that onDetachedFromWindow destroyed, so a reattached button can
        // recognise again.
        if (this.recognizer == null) {
            this.recognizer = SpeechRecognizer.createRecognizer(this.context,initListener);
            configureRecognizer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.recognizer != null) {
            // Nulled after destroy so that onAttachedToWindow knows it must build a new one.
            this.recognizer.destroy();
            this.recognizer = null;
        }
    }

    /**
     * Until this is set, touch down opens the dialog but starts neither recognition nor recording.
     */
    public void setAudioRecord(Recorder recorder) {
        this.recorder = recorder;
    }



    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }



    /**
     * 显示弹框
     * @param mode 0为正常，1为取消
     */
    private void showDialog(int mode) {
        // The dialog is built once and reused. Mode 1 gives the cancel look; any other value,
        // including STATE_NORMAL, gives the normal look.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.RecordDialogstyle);
            dialog.setContentView(R.layout.dialog_record);
            volumeImage = (ImageView) dialog.findViewById(R.id.record_dialog_img);
            hintText = (TextView) dialog.findViewById(R.id.record_dialog_txt);
        }
        switch (mode) {
            case 1:
                volumeImage.setImageResource(R.drawable.record_cancel);
                hintText.setText("松开手指可取消录音");
                setText("释放 完成");
                break;
            default:
                volumeImage.setImageResource(R.drawable.record_animate_01);
                hintText.setText("向上滑动可取消录音");
                setText("释放 完成");
                break;
        }
        hintText.setTextSize(14);
        dialog.show();
    }


    /**
     * 显示Toast
     * @param text
     */
    private void showToast(String text){
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_warn,null);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }



    /**
     * 开启录音计时线程
     */
    private void startVolumeThread() {
        // A new thread is made for each gesture, and its reference is kept so that release can
        // interrupt it.
        recordThread = new Thread(timerRunnable);
        recordThread.start();
    }



    /**
     * 根据音量更新图片
     */
    private void updateVolumeImage() {
        // Bands widen as volume rises: anything below 600, including 0, shows the first image, and
        // 12000 or more shows the last.
        if (volume < 600.0) {
            volumeImage.setImageResource(R.drawable.record_animate_01);// 音量大小最小故用话筒音量较小的一幅图片
        } else if (volume >= 600.0 && volume < 1000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_02);
        } else if (volume >= 1000.0 && volume < 1200.0) {
            volumeImage.setImageResource(R.drawable.record_animate_03);
        } else if (volume >= 1200.0 && volume < 1400.0) {
            volumeImage.setImageResource(R.drawable.record_animate_04);
        } else if (volume >= 1400.0 && volume < 1600.0) {
            volumeImage.setImageResource(R.drawable.record_animate_05);
        } else if (volume >= 1600.0 && volume < 1800.0) {
            volumeImage.setImageResource(R.drawable.record_animate_06);
        } else if (volume >= 1800.0 && volume < 2000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_07);
        } else if (volume >= 2000.0 && volume < 3000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_08);
        } else if (volume >= 3000.0 && volume < 4000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_09);
        } else if (volume >= 4000.0 && volume < 6000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_10);
        } else if (volume >= 6000.0 && volume < 8000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_11);
        } else if (volume >= 8000.0 && volume < 10000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_12);
        } else if (volume >= 10000.0 && volume < 12000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_13);
        } else if (volume >= 12000.0) {
            volumeImage.setImageResource(R.drawable.record_animate_14);
        }
    }

    /**
     * 参数设置
     */
    public void configureRecognizer(){

        // 清空参数
        this.recognizer.setParameter("params", null);

        //设置听写引擎
        this.recognizer.setParameter("engine_type", engineType);

        // 设置返回结果格式
        this.recognizer.setParameter("result_type", "json");

        //设置语言
        this.recognizer.setParameter("language", "zh_cn");

        //设置语言区域
        this.recognizer.setParameter("accent", "zh_cn");


        // 设置语音前端点:静音超时时间
        this.recognizer.setParameter("vad_bos", "20000");

        // 设置语音后端点:后端点静音检测时间
        this.recognizer.setParameter("vad_eos", "20000");


        // 设置标点符号
        this.recognizer.setParameter("asr_ptt","1");

        // 设置音频格式和保存路径
        this.recognizer.setParameter("audio_format","wav");
        // The recognizer writes its own wav copy to this path, separate from the Recorder's aac
        // file.
        this.recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/ehome/iat.wav");
    }


    /**
     * 将识别到的结果进行拼接
     * @param results
     */
    private void appendResult(RecognizerResult results) {
        // The text comes from JsonParser, and sn is read separately from the same JSON. If parsing
        // fails, sn stays null and the text is stored under a null key.
        String text = JsonParser.extractJsonTexts(results.getResultString());
        AppLogger.error("xyz","识别到的:"+text);
        String sn = null;
        // 读取json结果中的sn字段
        try {

            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Results with sn 1 and then sn 2 join as text1 followed by text2. A later result with sn
        // 1 replaces text1 in its original position, because the LinkedHashMap keeps insertion
        // order.
        resultMap.put(sn,text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()){
            resultBuffer.append(resultMap.get(key));
        }

        resultText = resultBuffer.toString();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Presses are ignored while a recording is active or while the previous release is
                // still stopping.
                if (state == STATE_HOLD || !enabled) {
                    break;
                }
                AppLogger.error("xyz","按下");
                stopped = false;
                showDialog(STATE_NORMAL);
                startY = event.getY();

                if (recorder != null) {
                    // Clears the text from the previous gesture so that results do not carry over.
                    resultMap.clear();
                    resultText = "";
                    int ret = recognizer.startListening(recognizerListener);
                    if (ret != ErrorCode.SUCCESS){
                        AppLogger.error("xyz","听写失败,错误码:"+ret);
                    }else {
                        AppLogger.error("xyz","听写开始成功");
                    }
                    // setup must precede start, and state must become STATE_HOLD before the timer
                    // thread starts, because the timer loop exits at once if state is not
                    // STATE_HOLD. A failed startListening is only logged, and recording still
                    // proceeds.
                    recorder.setup();
                    state = STATE_HOLD; // 置为录音状态
                    recorder.start(); // 开始录音
                    startVolumeThread(); // 启动音量更新线程
                    if (listener != null) {
                        listener.onStart();
                    }
                }
                break;

            // With no break, a system-cancelled gesture continues into the release handling with
            // cancelling set, so it is discarded like a slide-up cancel.
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_HOLD) {
                    cancelling = true;
                }
            case MotionEvent.ACTION_UP: // 松开手指
                if (state != STATE_HOLD) {
                    break;
                }
                AppLogger.error("xyz","离开");
                // Each branch below sets enabled back to true once the recorder has been stopped.
                enabled = false;
                state = STATE_NORMAL; // 置为未录音状态
                if (!stopped) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (cancelling) {
                        this.recognizer.cancel();
                        recorder.stop(); // 停止录音
                        recordThread.interrupt(); // 关闭计时线程
                        volume = 0;
                        enabled = true;
                        if (listener != null){
                            listener.onCancel();
                        }
                        recorder.deleteFile();
                    } else if (duration < 2) {
                        new CountDownTimer(1500, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                recorder.stop();
                                recordThread.interrupt();
                                volume = 0;
                                enabled = true;
                                showToast("时间太短  录音失败");
                                recorder.deleteFile();
                                if (recognizer != null) {
                                    recognizer.cancel();
                                }
                            }
                        }.start();
                        if (listener != null){
                            listener.onCancel();
                        }
                    } else {
                        // onStop receives the path before stopListening, so the recognised text
                        // follows later through onResult2.
                        recorder.stop();
                        recordThread.interrupt();
                        volume = 0;
                        enabled = true;
                        if (listener != null) {
                            listener.onStop(recorder.getFilePath()); // 停止
                        }

                        this.recognizer.stopListening();

                    }
                    // Reset here so that the next gesture starts in the normal mode.
                    cancelling = false;
                    setText("按住 说话");
                }
                break;

            case MotionEvent.ACTION_MOVE: // 移动过程中更新状态
                if (stopped || state != STATE_HOLD) {
                    break;
                }
                float moveY = event.getY();
                // Moving more than 50 px above the press point enters cancel mode, and moving back
                // to less than 20 px returns to normal; between the two the mode stays as it was.
                // With startY 300, moveY 240 gives 60 (cancel), 290 gives 10 (normal) and 270
                // gives 30 (unchanged).
                if (startY - moveY > 50) {
                    cancelling = true;
                    showDialog(1);
                }
                if (startY - moveY < 20) {
                    cancelling = false;
                    showDialog(STATE_NORMAL);
                }
                break;
        }
        return true;
    }



    /**
     * 主动关闭录音
     */
    public void stopRecording() {
        // Keeps the file and reports it through onStop. stopped is set even when idle, and the
        // next touch down clears it.
        stopped = true;

        if (state == STATE_HOLD) {
            state = STATE_NORMAL; // 置为未录音状态
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            recorder.stop(); // 停止录音
            recordThread.interrupt(); // 关闭计时线程
            if (listener != null) {
                listener.onStop(recorder.getFilePath()); // 停止
            }
            cancelling = false;
            setText("按住 说话");

            this.recognizer.stopListening();
        }
    }

    // 监听接口
    public interface RecordListener {

        /**
         * Called after recording and recognition have been started for a press.
         */
        void onStart();

        /**
         * Receives the path of a kept recording, from a normal release or from stopRecording.
         */
        void onStop(String url);

        /**
         * Called when a recording is discarded: slide-up cancel, system cancel or a hold under 2
         * seconds.
         */
        void onCancel();

        // 科大讯飞语音识别结果回调方法
        void onResult2(String result);

    }

}
