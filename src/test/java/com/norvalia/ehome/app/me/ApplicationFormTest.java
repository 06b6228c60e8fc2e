/*
 * Checks that the application_tv entry on the membership form starts ApplicationFormActivity. It
 * also checks that the letter shows its toolbar title and the text about applying of one's own
 * will to join the union.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.activity.ApplicationFormActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 入会申请书, opened from the membership form. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationFormTest {
    @Test
    public void membershipFormOpensTheApplicationLetter() {
        Accounts.logIn("13530000302");
        JoinUnionActivity form = Screens.open(JoinUnionActivity.class, new Intent());
        // The tap waits until the form has requested app/member/getApplyInfo and hidden its
        // loading view, so the click reaches a loaded form.
        Screens.waitFor(() -> Servers.lastRequest("app/member/getApplyInfo") != null && form.findViewById(R.id.tl_loading).getVisibility() != View.VISIBLE);
        Screens.click(form, R.id.application_tv);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplicationFormActivity.class.getName(), next.getComponent().getClassName());
        // The started intent was only inspected, so the letter is opened with that same intent
        // through Screens.open.
        ApplicationFormActivity letter = Screens.open(ApplicationFormActivity.class, next);
        assertEquals("入会申请书", ((TextView) letter.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(Screens.texts(letter).stream().anyMatch(t -> t.contains("自愿申请加入工会")));
    }
}
