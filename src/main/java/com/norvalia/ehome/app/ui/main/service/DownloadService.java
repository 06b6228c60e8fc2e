/*
 * Downloads a list of URL paths, taken from the bind intent, one after another into the download
 * folder and shows a single progress notification for them. DownloadBinder.startDownload resets
 * the counters, posts the notification and starts a thread that launches a second thread running
 * downloadTask. downloadFile posts handler code 1 in 10% steps and code 0 when a file succeeds,
 * and the loop posts code 3 when one fails. The handler counts codes 0 and 3, and once the count
 * equals urls.size() it swaps in a completion notification, sets completed and stops the service.
 * The flags and counters are written on the download thread and read through the binder.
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
import android.widget.RemoteViews;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.StoragePaths;
import com.norvalia.ehome.app.ui.home.activity.ConnectMsgDetailActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载文件，显示不定时刷新的整体下载进度的通知
 */
public class DownloadService extends Service {
	/**
	 * Extra key under which the binding intent carries the ArrayList of URL paths; each path is
	 * later appended to ApiUrls.HTTP_URL_IMG.
	 */
	public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";

	@SuppressWarnings("unused")
	private final String className = DownloadService.class.getSimpleName();
	private DownloadBinder binder;
	private int progress;
	/**
	 * Cleared when the download thread starts and set after each file that finishes without error,
	 * or by markFinished, so on its own it does not mean the whole list is done.
	 */
	private boolean finished;
	private Notification.Builder notificationBuilder;
	private NotificationManager notificationManager; // NotificationManager对象
	private ArrayList<String> urls;
	private Thread downloadThread;
	private String downloadingText = "正在下载文件";
	private String downloadFolder = StoragePaths.DOWNLOAD_FOLDER;
	/**
	 * Becomes true only in the handler, once every URL has reported success or failure;
	 * isCompleted exposes it.
	 */
	private boolean completed = false;
	/**
	 * One id serves both the progress notification and the completion notification, so each notify
	 * replaces whatever was shown before.
	 */
	private static final int NOTIFICATION_ID = 0;
	private Context context = this;
	
	/**
	 * 下载进度通知
	 */
	RemoteViews remoteViews;

	@Override
	public IBinder onBind(Intent intent) {
		// The list comes only from the intent passed here, and the download loop reads urls, so
		// binding has to happen before startDownload.
		urls = intent.getStringArrayListExtra(BUNDLE_KEY_DOWNLOAD_URL);
		return binder;
	}
	

	/**
	 * Returns the last path segment with its leading slash so it can be appended to the folder:
	 * "files/2/a.pdf" gives "/a.pdf", and "a.pdf" with no slash also gives "/a.pdf"; null or blank
	 * gives "", which leaves only the folder path.
	 */
	private String getFileNameFromUrl(String downloadUrl){
		if(downloadUrl == null || StringUtils.isBlank(downloadUrl)){
			return "";
		}else{
			int index = downloadUrl.lastIndexOf("/");
			return index < 0 ? "/" + downloadUrl : downloadUrl.substring(index);
		}
	}
	
	/**
	 * Runs on the thread that created the service. Message codes: 0 means one file finished, 1
	 * means progress with the percentage in arg1, 2 means cancel the notification, 3 means one
	 * file failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3: // 下载失败
				ToastHelper.showToast(getApplicationContext(), "文件下载失败", true);
				// falls through: a failed file still counts towards the end of the batch
			case 0: // 下载完毕
				// The progress notification is removed after each file, and the next file's first
				// progress message posts it again.
				notificationManager.cancel(NOTIFICATION_ID);
				// Counts finished and failed files across the whole list. The completion
				// notification and toast appear only once every URL has reported code 0 or 3.
				completedCount ++;
				if(completedCount == urls.size()) {
					notificationBuilder.setAutoCancel(true);
					notificationBuilder.setOngoing(false);
					// Dropping the custom RemoteViews lets the standard title and text set below
					// show instead of the progress layout.
					notificationBuilder.setContent(null);
					Intent intent = new Intent(context,
							ConnectMsgDetailActivity.class);
					intent.putExtra("completed", "yes");
					// Same target activity and request code 0 as the progress notification's
					// intent, so FLAG_UPDATE_CURRENT replaces that PendingIntent's extras with
					// completed=yes.
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notificationBuilder.setContentTitle("下载完成");
					notificationBuilder.setContentText("文件已下载完毕");
					notificationBuilder.setContentIntent(contentIntent);
					notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
					completed = true;
					stopSelf();
					ToastHelper.showToast(getApplicationContext(),"下载完成，附件所在的目录为：sd卡根目录/ehome/download/", true);
				}
				break;
			case 1: // 下载中，msg.arg1表示进度
				int num = msg.arg1;
				// At 100 the text and bar keep their last values and the notification is only
				// posted again.
				if (num < 100) {
					remoteViews.setTextViewText(R.id.tv_download_state,
							downloadingText + "(" + num + "%)");
					remoteViews.setProgressBar(R.id.pb_download, 100, num,
							false);
				}
				notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
				break;
			case 2: // 取消下载通知
				notificationManager.cancel(NOTIFICATION_ID);
				break;
			}
		}
	};
	
	/**
	 * Reset to 0 by startDownload and raised only on the handler's thread, for codes 0 and 3.
	 */
	int completedCount = 0;

