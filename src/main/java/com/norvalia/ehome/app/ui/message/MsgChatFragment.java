/*
 * Shows the chat partners stored in ChatMessageStore with their unread counts, opens ChatActivity
 * on a tap and deletes a whole conversation on a long press. loadChatList reads the stored
 * partners, counts the unread messages for each one and sends one user-info request per partner.
 * Each response is posted to the UI thread as a Message, and onUiMessage writes the returned
 * nickname and portrait into the store and into the shown list. A receiver registered in onStart
 * reloads or refills the list when a broadcast signals new messages or a refresh. chatDb,
 * chatPersons and adapter are set only by a logged-in load.
 */
package com.norvalia.ehome.app.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.ChatPerson;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.chat.adapter.ChatPersonAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息聊天模块
 */
public class MsgChatFragment extends BaseWorkerFragment {


    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * The inflated layout is kept across view recreation, so the same list and its attached empty
     * view are reused. It is still re-bound, and the list reloaded, on every onCreateView.
     */
    private View rootView; // 缓存Fragment view
    private ChatPersonAdapter adapter;

    private List<ChatPerson> chatPersons;
    /**
     * A new store is created by every logged-in loadChatList. The refresh path and onUiMessage
     * read partners through it.
     */
    private ChatMessageStore chatDb;

    /**
     * These are the what codes that the user-info callback uses when it posts to onUiMessage.
     */
    private static final int MSG_USER_INFO_FAILED = 0x01;
    private static final int MSG_USER_INFO_OK = 0x02;

    /**
     * The receiver is registered once per fragment instance in onStart and unregistered only in
     * onDestroy, so broadcasts are still handled while the fragment is stopped.
     */
    private ChatListReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        }
        ButterKnife.bind(this, rootView);

        initListView();

        return rootView;
    }

    private void initListView() {
        // The empty-state view is added next to the list only once, because the cached rootView
        // keeps the list and its empty view between onCreateView calls.
        if (mListView.getEmptyView() == null) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_empty_chat, null);
            ViewGroup parent = (ViewGroup) mListView.getParent();
            parent.addView(view);
            mListView.setEmptyView(view);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The partner at the tapped position is passed whole as the "chat_person" extra,
                // so ChatPerson must be a type that an Intent can carry.
                final ChatPerson chatPerson = adapter.getChatItem(position);
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("chat_person", chatPerson);
                startActivity(intent);

            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                        R.style.MyAlertDialogStyle2);
                builder.setMessage("确定删除会话记录？");
                builder.setPositiveButton("删除",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {

                                // position is captured when the long press happens. The user id
                                // read here is used to delete both the stored messages and the
                                // partner row before the entry is removed from the in-memory list.
                                String person = adapter.getChatItem(position).getUserId();

                                // 删除和这个用户相关的所有聊天记录
                                chatDb.deleteMessagesByUser(person);

                                // 删除会话人信息数据
                                chatDb.deleteChatPerson(person);

                                // 更新当前列表
                                chatPersons.remove(adapter.getChatItem(position));
                                adapter.notifyDataSetChanged();
                            }

                        });
                builder.setNegativeButton("取消", null);
                builder.show();

                // Returning true consumes the long press, so the normal item click does not also
                // open the chat.
                return true;
            }
        });

        loadChatList();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (receiver == null) {
            receiver = new ChatListReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.update.message");
            intentFilter.addAction("com.refresh.chat.list");
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void loadChatList() {
        // When logged out, tips state 6 is shown and no store, list or adapter is created.
        if (!AppDataCache.getInstance().isLoggedIn()) {
            mTlLoading.setTipsState(6);
        } else {
            mTlLoading.hideTips();
            chatDb = new ChatMessageStore(getContext());
            chatPersons = chatDb.getAllChatPersons();

            // 加载未读数
            for (ChatPerson p : chatPersons) {
                // With three stored partners this makes three unread-count queries and sends three
                // user-info requests. The adapter is built before any response arrives, so names
                // and portraits appear later through onUiMessage.
                p.setUnreadcount(chatDb.countUnreadByUser(p.getUserId()));
                loadUserInfo(p.getUserId());
            }
            adapter = new ChatPersonAdapter(getContext(), chatPersons);
            mListView.setAdapter(adapter);
        }
    }

    private void loadUserInfo(final String userId) {
        final Hashtable<String, Object> paramas = new Hashtable<>();
        paramas.put("id", userId);

        // Posts the user id as "id". The callback never touches views; it only forwards the raw
        // response, or an error text, to the UI thread through sendUiMessage.
        HttpTask.post(ApiUrls.GET_USER_INFO, paramas,
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String ret, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(ret, error)) {
                            Message msg = new Message();
                            msg.what = MSG_USER_INFO_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), ret, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_USER_INFO_OK;
                            msg.obj = ret;
                            sendUiMessage(msg);
                        }
                    }

                }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_USER_INFO_FAILED:
                // 用户资料加载失败无需提示
                AppLogger.debug(TAG, msg.obj.toString());
                break;
            case MSG_USER_INFO_OK:
                AppLogger.debug(TAG, msg.obj.toString());
                try {
                    // The response must carry a "data" field whose string value is itself JSON
                    // with id, nickName and portrait. If any of these is missing, a JSONException
                    // is thrown and the update stops quietly.
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String data = json.getString("data");

                    // The stored partner is looked up by the id in the response, not by the
                    // requested one. If nothing is stored under it, for example because the
                    // partner was deleted while the request was running, nothing is updated.
                    List<ChatPerson> found = chatDb.getChatPersonsWhere(
                            "userId",
                            new JSONObject(data).getString("id"));
                    if (found.isEmpty()) {
                        break;
                    }
                    ChatPerson newFriend = found.get(0);

                    newFriend.setNickname(new JSONObject(data).getString("nickName"));
                    newFriend.setAvator(new JSONObject(data).getString("portrait"));

                    // 写入会话人数据库
                    chatDb.updateChatPerson(newFriend);

                    // 更新当前列表
                    for (ChatPerson p : chatPersons) {
                        // The new values are copied onto every entry of the shown list with the
                        // same user id, since that list was filled by a separate store query.
                        if (p.getUserId().equals(newFriend.getUserId())) {
                            p.setAvator(newFriend.getAvator());
                            p.setNickname(newFriend.getNickname());
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppLogger.debug(TAG, e.getMessage()); // 这里不弹出错误
                }
                break;
            default:
                break;
        }
    }

    private class ChatListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.update.message")) {
                // mTlLoading is still null before the first onCreateView, and the broadcast is
                // then ignored. Otherwise a logged-in user gets a full reload with a new store,
                // list and adapter.
                if (mTlLoading != null) {
                    if (!AppDataCache.getInstance().isLoggedIn()) {
                        mTlLoading.setTipsState(6);
                    } else {
                        loadChatList();
                    }
                }
            } else if (action.equals("com.refresh.chat.list")) {
                // Refills the existing list in place and keeps the adapter; when no logged-in
                // loadChatList has built them yet, the list is loaded through loadChatList instead.
                if (adapter == null) {
                    if (mTlLoading != null) {
                        loadChatList();
                    }
                    return;
                }
                // The list is cleared and refilled in place, so the list object handed to the
                // adapter stays the same one.
                chatPersons.clear();
                chatPersons.addAll(chatDb.getAllChatPersons());

                // 更新未读数和用户数据
                for (ChatPerson p : chatPersons) {
                    p.setUnreadcount(chatDb.countUnreadByUser(p.getUserId()));
                    loadUserInfo(p.getUserId());
                }
                adapter.notifyDataSetChanged();


            }
        }
    }
}
