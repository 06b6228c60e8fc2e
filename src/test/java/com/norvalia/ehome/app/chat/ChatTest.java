/*
 * Runs end-to-end chats between user A, logged into the app with its ChatService running, and user
 * B, a separate socket.io client on the test chat server whose account and id are in the query
 * string. B sends on event "1" a JSON object with msgFrom, msgTo, msgContent, msgType and
 * msgStamp. What the server forwards to B arrives on event "-2" and is collected into a list.
 * Tests wait on the unread count, the chat screen's texts, and the rows' spinners and resend
 * icons. They also check gold costs in server collections.
 */
package com.norvalia.ehome.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.ui.other.setting.activity.SettingActivity;
import com.norvalia.ehome.app.ui.main.service.ChatService;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Two users chat through the chat server: user A in the app, user B on a plain socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * B's socket, set by connect or directly by a test; it stays null when a test never connects
     * B.
     */
    private Socket b;
    /**
     * Controller of A's chat service, kept so tearDown can destroy it.
     */
    private ServiceController<ChatService> service;

    @org.junit.Before
    public void setUp() {
    }

    @After
    public void tearDown() {
        // Each resource is closed only if this test created it, since tests differ in what they
        // start.
        if (b != null) {
            b.close();
        }
        if (service != null) {
            service.destroy();
        }
        // A's app-wide socket is closed even when no service was built, so none of A's connections
        // outlives the test.
        ChatSocketManager.closeSocket();
    }

    /** Logs A in, starts A's chat service and connects B; returns B's received "-2" messages. */
    private List<JSONObject> connect(String phoneA, String phoneB, String idB) throws Exception {
        // Creating the service is what connects A. The wait that follows polls the app's shared
        // socket until it reports connected, so B does not send before A listens.
        service = Robolectric.buildService(ChatService.class).create();
        Screens.waitFor(() -> ChatSocketManager.getSocket().connected());
        // Copy-on-write because the socket's listener thread adds to the list while the test
        // thread reads isEmpty and get.
        List<JSONObject> toB = new CopyOnWriteArrayList<>();
        IO.Options opt = new IO.Options();
        // forceNew gives B its own connection rather than one shared through the client's manager
        // for the same address.
        opt.forceNew = true;
        // The chat server's address comes from the "ehome.chat" system property. The account and
        // id in the query identify B to the server.
        b = IO.socket(System.getProperty("ehome.chat") + "?account=" + phoneB + "&id=" + idB, opt);
        // Each "-2" event is taken to carry one JSON object as its first argument.
        b.on("-2", args -> toB.add((JSONObject) args[0]));
        b.connect();
        Screens.waitFor(b::connected);
        return toB;
    }

    /**
     * Type 1 is a text message; the picture test below passes type 3 through the overload.
     */
    private void fromB(String idB, String idA, String text) throws Exception {
        fromB(idB, idA, text, 1);
    }

    private void fromB(String idB, String idA, String text, int type) throws Exception {
        JSONObject m = new JSONObject();
        m.put("msgFrom", idB);
        m.put("msgTo", idA);
        m.put("msgContent", text);
        m.put("msgType", type);
        m.put("msgStamp", System.currentTimeMillis());
        // emit does not wait for delivery, so callers wait on the app's state instead.
        b.emit("1", m);
    }

    /**
     * The partner is chosen by the "appUserId" extra. An empty portrait and the nickname fill the
     * other two extras.
     */
    private static ChatActivity chatWith(String id, String nickname) {
        return Screens.open(ChatActivity.class, new Intent().putExtra("appUserId", id)
                .putExtra("appUserPortrait", "").putExtra("appUserNickname", nickname));
    }

    @Test
    public void messagesGoBothWays() throws Exception {
        String idA = Accounts.logIn("13900000301");
        String idB = Servers.addUser("13900000302", "x");
        List<JSONObject> toB = connect("13900000301", "13900000302", idB);

        // B writes while A's chat screen is closed: stored, counted unread, shown when A opens the chat
        fromB(idB, idA, "周末一起去打球吗？");
        // An unread count of 1 shows that the message was stored while no chat screen was open.
        // Opening the chat afterwards must show it from storage.
        Screens.waitFor(() -> AppDataCache.getInstance().getUnreadMsgNum() == 1);
        ChatActivity chat = chatWith(idB, "用户0302");
        Screens.waitFor(() -> Screens.texts(chat).contains("周末一起去打球吗？"));

        // B writes while the screen is open: it appears at once
        fromB(idB, idA, "下午三点，体育中心");
        Screens.waitFor(() -> Screens.texts(chat).contains("下午三点，体育中心"));
        Screens.png(chat, new java.io.File("target/screens/chat.png"));
        android.view.View input = chat.findViewById(R.id.etInput);
        // The input must be laid out with a height and must end no lower than the bottom bar's
        // bottom edge.
        assertTrue(input.getHeight() > 0 && input.getBottom() <= chat.findViewById(R.id.rl_bottom).getBottom());
        // More than one child means at least two rows are laid out in the list.
        assertTrue(((android.view.ViewGroup) chat.findViewById(R.id.listview)).getChildCount() > 1);

        // A answers: B is no first-time partner any more (no gold), the text reaches B
        ((TextView) chat.findViewById(R.id.etInput)).setText("好的，不见不散");
        Screens.click(chat, R.id.btnSend);
        // A's message reaches B through the server as the first "-2" event. Its from and to ids
        // must be A's and B's.
        Screens.waitFor(() -> !toB.isEmpty());
        assertEquals("好的，不见不散", toB.get(0).getString("msgContent"));
        assertEquals(idA, toB.get(0).getString("msgFrom"));
        assertEquals(idB, toB.get(0).getString("msgTo"));
        assertTrue(Screens.texts(chat).contains("好的，不见不散"));
    }

    @Test
    public void aPictureFromAnotherClientIsShownAsItsContent() throws Exception {
        String idA = Accounts.logIn("13900000309");
        String idB = Servers.addUser("13900000310", "x");
        connect("13900000309", "13900000310", idB);
        // B's other client sends a picture (msgType 3); A's chat lists it with its content
        fromB(idB, idA, "photo_0310.jpg", 3);
        Screens.waitFor(() -> AppDataCache.getInstance().getUnreadMsgNum() == 1);
        ChatActivity chat = chatWith(idB, "用户0310");
        Screens.waitFor(() -> Screens.texts(chat).contains("photo_0310.jpg"));
    }

    /** How many rows of the chat list show the given view (a send's spinner or resend icon). */
    private static int shown(ChatActivity chat, int id) {
        // A row adds 1 only if it holds the view and the view isShown; a hidden or missing view
        // adds 0. Only rows currently laid out as children are counted.
        android.view.ViewGroup list = chat.findViewById(R.id.listview);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View v = list.getChildAt(i).findViewById(id);
            n += v != null && v.isShown() ? 1 : 0;
        }
        return n;
    }

    /** The chat list's row that shows the given text. */
    private static android.view.View row(ChatActivity chat, String text) {
        android.view.ViewGroup list = chat.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first match wins, so if two rows share a text the upper row is returned.
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A opens the chat with B once B's message has arrived. */
    private ChatActivity chatAfter(String phoneA, String phoneB, String text) throws Exception {
        // Logs A in, registers B, connects both, sends one message from B and waits for it to be
        // counted unread. It then opens the chat and returns once the message is shown. Tests that
        // need an open chat with a row from B start here.
        String idA = Accounts.logIn(phoneA);
        String idB = Servers.addUser(phoneB, "x");
        connect(phoneA, phoneB, idB);
        fromB(idB, idA, text);
        Screens.waitFor(() -> AppDataCache.getInstance().getUnreadMsgNum() == 1);
        ChatActivity chat = chatWith(idB, "B");
        Screens.waitFor(() -> Screens.texts(chat).contains(text));
        return chat;
    }

    @Test
    public void twoMessagesResentAtOnceBothShowTheirResult() throws Exception {
        // From here the chat holds B's row, and A's sends below are the only right-side rows.
        ChatActivity chat = chatAfter("13900000311", "13900000312", "资料收到了吗？");

        // offline, both messages fail and show their resend icons
        Screens.online(false);
        ((TextView) chat.findViewById(R.id.etInput)).setText("收到了");
        Screens.click(chat, R.id.btnSend);
        // Waiting for exactly 1 resend icon and then 2 ensures that each send has failed before
        // the next step.
        Screens.waitFor(() -> shown(chat, R.id.iv_txt_right_resend) == 1);
        ((TextView) chat.findViewById(R.id.etInput)).setText("晚点回复你");
        Screens.click(chat, R.id.btnSend);
        Screens.waitFor(() -> shown(chat, R.id.iv_txt_right_resend) == 2);

        // still offline, A taps both resend icons one after the other: both fail again and both offer resending again
        row(chat, "收到了").findViewById(R.id.iv_txt_right_resend).performClick();
        // the spinner shows on the row tapped
        assertTrue(row(chat, "收到了").findViewById(R.id.pb_txt_right_cache).isShown());
        // The second tap comes right after the first, without waiting, so both resends are pending
        // at once.
        row(chat, "晚点回复你").findViewById(R.id.iv_txt_right_resend).performClick();
        // Both spinners must be gone and both resend icons back, so each row showed its own
        // result.
        Screens.waitFor(() -> shown(chat, R.id.pb_txt_right_cache) == 0 && shown(chat, R.id.iv_txt_right_resend) == 2);
        // Turns the network back on for what runs after this test.
        Screens.online(true);
    }

    @Test
    public void aMessageRedrawnWhileSendingShowsNoResendIcon() throws Exception {
        // A is online here, so the send started below can complete.
        ChatActivity chat = chatAfter("13900000313", "13900000314", "今晚值班是谁？");

        // A sends; the screen is drawn and the message is on its way
        ((TextView) chat.findViewById(R.id.etInput)).setText("是我");
        // performClick calls the handler directly. The checks below expect the send not to have
        // finished yet.
        chat.findViewById(R.id.btnSend).performClick();
        // Drawing into the PNG lays out the list with the pending row before the deletion.
        Screens.png(chat, new java.io.File("target/screens/chat-sending.png"));
        // before the answer, A deletes B's message and the list is drawn again: the row still spins
        row(chat, "今晚值班是谁？").findViewById(R.id.btn_left_text).performLongClick();
        // The long press opens the message menu as a popup window. Pressing the latest popup's
        // delete button removes B's row, and the list is drawn again.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.chat_btn_del).performClick();
        Screens.png(chat, new java.io.File("target/screens/chat-sending.png"));
        // After the redraw the pending row must show no resend icon and still show its spinner.
        assertEquals(0, shown(chat, R.id.iv_txt_right_resend));
        assertEquals(1, shown(chat, R.id.pb_txt_right_cache));
        // Once the send completes the spinner goes, and with A online the row still offers no
        // resend.
        Screens.waitFor(() -> shown(chat, R.id.pb_txt_right_cache) == 0);
        assertEquals(0, shown(chat, R.id.iv_txt_right_resend));
    }

    @Test
    public void offlineMessagesArriveAtLoginAndAFirstChatCostsGold() throws Exception {
        // The test has three users: A in the app, B who writes while A is offline, and C, to whom
        // A writes first.
        String idA = Accounts.logIn("13900000303");
        String idB = Servers.addUser("13900000304", "x");
        String idC = Servers.addUser("13900000305", "x");
        // B writes before A's chat service is up: the server keeps it and sends it when A connects
        IO.Options opt = new IO.Options();
        opt.forceNew = true;
        // B connects before A's service exists, so the server has no socket of A's to deliver to.
        b = IO.socket(System.getProperty("ehome.chat") + "?account=13900000304&id=" + idB, opt);
        b.connect();
        Screens.waitFor(b::connected);
        fromB(idB, idA, "昨晚的会议纪要发你了");
        // Waits until the server's stored chat messages contain the text, so it is kept before A
        // connects.
        Screens.waitFor(() -> Servers.chatMessages().contains("昨晚的会议纪要发你了"));
        // Only now does A's service connect. The unread count reaching 1 shows that the server
        // delivered the stored message.
        service = Robolectric.buildService(ChatService.class).create();
        Screens.waitFor(() -> AppDataCache.getInstance().getUnreadMsgNum() == 1);
        ChatActivity fromBChat = chatWith(idB, "用户0304");
        Screens.waitFor(() -> Screens.texts(fromBChat).contains("昨晚的会议纪要发你了"));

        // the first message to C costs 10 of A's 20 gold coins, the next is free
        ChatActivity chat = chatWith(idC, "用户0305");
        // A's balance of 20 must be shown before sending, so the later 10 is the change the send
        // caused.
        Screens.waitFor(() -> "20".contentEquals(((TextView) chat.findViewById(R.id.tvGoldCoinCount)).getText()));
        ((TextView) chat.findViewById(R.id.etInput)).setText("你好，想请教个问题");
        Screens.click(chat, R.id.btnSend);
        // The toast confirms the first-chat charge: 20 minus 10 leaves the 10 asserted next.
        Screens.waitFor(() -> "发起聊天金币-10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", ((TextView) chat.findViewById(R.id.tvGoldCoinCount)).getText().toString());
        String costs = Servers.collection("chatCoinCosts");
        // The collection is read as a JSON string and passed as the assertion's message, so it is
        // shown if the check fails.
        assertTrue(costs, costs.contains("\"fromUserId\":\"" + idA + "\"") && costs.contains("\"toUserId\":\"" + idC + "\""));
        // [^{}]* keeps the goldCoinsNum of "10" inside the same object as A's id. (?s) lets .*
        // cross line breaks.
        assertTrue(Servers.collection("users").matches("(?s).*\"id\":\"" + idA + "\"[^{}]*\"goldCoinsNum\":\"10\".*"));
        Screens.waitFor(() -> Servers.chatMessages().contains("你好，想请教个问题"));

        ((TextView) chat.findViewById(R.id.etInput)).setText("在吗");
        Screens.click(chat, R.id.btnSend);
        Screens.waitFor(() -> Servers.chatMessages().contains("在吗"));
        // The costs collection is unchanged after the second message, so the chat with C was
        // charged once.
        assertEquals(costs, Servers.collection("chatCoinCosts"));
    }

    @Test
    public void aSecondLoginElsewhereIsReported() throws Exception {
        Accounts.logIn("13900000306");
        // A's id is read from the app's cache filled by the login.
        String idA = AppDataCache.getInstance().getUserId();
        service = Robolectric.buildService(ChatService.class).create();
        Screens.waitFor(() -> ChatSocketManager.getSocket().connected());
        // the same account connects from another phone
        IO.Options opt = new IO.Options();
        opt.forceNew = true;
        // The second socket uses A's own account and id, as a second phone would.
        b = IO.socket(System.getProperty("ehome.chat") + "?account=13900000306&id=" + idA, opt);
        b.connect();
        // Passes once any broadcast with the action "action_repeat_login" has been sent.
        Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getBroadcastIntents().stream().anyMatch(i -> "action_repeat_login".equals(i.getAction())));
    }

    @Test
    public void aNotifiedMessageIsAnsweredFromTheNotification() throws Exception {
        String idA = Accounts.logIn("13900000307");
        // the user allows vibration in the settings (it is off until then)
        Screens.click(Screens.open(SettingActivity.class, new Intent()), R.id.box_switch_shake);
        // The switch's click must turn the shake setting on before B writes.
        assertTrue(AppDataCache.getInstance().isShake());
        String idB = Servers.addUser("13900000308", "x");
        List<JSONObject> toB = connect("13900000307", "13900000308", idB);
        fromB(idB, idA, "晚上加班吗？");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The message's notification is looked up under id 1000. Its ticker must be B's text, and
        // it must vibrate through the default flag or its own pattern.
        Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(nm).getNotification(1000) != null);
        android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getNotification(1000);
        assertEquals("晚上加班吗？", n.tickerText.toString());
        assertTrue("vibrates", (n.defaults & android.app.Notification.DEFAULT_VIBRATE) != 0
                || n.vibrate != null && n.vibrate.length > 0);

        // the inline reply of the notification
        android.app.Notification.Action reply = n.actions[0];
        // Builds the reply as the system would: the text goes into a bundle under the remote
        // input's result key and is attached with addResultsToIntent. The action's PendingIntent
        // is then sent with that intent as fill-in.
        Intent answer = new Intent();
        android.os.Bundle text = new android.os.Bundle();
        text.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "不加班，六点走");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, text);
        reply.actionIntent.send(app, 0, answer);
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        // The started-service queue also holds the chat service from login, so entries are skipped
        // until one names ReplyService.
        while (started != null && !started.getComponent().getClassName().endsWith("ReplyService")) {
            // the chat service started at login
            started = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        }
        assertEquals(com.norvalia.ehome.app.ui.main.service.ReplyService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds ReplyService with the
        // captured intent and calls onStartCommand with startId 1.
        Robolectric.buildService(com.norvalia.ehome.app.ui.main.service.ReplyService.class, started).create().startCommand(0, 1);
        // The answer reaches B as a "-2" message addressed to B.
        Screens.waitFor(() -> !toB.isEmpty());
        assertEquals("不加班，六点走", toB.get(0).getString("msgContent"));
        assertEquals(idB, toB.get(0).getString("msgTo"));
    }
}
