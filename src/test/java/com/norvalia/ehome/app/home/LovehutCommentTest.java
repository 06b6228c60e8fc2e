/*
 * Exercises the comment flow of one love hut: opening its detail, reading its comment list, and
 * adding ratings as two logged-in users. Each rating is checked both as the stored record and
 * through the hut's recomputed stars. Ratings are stored as grades out of 10, twice the star
 * count, and the detail's stars show half the average grade. After each new comment, the add
 * screen starts a fresh comment list for the same hut, which is opened to see the added rows.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.LovehutAddCommentActivity;
import com.norvalia.ehome.app.ui.home.activity.LovehutCommentActivity;
import com.norvalia.ehome.app.ui.home.activity.LovehutDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comments on a love hut (爱心妈妈小屋): the hut's comments, a rating with the stock text of its band, and the hut's stars their average. */
@RunWith(RobolectricTestRunner.class)
public class LovehutCommentTest {
    /** The hut's page as the map opens it, once its stars are shown. */
    private static LovehutDetailActivity hut() {
        // These are the extras the map sends to the detail: the hut id, a preformatted distance,
        // and the hut's latitude and longitude.
        Intent start = new Intent().putExtra("hutid", "36").putExtra("distance", "1.2km").putExtra("double", new double[]{22.610, 114.029});
        LovehutDetailActivity hut = Screens.open(LovehutDetailActivity.class, start);
        Home.waitForText(hut, "深圳北站爱心妈妈小屋");
        return hut;
    }

    private static float stars(Activity hut) {
        return ((RatingBar) hut.findViewById(R.id.ratingBar)).getRating();
    }

    @Test
    public void hutCommentsAndANewRating() {
        String userId = Accounts.logIn("13900000108");
        // The hut starts with two comments whose grades average 9 of 10, which the detail shows
        // below as 4.5 stars.
        LovehutDetailActivity hut = hut();
        // the grades 10 and 8 of its comments
        assertEquals(4.5f, stars(hut), 0.01f);
        Home.clickOwn(hut, R.id.lookmore_ll);
        LovehutCommentActivity comments = Screens.open(LovehutCommentActivity.class, shadowOf(hut).getNextStartedActivity());
        Home.waitForText(comments, "所有评论(2条)");
        assertTrue(Home.texts(comments).contains("哺乳室干净整洁，有温水和尿布台。"));
        assertFalse(Home.texts(comments).contains("周末不开放。"));

        Screens.click(comments, R.id.newone_btn);
        Activity add = Screens.follow(comments);
        assertEquals(LovehutAddCommentActivity.class, add.getClass());
        // Submitting with the bar still at zero is refused with a toast asking for stars, and the
        // same screen is then used again.
        Screens.click(add, R.id.toolbar_right);
        assertEquals("拖动星星,给点分数吧", ShadowToast.getTextOfLatestToast());

        ((RatingBar) add.findViewById(R.id.ratingBar)).setRating(2f);
        // Two stars fall in the band whose stock text is 小屋一般吧。 and are stored as grade 4.0, that
        // is 2 × 2.
        Screens.click(add, R.id.toolbar_right);
        Screens.waitFor(add::isFinishing);
        assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
        // The stored record is checked as raw JSON text, including the user id returned when this
        // account logged in.
        String stored = Servers.collection("hutComments");
        assertTrue(stored, stored.contains("\"content\":\"小屋一般吧。\"") && stored.contains("\"grade\":\"4.0\"")
                && stored.contains("\"userId\":\"" + userId + "\""));

        // After saving, the add screen starts a comment list for hut 36, which is opened here to
        // see the new row.
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals("36", next.getStringExtra("hutId"));
        Activity refreshed = Screens.open(LovehutCommentActivity.class, next);
        Home.waitForText(refreshed, "所有评论(3条)");
        java.util.List<String> rows = Screens.rowsTexts((android.widget.ListView) refreshed.findViewById(R.id.list_view));
        // 刚刚 is the time label expected for a comment just made, and 用户0108 is the name expected
        // for the phone number ending 0108. On the reopened detail, the grades 10, 8 and 4 average
        // about 7.33 of 10, which halves to about 3.67, and the bar shows 3.5.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("小屋一般吧。", "用户0108", "刚刚")));
        // 10, 8 and 4: about 7 of 10
        assertEquals(3.5f, stars(hut()), 0.01f);

        // another mother rates the hut: her comment carries her own name
        Accounts.logIn("13900000124");
        // A second account logs in while the refreshed list is open, and her rating is added from
        // that same list.
        Screens.click(refreshed, R.id.newone_btn);
        Activity second = Screens.follow(refreshed);
        ((RatingBar) second.findViewById(R.id.ratingBar)).setRating(5f);
        Screens.click(second, R.id.toolbar_right);
        Screens.waitFor(second::isFinishing);
        Activity both = Screens.open(LovehutCommentActivity.class, shadowOf(second).getNextStartedActivity());
        Home.waitForText(both, "所有评论(4条)");
        rows = Screens.rowsTexts((android.widget.ListView) both.findViewById(R.id.list_view));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("小屋值得推荐。", "用户0124", "用户0108")));
        // Five stars are stored as 10, so the grades 10, 8, 4 and 10 average 8 and the hut shows 4
        // stars; the list now counts 4 comments and keeps both users' names.
        assertEquals(4f, stars(hut()), 0.01f);
    }
}
