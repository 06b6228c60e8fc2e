/*
 * Drives the share action of three screens under Robolectric and checks what each share records.
 * Each test opens a screen with Screens.open and taps its share button. tapBoard then finds the
 * board entry by its label in the latest dialog, clicks it and reads the newest entry of
 * ShareAction.SHARED. The copy-link entry records no share, so for it tapBoard returns null and
 * the test reads the clipboard instead. The article and merchant tests wait for loaded text before
 * opening the board, because the shared title, text and image come from what the screen loaded.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CategoryInfo;
import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.AssistItemActivity;
import com.norvalia.ehome.app.ui.home.activity.FreshThingDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.MallDetailActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a help category, a news article and a merchant through the share board. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** Taps the entry of the open share board that reads the label, and returns the share it made (or null). */
    private static ShareAction.Shared tapBoard(String label) {
        // The size of SHARED is counted before the click so the method can tell whether this tap
        // added a share. Only a grown list counts as a share, so an entry that adds none yields
        // null rather than a share left by an earlier step.
        int before = ShareAction.SHARED.size();
        // The board is taken as the most recent dialog, so the screen's share button must have
        // been clicked just before this call.
        Dialog board = ShadowDialog.getLatestDialog();
        View entries = board.getWindow().getDecorView();
        View entry = find(entries, label);
        if (entry == null) {
            // Every text of the board goes into the message, which shows the labels that were
            // present when the wanted one is missing.
            throw new AssertionError("no board entry " + label + " in " + Home.texts(entries));
        }
        entry.performClick();
        // Idling runs the click's posted work, so the share and its toast exist before SHARED is
        // read.
        Screens.idle(0);
        return ShareAction.SHARED.size() > before ? ShareAction.SHARED.get(ShareAction.SHARED.size() - 1) : null;
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals the
     * string, or null if none does. contentEquals compares the CharSequence by its characters, so
     * spanned text matches too.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void helpCategoryIsSharedOrItsLinkCopied() {
        Servers.start();
        // The share link carries the cached province and city ids, so both are set before the
        // screen opens. The expected link below repeats them.
        AppDataCache.getInstance().setProvinceId("440000");
        AppDataCache.getInstance().setCityId("440100");
        CategoryInfo category = new Gson().fromJson("{\"id\":\"202\",\"categoryName\":\"助学帮扶\",\"listUrl\":\"upload/assist/study.jpg\"}", CategoryInfo.class);
        Activity items = Screens.open(AssistItemActivity.class, new Intent().putExtra("bean", category));
        // The expected link is the share base plus categoryId=202 from the category JSON, the two
        // cached ids, and type=0.
        String link = ApiUrls.NEW_ASSIST_SHARE + "categoryId=202&cityId=440100&provinceId=440000&type=0";

        Screens.click(items, R.id.toolbar_right);
        ShareAction.Shared shared = tapBoard("朋友圈");
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        assertEquals("助学帮扶分类救助", shared.content.mTitle);
        assertEquals(link, shared.content.mTargetUrl);
        // The shared image is the category's listUrl appended to the file host address.
        assertEquals(ApiUrls.HTTP_URL_NEW_FILE + "upload/assist/study.jpg", shared.content.mMedia.toString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Screens.click(items, R.id.toolbar_right);
        assertEquals(SHARE_MEDIA.SINA, tapBoard("新浪微博").platform);
        Screens.click(items, R.id.toolbar_right);
        // Copying the link adds no share, so tapBoard must return null. The link goes to the
        // clipboard instead, which is checked below.
        assertNull(tapBoard("复制链接"));
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void newsArticleIsSharedWithItsLink() {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NewsArticle news = new Gson().fromJson("{\"id\":\"5101\",\"title\":\"地铁十八号线开通首日\"}", NewsArticle.class);
        Activity article = Screens.open(FreshThingDetailActivity.class, new Intent().putExtra("freshNews", news));
        // The article body arrives from the server. Waiting for it ensures the share carries it as
        // its text.
        Home.waitForText(article, "南沙到珠江新城只要半小时");
        Home.clickOwn(article, R.id.toolbar_right);
        ShareAction.Shared shared = tapBoard("QQ");
        assertEquals(SHARE_MEDIA.QQ, shared.platform);
        assertEquals("地铁十八号线开通首日", shared.content.mTitle);
        assertEquals("南沙到珠江新城只要半小时", shared.content.mText);
        assertEquals(ApiUrls.SHAREURL + "5101", shared.content.mTargetUrl);
        // The success toast comes after the share, so the test polls for it instead of reading it
        // once.
        Screens.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void merchantIsSharedWithItsMemberDiscount() {
        Servers.start();
        // This test logs no one in, and the expected link below carries isMember=0.
        Activity detail = Screens.open(MallDetailActivity.class, new Intent().putExtra("merchantId", "901").putExtra("merchantDistance", "1.2"));
        Home.waitForText(detail, "我要买单");
        Screens.click(detail, R.id.toolbar_imageview);
        ShareAction.Shared shared = tapBoard("新浪微博");
        assertEquals(SHARE_MEDIA.SINA, shared.platform);
        assertEquals("老广茶餐厅", shared.content.mTitle);
        assertEquals("职友普惠服务，最低8折优惠，优惠打折进行中！", shared.content.mText);
        assertEquals(ApiUrls.HTTP_URL_NEW + "static/h5/index.html?id=901&isMember=0", shared.content.mTargetUrl);
        assertEquals(ApiUrls.HTTP_URL_NEW_FILE + "upload/shop/901.jpg", shared.content.mMedia.toString());
        Screens.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
