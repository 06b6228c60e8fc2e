/*
 * Checks the invite-friend screen under Robolectric. The invitation code cached for the logged-in
 * user must be what the screen shows. Tapping the QQ entry and then the circle entry must each end
 * in the success toast and add an entry to ShareAction.SHARED, which is read from its end: the
 * last entry is the WEIXIN_CIRCLE share with the invite link and title, and the one before it is
 * the QQ share.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ui.me.activity.InviteFriendActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 邀请好友: the user's invite code, shared as a link to the chosen platform. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Test
    public void inviteCodeIsSharedToTheChosenPlatform() {
        Accounts.logIn("13900000724");
        String code = AppDataCache.getInstance().getInvitationCode();
        assertTrue(code != null && !code.isEmpty());
        InviteFriendActivity invite = Screens.open(InviteFriendActivity.class, new Intent());
        assertEquals(code, ((TextView) invite.findViewById(R.id.invitate_tv)).getText().toString());

        for (int[] choice : new int[][]{{R.id.qq_ll}, {R.id.chat_circle_ll}}) {
            Screens.click(invite, choice[0]);
            Screens.waitFor(() -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting after each share keeps the next wait from being met by the previous toast.
            ShadowToast.reset();
        }
        // Reading from the end checks only the two shares made here, whatever the list held
        // before.
        ShareAction.Shared last = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, last.platform);
        // The link is the invite-code base URL with the code appended directly, with no separator.
        assertEquals(ApiUrls.SHARE_INVITE_CODE + code, last.content.mTargetUrl);
        assertEquals("享受工会服务，找职友!", last.content.mTitle);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.SHARED.get(ShareAction.SHARED.size() - 2).platform);
    }
}
