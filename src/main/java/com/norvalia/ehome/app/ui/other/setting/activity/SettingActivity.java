/*
 * Runs the user settings screen. It covers local voice and shake alert switches kept in
 * AppDataCache, an SMS notice switch synced with the server, cache size display and clearing, an
 * app update check and logout. Startup and the update check post codes through
 * sendEmptyWorkerMessage to onWorkerMessage, which issues the HTTP call. Each HTTP callback packs
 * its reply or error text into a Message for sendUiMessage, and onUiMessage switches on the code
 * to dismiss the shared loading dialog and update views. Logout only sends its request from the
 * dialog's confirm button; the local cleanup happens after the server reply comes back.
 */
package com.norvalia.ehome.app.ui.other.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.VersionBean;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.main.service.ChatService;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.AlertHelper;
import com.norvalia.ehome.app.utils.FileUtil;
import com.norvalia.ehome.app.utils.NotificationHelper;
import com.norvalia.ehome.app.utils.DeviceUtils;
import com.norvalia.ehome.app.utils.SizeFormatter;

import java.util.Hashtable;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SettingActivity extends BaseWorkerActivity {

	/**
	 * Read once in initData and used at logout to unbind the push alias, after clearUserData has
	 * already wiped the cached copy.
	 */
	private String userId;

	/**
	 * Codes 101 and 105 go to the worker; 102, 103, 104 and 106 go to the UI. Code 103 is used for
	 * failures of both the update check and logout.
	 */
	private static final int MSG_CHECK_UPDATE = 101;
	private static final int MSG_UPDATE_FOUND = 102;
	private static final int MSG_UPDATE_ERROR = 103;
	private static final int MSG_LOGOUT_DONE = 104;
	private static final int MSG_INIT_SMS_STATUS = 105;
	private static final int MSG_SMS_STATUS = 106;
	@BindView(R.id.box_switch_voice)
	CheckBox box_switch_voice;

	@BindView(R.id.box_switch_shake)
	CheckBox box_switch_shake;
	
	@BindView(R.id.box_message)
	CheckBox mBoxMessage;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView titleView;


	@BindView(R.id.tv_cache)
	TextView tv_cache;
	@BindView(R.id.cache_count_loading)
	ProgressBar cache_count_loading;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_setting;
	}

	@Override
	protected void initViews() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		titleView.setText("设置");
		// This listener is registered before the server status arrives. So when MSG_SMS_STATUS
		// changes the box, it fires too and posts that value back.
		mBoxMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// A key of 1 or 0 writes the new state; startup uses 2 to only read it.
				updateSmsStatus(isChecked ? 1 : 0);
			}
		});
		sendEmptyWorkerMessage(MSG_INIT_SMS_STATUS);
		initData();
	}

	private void initData() {
		userId = AppDataCache.getInstance().getUserId();
		if (AppDataCache.getInstance().isVoice())
			box_switch_voice.setChecked(true);
		if (AppDataCache.getInstance().isShake())
			box_switch_shake.setChecked(true);
		// Key 0 only measures the cache folders; clearCache passes 1 to delete them first.
		new CacheSizeTask(tv_cache, cache_count_loading).executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{0});

	}

	@OnClick(R.id.tv_setting_pwd)
	public void modifyPwd() {
		startActivity(new Intent(this, MotifyPasswrodActivity.class));
	}

	@OnClick(R.id.box_switch_voice)
	public void setVoice() {
		box_switch_voice.setChecked(box_switch_voice.isChecked());
		// The CheckBox toggles itself before the click handler runs, so isChecked already holds
		// the new state to store.
		AppDataCache.getInstance().setVoice(box_switch_voice.isChecked());
		AlertHelper.alertByPreference(this);
	}

	@OnClick(R.id.box_switch_shake)
	public void setShake() {
		box_switch_shake.setChecked(box_switch_shake.isChecked());
		AppDataCache.getInstance().setShake(box_switch_shake.isChecked());
		AlertHelper.alertByPreference(this);
	}

	@OnClick(R.id.Layout_setting_update)
	public void checkUpdate() {

		// One dialog is created lazily and shared by the update check and logout; each UI result
		// dismisses it.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("检查中...");
		mLoadingDialog.show();
		sendEmptyWorkerMessage(MSG_CHECK_UPDATE);
	}

	@OnClick(R.id.rl_cache)
	public void clearCache() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle2);
		dialog.setMessage("确定清空缓存吗？");		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// "0.0MB" is exactly the text showCacheSize writes for a zero total, so any
				// formatted nonzero size starts the deleting task.
				if (tv_cache.getText().toString().trim().equals("0.0MB")){
					showToast("没有缓存哦");
				}else {
					new CacheSizeTask(tv_cache, cache_count_loading).executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{1});

					showToast("清理成功");
				}
			}


		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}

	@OnClick(R.id.tv_setting_about)
	public void aboutUs() {
		startActivity(new Intent(this, AboutUsActivity.class));
	}

	@OnClick(R.id.btn_setting_exit)
	public void exitApp() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle2);
		dialog.setMessage("您确定退出登录吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// 清空通知栏
				NotificationHelper.cancelAll(SettingActivity.this);
				// This reuses the same lazily created dialog as checkUpdate.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(SettingActivity.this);
				}
				mLoadingDialog.setMessage("退出登录...");
				mLoadingDialog.show();

				// The logout request carries no parameters of its own.
				Hashtable<String, Object> params = new Hashtable<String, Object>();
				HttpTask.post(ApiUrls.LOGOUT, params, new HttpHandler<String>("", String.class) {
					@Override
					public void onResult(String data, ResponseError error) {
						// On success the reply goes to MSG_LOGOUT_DONE for local cleanup. On
						// failure it goes to MSG_UPDATE_ERROR, which only dismisses the dialog and
						// toasts, leaving the user logged in.
						if (!ApiResponseUtils.isFailedResponseStrict(data, error)) {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_LOGOUT_DONE;
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UPDATE_ERROR;
							msg.obj = ApiResponseUtils.getErrorMessage(SettingActivity.this, data, error);
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}

	@Override
	public void onWorkerMessage(Message msg) {
		switch (msg.what) {
		case MSG_CHECK_UPDATE:
			checkAppVersion();
			break;
		case MSG_INIT_SMS_STATUS:
			updateSmsStatus(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Keys 1 and 0 add smsStatus to the request; any other key, such as 2, sends only appUserId.
	 * Every successful reply goes to MSG_SMS_STATUS to set the box, and failed replies are dropped
	 * without notice.
	 */
	private void updateSmsStatus(int key) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("appUserId", AppDataCache.getInstance().getUserId());
		if (key == 1) {
			params.put("smsStatus", 1);
		} else if (key == 0) {
			params.put("smsStatus", 0);
		}
		HttpTask.post(ApiUrls.EPLAN_GET_IS_MESSAGE, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String data, ResponseError error) {
				if (!ApiResponseUtils.isFailedResponseStrict(data, error)) {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_SMS_STATUS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * 检查App版本
	 */
	private void checkAppVersion() {
		// Failed replies are detected with isFailedResponse here, while logout and SMS use the
		// strict variant.
		HttpTask.post(ApiUrls.CHECK_APP, RequestParams.getInstance().buildDeviceParams("1"), new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String data, ResponseError error) {
				// Failures here are also posted, so the loading dialog is dismissed and the error
				// text is toasted.
				if (ApiResponseUtils.isFailedResponse(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UPDATE_ERROR;
					msg.obj = ApiResponseUtils.getErrorMessage(SettingActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UPDATE_FOUND;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}


	@Override
	public void onUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_FOUND: {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// The reply is parsed into a VersionBean and its versionId is compared with the
			// installed version code. For example, 12 against 11 shows the dialog, while 11
			// against 11 shows the up-to-date toast.
			final VersionBean versionBean = ResponseParser.getInstance().parseVersion(msg.obj.toString());
			if (versionBean.getVersionId() > DeviceUtils.getVersionCode(this)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle2);
				dialog.setTitle("发现新版本" + versionBean.getVersionName());
				dialog.setMessage("更新说明：" + "\n" + versionBean.getIntroduce());
				dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download address is HTTP_URL_IMG joined with the bean's file path,
						// opened with ACTION_VIEW by whichever app handles the URI.
						Uri uri = Uri.parse(ApiUrls.HTTP_URL_IMG + versionBean.getFilepath());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
				// When isforce equals "1" no decline button is added; any other value, including a
				// null-safe non-"1", offers one.
				if (!versionBean.getIsforce().equals("1")) {
					dialog.setNegativeButton("以后再说", null);
				}
				dialog.create().show();
			} else {
				showToast("当前已经是最新版本！");
			}
		}
			break;
		case MSG_UPDATE_ERROR:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_LOGOUT_DONE: {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			// Stored credentials are overwritten with empty strings; commit writes each edit
			// synchronously.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("account_username", "")
					.commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("account_password", "")
					.commit();
			// The cached session is reset field by field and the unread count is zeroed before
			// broadcasting com.message.num.
			AppDataCache.getInstance().clearUserData();
			AppDataCache.getInstance().setLoggedIn(false);
			AppDataCache.getInstance().setMember(false);
			AppDataCache.getInstance().setAuditStatus("");
			AppDataCache.getInstance().setMarryDemand("");
			AppDataCache.getInstance().setUserSex("");
			AppDataCache.getInstance().setUnreadMsgNum(0);
			sendBroadcast(new Intent("com.message.num"));
			// The chat service is stopped only if it is found running by its class name, and then
			// the socket is closed.
			if (CommonUtil.isServiceRunning(this, "com.norvalia.ehome.app.ui.main.service.ChatService"))
				stopService(new Intent(this, ChatService.class));
			ChatSocketManager.closeSocket();

			sendBroadcast(new Intent("com.update.user.info.by.logout"));

			// userId still holds the id read in initData.
			PushManager.getInstance().unBindAlias(this, userId, true);
			sendRefreshContactBroadcast();

			sendBroadcast(new Intent("com.update.message"));

			finishWithFade();
		}
			break;
		case MSG_SMS_STATUS:
			try {
				// The reply is expected in the form {"data":{"smsStatus":...}}. Any parse failure,
				// including a missing data object, is swallowed and leaves the box as it was.
				JSONObject res = new JSONObject(msg.obj.toString());
				String data = res.optJSONObject("data").getString("smsStatus");

				if ("1".equals(data)) {
					mBoxMessage.setChecked(true);
				} else {
					mBoxMessage.setChecked(false);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a broadcast with action refrese_contact_broadcast and no extras.
	 */
	public void sendRefreshContactBroadcast() {
		Intent intent = new Intent();
		intent.setAction("refrese_contact_broadcast");
		sendBroadcast(intent);
	}

	/**
	 * Shows the spinner on the UI thread, deletes and/or sums folder sizes in the background, then
	 * shows the total. The one Integer argument selects whether deletion happens.
	 */
	private class CacheSizeTask extends AsyncTask {
		private TextView sizeView;
		private ProgressBar progressBar;

		@Override
		protected Object doInBackground(Object[] params) {
			return computeCacheSize((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object cacheSize) {
			showCacheSize((Long) cacheSize);
		}

		public CacheSizeTask(TextView sizeView, ProgressBar progressBar) {
			this.sizeView = sizeView;
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			sizeView.setVisibility(View.INVISIBLE);
		}

		protected Long computeCacheSize(Integer... params) {

			// Only params[0] is read; a call with an empty array would fail here.
			int  key = (int)params[0];
			if (1 == key){
				FileUtil.delete(FileUtil.getFileByPath("/ehome/log/"));
				FileUtil.delete(FileUtil.getFileByPath("/ehome/webCache/"));
				FileUtil.delete(FileUtil.getFileByPath("/ehome/photo/"));
				FileUtil.delete(FileUtil.getFileByPath("/ehome/cache/"));
				// The app's own cache directory is deleted when clearing, but it is not part of
				// the size summed below.
				FileUtil.delete( getApplicationContext().getCacheDir());
			}
			// The total is the sum of the four ehome folders, measured after any deletion. After a
			// successful clear it is normally 0.
			long cacheSize = FileUtil.getSize(FileUtil.getFileByPath("/ehome/log/"));
			cacheSize += FileUtil.getSize(FileUtil.getFileByPath("/ehome/webCache/"));
			cacheSize += FileUtil.getSize(FileUtil.getFileByPath("/ehome/photo/"));
			cacheSize +=FileUtil.getSize(FileUtil.getFileByPath("/ehome/cache/"));
			return Long.valueOf(cacheSize);
		}

		protected void showCacheSize(Long cacheSize) {
			// This is called from onPostExecute, so it runs on the UI thread.
			super.onPostExecute(cacheSize);
			progressBar.setVisibility(View.INVISIBLE);
			sizeView.setVisibility(View.VISIBLE);
			// A positive total is formatted by SizeFormatter. A zero total hides the spinner
			// completely and writes the "0.0MB" text that clearCache compares against.
			if (cacheSize.longValue() > 0L) {
				sizeView.setText(SizeFormatter.formatMegabytes(cacheSize));
			} else {
				progressBar.setVisibility(View.GONE);
				sizeView.setText("0.0MB");
			}
		}
	}
	

}
