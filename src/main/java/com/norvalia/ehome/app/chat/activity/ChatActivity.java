/*
 * Runs a one-to-one chat screen: it takes the partner's id, name and avatar from the launching
 * intent, shows locally stored messages page by page, stores sent text messages locally and
 * appends incoming messages delivered by broadcast. Profile, coin balance and first-chat charge
 * requests go through HttpTask and report back as Message codes handled in onUiMessage. Sending to
 * a partner missing from the cached first-chat list needs 10 coins and a successful charge; only
 * on MSG_COST_SEND is the text stored and the partner added to that list. On destroy it writes the
 * partner's conversation entry when messages exist, lowers the cached unread total and sends two
 * refresh broadcasts.
 */
package com.norvalia.ehome.app.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatMessage;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.ChatPerson;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.chat.adapter.MessageAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.activity.GoldRuleActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.NotificationHelper;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.MessageListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseWorkerActivity implements MessageListView.Listener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_imageview)
    ImageView toolbarIcon;
    @BindView(R.id.listview)
    MessageListView mListView;
    @BindView(R.id.rl_bottom)
    LinearLayout inputBar;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tvGoldCoinCount)
    TextView tvGoldCoinCount;

    private MessageAdapter messageAdapter;
    /**
     * Backing list shared with messageAdapter: older pages are inserted at the front and newly
     * sent or received messages are appended at the end.
     */
    private List<ChatMessage> messages;
    private String userId;
    private String portrait;
    private String nickName;
    private ChatPerson chatPerson;
    /**
     * isNewChat is true when the screen was opened with separate appUser extras instead of a
     * ChatPerson, and onDestroy uses it to decide whether a conversation entry may need creating;
     * hasHistory is only set in onDestroy.
     */
    private boolean isNewChat, hasHistory;
    private ChatMessageStore messageDao;
    private NewMessageReceiver messageReceiver;
    /**
     * totalCount is the number of stored messages with this partner when the screen opened;
     * pageCount is that number divided by pageSize, rounded up.
     */
    private int totalCount, pageCount;

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Used only to delay the pull-to-refresh page load by one second.
     */
    private Handler handler = new Handler();
    /**
     * currentPage is the page the next load reads, 1 being the newest; onRefresh bumps it before
     * the background load reads it, so the first pull loads page 2.
     */
    private int pageSize = 20, currentPage = 1;

    // 首次与对方私聊时，发送前需扣除金币
    private boolean isFirstChat = true;

    /**
     * what codes for results posted from HTTP callbacks to onUiMessage; MSG_COST_SEND means the
     * first-chat charge succeeded.
     */
    private static final int MSG_USER_INFO_FAILED = 0x1;
    private static final int MSG_USER_INFO_OK = 0x2;
    private static final int MSG_COIN_DEDUCT_FAILED = 0x3;
    private static final int MSG_COST_SEND = 0x4;
    private static final int MSG_REFRESH_COINS = 0x5;
    private static final int MSG_COIN_COUNT = 0x6;

    /**
     * Starts at the partner's unread count taken before markAsRead and grows with each message
     * received while the screen is open; onDestroy subtracts it from the cached unread total.
     */
    private int newMessageCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarIcon.setImageResource(R.drawable.ico_people);

        NotificationHelper.cancelNotification(this);

        // Two launch forms: a ChatPerson extra from an existing conversation, or loose appUserId,
        // appUserPortrait and appUserNickname extras for a new one. If chat_person is present but
        // null, userId stays null and isNewChat stays false.
        if (getIntent().hasExtra("chat_person")) {
            chatPerson = (ChatPerson) getIntent().getSerializableExtra("chat_person");
            if (chatPerson != null) {
                userId = chatPerson.getUserId();
                portrait = chatPerson.getAvator();
                nickName = chatPerson.getNickname();
                isNewChat = false;
            }
        } else {
            userId = getIntent().getStringExtra("appUserId");
            portrait = getIntent().getStringExtra("appUserPortrait");
            nickName = getIntent().getStringExtra("appUserNickname");
            isNewChat = true;
        }

        // The title is set even when the nickname is empty; in that case loadUserInfo fetches the
        // profile and MSG_USER_INFO_OK replaces both the title and the avatar.
        titleView.setText(nickName);
        if (StringUtils.isEmpty(nickName)) {
            loadUserInfo();
        }
        loadGoldCoins();

        // The first-chat list is one cached string of user ids, each followed by the ~`~ separator
        // appended in MSG_COST_SEND; isFirstChat comes from checking userId against it, and when
        // true doSend charges coins before the first send.
        String firstChatUsers = AppDataCache.getInstance().getFirstChatUsers();
        isFirstChat = CommonUtil.isNotInList(userId, firstChatUsers);

        inputBar.setVisibility(View.VISIBLE);

        messageDao = new ChatMessageStore(this);
        messages = new ArrayList<>();

        // Only pull-down refresh is enabled, and it loads older pages; load-more is off and
        // onLoadMore is empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        Date d = new GregorianCalendar().getTime();
        mListView.setRefreshTime(df.format(d));

        messageAdapter = new MessageAdapter(this, messages, portrait);
        mListView.setAdapter(messageAdapter);
        // Any touch on the list hides the keyboard; returning false leaves the event to the list
        // so scrolling and pulling still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(ChatActivity.this);
                return false;
            }
        });

        // pageCount is the ceiling of totalCount / pageSize: 45 messages with pageSize 20 give
        // remainder 5 and quotient 2, so 3 pages; 40 messages give exactly 2.
        totalCount = messageDao.countMessagesByUser(userId);
        int i = totalCount % pageSize;
        int j = totalCount / pageSize;
        if (i != 0) {
            pageCount = j + 1;
        } else {
            pageCount = j;
        }

        loadHistory();
        // Read before markAsRead clears the unread flags, so this holds the number of messages
        // that were unread when the screen opened.
        newMessageCount = countMessages();
        markAsRead();

        // Registered at the end of setup and unregistered in onDestroy.
        messageReceiver = new NewMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_new_message");
        registerReceiver(messageReceiver, intentFilter);
    }

    @OnClick(R.id.toolbar_imageview)
    public void chatSettings() {
        startActivity(new Intent(this, ChatSettingsActivity.class));
    }

    /**
     * With no cached user id the cached balance is shown directly; otherwise the server balance is
     * requested, shown via MSG_COIN_COUNT on success, or the cached value is shown via
     * MSG_REFRESH_COINS on failure.
     */
    public void loadGoldCoins() {
        if (StringUtils.isEmpty(AppDataCache.getInstance().getUserId())) {
            tvGoldCoinCount.setText(AppDataCache.getInstance().getMyGold());
        } else {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());

            HttpTask.post(ApiUrls.GET_USER_NUM, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String data, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                        sendEmptyUiMessage(MSG_REFRESH_COINS);
                    } else {
                        Message msg = new Message();
                        msg.obj = data;
                        msg.what = MSG_COIN_COUNT;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    /**
     * Requests the partner's profile by userId; on failure the error text is resolved here in the
     * callback and passed along for logging.
     */
    private void loadUserInfo() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("id", userId);

        HttpTask.post(ApiUrls.GET_USER_INFO, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String data, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_USER_INFO_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(ChatActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_USER_INFO_OK;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Each case handles the result of one request type posted from the HTTP callbacks above.
        switch (msg.what) {
            case MSG_USER_INFO_OK:
                AppLogger.debug(TAG, msg.obj.toString());

                try {
                    // The response's data field is read as a string and parsed again to get
                    // portrait and nickName; a malformed response is only logged.
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String data = json.getString("data");

                    portrait = new JSONObject(data).getString("portrait");
                    nickName = new JSONObject(data).getString("nickName");

                    titleView.setText(nickName);
                    messageAdapter.setAvatarUrl(portrait);
                    messageAdapter.notifyDataSetChanged();

                    // If a conversation entry exists for this partner, it is refreshed with the
                    // new name and avatar so stored entries match the screen.
                    List<ChatPerson> chatPersonList = messageDao.getChatPersonsWhere("userId", userId);
                    if (chatPersonList != null && chatPersonList.size() > 0) {
                        ChatPerson chatPerson = chatPersonList.get(0);
                        chatPerson.setNickname(nickName);
                        chatPerson.setAvator(portrait);
                        messageDao.updateChatPerson(chatPerson);
                    }
                } catch (JSONException e) {
                    AppLogger.debug(TAG, e.getMessage());
                }
                break;

            case MSG_USER_INFO_FAILED:
                AppLogger.debug(TAG, msg.obj.toString());
                break;

            case MSG_COIN_DEDUCT_FAILED:
                AppLogger.debug(TAG, "私聊扣除金币失败");
                break;

            // The charge succeeded: the text is re-read from the input field and sent, the partner
            // id plus ~`~ is appended to the cached first-chat list so later sends skip the
            // charge, and 10 is taken off the cached balance locally, e.g. a cached 25 becomes 15.
            case MSG_COST_SEND:
                showToast("发起聊天金币-10");

                sendTextMessage(etInput.getText().toString().trim());

                String idString = AppDataCache.getInstance().getFirstChatUsers();
                StringBuffer idstr = new StringBuffer(idString);
                idstr.append(userId).append("~`~");
                AppDataCache.getInstance().setFirstChatUsers(idstr.toString());

                String goldCoinCountString = String.valueOf(Integer.parseInt(AppDataCache.getInstance().getMyGold()) - 10);
                tvGoldCoinCount.setText(goldCoinCountString);
                AppDataCache.getInstance().setMyGold(goldCoinCountString);

                isFirstChat = false;
                break;

            case MSG_REFRESH_COINS:
                tvGoldCoinCount.setText(AppDataCache.getInstance().getMyGold());
                break;

            // Reads data.goldCoinsNum from the balance response and caches it before showing it;
            // any failure, including a missing data object, is caught and only logged.
            case MSG_COIN_COUNT:
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());

                    JSONObject jsonObjectCoinName = json.optJSONObject("data");

                    String gold = jsonObjectCoinName.getString("goldCoinsNum");

                    AppDataCache.getInstance().setMyGold(gold);

                    tvGoldCoinCount.setText(AppDataCache.getInstance().getMyGold());


                } catch (Exception e) {
                    AppLogger.debug(TAG, "获取金币数失败：" + e.getMessage());
                }

                break;
        }
    }

    private void loadHistory() {
        // The task reads the page from currentPage; the argument 0 is not used.
        new LoadMessagesTask().execute(0);
    }

    private int countMessages() {
        return messageDao.countUnreadByUser(userId);
    }

    private void markAsRead() {
        messageDao.setAllMessagesRead(userId);
    }

    /**
     * Reads one page of stored messages off the UI thread and prepends it to the list on
     * completion; pageMessages carries the page from the background step to onPostExecute.
     */
    class LoadMessagesTask extends AsyncTask<Integer, Void, Object> {
        List<ChatMessage> pageMessages = null;

        @Override
        protected Object doInBackground(Integer... params) {
            return loadMessagePage(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onMessagesLoaded((Boolean) result);
        }

        // 从最新消息往前按页读取本地消息
        protected Boolean loadMessagePage(Integer... params) {
            // Pages count back from the newest message. With totalCount 45 and pageSize 20, page 1
            // is offset 25 limit 20, page 2 offset 5 limit 20, and page 3 gets a negative start,
            // so offset 0 and limit 45 - 2*20 = 5. Fewer than 20 messages are read in one call.
            int offset = 0, limit = 0;

            if (totalCount >= pageSize) {
                if (totalCount - currentPage * pageSize >= 0) {
                    offset = totalCount - currentPage * pageSize;
                } else {
                    offset = 0;
                }

                if (totalCount - currentPage * pageSize < 0) {
                    limit = totalCount - (currentPage - 1) * pageSize;
                } else {
                    limit = pageSize;
                }

                pageMessages = messageDao.getSocketMessages(userId, offset, limit);
            } else {
                pageMessages = messageDao.getSocketMessages(userId, 0, totalCount);
            }
            // Always reports success, so the result only lets onMessagesLoaded run.
            return true;
        }

        /**
         * The first page scrolls to the bottom. For later pages the selection is set to the size
         * of the page just prepended (5 for page 3 in the 45-message example), which is the index
         * of the message that was at the top before.
         */
        protected void onMessagesLoaded(Boolean result) {
            if (result) {
                messages.addAll(0, pageMessages);
                messageAdapter.notifyDataSetChanged();
                if (currentPage == 1) {
                    scrollToBottom();
                } else {
                    mListView.setSelection(totalCount - currentPage * pageSize < 0 ? totalCount - (currentPage - 1) * pageSize : pageSize);
                }
            }
        }
    }

    @OnClick(R.id.btnSend)
    public void doSend() {
        String msg = etInput.getText().toString().trim();

        if (StringUtils.isEmpty(msg)) {
            showToast("不能发送空消息");
        } else {
            if (isFirstChat) {
                if (Integer.parseInt(AppDataCache.getInstance().getMyGold()) < 10) {
                    // Only the confirm button id is handled; it opens GoldRuleActivity.
                    TipDialog dialog = new TipDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_btn_sure:
                                    startActivity(new Intent(ChatActivity.this, GoldRuleActivity.class));
                                    break;
                            }
                        }
                    });

                    SpannableString spannableString = new SpannableString(
                            "只差" + (10 - Integer.parseInt(AppDataCache.getInstance().getMyGold())) + "个金币就能和TA聊天了\n\n 立即赚金币？");
                    spannableString.setSpan(new AbsoluteSizeSpan(20), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dialog.setMessageText(spannableString.toString());
                    dialog.show();

                } else {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("fromUserId", AppDataCache.getInstance().getUserId());
                    params.put("toUserId", userId);

                    HttpTask.post(ApiUrls.COST_GOLDCOIN_FOR_CHAT, params, new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String data, ResponseError error) {
                            if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                                Message msg = new Message();
                                msg.what = MSG_COIN_DEDUCT_FAILED;
                                msg.obj = ApiResponseUtils.getErrorMessage(ChatActivity.this, data, error);
                                sendUiMessage(msg);

                            } else {
                                Message msg = new Message();
                                msg.what = MSG_COST_SEND;
                                msg.obj = data;
                                sendUiMessage(msg);
                            }
                        }
                    }, false, false, true);
                }

            } else {
                sendTextMessage(msg);
            }
        }
    }

    /**
     * Builds an outgoing text message (type 1, sender 0, status 0, read status 1) stamped with the
     * current local time, stores it and uses the insert's return value, cast to int, as its id,
     * then appends it, scrolls and clears the input.
     */
    private void sendTextMessage(String msg) {
        ChatMessage message = new ChatMessage();
        message.setMsgType(1);
        message.setSender(0);
        message.setUser(userId);
        message.setMsgContent(msg);

        Date date = new Date();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        message.setMsgStamp(time);
        message.setMsgStatus(0);
        message.setReadStatus(1);
        message.setId((int) messageDao.insertSocketMessage(message));

        messages.add(message);
        scrollToBottom();
        etInput.setText("");
        messageAdapter.notifyDataSetChanged();
    }

    private void scrollToBottom() {
        // Selects the last row the adapter reports.
        mListView.setSelection(messageAdapter.getCount() - 1);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage < pageCount) {
                    new LoadMessagesTask().execute(currentPage++);
                }

                stopRefreshing();

            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both list states and stamps the current time as the last refresh time.
     */
    private void stopRefreshing() {
        mListView.stopRefresh();
        mListView.stopLoadMore();

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        Date d = new GregorianCalendar().getTime();
        mListView.setRefreshTime(df.format(d));
    }

    /**
     * Appends broadcast messages from this partner, marks each read in the store at once and
     * counts it for the unread adjustment in onDestroy; messages for other users are ignored.
     */
    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_new_message")) {
                ChatMessage message = (ChatMessage) intent.getSerializableExtra("message");
                if (message.getUser().equals(userId)) {
                    newMessageCount += 1;
                    messageDao.markMessageRead(message.getId());
                    messages.add(message);
                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        new LoadMessagesTask().execute();
        // hasHistory is true when at least one stored message exists for this partner.
        hasHistory = messageDao.getSocketMessages(userId, 0, 1).size() > 0;

        // A chat opened without a ChatPerson gets a conversation entry built from the last message
        // in the list if none exists, or its entry updated otherwise; an existing conversation
        // only has its last message and time updated. Nothing is written when the list is empty.
        if (isNewChat) {
            if (hasHistory && messages.size() > 0) {
                List<ChatPerson> chatPeople = messageDao.getChatPersonsWhere("userId", userId);
                if (chatPeople.size() == 0) {
                    ChatPerson _chatUser = new ChatPerson();
                    _chatUser.setUserId(userId);
                    _chatUser.setNickname(nickName);
                    _chatUser.setAvator(portrait);

                    _chatUser.setLastseen(messages.get(messages.size() - 1).getMsgStamp());
                    _chatUser.setMessage(messages.get(messages.size() - 1).getMsgContent());

                    messageDao.insertChatPerson(_chatUser);
                } else {
                    ChatPerson _chatUser = chatPeople.get(0);
                    _chatUser.setMessage(messages.get(messages.size() - 1).getMsgContent());
                    _chatUser.setLastseen(messages.get(messages.size() - 1).getMsgStamp());
                    messageDao.updateChatPerson(_chatUser);
                }
            }
        } else if (messages.size() > 0) {
            List<ChatPerson> chatPeople = messageDao.getChatPersonsWhere("userId", userId);
            ChatPerson _chatUser = chatPeople.get(0);
            _chatUser.setMessage(messages.get(messages.size() - 1).getMsgContent());
            _chatUser.setLastseen(messages.get(messages.size() - 1).getMsgStamp());
            messageDao.updateChatPerson(_chatUser);
        }
        // Both broadcasts are sent after the store and the cached unread total are updated, e.g. a
        // cached 12 minus 3 new messages leaves 9, so listeners for these actions read the new
        // values.
        sendBroadcast(new Intent("com.refresh.chat.list"));
        AppDataCache.getInstance().setUnreadMsgNum(AppDataCache.getInstance().getUnreadMsgNum() - newMessageCount);
        sendBroadcast(new Intent("com.message.num"));
        // Matches the registration at the end of initViews and is done before super.onDestroy.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }
}
