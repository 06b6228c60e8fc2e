/*
 * Submits a 爱心快车 help message as a logged-in user and checks that an empty text is refused, that
 * the server stores the text with that user's id, that the success dialog's positive button closes
 * the form, and that a second submission the same day is refused by toast.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.SubmitAixinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 爱心快车: a logged-in user leaves one help message a day. */
@RunWith(RobolectricTestRunner.class)
public class AixinTest {
    @Test
    public void messageIsStoredOnceADay() {
        String userId = Accounts.logIn("13900000101");
        SubmitAixinActivity form = Screens.open(SubmitAixinActivity.class, new Intent());

        Screens.click(form, R.id.submit_submit_btn);
        assertEquals("请填写您遇到的困难内容", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.submit_et)).setText("家里老人住院，医药费负担很重");
        Screens.click(form, R.id.submit_submit_btn);
        // The success AlertDialog is awaited before reading aixinMessages, so the store has
        // finished by the time it is checked.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String stored = Servers.collection("aixinMessages");
        assertTrue(stored, stored.contains("家里老人住院，医药费负担很重") && stored.contains("\"userId\":\"" + userId + "\""));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertTrue(form.isFinishing());

        // A new form the same day: the refusal toast is checked straight after the click, with no
        // wait and no dialog.
        SubmitAixinActivity again = Screens.open(SubmitAixinActivity.class, new Intent());
        ((TextView) again.findViewById(R.id.submit_et)).setText("还想再问一下");
        Screens.click(again, R.id.submit_submit_btn);
        assertEquals("爱心快车留言一天只能提交一次哟,明天再来吧", ShadowToast.getTextOfLatestToast());
    }
}
