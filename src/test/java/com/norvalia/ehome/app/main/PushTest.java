/*
 * Pushes JSON payloads through PushManager and checks the notification each one posts and what
 * tapping it starts. The push helper delivers the payload as bytes, lets the work run, and reads
 * the notification with id 104 from the shadow NotificationManager. The tests then send its
 * content intent and read the started activity and the sent broadcasts from the application's
 * shadow. A type 15 payload that has a planId opens the plan, and a type 10 payload opens the main
 * screen on tab 3.
 */
package com.norvalia.ehome.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushed notices: shown as a notification; a tap opens the plan, or the message tab. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        Servers.start();
        // Pushes, notifications, started activities and broadcasts all go through this one
        // application, so every shadow check reads from it.
        app = RuntimeEnvironment.getApplication();
    }

    /** Pushes a payload and returns the notification it shows. */
    private Notification push(String payload) {
        // The payload goes in as UTF-8 bytes, which keeps its Chinese text intact; the task and
        // message ids are fixed.
        PushManager.getInstance().deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8), "task1", "msg1");
        Screens.idle(0);
        // Gives null if nothing was posted with that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(104);
    }

    @Test
    public void planNoticeOpensThePlan() throws Exception {
        Notification n = push("{\"type\":15,\"data\":\"你关注的计划有了新打卡\",\"planId\":\"p501\"}");
        // The content text is a fixed label for the type, not the payload's data string.
        assertEquals("e计划通知", shadowOf(n).getContentText().toString());
        assertTrue(PushManager.CALLS.toString(), PushManager.CALLS.toString().contains("90001"));

        // send() fires the PendingIntent as a tap would; the plan id travels on as the planId
        // extra.
        n.contentIntent.send();
        Screens.idle(0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(EplanDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p501", open.getStringExtra("planId"));
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, open);
        Screens.waitFor(() -> Screens.texts(detail).contains("每天跑步五公里"));
    }

    @Test
    public void marriageNoticeOpensTheMessageTab() throws Exception {
        Notification n = push("{\"type\":10,\"data\":\"有人喜欢了你\"}");
        assertEquals("婚恋通知", shadowOf(n).getContentText().toString());
        // The message-count broadcast is already sent when the notice is posted, before any tap.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.message.num".equals(i.getAction())));

        n.contentIntent.send();
        Screens.idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The tap starts MainActivity and broadcasts switch_tab with index 3, the same broadcast
        // MainTest sends for index 1.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "switch_tab".equals(i.getAction()) && i.getIntExtra("index", 0) == 3));
    }
}
