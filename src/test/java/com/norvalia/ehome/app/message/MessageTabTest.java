/*
 * Exercises the main screen's message tab under Robolectric. One test receives a chat from a
 * second user over its own socket.io connection, then opens and deletes the conversation. Another
 * undoes a like from the my-likes list, and a third feeds push payloads in and checks which screen
 * each system notice leads to. messageTab opens MainActivity, taps the message label and keeps the
 * activity in main, which the tests then query for started activities. The chat test sets b and
 * service, and tearDown closes them and the shared chat socket after each test.
 */
package com.norvalia.ehome.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatPerson;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.MainMessagePageFragment;
import com.norvalia.ehome.app.ui.main.service.ChatService;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.message.MsgChatFragment;
import com.norvalia.ehome.app.ui.message.MsgLikeFragment;
import com.norvalia.ehome.app.ui.message.fragment.LikeMineLikeFragment;
import com.norvalia.ehome.app.ui.message.fragment.NotiSystemFragment;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The message tab: the recent chats (opened, deleted), undoing a like, opening a system notice. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * Set by messageTab and read through shadowOf to see which activity a tap started.
     */
    private MainActivity main;
    /**
     * The second user's own socket, set only by the chat test.
     */
    private Socket b;
    private ServiceController<ChatService> service;

    @After
    public void tearDown() {
        // Each of the two resources is closed only when the test created it, while the shared chat
        // socket is closed after every test.
        if (b != null) {
            b.close();
        }
        if (service != null) {
            service.destroy();
        }
        ChatSocketManager.closeSocket();
    }

    /**
     * Depth-first search of the view tree that returns the first TextView whose whole text equals
     * the given text, or null when no view matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A text that is not on screen makes find return null, so this throws a NullPointerException.
     * After the click it idles so that the tap's effects are applied.
     */
    private static void tap(View root, String text) {
        find(root, text).performClick();
        Screens.idle(0);
    }

    /**
     * Returns the first fragment of the class in the manager's list and throws an AssertionError
     * when none is attached.
     */
    private static <T extends Fragment> T child(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The main screen's message tab, the user logged in already. */
    private MainMessagePageFragment messageTab() {
        main = Screens.open(MainActivity.class, new Intent());
        // Taps the bottom label found by its string resource text, then picks the message page
        // fragment out of the activity's fragments.
        tap(main.getWindow().getDecorView(), main.getString(R.string.main_item4));
        return child(main.getSupportFragmentManager(), MainMessagePageFragment.class);
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.list_view);
    }

    @Test
    public void aReceivedChatIsListedWithItsUnreadCountAndOpens() throws Exception {
        String idA = Accounts.logIn("13660007301");
        String idB = Servers.addUser("13660007302", "x");
        // Creating the chat service opens the app's chat socket, whose connection is awaited on
        // the next line.
        service = Robolectric.buildService(ChatService.class).create();
        Screens.waitFor(() -> ChatSocketManager.getSocket().connected());
        IO.Options opt = new IO.Options();
        // forceNew makes this client open a connection of its own instead of reusing a cached
        // manager for the same server.
        opt.forceNew = true;
        // The chat server address comes from the ehome.chat system property, and the query names
        // this socket as user B by phone and id.
        b = IO.socket(System.getProperty("ehome.chat") + "?account=13660007302&id=" + idB, opt);
        b.connect();
        Screens.waitFor(b::connected);
        JSONObject m = new JSONObject().put("msgFrom", idB).put("msgTo", idA).put("msgContent", "明早七点厂门口集合")
                .put("msgType", 1).put("msgStamp", System.currentTimeMillis());
        // Sent on the event named "1". The next wait expects the app's unread count to reach
        // exactly 1.
        b.emit("1", m);
        Screens.waitFor(() -> AppDataCache.getInstance().getUnreadMsgNum() == 1);

        MainMessagePageFragment tab = messageTab();
        // The chat label shows the unread count in brackets.
        assertTrue(find(tab.getView(), "聊天(1)") != null);
        ListView chats = list(child(tab.getChildFragmentManager(), MsgChatFragment.class));
        // the sender's name comes from the server
        Screens.waitFor(() -> Screens.rowTexts(chats, 0).contains("用户7302"));
        assertTrue(Screens.rowTexts(chats, 0).contains("明早七点厂门口集合"));
        // Builds a fresh row view from the adapter to read its unread badge, which shows the
        // single message.
        TextView badge = chats.getAdapter().getView(0, null, chats).findViewById(R.id.tvUnreadCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(1, chats.getAdapter().getCount());

        // Clicking the row starts ChatActivity with the sender as a serialized ChatPerson, which
        // is checked by id and by the nickname from the server.
        chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatPerson person = (ChatPerson) chat.getSerializableExtra("chat_person");
        assertEquals(idB, person.getUserId());
        assertEquals("用户7302", person.getNickname());

        // a long press deletes the conversation, also from the store
        chats.getOnItemLongClickListener().onItemLongClick(chats, chats.getAdapter().getView(0, null, chats), 0, 0);
        // The long press opens a confirmation dialog. Its positive button must empty both the list
        // and the stored conversations.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertEquals(0, chats.getAdapter().getCount());
        assertEquals(0, new com.norvalia.ehome.app.ChatMessageStore(main).getAllChatPersons().size());
    }

    @Test
    public void aLikeIsUndoneFromMyLikes() {
        String me = Accounts.logIn("13660007303");
        PersonMarriageActivity person = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", "u955"));
        Screens.waitFor(() -> "小雨".contentEquals(((TextView) person.findViewById(R.id.tvUserName)).getText()));
        // The like is confirmed on the server's marryLoves collection, where this user's id
        // appears as appUserId.
        Screens.click(person, R.id.ivLike);
        Screens.waitFor(() -> Servers.collection("marryLoves").contains("\"appUserId\":\"" + me + "\""));
        MainMessagePageFragment tab = messageTab();
        tap(tab.getView(), "喜欢");
        MsgLikeFragment likes = child(tab.getChildFragmentManager(), MsgLikeFragment.class);
        likes.getView().findViewById(R.id.rl_minelike).performClick();
        Screens.idle(0);
        // A one-element array lets the lambda pass back what it finds. The lambda scans the like
        // fragment's children for the my-likes list that shows 小雨.
        ListView[] mine = new ListView[1];
        Screens.waitFor(() -> {
            for (Fragment f : likes.getChildFragmentManager().getFragments()) {
                if (f instanceof LikeMineLikeFragment && Screens.rowsTexts(list(f)).contains("小雨")) {
                    mine[0] = list(f);
                }
            }
            return mine[0] != null;
        });
        assertTrue(Screens.rowTexts(mine[0], 0).contains("已喜欢"));

        // Tapping the row's like button undoes the like. The label returns to 喜欢 and the server no
        // longer holds a like from this user.
        mine[0].getAdapter().getView(0, null, mine[0]).findViewById(R.id.tv_like).performClick();
        Screens.waitFor(() -> Screens.rowTexts(mine[0], 0).contains("喜欢"));
        String loves = Servers.collection("marryLoves");
        assertFalse(loves, loves.contains("\"appUserId\":\"" + me + "\""));
    }

    /**
     * Feeds the JSON to PushManager.deliverPayload as UTF-8 bytes with fixed task and message ids,
     * then idles so the app handles it.
     */
    private static void push(String payload) {
        PushManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(),
                payload.getBytes(StandardCharsets.UTF_8), "task", "msg");
        Screens.idle(0);
    }

    /** Taps the notice row showing the text. */
    private static void tapNotice(ListView list, String title) {
        // Clicks the first row whose texts include the title, passing its index as both position
        // and id. Throws an AssertionError when no row has it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.rowTexts(list, i).contains(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Screens.idle(0);
                return;
            }
        }
        throw new AssertionError("no notice " + title);
    }

    @Test
    public void aSystemNoticeOpensWhatItIsAbout() {
        Accounts.logIn("13660007304");
        // Three notices: type 19 carries an activity id, type 20 a welfare id, and type 5 an
        // auditStatus of "3".
        push("{\"type\":19,\"data\":\"职工篮球友谊赛开始报名\",\"id\":\"a101\"}");
        push("{\"type\":20,\"data\":\"电影票兑换福利上线\",\"id\":\"w201\"}");
        push("{\"type\":5,\"data\":\"您的入会申请已提交\",\"auditStatus\":\"3\"}");

        MainMessagePageFragment tab = messageTab();
        tap(tab.getView(), "系统");
        ListView list = list(child(tab.getChildFragmentManager(), NotiSystemFragment.class));
        // Footer views are subtracted, so the count covers only the three pushed notices.
        Screens.waitFor(() -> list.getAdapter() != null && (list.getCount() - list.getFooterViewsCount()) == 3);

        tapNotice(list, "职工篮球友谊赛开始报名");
        // The activity notice opens ActiveDetailActivity with the id from its payload, and the
        // welfare notice below opens WelfareDetaleActivity in the same way.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a101", next.getStringExtra("activeId"));

        tapNotice(list, "电影票兑换福利上线");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelfareDetaleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w201", next.getStringExtra("welfareId"));

        // the membership application is under audit: no second form
        tapNotice(list, "您的入会申请已提交");
        assertEquals("您的入会申请正在审核中,请耐心等待", ShadowToast.getTextOfLatestToast());
        // Drains every queued started intent and fails if any of them targets a class ending in
        // JoinUnionActivity. Intents without a component pass.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            assertTrue(i.toString(), i.getComponent() == null || !i.getComponent().getClassName().endsWith("JoinUnionActivity"));
        }
    }
}