	private Runnable downloadTask = new Runnable() {

		@Override
		public void run() {
			// Files download one after another on this thread. An exception on one file is printed
			// and reported as code 3, and the loop moves on to the next URL.
			for(int i=0; i< urls.size(); i++){
				
				String url = urls.get(i);
				// For folder F and path "docs/a.pdf" the target is F + "/a.pdf", so files with the
				// same last segment overwrite each other.
				String destFileName = downloadFolder + getFileNameFromUrl(url);
				File file = new File(destFileName);
				try {
					downloadFile(ApiUrls.HTTP_URL_IMG + url, file);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			}
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		stopForeground(true);
	}

	public class DownloadBinder extends Binder {
		/**
		 * 启动下载
		 */
		public void startDownload() {
			// A new batch starts only when no download thread exists or the last one has ended;
			// otherwise the call does nothing.
			if (downloadThread == null || !downloadThread.isAlive()) {
				progress = 0;
				completedCount = 0;
				// The notification is built before any thread starts, so notificationBuilder and
				// remoteViews already exist when the first handler message arrives.
				showNotification();

				// 创建线程，在线程中执行下载任务
				new Thread() {
					public void run() {
						runDownload();
					}
				}.start();
			}
		}

		/**
		 * 标记下载已结束
		 */
		public void markFinished() {
			finished = true;
		}

		public int getProgress() {
			return progress;
		}

		public boolean isFinished() {
			return finished;
		}

		public boolean isCompleted() {
			return completed;
		}

		/**
		 * 取消通知
		 */
		public void cancelNotification() {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 执行具体的下载任务
	 */
	private void runDownload() {
		finished = false;
		startDownloadThread();
	}

	/**
	 * 显示下载进度通知
	 */
	private void showNotification() {
		long when = System.currentTimeMillis();
		notificationBuilder = new Notification.Builder(context)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setTicker("准备下载")
		        .setWhen(when);
		notificationBuilder.setOngoing(true);
		// The custom layout holds the state text and the progress bar that handler code 1 updates.
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.download_notification_show);
		remoteViews.setTextViewText(R.id.tv_download_state, downloadingText);
		notificationBuilder.setContent(remoteViews);
		Intent intent = new Intent(this, ConnectMsgDetailActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}

	/**
	 * 开启下载线程
	 */
	private void startDownloadThread() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * 下载文件，每增加10%发送一次进度消息
	 */
	public long downloadFile(String strURL, File fFile) throws Exception {
		HttpURLConnection httpConn = null;
		FileOutputStream fos = null;
		InputStream is = null;

		try {
			URL url = new URL(strURL);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestProperty("User-Agent", "PacificHttpClient");
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(20000);
			// getContentLength returns -1 when the server sends no length; the computed percentage
			// is then negative and only the first progress message goes out.
			long bytetotal = httpConn.getContentLength();
			long bytesum = 0;
			int byteread = 0;

			// A 404 becomes an exception so that the caller reports code 3 for this file.
			if (httpConn.getResponseCode() == 404)
				throw new Exception("fail!");

			is = httpConn.getInputStream();

			// Passing false overwrites any existing file at that path instead of appending to it.
			fos = new FileOutputStream(fFile, false);

			byte[] buf = new byte[1024];
			int perent = 0;

			while ((byteread = is.read(buf)) > 0) {
				fos.write(buf, 0, byteread);
				bytesum += byteread;
				// The first chunk always reports 10%. After that a message is sent when the real
				// percentage is at least 10 above the last one reported, and perent rises by only
				// 10 per chunk. Example with 10,000 bytes: after 2,048 bytes, 20 - 10 >= 10, so
				// 20% is sent.
				if (perent == 0 || (int) (100L * bytesum / bytetotal) - 10 >= perent) {
					perent += 10;

					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = perent;
					handler.sendMessage(msg);
				}
			}

			// Sent only after the whole stream is written; an exception skips it, and the caller
			// sends code 3 instead.
			handler.sendEmptyMessage(0);
			finished = true;

			return bytesum;

		} finally {
			// Runs on success and on failure, and closes only the resources that were opened
			// before any error.
			if (httpConn != null) {
				httpConn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

}
