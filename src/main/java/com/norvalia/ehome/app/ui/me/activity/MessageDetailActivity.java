/*
 * Displays one message passed in through the Intent. initViews first finds the header and content
 * views, then reads the Serializable "message" extra as a MessageItem and copies its title, date
 * and text into them. The back icon closes the screen with a fade.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.ehome.app.MessageItem;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

public class MessageDetailActivity extends BaseWorkerActivity implements View.OnClickListener {
	
	private ImageView backView;
	private TextView titleView;
	private TextView messageTitleView;
	private TextView messageTimeView;
	private TextView messageContentView;
	
	
	private MessageItem messageInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_detail;
	}

	@Override
	protected void initViews() {
		findViews();
		initData();
	}
	/**
	 * Must run before initData, which writes to every view found here.
	 */
	private void findViews() {
		backView=(ImageView)findViewById(R.id.iv_back);
		titleView=(TextView)findViewById(R.id.tv_title);
		messageTitleView=(TextView)findViewById(R.id.iv_message_title);
		messageTimeView=(TextView)findViewById(R.id.iv_message_time);
		messageContentView=(TextView)findViewById(R.id.tv_message_content);
	}
	private void initData() {
		titleView.setText("消息详情");
		backView.setOnClickListener(this);
		Intent intent=getIntent();
		// The caller must put a MessageItem under "message". Without it messageInfo is null and
		// the next line throws.
		messageInfo=(MessageItem)intent.getSerializableExtra("message");
		messageTitleView.setText(messageInfo.getTitle());
		messageTimeView.setText(messageInfo.getDate());
		messageContentView.setText(messageInfo.getText());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finishWithFade();
			break;
		}
	}

}
