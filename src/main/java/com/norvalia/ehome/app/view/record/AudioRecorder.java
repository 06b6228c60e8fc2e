/*
 * Records microphone audio into an AAC file in an ADTS container under the Ehome folder of
 * external storage, named from the current time. setup must run before start: it creates the
 * folder, picks the file name and builds a fresh MediaRecorder. start prepares and begins capture,
 * and stop ends it and releases the recorder. The recording flag gates start, stop and
 * getAmplitude, while fileName ties deleteFile and getFilePath to the file chosen by the latest
 * setup.
 */
package com.norvalia.ehome.app.view.record;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorder implements Recorder{

    private MediaRecorder recorder;

    /**
     * Replaced on every setup, so getFilePath and deleteFile always refer to the most recent
     * recording.
     */
    public String fileName = "noname"; // 默认文件名

    private String saveDir = Environment.getExternalStorageDirectory().getPath()+"/Ehome";//文件保存路径

    private boolean recording = false; // 是否正在录制

    @Override
    public void setup() {
        File fileTemp = new File(saveDir); //创建保存路径 如果不存在的话
        if (!fileTemp.exists()) {
            fileTemp.mkdir();
        }
        // The pattern has second resolution, so two setups within the same second produce the same
        // name and the later file overwrites the earlier one.
        fileName = generateFileName();//生成录音文件名
        // The previous instance is released here only when it is not recording.
        if (recorder != null && !recording) {
            recorder.release();
        }
        recorder = new MediaRecorder();

        // 设置保存路径
        recorder.setOutputFile(saveDir + "/" + fileName + ".aac");

        // 设置音频来源
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // 设置输出文件的格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);

        // 设置音频文件的编码
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    private String generateFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yy_MM_dd_HHmmss");
        String date = format.format(new Date(System.currentTimeMillis()));
        return date;
    }

    @Override
    public void start() {
        // Repeated start calls are ignored. On failure the flag stays false, so a later stop does
        // nothing and getAmplitude returns 0.
        if (!recording) {
            try {
                recorder.prepare();
                recorder.start();
                recording = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.e("xyz","开始失败");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("xyz","开始失败");
            }
            // The flag is set only when prepare and start both succeed.
        }
    }

    @Override
    public void stop() {
        if (recording) {
            try {
                recorder.stop();
                recorder.release();
                recording = false;
            } catch (Exception e) {
                Log.e("xyz","出错");
                deleteFile();
                recorder.release();
                recording = false;
            }
        }
    }

    @Override
    public void deleteFile() {
        File file = new File(saveDir + "/" + fileName + ".aac");
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    @Override
    public double getAmplitude() {
        if (!recording) {
            return 0;
        } else {
            return recorder.getMaxAmplitude();
        }
    }

    @Override
    public String getFilePath() {
        return saveDir + "/" + fileName + ".aac";

    }
}
