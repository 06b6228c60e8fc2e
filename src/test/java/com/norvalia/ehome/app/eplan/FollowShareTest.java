/*
 * Robolectric tests for two plan screens, run against the `Servers` helper that each test starts
 * in setUp. The first test seeds a follow record from the logged-in user and opens the plan
 * owner's page. It reads the private follow button by reflection and waits for its drawable to
 * change. It then unfollows and checks that the record is gone from the server collection. The
 * second test opens a plan's detail screen, opens the toolbar popup and taps share. It then picks
 * the WEIXIN target on the share board and checks both the share recorded by ShareAction and the
 * server's share log.
 */
package com.norvalia.ehome.app.eplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.eplan.activity.PersonEplanActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A plan owner's page shows that the user follows the owner and takes the unfollow; an owner shares a plan. */
@RunWith(RobolectricTestRunner.class)
public class FollowShareTest {
    @Before
    public void setUp() {
        // Runs before each test, so the server is up before any screen that loads from it is
        // opened.
        Servers.start();
    }

    /**
     * Handles a missing drawable: a view with no drawable yet counts as not matching, so waitFor
     * keeps polling instead of throwing. The match uses Robolectric's record of the resource id
     * the drawable was created from.
     */
    private static boolean shows(ImageView v, int drawable) {
        return v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void followedOwnerIsShownAsFollowedAndUnfollowed() throws Exception {
        String me = Accounts.logIn("13500007005");
        // Seeds a follow from the logged-in user to u801, so the owner page opened next loads in
        // the followed state. The record id f7005 is what the final assertion checks for removal.
        Servers.add("eplanFollows", "{\"id\":\"f7005\",\"appUserId\":\"" + me + "\",\"followAppUserId\":\"u801\"}");
        // The extra is built from the stored JSON of plan p501, so the page receives the same
        // fields the server holds.
        EplanBean p = new Gson().fromJson(EplanTest.stored("eplans", "p501"), EplanBean.class);
        Activity person = Screens.open(PersonEplanActivity.class, new Intent().putExtra("eplan", p));
        // The follow button is only reachable through the private field likeView, so reflection
        // reads it from the opened activity.
        java.lang.reflect.Field header = PersonEplanActivity.class.getDeclaredField("likeView");
        header.setAccessible(true);
        ImageView follow = (ImageView) header.get(person);
        // The followed drawable can only appear after the page's follow lookup has answered, hence
        // a wait rather than an immediate assertion.
        Screens.waitFor(() -> shows(follow, R.drawable.btn_details_added));

        // Clicking while followed unfollows: the icon must go back to the add drawable, and the
        // seeded id must be absent from the collection's JSON text.
        follow.performClick();
        Screens.waitFor(() -> shows(follow, R.drawable.btn_details_add));
        assertFalse(Servers.collection("eplanFollows").contains("f7005"));
    }

    @Test
    public void ownerSharesThePlanFromTheMenu() {
        String me = Accounts.logIn("13500007006");
        EplanBean plan = EplanTest.plan("p7006", me, "2", -2, 10);
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plan));
        // Grants READ_PHONE_STATE before the share flow starts, so the steps below run with the
        // permission already held.
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Calls the activity's own onClick with the toolbar icon, which opens a popup window. The
        // latest popup is then searched for the view resport_tv, which must carry the share label.
        detail.onClick(detail.findViewById(R.id.toolbar_imageview));
        TextView share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.resport_tv);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        // Drains the main looper so the share board dialog is showing before getLatestDialog reads
        // it.
        Screens.idle(0);

        Dialog board = ShadowDialog.getLatestDialog();
        // Records the size of ShareAction.SHARED before the tap, so the entry this tap adds is
        // read by that index whatever earlier tests left there.
        int before = ShareAction.SHARED.size();
        // The board's target buttons are found by tags named after the SHARE_MEDIA constants.
        board.getWindow().getDecorView().findViewWithTag("WEIXIN").performClick();
        Screens.waitFor(() -> " 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        ShareAction.Shared shared = ShareAction.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        // The target URL must end with this plan's id as planId, and the title must embed the
        // plan's title in square brackets.
        assertTrue(shared.content.mTargetUrl, shared.content.mTargetUrl.endsWith("planId=p7006"));
        assertEquals("说出来可能你也不信，[每天背二十个单词]我还真可以！", shared.content.mTitle);
        // The share is also logged on the server; this is polled because the request completes
        // asynchronously.
        Screens.waitFor(() -> Servers.collection("eplanShares").contains("\"planId\":\"p7006\""));
    }
}
