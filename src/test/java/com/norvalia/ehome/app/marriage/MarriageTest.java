/*
 * Drives the marriage screens under Robolectric, with the Servers helper started before each test,
 * users logged in through Accounts and activities opened through Screens. Each test acts on a
 * screen by clicks and text entry, waits with Screens.waitFor for the load or reply, then checks
 * the visible views and toasts and also the server's stored JSON collections, which the stored and
 * last helpers read back. Several tests switch the logged-in user partway through to see one
 * user's praise, comment, like or report from another user's side, so the steps within a test
 * depend on their order.
 */
package com.norvalia.ehome.app.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageDetailActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriagePariseActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.MyGoldActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Marriage: a photo with its praises and comments, who praised it, a member's profile, reported and blocked. */
@RunWith(RobolectricTestRunner.class)
public class MarriageTest {
    /**
     * Runs before every test, so the Servers helper is started before any screen is opened or any
     * collection is read.
     */
    @Before
    public void setUp() {
        Servers.start();
    }

    /**
     * Parses the whole collection as a JSON array and returns the first element whose id string
     * equals id. Every element must carry an id. An absent id fails the test with an
     * AssertionError naming the id and the collection, and never returns null.
     */
    private static JsonObject stored(String coll, String id) {
        for (JsonElement e : JsonParser.parseString(Servers.collection(coll)).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " not in " + coll);
    }

