/*
 * Marriage screen that shows one of three fragments in fl_content above a bottom bar. initViews
 * picks the starting fragment according to whether a marriage demand is cached, shows the
 * unread-message badge, and registers a receiver on "com.message.num" that refreshes the badge.
 * The home, message and mine taps finish this activity and broadcast "switch_tab" with a tab
 * index. Publishing requires login, and the receiver is unregistered in onDestroy.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.marriage.fragment.JingXuanFragment;
import com.norvalia.ehome.app.ui.marriage.fragment.SelectNeedFragment;
import com.norvalia.ehome.app.ui.marriage.fragment.SuiYuanFragment;
import com.norvalia.ehome.app.utils.StringUtils;

public class MarriageActivity extends BaseWorkerActivity {
	private SelectNeedFragment selectNeedFragment;
	private SuiYuanFragment suiYuanFragment;
	private JingXuanFragment jingXuanFragment;
	private FragmentManager fragmentManager;
	@BindView(R.id.tv_message_number)
	TextView tvMessageNum;
	@BindView(R.id.tv_love)
	TextView tv_love;
	private MessageCountReceiver messageCountReceiver;
	
	@Override
	protected int getLayoutId() {
		
		return R.layout.activity_marriage;
	}
	@Override
	protected void initViews() {
		fragmentManager = getSupportFragmentManager();
		// With no cached demand the user first sees SelectNeedFragment (index 0); otherwise
		// SuiYuanFragment (index 1).
		if (StringUtils.isEmpty(AppDataCache.getInstance()
				.getMarryDemand())) {
			switchFragment(0);
		} else {
			switchFragment(1);
		}
		int msgNum = AppDataCache.getInstance().getUnreadMsgNum();
		if(msgNum > 0) {
			tvMessageNum.setText(String.valueOf(msgNum));
			tvMessageNum.setVisibility(View.VISIBLE);
		} else {
			tvMessageNum.setVisibility(View.GONE);
		}
		messageCountReceiver = new MessageCountReceiver();
		registerReceiver(messageCountReceiver, new IntentFilter("com.message.num"));
	}
	/**
	 * Creates a new fragment on every call and replaces whatever fl_content held; an index outside
	 * 0 to 2 commits an empty transaction and leaves the content unchanged. commit throws if it is
	 * called after the activity has saved its state.
	 */
	public void switchFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		switch (index) {
		case 0:
			
			selectNeedFragment = new SelectNeedFragment();
			transaction.replace(R.id.fl_content, selectNeedFragment);
			break;

		case 1:
			
			suiYuanFragment = new SuiYuanFragment();
			transaction.replace(R.id.fl_content, suiYuanFragment);
			break;
		case 2:
			
			jingXuanFragment = new JingXuanFragment();
			transaction.replace(R.id.fl_content, jingXuanFragment);
			break;
		
		}
		transaction.commit();
	}
	@OnClick(R.id.rl_home)
	public void backHome() {
		sendTabSwitch(0);
	}
	@OnClick(R.id.rl_love)
	public void getJingXuan() {
		tv_love.setCompoundDrawablesWithIntrinsicBounds(null,
				ContextCompat.getDrawable(this, R.drawable.icon6_chosen), null, null);
		switchFragment(2);
	}
	@OnClick(R.id.rl_publish)
	public void doPublish() {
		boolean loginResult = AppDataCache.getInstance()
				.isLoggedIn();
		if (!loginResult) {
			LoginHelper.navigateToLogin(this);
		} else {
			Intent publishIntent = new Intent(this, SelectPublishMarriageActivity.class);
			startActivity(publishIntent);
			overridePendingTransition(R.anim.activity_modal_enter, R.anim.slide_out_to_top);
		}
	}
	@OnClick(R.id.rl_message)
	public void backMessage() {
		sendTabSwitch(3);
	}
	@OnClick(R.id.rl_mine)
	public void backMe() {
		sendTabSwitch(4);
	}
	private void sendTabSwitch(int tabIndex) {
		// The broadcast is still sent after finishWithFade, so the receiver of "switch_tab" can
		// show tab 0, 3 or 4.
		finishWithFade();
		Intent sendIntent = new Intent();
		sendIntent.setAction("switch_tab");
		sendIntent.putExtra("index", tabIndex);
		sendBroadcast(sendIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The check skips unregistering when initViews never created the receiver.
		if(messageCountReceiver != null){
			unregisterReceiver(messageCountReceiver);	
		}
	}
	
	private class MessageCountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.message.num")) {

				// The count is read from AppDataCache rather than from the intent, so the sender
				// must update the cache before broadcasting.
				int messageNum = AppDataCache.getInstance()
						.getUnreadMsgNum();
				if (messageNum > 0) {
					tvMessageNum.setText(String.valueOf(messageNum));
					tvMessageNum.setVisibility(View.VISIBLE);
				} else {
					tvMessageNum.setVisibility(View.GONE);
				}
			}
		}
	}
}
