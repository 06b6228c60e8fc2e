/*
 * Downloads each URL handed in through the bind intent into the shared download folder, one after
 * another on a background thread, and shows progress in an ongoing notification. A client binds,
 * which stores the URL list, then calls startDownload on the returned binder. That call posts the
 * notification and starts the worker that loops over the URLs. The worker streams each file to
 * disk and sends messages to a main-thread Handler, which redraws the notification or, on
 * completion, cancels it, shows the saved path, broadcasts an intent and stops the service.
 * Progress messages touch the notification views, so showNotification must run before any download
 * starts.
 */
package com.norvalia.ehome.app.ui.main.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.StoragePaths;
import com.norvalia.ehome.app.ui.home.activity.ConnectMsgDetailActivity;
import com.norvalia.ehome.app.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadDiaoyanService extends Service {
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";
    private final String TAG = DownloadDiaoyanService.class.getSimpleName();
    private String downloadingText = "正在下载文件";
    private static final int NOTIFY_ID = 0;
    /**
     * 文件本地保存路径
     */
    private String savePath;
    private String downloadFolder = StoragePaths.DOWNLOAD_FOLDER;
    private int progress;
    private boolean downloadFinished;

    private NotificationManager notificationManager;
    RemoteViews notificationViews;
    private Notification.Builder notificationBuilder;
    private DownloadBinder binder;
    private boolean stopped = false;

    private Thread downloadThread;
    private Context context = this;
    private ArrayList<String> downloadUrls;
    int completedCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // The URL list comes only from the bind intent, so startDownload must be called after
        // binding, since the download task reads this list without a null check.
        downloadUrls = intent.getStringArrayListExtra(BUNDLE_KEY_DOWNLOAD_URL);
        return binder;
    }

    private String getFileName(String url) {
        if (url == null || StringUtils.isBlank(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.binder = new DownloadBinder();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        stopForeground(true);
    }

    private void beginDownload() {
        downloadFinished = false;
        runDownloadThread();
    }


    private void showNotification() {
        long when = System.currentTimeMillis();
        notificationBuilder = new Notification.Builder(this.context).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("准备下载")
                .setWhen(when);
        notificationBuilder.setOngoing(true);

        // The RemoteViews are kept in a field so the handler can change the text and bar in place
        // and re-post the same builder under NOTIFY_ID.
        notificationViews = new RemoteViews(getPackageName(), R.layout.download_notification_show);
        notificationViews.setTextViewText(R.id.tv_download_state, downloadingText);
        notificationBuilder.setContent(notificationViews);

        Intent intent = new Intent(this, ConnectMsgDetailActivity.class);
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
    }


    private void runDownloadThread() {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            // Files are fetched strictly in list order on this one thread, and savePath is
            // overwritten for each URL. A failed file shows a toast and asks the service to stop,
            // but the loop still goes on to the next URL.
            for (int i = 0; i < downloadUrls.size(); i++) {
                String url = downloadUrls.get(i);
                savePath = downloadFolder + getFileName(url);
                File file = new File(savePath);
                try {
                    downloadFile(url, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts must be shown on the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "网络出错,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    stopSelf();
                }
            }
        }
    };

    /**
     * Streams the response body into file, overwriting any earlier content, and returns the byte
     * count. Only a 404 status is turned into an exception here; other failures surface as
     * exceptions from the connection or the streams.
     */
    public long downloadFile(String urlStr, File file) throws Exception {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // This is -1 when the server sends no length.
            int length = conn.getContentLength();
            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            fos = new FileOutputStream(file, false);
            byte[] buf = new byte[1024];
            int ch = -1;
            long count = 0;
            int control = 0;
            while ((ch = is.read(buf)) > 0) {
                fos.write(buf, 0, ch);
                count += ch;
                // Reports progress in 10% steps. The first chunk always sends 10; after that a new
                // step is sent once the real percent is at least ten above the last step. With
                // length 10000, count 2000 gives 20 - 10 >= 10, so control becomes 20. If length
                // is -1 the quotient is negative, so only the first message is sent.
                if (control == 0 || (int) ((count * 100) / length) - 10 >= control) {
                    control += 10;
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.arg1 = control;//进度

                    handler.sendMessage(message);
                }
            }
            // A what value of 0 carries the saved path to the handler and is sent only after the
            // whole body is written.
            handler.sendMessage(handler.obtainMessage(0, file.getPath()));
            downloadFinished = true;
            return count;
        } finally {
            // The connection and both streams are released whether the copy finished or threw.
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Created on the thread that builds the service, so messages from the worker are handled on
     * the main thread, where toasts and notification updates run. A what value of 0 means done, 1
     * means progress with the percent in arg1, and 2 means cancel.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://完成
                    notificationManager.cancel(NOTIFY_ID);
                    completedCount ++;
                    String donePath = (String) msg.obj;
                    Toast.makeText(context, "附件下载完成,存储地址:" + donePath, Toast.LENGTH_LONG).show();
                    Log.e("ysx", "保存本地地址:" + donePath);
                    sendBroadcast(new Intent("com.finishdown.connect"));
                    // Every completed file stops the service, and completedCount counts those
                    // completions.
                    DownloadDiaoyanService.this.stopSelf();
                    break;
                case 1:
                    int rate = msg.arg1;
                    // At 100 the text and bar keep their last values and only the notification is
                    // re-posted.
                    if (rate < 100) {
                        notificationViews.setTextViewText(R.id.tv_download_state, downloadingText + "(" + rate + "%)");

                        notificationViews.setProgressBar(R.id.pb_download, 100, rate, false);
                    }
                    notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
                    break;
                case 2:
                    notificationManager.cancel(NOTIFY_ID);
                    break;
            }
        }

    };


    public class DownloadBinder extends Binder {
        public void startDownload() {
            // A new run starts only when no worker thread exists yet or the last one has ended.
            if (downloadThread == null || !downloadThread.isAlive()) {
                progress = 0;
                showNotification();
                new Thread() {
                    public void run() {
                        beginDownload();
                    }
                }.start();
            }
        }


        public void setDownloadFinished() {
            downloadFinished = true;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isDownloadFinished() {
            return downloadFinished;
        }

        public boolean isStopped() {
            return stopped;
        }


        public void cancelDownload() {
            // This only removes the notification through the handler; no message here stops the
            // worker thread.
            handler.sendEmptyMessage(2);
        }
    }

}