    /**
     * Returns the record at the array's end, which is where the checks below expect a newly added
     * record. An empty collection makes get(-1) throw rather than return null.
     */
    private static JsonObject last(String coll) {
        JsonArray all = JsonParser.parseString(Servers.collection(coll)).getAsJsonArray();
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /**
     * Reads a view's current text by id; a view that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The praise count goes from 2 to 3 on the first tap and stays at 3 on the second tap, which
     * only toasts, and the stored thumbUpNum agrees. An empty comment is refused by a toast, while
     * a real one moves the count from 评论1 to 评论2 and is stored with the photo id and the user id.
     */
    @Test
    public void photoTakesOnePraisePerUserAndACommentWithAReply() {
        String me = Accounts.logIn("13660000501");
        MarriageDetailActivity photo = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", "p801"));
        ListView list = photo.findViewById(R.id.listview);
        // Waits for the existing comment row, which comes with the detail load, so the header
        // fields checked next are filled.
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("风景真好"));
        assertEquals("阿芳", text(photo, R.id.tvMarriageName));
        assertEquals("周末去爬白云山", text(photo, R.id.tvContent));
        assertEquals("12-08 19:20  广州", text(photo, R.id.tvLocation));
        assertEquals("2人点赞", text(photo, R.id.tvPariseCount));
        // Two avatar children match the two praisers behind 2人点赞.
        assertEquals(2, ((android.view.ViewGroup) photo.findViewById(R.id.llPhotoList)).getChildCount());
        assertEquals("评论1", text(photo, R.id.tvCommentCount));

        Screens.click(photo, R.id.ivParise);
        Screens.waitFor(() -> "3人点赞".equals(text(photo, R.id.tvPariseCount)));
        Screens.click(photo, R.id.ivParise);
        // The second tap must not count again: the toast says the photo is already praised, and
        // thumbUpNum stays at 3, not 4.
        assertEquals("你已经赞过这张照片了~", ShadowToast.getTextOfLatestToast());
        assertEquals("3", stored("marryPhotos", "p801").get("thumbUpNum").getAsString());

        ((TextView) photo.findViewById(R.id.etInput)).setText("");
        // Sending empty input is refused with a please-enter toast, and the comment count stays at
        // 评论1.
        Screens.click(photo, R.id.btnSend);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) photo.findViewById(R.id.etInput)).setText("山顶的风景一定很美");
        Screens.click(photo, R.id.btnSend);
        Screens.waitFor(() -> "评论2".equals(text(photo, R.id.tvCommentCount)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is the collection's last record, which ties it to photo p801 and to the
        // id that logIn returned.
        JsonObject comment = last("marryComments");
        assertEquals("p801", comment.get("photoId").getAsString());
        assertEquals(me, comment.get("appUserId").getAsString());
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("山顶的风景一定很美"));
        // the latest comment first
        int row = list.getHeaderViewsCount();
        // The row at the header count is the adapter's first data row, because ListView headers
        // come before data rows. Its time reads 刚刚 for a comment that was just posted.
        assertEquals("刚刚", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tvCommentTime)).getText().toString());

        // another user: the photo is not praised by them yet; they praise it and reply to the comment
        Accounts.logIn("13660000505");
        // The second user opens the same photo anew, so the counts come from the server: 2
        // comments, and 3 praises that include the first user's.
        MarriageDetailActivity other = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", "p801"));
        ListView otherList = other.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(otherList).contains("山顶的风景一定很美"));
        assertEquals("评论2", text(other, R.id.tvCommentCount));
        // one avatar a praiser: the first user's praise joins the two before it
        assertEquals("3人点赞", text(other, R.id.tvPariseCount));
        assertEquals(3, ((android.view.ViewGroup) other.findViewById(R.id.llPhotoList)).getChildCount());
        Screens.click(other, R.id.ivParise);
        Screens.waitFor(() -> "4人点赞".equals(text(other, R.id.tvPariseCount)));
        // Clicking the first data row, which holds the first user's comment, turns the input into
        // a reply whose hint names that commenter, 用户0501.
        otherList.performItemClick(otherList.getAdapter().getView(row, null, otherList), row, row);
        assertEquals("回复 用户0501：", ((TextView) other.findViewById(R.id.etInput)).getHint().toString());
        ((TextView) other.findViewById(R.id.etInput)).setText("一起去吧");
        Screens.click(other, R.id.btnSend);
        Screens.waitFor(() -> Screens.rowsTexts(otherList).contains("一起去吧"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The reply shows inside the same row and carries the replier 用户0505 and the replied-to
        // user 用户0501 next to the text.
        List<String> replied = Screens.rowTexts(otherList, row);
        assertTrue(replied.toString(), replied.contains("一起去吧") && replied.toString().contains("用户0505")
                && replied.toString().contains("用户0501"));
    }

    /**
     * Covers two cases of the emoji panel's delete key. A lone ] before the cursor is removed as
     * one character, and a whole bracketed token that ends at the cursor is removed at once.
     */
    @Test
    public void emojiDeleteKeyRemovesTheTokenBeforeTheCursorOrALoneBracket() {
        // the user types "a]" in the comment box and taps the emoji panel's delete key: the box reads "a";
        // with the cursor after "[x]" in "a[x]b", the key takes "[x]"
        Accounts.logIn("13770000103");
        MarriageDetailActivity photo = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", "p801"));
        Screens.waitFor(() -> "阿芳".equals(text(photo, R.id.tvMarriageName)));
        android.widget.EditText input = photo.findViewById(R.id.etInput);
        input.setText("a]");
        // Puts the cursor after ], at index 2, where the deletion acts.
        input.setSelection(2);
        Screens.click(photo, R.id.ibExpression);
        android.widget.GridView faces = (android.widget.GridView) ((android.view.ViewGroup) photo.findViewById(R.id.vp_emojis)).getChildAt(0);
        // The delete key is the last cell of the first emoji page, so its position is the adapter
        // count minus one.
        int del = faces.getAdapter().getCount() - 1;
        faces.performItemClick(faces.getAdapter().getView(del, null, faces), del, del);
        assertEquals("a", input.getText().toString());
        input.setText("a[x]b");
        // Index 4 sits just after the ] of [x], so the token [x] at indices 1 to 3 is removed and
        // a and b join to give ab.
        input.setSelection(4);
        faces.performItemClick(faces.getAdapter().getView(del, null, faces), del, del);
        assertEquals("ab", input.getText().toString());
    }

    /** The gold page's header and records, once loaded. */
    private static List<String> goldPage() {
        // Waits until the loading view is no longer visible, so the rows read are the loaded
        // header and records.
        MyGoldActivity gold = Screens.open(MyGoldActivity.class, new Intent());
        ListView list = gold.findViewById(R.id.list_view);
        Screens.waitFor(() -> gold.findViewById(R.id.tl_loading).getVisibility() != android.view.View.VISIBLE);
        return Screens.rowsTexts(list);
    }

    /**
     * Praising photo p805 shows a toast with a custom view whose texts include + 2. The gold page
     * must then list the balance 22 and a 照片点赞 record of +2. A user who praised nothing shows 20
     * and no such record.
     */
    @Test
    public void praiseEarnsTheGoldItsToastTells() {
        Accounts.logIn("13660000506");
        MarriageDetailActivity photo = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", "p805"));
        Screens.waitFor(() -> "小雨".equals(text(photo, R.id.tvMarriageName)));
        Screens.click(photo, R.id.ivParise);
        // This toast carries a custom view, so its texts are read from that view and not through
        // getTextOfLatestToast.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && Screens.texts(ShadowToast.getLatestToast().getView()).contains(" + 2"));
        List<String> gold = goldPage();
        assertTrue(gold.toString(), gold.contains("22") && gold.contains("照片点赞") && gold.contains("+2"));

        // another user has praised nothing: their gold is as it was
        Accounts.logIn("13660000507");
        List<String> other = goldPage();
        assertTrue(other.toString(), other.contains("20") && !other.contains("照片点赞"));
    }

    /**
     * Takes a screenshot and checks the detail's layout. Then checks that the praise count opens
     * MarriagePariseActivity with the praisers, and that the avatar starts PersonMarriageActivity
     * for the owner u950.
     */
    @Test
    public void photoLeadsToItsPraisersAndItsOwner() throws Exception {
        Accounts.logIn("13660000502");
        MarriageDetailActivity photo = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", "p801"));
        Screens.waitFor(() -> "阿芳".equals(text(photo, R.id.tvMarriageName)));
        // Writes the rendered screen to target/screens. The checks after it need the input to have
        // a height and the list to be more than 500 pixels tall.
        Screens.png(photo, new java.io.File("target/screens/marriage_detail.png"));
        assertTrue(photo.findViewById(R.id.etInput).getHeight() > 0);
        assertTrue(photo.findViewById(R.id.listview).getHeight() > 500);

        Screens.click(photo, R.id.tvPariseCount);
        // follow returns the activity that the last click started, here the praisers' screen.
        Activity praisers = Screens.follow(photo);
        assertEquals(MarriagePariseActivity.class, praisers.getClass());
        ListView list = praisers.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("小美"));
        assertTrue(Screens.rowsTexts(list).contains("阿强"));

        // the list sits in its refresh layout, which loads its further pages
        assertEquals(R.id.swipe_container, ((android.view.View) list.getParent()).getId());

        Screens.click(photo, R.id.ivAvator);
        // The avatar's start is only inspected, not followed: the test reads the started intent's
        // target class and its appUserId extra.
        Intent owner = shadowOf(photo).getNextStartedActivity();
        assertEquals(PersonMarriageActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("u950", owner.getStringExtra("appUserId"));
    }

    /**
     * The profile of u950 shows the union name and the real name with their middle parts replaced
     * by asterisks, plus the photo count and the interest tags. Tapping like stores a marryLoves
     * record that links the viewer to u950 through arrayId.
     */
    @Test
    public void profileMasksTheUnionDetailsAndTakesALike() {
        String me = Accounts.logIn("13660000503");
        PersonMarriageActivity person = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", "u950"));
        Screens.waitFor(() -> "阿芳".equals(text(person, R.id.tvUserName)));
        assertEquals("工作生活在：天河区", text(person, R.id.tvLocation));
        assertEquals("广州****总工会", text(person, R.id.tvUnionName));
        assertEquals("张*芳", text(person, R.id.tvUnionRealName));
        assertEquals("照片（1）", text(person, R.id.tvPhotoCount));
        assertTrue(Screens.texts(person).containsAll(java.util.Arrays.asList("运动", "旅游")));

        Screens.click(person, R.id.ivLike);
        // A substring test on the raw collection JSON, which turns true once any record mentions
        // the user's id; the last record is then checked field by field.
        Screens.waitFor(() -> Servers.collection("marryLoves").contains(me));
        JsonObject love = last("marryLoves");
        assertEquals("u950", love.get("arrayId").getAsString());
        assertEquals(me, love.get("appUserId").getAsString());
    }

    /** Taps the share board's button of the given keyword. */
    private static void board(PersonMarriageActivity person, String keyword) {
        // Each call opens the share board again and finds the button by its view tag on the latest
        // dialog's decor view. idle(0) runs the work the click posted before the caller starts
        // waiting.
        Screens.click(person, R.id.ivShare);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(keyword).performClick();
        Screens.idle(0);
    }

    /**
     * A report and a block both land in marryShieldings, with createUserId set to the viewer and
     * marryUserId set to the profile's user. operatorType tells them apart: 1 for the report and 2
     * for the block.
     */
    @Test
    public void profileIsReportedAndBlockedFromTheShareBoard() {
        String me = Accounts.logIn("13660000504");
        PersonMarriageActivity person = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", "u950"));
        Screens.waitFor(() -> "阿芳".equals(text(person, R.id.tvUserName)));

        board(person, "share_button_jubao");
        Screens.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = last("marryShieldings");
        assertEquals("1", report.get("operatorType").getAsString());
        assertEquals(me, report.get("createUserId").getAsString());
        assertEquals("u950", report.get("marryUserId").getAsString());

        board(person, "share_button_lahei");
        Screens.waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", last("marryShieldings").get("operatorType").getAsString());
    }

    /**
     * Need 5 is limited to union members, so for this user it raises a dialog. Confirming that
     * dialog starts JoinUnionActivity with isMarriage set to 1 and leaves the cached demand empty.
     * Need 1 sets the demand to 1 and loads the photo cards.
     */
    @Test
    public void hubAsksForANeedThenShowsMatchingPhotos() throws Exception {
        Accounts.logIn("13660000508");
        MarriageActivity hub = Screens.open(MarriageActivity.class, new Intent());
        assertTrue(Screens.texts(hub).containsAll(java.util.Arrays.asList("需求5（限工会会员）", "随缘")));
        Screens.click(hub, R.id.ll_need5);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialog_btn_sure).performClick();
        Intent join = shadowOf(hub).getNextStartedActivity();
        assertEquals(JoinUnionActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("1", join.getStringExtra("isMarriage"));
        // Choosing need 5 without membership must leave the cached demand unchanged, as the empty
        // string.
        assertEquals("", AppDataCache.getInstance().getMarryDemand());

        Screens.click(hub, R.id.ll_need1);
        assertEquals("1", AppDataCache.getInstance().getMarryDemand());
        ListView cards = hub.findViewById(R.id.listview);
        Screens.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        // The page index starts at 1, and the page size text must parse as an integer of at least
        // 2.
        assertEquals("1", text(hub, R.id.tvPageIndex));
        assertTrue(Integer.parseInt(text(hub, R.id.tvPageSize)) >= 2);
        Screens.click(hub, R.id.tvIKonw);
        Screens.png(hub, new java.io.File("target/screens/marriage_cards.png"));
        // After the tvIKonw tap and the screenshot, the card list must be taller than 600 pixels,
        // and its first child must show the like, chat and view-all-comments texts.
        assertTrue(cards.getHeight() > 600);
        assertTrue(Screens.texts(cards.getChildAt(0)).containsAll(java.util.Arrays.asList("喜欢", "聊一下", "查看全部评论")));
    }
}
