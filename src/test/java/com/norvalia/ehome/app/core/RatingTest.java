/*
 * Opens StaffActivityDetailActivity for activity 4109 with type "1", waits for its title, then
 * rates through the dialog that tvPingfen opens. The dialog turns stars into a ten-point score at
 * twice the rating. The test checks the score the server stored and the read-only dialog shown
 * after the score is known. text reads a TextView in a dialog by id.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.StaffActivityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Rating an ended staff activity (RatingDialog): stars give a 10-point score, then the score shows read-only. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void starsAreStoredAsTenPointScoreAndThenShownReadOnly() {
        String userId = Accounts.logIn("13700001501");
        // Only the id is set; the title the test waits for comes from the server.
        ActivityInfo bean = new ActivityInfo();
        bean.setActiveId("4109");
        StaffActivityDetailActivity detail = Screens.open(StaffActivityDetailActivity.class,
                new Intent().putExtra("activeBean", bean).putExtra("type", "1"));
        Screens.waitFor(() -> Screens.texts(detail).contains("佛山职工摄影展"));

        Screens.click(detail, R.id.tvPingfen);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("请点击星星评分", text(rate, R.id.tvText));
        // Before any touch the dialog shows the prompt and a score of 10.0.
        assertEquals("10.0", text(rate, R.id.tvScore));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3.5f);
        // 3.5 stars × 2 gives 7.0.
        assertEquals("7.0", text(rate, R.id.tvScore));
        rate.findViewById(R.id.tvOK).performClick();
        Screens.waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
        String stored = Servers.collection("activityScores");
        // The score is stored as the string "7", without a decimal part, alongside the activity id
        // and the user id.
        assertTrue(stored, stored.contains("\"score\":\"7\"") && stored.contains("\"active_id\":\"4109\"")
                && stored.contains("\"userId\":\"" + userId + "\""));

        // The test waits until currentScore is set, read by reflection, so that the next tap opens
        // the read-only form.
        Screens.waitFor(() -> ReflectionHelpers.getField(detail, "currentScore") != null);
        Screens.click(detail, R.id.tvPingfen);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("您的评分为", text(shown, R.id.tvText));
        assertEquals("7.0", text(shown, R.id.tvScore));
        // The stars come back as 7 / 2 = 3.5, and tvOK is hidden with INVISIBLE.
        assertEquals(3.5f, ((RatingBar) shown.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.tvOK).getVisibility());
    }
}
