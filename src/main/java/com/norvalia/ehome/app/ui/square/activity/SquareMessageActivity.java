/*
 * Shows the stored circle reply messages in a list and opens the matching detail screen for a
 * tapped one. Opening the screen first resets the cached unread count to zero and broadcasts that
 * change, then fills the list from MessageDatabase. Leaving through back or the toolbar's up arrow
 * clears the stored circle messages through ChatMessageStore.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.BlogReply;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.MessageDatabase;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.square.adapter.MessageAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */
public class SquareMessageActivity extends BaseWorkerActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tv_title;
    @BindView(R.id.listview)
    public ListView mListView;

    /**
     * Backing list handed to MessageAdapter2; onItemClick reads from it, so it must stay in step
     * with what the adapter shows.
     */
    private List<BlogReply> messages;
    private MessageAdapter2 messageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_message;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        tv_title.setText("新消息");
        loadMessages();
    }

    private void loadMessages() {
        messages = new ArrayList<BlogReply>();
        // The unread count is zeroed and announced before the messages load, so it drops even if
        // the list turns out empty.
        AppDataCache.getInstance().setCricleUnread(0);
        sendRedHotBroadcast();
        messages.addAll(MessageDatabase.getInstance()
                .getCircleMessages(this));
        messageAdapter = new MessageAdapter2(this, messages);
        mListView.setAdapter(messageAdapter);
        mListView.setOnItemClickListener(this);
    }


    private void sendRedHotBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.update.cricle.redhot.stasus");
        sendBroadcast(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes messages, the same list the adapter shows.
        BlogReply msg = messages.get(position);
        Intent intent;
        // Checked in order: the addSpace flag wins over the anonymous marker. The same blog id
        // goes out as topicId or circleId depending on the branch, and only the last branch passes
        // the content as a title.
        if ("addSpace".equals(msg.getFlag())) {
            intent = new Intent(this, TopicDetailActivity.class);
            intent.putExtra("topicId", msg.getBlogId());
        } else if ("1".equals(msg.getIsanonymous())) {
            intent = new Intent(this, AnonymousDetailActivity.class);
            intent.putExtra("circleId", msg.getBlogId());
        } else {
            intent = new Intent(this, CircleDetailActivity.class);
            intent.putExtra("circleId", msg.getBlogId());
            intent.putExtra("title",msg.getContent());
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar up arrow through onBackPressed so it also clears the stored messages.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Stored circle messages are cleared before super.onBackPressed leaves the screen.
        ChatMessageStore chatMessageStore = new ChatMessageStore(this);
        chatMessageStore.clearCircleMessages();
        super.onBackPressed();
    }
}
