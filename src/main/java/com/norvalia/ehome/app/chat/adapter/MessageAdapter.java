package com.norvalia.ehome.app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.SendResultCallback;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.ChatMessage;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.MessageLongClickListener;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.MyTextView;
import com.norvalia.ehome.app.view.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one conversation. Only V_TEXT_MSG gets an inflated and bound row.
 */
public class MessageAdapter extends BaseAdapter {

	private final static String TAG = "MessageAdapter";
	private Context context;
	private LayoutInflater inflater;
	private List<ChatMessage> messages;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * getView sets this before each bindMessage call, and bindMessage reads it instead of taking a
	 * parameter.
	 */
	private ViewHolderText holder = null;
	/**
	 * These hold the progress bar and resend icon of the latest send started. messageHandler
	 * updates these views.
	 */
	private ProgressBar rightProgressBar;
	private View resendIcon;
	private String avatarUrl;
	private ChatMessageStore messageStore;

	// 消息类型
	public static final int V_TEXT_MSG = 1;
	/**
	 * These values are compared with ChatMessage.getMsgType().
	 */
	public static final int V_IMAGE_MSG = 3;
	public static final int V_AUDIO_MSG = 4;
	public static final int V_VEDIO_MSG = 5;
	public static final int V_FILE_MSG = 6;
	public static final int V_UNKNOWN_MSG = 7;

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public MessageAdapter(Context context, List<ChatMessage> messages,
			String avatarUrl) {
		this.context = context;
		this.messages = messages;
		this.avatarUrl = avatarUrl;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();

		// The store persists each message status once a send result arrives.
		messageStore = new ChatMessageStore(this.context);

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(
						R.drawable.default_me)
				.showImageOnFail(
						R.drawable.default_me)
				.build();
		EmojiManager.getInstance().loadEmojis(this.context);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public ChatMessage getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).getMsgType();
	}

	@Override
	public int getViewTypeCount() {
		// ListView expects every value from getItemViewType to lie between 0 and this count minus
		// one, so the count runs to V_UNKNOWN_MSG (7).
		return V_UNKNOWN_MSG + 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ChatMessage message = messages.get(position);
		boolean userLeftMsg = false;
		// Sender 0 is the local user, shown on the right. A sender of 1 or any other value is
		// shown on the left.
		if (message.getSender() == 0) {
			userLeftMsg = false;
		} else if (message.getSender() == 1) {
			userLeftMsg = true;
		} else {
			userLeftMsg = true;
		}

		switch (getItemViewType(position)) {
		// 文本消息. Other types are shown the same way, as their content.
		case V_TEXT_MSG:
		default:
			// A recycled view without a holder tag is inflated afresh.
			if (view == null || view.getTag() == null) {
				// With a null parent, the layout params of the XML root are not applied.
				view = inflater.inflate(R.layout.list_item_text, null);
				holder = new ViewHolderText(view);
				initViews(view, holder);
				view.setTag(holder);
			} else {
				holder = (ViewHolderText) view.getTag();
			}
			bindMessage(message, view, userLeftMsg, position);
			break;
		}
		return view;
	}

	/**
	 * Repeats the lookups with the same ids the holder's annotations use.
	 */
	public void initViews(View view, ViewHolderText holder) {
		holder.rlyouttxtLeft = (RelativeLayout) view
				.findViewById(R.id.relayout_txt_left);
		holder.rlyouttxtRight = (RelativeLayout) view
				.findViewById(R.id.relayout_txt_right);
		holder.ivLeftIcon = (RoundImageView) view
				.findViewById(R.id.iv_userhead_txt_left);
		holder.btnLeftText = (MyTextView) view
				.findViewById(R.id.btn_left_text);
		holder.tvLeftTime = (TextView) view
				.findViewById(R.id.tv_lefttxt_time);
		holder.ivRightIcon = (RoundImageView) view
				.findViewById(R.id.iv_userhead_txt_right);
		holder.btnRightText = (MyTextView) view
				.findViewById(R.id.btn_right_text);
		holder.ivRightResend = (ImageView) view
				.findViewById(R.id.iv_txt_right_resend);
		holder.pbTxtRightCache = (ProgressBar) view
				.findViewById(R.id.pb_txt_right_cache);
	}

	public void bindMessage(final ChatMessage message, View view,
			boolean userLeftMsg, int position) {
		SpannableString spannableString = EmojiManager.getInstance().parseExpression(
				context, message.getMsgContent());
		// Both sides live in one layout. One side is hidden per message so a recycled row never
		// shows both.
		if (userLeftMsg) {
			holder.rlyouttxtLeft.setVisibility(View.VISIBLE);
			holder.rlyouttxtRight.setVisibility(View.GONE);
			holder.btnLeftText.setText(spannableString);
			holder.ivLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent contactIntent = new Intent(context, PersonMarriageActivity.class);
                    contactIntent.putExtra("appUserId", message.getUser());
                    context.startActivity(contactIntent);
                }
            });
			// Every incoming message uses the partner's avatarUrl.
			imageLoader.displayImage(UrlUtils.resolveUrl(avatarUrl),
					holder.ivLeftIcon, displayOptions);
		} else {
			holder.rlyouttxtLeft.setVisibility(View.GONE);
			holder.rlyouttxtRight.setVisibility(View.VISIBLE);
			holder.btnRightText.setText(spannableString);
			holder.ivRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent contactIntent = new Intent(context, PersonMarriageActivity.class);
                    contactIntent.putExtra("appUserId",
                            AppDataCache.getInstance().getUserId());
                    context.startActivity(contactIntent);
                }
            });

			// Status 0 starts a send. 1 means sent, so both indicators are hidden. 2 with the flag set
			// means a send is in flight, so the spinner is shown; 2 without it means failed, so the
			// resend icon is shown.
			int msgStatus = message.getMsgStatus();
			if (msgStatus == 0) {
				rightProgressBar = holder.pbTxtRightCache;
				resendIcon = holder.ivRightResend;
				new MessageSendTask(message, holder.pbTxtRightCache).execute();
			} else if (msgStatus == 1) {
				holder.pbTxtRightCache.setVisibility(View.GONE);
				holder.ivRightResend.setVisibility(View.GONE);
			} else if (msgStatus == 2) {
				holder.pbTxtRightCache.setVisibility(message.isAgainSendTxetMsg() ? View.VISIBLE : View.GONE);
				holder.ivRightResend.setVisibility(message.isAgainSendTxetMsg() ? View.GONE : View.VISIBLE);
			}

			// The flag stops a second resend while one is in flight. The handler clears it on
			// failure so the message can be resent. The row's own holder is kept, as the holder
			// field moves on to the rows bound later.
			final ViewHolderText rowHolder = holder;
			holder.ivRightResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!message.isAgainSendTxetMsg()) {
                        v.setVisibility(View.GONE);
                        rightProgressBar = rowHolder.pbTxtRightCache;
                        resendIcon = v;
                        new MessageSendTask(message,
                                rowHolder.pbTxtRightCache).execute();
                        message.setIsAgainSendTxetMsg(true);
                    }
                }
            });
			imageLoader.displayImage(
					UrlUtils.resolveUrl(AppDataCache.getInstance()
							.getHeadUrl()), holder.ivRightIcon, displayOptions);
		}

		// A long press on either bubble opens the message menu (delete, share, copy).
		MessageLongClickListener longClick = new MessageLongClickListener(context, position, message.getMsgType(), messages, this);
		holder.btnLeftText.setOnLongClickListener(longClick);
		holder.btnRightText.setOnLongClickListener(longClick);

		// The time label of the left side is used for both sides.
		showTime(position, message.getMsgStamp(), holder.tvLeftTime);

	}

	/**
	 * Runs ChatSocketManager.sendMessage off the main thread. The result comes back through
	 * onSendResult and is posted to messageHandler, so views change on the handler's thread.
	 */
	class MessageSendTask extends AsyncTask<Void, Void, String> implements
			SendResultCallback {
		private ChatMessage message;
		private ProgressBar progressBar;

		public MessageSendTask(ChatMessage message, ProgressBar progressBar) {
			this.message = message;
			// Setting status 2 before execute means a rebind during the send takes the status-2
			// branch and does not send again; the flag makes that branch show the spinner until the
			// result arrives. A successful result later changes the status to 1.
			this.message.setMsgStatus(2);
			this.message.setIsAgainSendTxetMsg(true);
			this.progressBar = progressBar;
		}

		@Override
		public void onSendResult(int result) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = result;
			messageHandler.sendMessage(msg);
		}

		@Override
		protected void onPreExecute() {
			this.progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			ChatSocketManager.sendMessage(this, message, context);
			return null;
		}
	}

	/**
	 * A result of 1 counts as success. Any other value counts as failure, which shows the resend
	 * icon again.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ChatMessage message = (ChatMessage) msg.obj;
			// This uses the views of the latest send started, not necessarily those of the row for
			// this message; the rebind at the end draws each row from its own message's status.
			rightProgressBar.setVisibility(View.GONE);
			if (msg.what == 1) {
				message.setIsAgainSendTxetMsg(true);
				resendIcon.setVisibility(View.GONE);
				message.setMsgStatus(1);
			} else {
				message.setIsAgainSendTxetMsg(false);
				message.setMsgStatus(2);
				resendIcon.setVisibility(View.VISIBLE);
			}
			// Persisting keeps the status when the conversation is reloaded.
			messageStore.updateMessageStatus(message);
			notifyDataSetChanged();
		}
	};

	/**
	 * stamp must start with "yyyy-MM-dd HH:mm". substring(0, 16) keeps the date with hours and
	 * minutes, and substring(11, 16) keeps only "HH:mm".
	 */
	private void showTime(int position, String stamp, TextView time) {
		List<String> result = new ArrayList<String>();
		// The first message always shows its date and time, and its flag becomes the reference for
		// later rows.
		if (position == 0) {
			time.setText(stamp.substring(0, 16));
			time.setVisibility(View.VISIBLE);
			messages.get(position).setShowTimeFlag(true);
		} else {
			boolean isSuccess = needsTimeHeader(position, stamp, result);
			if (isSuccess) {
				String time2 = result.get(0);
				time.setVisibility(View.VISIBLE);
				time.setText(time2);
				messages.get(position).setShowTimeFlag(true);
			} else {
				time.setVisibility(View.GONE);
				// A hidden label still gets the raw stamp.
				time.setText(stamp);
				messages.get(position).setShowTimeFlag(false);
			}
		}
	}

	// Compares with the nearest earlier message that shows its time: more than
	// three minutes or a later day means a new time header is shown.
	private boolean needsTimeHeader(int position, String stamp,
			List<String> result) {
		// Walks back to the nearest earlier message whose flag is set. The flags come from earlier
		// showTime calls, so the result depends on which rows have been bound.
		for (int i = 1; i <= position; i++) {
			boolean isDiaplayTime = messages.get(position - i).isShowTimeFlag();
			if (isDiaplayTime) {
				String time = messages.get(position - i).getMsgStamp();
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// getDay() is the day of week (0 to 6), so dayDiff is a weekday difference.
					// For example, Monday (1) to Wednesday (3) gives 2, which shows the full date,
					// while 1 shows only the time.
					int dayDiff = format.parse(stamp).getDay()
							- format.parse(time).getDay();
					// 180000 ms is 3 minutes.
					if (Math.abs(format.parse(stamp).getTime()
							- format.parse(time).getTime()) > 180000L
							|| dayDiff > 0) {
						String str = "";
						if (dayDiff <= 1) {
							str = stamp.substring(11, 16);
						} else if (dayDiff > 1) {
							str = stamp.substring(0, 16);
						}
						result.add(str);
						return true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only that nearest flagged message is compared. A parse failure also ends the
				// search with no header.
				break;
			}
		}
		return false;
	}

	/**
	 * Holder for list_item_text. initViews assigns the same fields again by findViewById.
	 */
	static class ViewHolderText {
		@BindView(R.id.tv_lefttxt_time) TextView tvLeftTime;
		@BindView(R.id.iv_userhead_txt_left) RoundImageView ivLeftIcon;
		@BindView(R.id.btn_left_text) MyTextView btnLeftText;
		@BindView(R.id.iv_userhead_txt_right) RoundImageView ivRightIcon;
		@BindView(R.id.btn_right_text) MyTextView btnRightText;
		@BindView(R.id.relayout_txt_left) RelativeLayout rlyouttxtLeft;
		@BindView(R.id.relayout_txt_right) RelativeLayout rlyouttxtRight;
		@BindView(R.id.iv_txt_right_resend) ImageView ivRightResend;
		@BindView(R.id.pb_txt_right_cache) ProgressBar pbTxtRightCache;

		public ViewHolderText(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
