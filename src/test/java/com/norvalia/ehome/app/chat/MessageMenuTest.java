/*
 * Puts two messages with B, one for each sender value, and a chat-list entry for B into
 * ChatMessageStore directly. It opens ChatActivity from that entry and long-presses bubbles to
 * reach the message menu. Copy, share and delete are checked through the clipboard, the started
 * chooser and the store's count. After the last delete the chat is closed, and B's chat-list entry
 * must remain.
 */
package com.norvalia.ehome.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ChatMessage;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.ChatPerson;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.chat.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A long press on a chat bubble opens the message menu: copy, share, delete; a chat emptied so is left as usual. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

    /**
     * Builds an already-read text message: type 1 and read status 1. The sender values 1 and 0
     * used below put the two messages on different sides of the chat.
     */
    private static ChatMessage stored(String user, int sender, String stamp, String text) {
        ChatMessage m = new ChatMessage();
        m.setUser(user);
        m.setSender(sender);
        m.setMsgType(1);
        m.setMsgStamp(stamp);
        m.setMsgContent(text);
        m.setReadStatus(1);
        return m;
    }

    private static TextView bubble(View v, String text) {
        // Only a shown TextView with exactly this text matches, so hidden views holding the same
        // text are passed over. The search is depth first and returns the first match.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = bubble(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PopupWindow longPress(ChatActivity chat, String text) {
        bubble(chat.getWindow().getDecorView(), text).performLongClick();
        // Pending work runs before the latest popup is read, and that popup must be showing.
        Screens.idle(0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void longPressCopiesSharesAndDeletesAMessage() {
        Accounts.logIn("13900000321");
        String idB = Servers.addUser("13900000322", "x");
        ChatMessageStore store = new ChatMessageStore(RuntimeEnvironment.getApplication());
        // The stamps are strings one minute apart, which order the two messages.
        store.insertSocketMessage(stored(idB, 1, "2026-12-15 09:30:00", "明天的会改到下午两点"));
        store.insertSocketMessage(stored(idB, 0, "2026-12-15 09:31:00", "收到，我通知大家"));
        // the chat list's row for B, as the chat service stored it, opens the chat
        ChatPerson person = new ChatPerson();
        person.setUserId(idB);
        person.setNickname("用户0322");
        person.setMessage("收到，我通知大家");
        person.setLastseen("2026-12-15 09:31:00");
        store.insertChatPerson(person);
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("chat_person", store.getChatPersonsWhere("userId", idB).get(0))).setup();
        Screens.idle(0);
        ChatActivity chat = opened.get();
        Screens.waitFor(() -> Screens.texts(chat).contains("明天的会改到下午两点"));

        // copy (a text message offers it): the text lands on the clipboard and the menu closes
        PopupWindow menu = longPress(chat, "明天的会改到下午两点");
        View copy = menu.getContentView().findViewById(R.id.chat_btn_copy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天的会改到下午两点", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the menu.
        assertFalse(menu.isShowing());

        // share hands the text to another app through the chooser
        longPress(chat, "收到，我通知大家").getContentView().findViewById(R.id.chat_btn_share).performClick();
        // Share starts ACTION_CHOOSER wrapping an intent whose EXTRA_TEXT is the pressed message.
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("收到，我通知大家", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // delete takes it off the screen and out of the store; the other message stays
        longPress(chat, "明天的会改到下午两点").getContentView().findViewById(R.id.chat_btn_del).performClick();
        Screens.waitFor(() -> !Screens.texts(chat).contains("明天的会改到下午两点"));
        assertTrue(Screens.texts(chat).contains("收到，我通知大家"));
        // The count dropping to 1 shows that the delete also removed the message from storage.
        assertEquals(1, store.countMessagesByUser(idB));

        // the last one deleted too, the chat is left and stays in the chat list
        longPress(chat, "收到，我通知大家").getContentView().findViewById(R.id.chat_btn_del).performClick();
        assertEquals(0, store.countMessagesByUser(idB));
        // finish, then pause, stop and destroy run the close path, which must keep B's person
        // entry even with no messages left.
        chat.finish();
        opened.pause().stop().destroy();
        assertEquals(1, store.getChatPersonsWhere("userId", idB).size());
    }
}
