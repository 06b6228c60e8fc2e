/*
 * Shows one notice. On start it reads noticeId and referenceId from the launch intent and posts a
 * signed detail request. The HTTP callback hands its result back as a Message code, which
 * onUiMessage handles on the UI side. A successful parse stores notice, fills in the title, time,
 * HTML body, attachment rows and reply rows, and then posts a read-status update. The reply button
 * opens ReplyMessageActivity with the parsed notice, and the download button passes the attachment
 * URLs to AccessoryDownActivity. A touch listener on the scroll view slides operate_ll out on
 * upward drags and back in on downward ones; showOperateBar and hideOperateBar each cancel the
 * other's animator.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.NoticeFileBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Reply;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.Ticket;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.view.NoScrollWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知详情
 */
public class ConnectMsgDetailActivity extends BaseWorkerActivity implements View.OnClickListener{
	/**
	 * Stays null until a detail response parses; until then the reply button does nothing.
	 */
	Ticket notice;
	private Toolbar toolbar;
	private TextView toolbarTitle;
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.tvCreateTime)
	TextView tvCreateTime;
	private NoScrollWebView webView;
	private TextView replyButton;
	private String noticeId;
	private String referenceId;
	@BindView(R.id.llAttachFiles)
	LinearLayout llAttachFiles;
	/**
	 * Relative attachment paths, rebuilt on each successful parse; while it is null or empty,
	 * downloadAttachFiles does nothing.
	 */
	ArrayList<String> attachUrls;
	@BindView(R.id.rlAttachFiles)
	RelativeLayout rlAttachFiles;
	@BindView(R.id.llReplyList)
	LinearLayout llReplyList;
	@BindView(R.id.stand_divider1)
	View stand_divider1;
	
	@BindView(R.id.scrollView)
	ScrollView scrollView;
	@BindView(R.id.operate_ll)
	LinearLayout operate_ll;
	AnimatorSet showAnimator;
	AnimatorSet hideAnimator;
	/**
	 * Message codes passed from the HTTP callbacks through sendUiMessage to onUiMessage.
	 */
	private static final int MSG_DETAIL_FAILURE = 11;
    private static final int MSG_DETAIL_SUCCESS = 22;
    private static final int MSG_READ_STATUS_FAILURE = 33;
    private static final int MSG_READ_STATUS_SUCCESS = 44;
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_connect_detail;
	}

	@Override
	protected void initViews() {
		// These views have no @BindView. scrollView, used below, does have one, so binding must be
		// finished before initViews runs.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		initSystemBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbarTitle.setText("通知详情");
		
		webView = (NoScrollWebView) findViewById(R.id.webViewNewsContent);
		replyButton = (TextView) findViewById(R.id.reply_tv);
		scrollView.setOnTouchListener(touchListener);
        // Both ids are read before requestNoticeDetail because the request body uses them. A
        // missing extra gives null, and JSONObject.put with a null value leaves that key out.
        noticeId = getIntent().getStringExtra("noticeId");
        referenceId = getIntent().getStringExtra("referenceId");
        replyButton.setOnClickListener(this);
		requestNoticeDetail();
	}
	
	/**
	 * Drag state shared across touch events; it is reset on down, up and cancel.
	 */
	float startY=0.0f,lastY=0.0f;
	int lastDelta = 0,delta = 0;
	View.OnTouchListener touchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
            {   
                case MotionEvent.ACTION_DOWN:
                	startY=event.getY();
            		lastY=event.getY();
            		lastDelta=0;
            		delta=0;
                    break;  
                case MotionEvent.ACTION_MOVE:  
                	float moveY=event.getY();
            		// Only moves beyond the touch slop count. With a slop of 16 px and startY 100,
            		// a move to 110 is ignored, while a move to 80 gives delta -20 and hides the
            		// bar.
            		if(Math.abs(moveY-startY)>ViewConfiguration.get(ConnectMsgDetailActivity.this).getScaledTouchSlop()){
            			lastY=moveY;
            			delta=(int)(lastY-startY);
            			if(lastDelta!=delta){
            				if(delta<0){
            					hideOperateBar();
            				}else{
            					showOperateBar();
            				}
            			}
            			startY=lastY;//一定要有，不能在□中，而是移动过程中的
            		}
                    break;  
                case MotionEvent.ACTION_UP:  
                	delta=0;
                	lastDelta=0;
                    break;  
                case MotionEvent.ACTION_CANCEL://当在user view上处理滑动的时候，down操作已经由上级viewGroup处理，而该view只能接收到move和up
                	delta=0;
        			lastDelta=0;
                    break;  
            }  
			// Returning false leaves the event unconsumed, so the ScrollView still scrolls
			// normally.
			return false;
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_tv:
			if(notice!= null){
		        Intent intent = new Intent(this, ReplyMessageActivity.class);
		        intent.putExtra("noticeModel", notice);
		        startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * The body carries the current user id as receiver, plus referenceId and id; it is signed and
	 * sent as the single "data" parameter. If building it throws, the exception is only printed,
	 * no request is sent and the screen stays empty.
	 */
	private void requestNoticeDetail() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("receiver", AppDataCache.getInstance().getUserId());
            requestJson.put("referenceId", referenceId);
            requestJson.put("id", noticeId);

            String data = CommonUtil.buildSignedJson(requestJson);
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("data", data);

            HttpTask.post(ApiUrls.GET_NOTICE_DETAIL, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String response, ResponseError error) {
                    // Results are passed on as messages, so all view updates happen in
                    // onUiMessage.
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message message = new Message();
                        message.what = MSG_DETAIL_FAILURE;
                        message.obj = ApiResponseUtils.getErrorMessage(ConnectMsgDetailActivity.this, response, error);
                        sendUiMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_DETAIL_SUCCESS;
                        message.obj = response;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
    protected void onUiMessage(Message msg) {
        // MSG_DETAIL_SUCCESS fills the screen and MSG_DETAIL_FAILURE shows its message; the
        // read-status codes fall to default and change nothing.
        switch (msg.what) {
            case MSG_DETAIL_FAILURE:
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
            case MSG_DETAIL_SUCCESS:
                // If parseNotice returns null, nothing is shown and markAsRead is not called.
                notice = ResponseParser.getInstance().parseNotice(msg.obj.toString());
                if (notice != null) {
                    attachUrls = new ArrayList<String>();
                    // The HTML body loads with a null base URL, so relative links inside it have
                    // nothing to resolve against.
                    webView.loadDataWithBaseURL(null, notice.getContent(), "text/html", "utf-8", null);
                    tvTitle.setText(notice.getTitle());
                    tvCreateTime.setText(DisPlayTimeUtil.formatDate(notice.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    List<NoticeFileBean> attachList = notice.getFileList();
                    // The attachment section is made visible only when the list has at least one
                    // entry.
                    if(null != attachList && attachList.size() > 0){
                    	rlAttachFiles.setVisibility(View.VISIBLE);
                    	for(int i = 0; i < attachList.size(); i++){
                    		// The URL at index i of attachUrls matches the row added at index i.
                    		attachUrls.add(attachList.get(i).getUrl());
                    		// Inflating with a null parent means the layout_ attributes on the
                    		// row's root are not applied.
                    		TextView fileTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_attach_file, null);
                    		llAttachFiles.addView(fileTextView);
                    		fileTextView.setText(attachList.get(i).getName());
                        }
                    }
                    List<Reply> replyList = notice.getReplyList();
                    if(null != replyList && replyList.size() > 0){
                    	llReplyList.setVisibility(View.VISIBLE);
                    	stand_divider1.setVisibility(View.VISIBLE);
                    	for(int i = 0; i < replyList.size(); i++){
                    		RelativeLayout replyContentLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_reply_text, null);
                    		TextView tvName = (TextView)replyContentLayout.findViewById(R.id.tvName);
                    		TextView tvTime = (TextView)replyContentLayout.findViewById(R.id.tvTime);
                    		TextView tvReplyContent = (TextView)replyContentLayout.findViewById(R.id.tvReplyContent);
                    		llReplyList.addView(replyContentLayout);
                    		Reply reply = replyList.get(i);
                    		String timeStr = reply.getCreateTime();
                    		// createTime must be a millisecond timestamp string. Long.parseLong
                    		// throws NumberFormatException on null or non-numeric text, and
                    		// nothing here catches it.
                    		tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(timeStr))));
                    		tvReplyContent.setText(reply.getContent());
                    		// reply.getSender() must be non-null, because equals is called on it. Replies
                    		// matching the current user id get "您的回复"; all others get "省总回复".
                    		if(reply.getSender().equals(AppDataCache.getInstance().getUserId())){
                    			tvName.setText("您的回复");
                    		} else {
                    			tvName.setText("省总回复");
                    		}
                    	}
                    }
                    // The read-status update is sent only after a notice has parsed and been
                    // shown.
                    markAsRead();
                }
                break;
            default:
                break;
        }
    }
	
	/**
	 * Posts the user id, and sends referenceId under the key "noticeId", in the same signed "data"
	 * form. Its result codes reach the default branch of onUiMessage, so failures are not shown.
	 */
	private void markAsRead(){
		try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userId", AppDataCache.getInstance().getUserId());
            requestJson.put("noticeId", referenceId);

            String data = CommonUtil.buildSignedJson(requestJson);
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("data", data);

            HttpTask.post(ApiUrls.UPDATE_READ_STATUS, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String response, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message message = new Message();
                        message.what = MSG_READ_STATUS_FAILURE;
                        message.obj = ApiResponseUtils.getErrorMessage(ConnectMsgDetailActivity.this, response, error);
                        sendUiMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_READ_STATUS_SUCCESS;
                        message.obj = response;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	@OnClick(R.id.tvDownFiles)
	void downloadAttachFiles(){
		// Does nothing before the detail loads or when the notice has no attachments.
		if(null != attachUrls && attachUrls.size() > 0){
            ArrayList<String> al = new ArrayList<>();
            for (int i =0; i < attachUrls.size(); i++){
                // Each relative path gets the HTTP_URL_IMG prefix, and their order is kept.
                String exactPath= ApiUrls.HTTP_URL_IMG + attachUrls.get(i);
                al.add(exactPath);
            }
			Intent intent = new Intent(this, AccessoryDownActivity.class);
			intent.putExtra("filePath", al);
			startActivity(intent);
		}
	}
	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the launching activity whenever the user leaves by back.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}
	
	/**
	 * The running hide is cancelled first so that two animators never drive translationY at once.
	 * A new show starts only if none is running, so repeated calls during one drag do not restart
	 * it. It starts from the current translation, so a half-finished hide reverses smoothly.
	 */
	private void showOperateBar(){
        if(null!=hideAnimator&&hideAnimator.isRunning()){
            hideAnimator.cancel();
        }
        if (null==showAnimator||!showAnimator.isRunning()) {
        	showAnimator = new AnimatorSet();
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(operate_ll,
                    "translationY", operate_ll.getTranslationY(), 0);
            ArrayList<Animator> animators = new ArrayList<Animator>();
            animators.add(slideIn);
            showAnimator.setDuration(300);
            showAnimator.playTogether(animators);
            showAnimator.start();
        }
	}
	
	private void hideOperateBar() {
        if(null!=showAnimator&&showAnimator.isRunning()){
            showAnimator.cancel();
        }
        if (null==hideAnimator||!hideAnimator.isRunning()) {
        	hideAnimator = new AnimatorSet();
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(operate_ll,
                    "translationY", operate_ll.getTranslationY(), operate_ll.getHeight());
            ArrayList<Animator> animators = new ArrayList<Animator>();
            animators.add(slideOut);
            hideAnimator.setDuration(300);
            hideAnimator.playTogether(animators);
            hideAnimator.start();
        }
    }
}
