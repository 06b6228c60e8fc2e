/*
 * Handles a long press on one chat message row: it reads the message at the position given at
 * construction, shows a popup above the row and sends its delete, share and copy buttons to one
 * click listener. Delete drops the message from the list, refreshes the adapter and deletes it
 * from ChatMessageStore by id; share offers the text through a chooser; copy puts it on the
 * clipboard. The popup is dismissed after any button press.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.norvalia.ehome.app.chat.adapter.MessageAdapter;
import com.norvalia.ehome.app.view.ChatPopupWindow;

import java.util.List;

public class MessageLongClickListener implements View.OnLongClickListener {

    private ChatPopupWindow popupWindow;
    private int position;
    private List<ChatMessage> messages;
    private String messageContent;
    private int messageId;
    private Context context;
    private MessageAdapter adapter;
    private int chatType;
    private ClipboardManager clipboardManager;
    private ChatMessageStore messageDao;

    /**
     * position must still index this message in messages when delete is pressed, since removal
     * goes by that index.
     */
    public MessageLongClickListener(Context context, int position, int chatType,
                                    List<ChatMessage> messages, MessageAdapter adapter) {
        this.position = position;
        this.messages = messages;
        this.context = context;
        this.adapter = adapter;
        this.chatType = chatType;
        messageDao = new ChatMessageStore(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onLongClick(View v) {

        // Id and text are captured here, so the menu actions use the values from the moment of the
        // long press.
        ChatMessage message = messages.get(position);
        messageId = message.getId();
        messageContent = message.getMsgContent();
        showPopupMenu(v);
        // Fetched after the popup is shown but before any of its buttons can be tapped, so copy
        // finds it set.
        clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Returning false leaves the long press unconsumed, so the view may still handle it
        // further.
        return false;
    }

    private void showPopupMenu(View view) {
        popupWindow = new ChatPopupWindow(context, R.layout.chat_popupwindow);
        int popupWidth = popupWindow.getWidth();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Example: a popup 200 wide and 80 high over a row 120 high gives offsets -100 and -(60 +
        // 80) = -140, so the popup starts half its width left of the row and its bottom edge
        // reaches the row's middle.
        int xOffset = -(popupWidth / 2);
        int yOffset = -(view.getHeight() / 2 + popupWindow.getHeight());
        popupWindow.showAsDropDown(view, xOffset, yOffset);
        View contentView = popupWindow.getPopupView();
        Button deleteMess = (Button) contentView
                .findViewById(R.id.chat_btn_del);
        Button shareMess = (Button) contentView
                .findViewById(R.id.chat_btn_share);

        Button copyMess = (Button) contentView
                .findViewById(R.id.chat_btn_copy);
        // Copy is offered only when chatType is 1; otherwise the button is GONE.
        if (chatType == 1) {
            copyMess.setVisibility(View.VISIBLE);
        } else {
            copyMess.setVisibility(View.GONE);
        }
        deleteMess.setOnClickListener(menuClickListener);
        shareMess.setOnClickListener(menuClickListener);
        copyMess.setOnClickListener(menuClickListener);
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_btn_del:
                    messages.remove(position);
                    // 从内存和数据库删除该消息
                    adapter.notifyDataSetChanged();
                    messageDao.deleteMessageById(messageId);
                    break;
                case R.id.chat_btn_copy:
                    clipboardManager.setText(messageContent);
                    break;
                case R.id.chat_btn_share:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, messageContent);
                    context.startActivity(Intent.createChooser(shareIntent, getShareTitle()));
                    break;

                default:
                    break;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Returns null, so the chooser has no title unless a subclass overrides this.
     */
    protected CharSequence getShareTitle() {
        return null;
    }
}
