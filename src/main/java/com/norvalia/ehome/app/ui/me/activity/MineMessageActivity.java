/*
 * Lists the user's locally stored messages and lets the user open, delete or clear them. The list
 * comes from MessageDatabase when the views are set up. Tapping a row marks it read in
 * ChatMessageStore and in memory, then opens either a web page or the detail screen. A long press
 * or the top-right button asks for confirmation through TipDialog before deleting one message or
 * all of them. Every change goes through refreshAdapter, and leaving the screen sends two
 * broadcasts before finishing.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.MessageItem;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.MessageDatabase;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.activity.WebViewActivity;
import com.norvalia.ehome.app.ui.me.adapter.MessageAdapter2;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面
 */
public class MineMessageActivity extends BaseWorkerActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private ListView listView;
    private TextView titleView;
    private ImageView addButton;
    private TipsLayout tipsLayout;
    private MessageAdapter2 messageAdapter;
    /**
     * The adapter is built around this list object, so later changes are made in place (remove,
     * clear, setIsread) and then shown with refreshAdapter.
     */
    private List<MessageItem> messages;
    private int lastIndex=0;
    //点击删除时当前消息的id
    private int pendingMessageId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void initViews() {
        // Views must be found first because initData sets text on them and attaches the list
        // listeners.
        findViews();
        initData();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.lv_message);
        tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        tipsLayout.hideTips();
        backButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        addButton.setVisibility(View.VISIBLE);

    }
    private void initData() {
        titleView.setText("我的消息");
        addButton.setImageResource(R.drawable.ic_shanchu);

        if (messages == null) {
            messages = new ArrayList<MessageItem>();
        }

        // Loaded on the calling thread during initViews; the first refreshAdapter call then builds
        // the adapter around this list.
        messages=MessageDatabase.getInstance().getMineMessages(this);
        refreshAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The read flag is stored first and the in-memory item updated to match, so the
                // row redraws as read before the next screen opens.
                new ChatMessageStore(MineMessageActivity.this).markMineMessageRead(Integer.valueOf(messages.get(position).getId()));
                messages.get(position).setIsread(1);
                refreshAdapter();
                // A non-empty url opens a web page at ApiUrls.HTTP_URL_IMG plus that url, titled
                // with the message title; a null or empty url opens the detail screen with the
                // whole item.
                if (null!=messages.get(position).getUrl()&& !messages.get(position).getUrl().equals("")){
                    String url =ApiUrls.HTTP_URL_IMG+messages.get(position).getUrl();
                    Intent intent = new Intent(MineMessageActivity.this,WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title",messages.get(position).getTitle());
                    startActivityWithFade(intent);
                } else {
                    Intent intent = new Intent(
                            MineMessageActivity.this,
                            MessageDetailActivity.class);
                    intent.putExtra("message", messages.get(position));
                    startActivityWithFade(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
                // The id is captured at long-press time. On confirm, the stored row with that id
                // is deleted from "mineMessage" and the item at the same position is removed from
                // the list.
                pendingMessageId=messages.get(position).getId();
                TipDialog dialog = new TipDialog(MineMessageActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.dialog_btn_sure:
                                        new ChatMessageStore(MineMessageActivity.this).deleteById("mineMessage", pendingMessageId);
                                        messages.remove(position);
                                        refreshAdapter();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                dialog.setMessageText("确定删除吗？");
                dialog.show();

                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
    }

    /**
     * Returns a one-entry menu list holding "删除".
     */
    public ArrayList<String> buildMenuItems() {
        ArrayList<String> messageList = new ArrayList<String>();
        messageList.add("删除");
        return messageList;
    }

    /**
     * Sends a broadcast with only an action and no extras.
     */
    private void sendRedHotBroadcast() {
        Intent mIntent = new Intent();
        mIntent.setAction("com.update.cricle.redhot.stasus");
        sendBroadcast(mIntent);
    }

    /**
     * Creates the adapter on the first call only; later calls just notify it. An empty list shows
     * tip state 5 with "暂无消息"; this method does not hide the tip again when items return.
     */
    protected void refreshAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter2(this, messages);
            listView.setAdapter(messageAdapter);
        }
        if (messages.size()==0) {
            tipsLayout.showStateWithTip(5, "暂无消息");
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving sends both broadcasts and then finishes with a fade; onBackPressed does
                // the same.
                sendBroadcast(new Intent("com.update.mine.message.redhot.stasus"));
                sendRedHotBroadcast();
                finishWithFade();
                break;
            case R.id.iv_add:
                TipDialog dialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                // Clears the stored messages and the in-memory list together, so
                                // refreshAdapter then shows the empty tip.
                                new ChatMessageStore(MineMessageActivity.this).clearMineMessages();
                                messages.clear();
                                refreshAdapter();
                                showToast("删除成功");
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.setMessageText("确定清空所有消息吗？");
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; finishWithFade closes the screen after the same two broadcasts as
        // the back button.
        sendBroadcast(new Intent("com.update.mine.message.redhot.stasus"));
        sendRedHotBroadcast();
        finishWithFade();
    }





}
