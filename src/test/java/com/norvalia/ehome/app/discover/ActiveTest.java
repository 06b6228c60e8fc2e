/*
 * Drives the discover activities screens against the test server: the city-scoped list, a detail,
 * collecting, reviews and their likes, the interested people, signing up and the publisher page.
 * Most tests open a detail through detail(), which waits until the name is filled and the loading
 * view is gone, so later reads see a loaded page. Accounts.logIn switches the user in the middle
 * of a test, and later screens show what that user, or an earlier one, did on the server. stored()
 * and Servers.collection read the server's data back as JSON to check what a tap stored. Taps
 * repeated on one view within a second go through afterDebounce, because the app's click guard
 * drops them. formOf and signUp chain detail, form and submit, and signUp is public so other tests
 * can sign a user up too.
 */
package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ActiveCommentActivity;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.ActiveListActivity;
import com.norvalia.ehome.app.ui.discover.activity.ApplySuccessActivity;
import com.norvalia.ehome.app.ui.discover.activity.InterestedPersonActivity;
import com.norvalia.ehome.app.ui.discover.activity.JoinWefareActivity;
import com.norvalia.ehome.app.ui.discover.activity.PublisherActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ApplyInfoActivity;
import com.norvalia.ehome.app.ui.me.active.activity.PublishCommentActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Discover activities: the list, a detail, collecting it, the people interested, signing up. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    /**
     * Casts the view to TextView, so an id of any other view type throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The item of a server collection with the given id. */
    public static JsonObject stored(String coll, String id) {
        // Parses the whole collection as a JSON array on each call and returns the first element
        // whose "id" string equals id; an element with no "id" would throw here.
        for (JsonElement e : JsonParser.parseString(Servers.collection(coll)).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Failing with the collection's name, instead of returning null, makes a missing item fail
        // at the lookup rather than later at a NullPointerException.
        throw new AssertionError(id + " not in " + coll);
    }

    /** The app's click guard (DebouncedClickListener) drops a second tap within a second of wall time. */
    public static void afterDebounce() {
        try {
            // 1050 ms is just past the one-second window; it is real wall time, so each call adds
            // about a second to the test.
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    public static ActiveDetailActivity detail(String id) {
        ActiveDetailActivity detail = Screens.open(ActiveDetailActivity.class,
                new Intent().putExtra("activeId", id));
        // Callers read fields right after this returns, so it waits both for the name to be filled
        // and for the loading view to reach GONE.
        Screens.waitFor(() -> text(detail, R.id.tvActiveName).length() > 0);
        // the loading note leaves once the activity's page is in
        Screens.waitFor(() -> detail.findViewById(R.id.tl_loading).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void listOpensTheDetailOfTheTappedActivity() {
        // The list request is scoped by the cached province and city; AppDataCache is a singleton,
        // so these values also hold for screens opened later in the test.
        com.norvalia.ehome.app.AppDataCache.getInstance().setProvinceId("440000");
        com.norvalia.ehome.app.AppDataCache.getInstance().setCityId("440100");
        ActiveListActivity list = Screens.open(ActiveListActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.listview);
        // Waits for at least two data rows (the count less the footer views) because position 1 is
        // tapped below; idle(100) then lets the rows be laid out so getChildAt(1) exists.
        Screens.waitFor(() -> lv.getCount() - lv.getFooterViewsCount() >= 2);
        Screens.idle(100);
        assertTrue(Screens.texts(list).contains("职工篮球友谊赛"));
        // Tapping the second row must start the detail of a102, the seeded activity in that place.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a102", next.getStringExtra("activeId"));

        // the list is the chosen city's: Shenzhen has none of them
        com.norvalia.ehome.app.AppDataCache.getInstance().setProvinceId("440000");
        com.norvalia.ehome.app.AppDataCache.getInstance().setCityId("440300");
        ActiveListActivity shenzhen = Screens.open(ActiveListActivity.class, new Intent());
        // Waiting for the request that carries city=440300 makes the absence check below run on
        // this city's answer; without it the check could pass on an empty list that had not loaded
        // yet.
        Screens.waitFor(() -> Servers.lastRequest("app/active/getAll").contains("city=440300"));
        Screens.idle(500);
        assertTrue(!Screens.rowsTexts((ListView) shenzhen.findViewById(R.id.listview)).contains("职工篮球友谊赛"));
    }

    @Test
    public void listOpenedOfflineKeepsItsTitleBarTappable() {
        // With the network off, the list's load fails and shows its retry note.
        Screens.online(false);
        ActiveListActivity list = Screens.open(ActiveListActivity.class, new Intent());
        Screens.waitFor(() -> Screens.texts(list).contains("加载失败，点击重试"));
        // the note lies over the list only: a finger on the title bar's 发布 reaches it, and a guest is sent to log in
        Screens.tap(list, list.findViewById(R.id.toolbar_right));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void detailShowsTheActivityAndCountsWhatUsersDidWithIt() {
        ActiveDetailActivity detail = detail("a101");
        assertEquals("职工篮球友谊赛", text(detail, R.id.tvActiveName));
        // the seeded days ahead of today, as month and day
        String day = stored("actives", "a101").get("activeTime").getAsString().replaceFirst("\\d+-(\\d+)-(\\d+)", "$1月$2日");
        assertEquals(day + " 09:00 - " + day + " 17:30", text(detail, R.id.tvActiveTime));
        assertEquals("天河区体育西路299号 >>", text(detail, R.id.tvActiveAddress));
        // the cover's status label (报名中) and the 收藏/分享 row over the cover both show
        android.graphics.Rect label = new android.graphics.Rect();
        android.graphics.Rect row = new android.graphics.Rect();
        // getGlobalVisibleRect returns false for a view with nothing visible, and both rects are
        // in window coordinates, so intersects compares where they really appear.
        assertTrue(detail.findViewById(R.id.ivActiveStatus).getGlobalVisibleRect(label));
        assertTrue(((View) detail.findViewById(R.id.ivShare).getParent()).getGlobalVisibleRect(row));
        assertFalse(label + " under " + row, android.graphics.Rect.intersects(label, row));

        // one user collects a new activity, another signs up for it and reviews it: the detail counts them
        String soon = java.time.LocalDate.now().plusDays(5).toString();
        // The new activity starts five days from today, asks only for 手机, is created by u1704 and
        // has no interested users yet.
        Servers.add("actives", "{\"id\":\"a1704\",\"activeName\":\"职工书法展\",\"activeStartTime\":\"" + soon + " 09:00\",\"activeEndTime\":\"" + soon + " 12:00\","
                + "\"activeAddress\":\"市工人文化宫\",\"isApp\":\"1\",\"operatorStatus\":\"我要参加\",\"createUser\":\"u1704\",\"applyForm\":[\"手机\"],\"activeDetails\":\"\"}");
        assertEquals("期待你的参与^_^", text(detail("a1704"), R.id.tvInterestedCount));
        // Two different accounts act, so the count traced below is one collect plus one sign-up,
        // shown as "2人感兴趣", and the one review gives a comment count of 1.
        Accounts.logIn("13660000104");
        ActiveDetailActivity fan = detail("a1704");
        Screens.click(fan, R.id.ivCollected);
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Accounts.logIn("13660000114");
        signUp("a1704");
        // The review screen is opened directly with the activity id and finishes once the text is
        // sent.
        Activity review = Screens.open(PublishCommentActivity.class, new Intent().putExtra("activeId", "a1704"));
        ((TextView) review.findViewById(R.id.ev_send_news)).setText("字写得真好");
        Screens.click(review, R.id.toolbar_right);
        Screens.waitFor(review::isFinishing);
        ActiveDetailActivity counted = detail("a1704");
        assertEquals("2人感兴趣", text(counted, R.id.tvInterestedCount));
        assertEquals("1", text(counted, R.id.tvCommentCount));

        Screens.click(counted, R.id.rlInterested);
        Activity people = Screens.follow(counted);
        assertEquals(InterestedPersonActivity.class, people.getClass());
        ListView list = people.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("用户0104"));
        // Each row pairs a user with what they did: the collector with 感兴趣, the one who signed up
        // with 已报名.
        assertTrue(Screens.rowsTexts(list).containsAll(java.util.Arrays.asList("感兴趣", "用户0114", "已报名")));
    }

    @Test
    public void collectNeedsLoginThenIsStoredAndUndone() {
        // No user is logged in at this point in this test, so collecting sends the visitor to
        // LoginActivity and nothing is stored.
        ActiveDetailActivity guest = detail("a102");
        Screens.click(guest, R.id.ivCollected);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String user = Accounts.logIn("13660000101");
        ActiveDetailActivity detail = detail("a102");
        Screens.click(detail, R.id.ivCollected);
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite is stored under the activity's id, with the id that logIn returned as its
        // user.
        assertEquals(user, stored("favourites", "a102").get("appUserId").getAsString());
        ImageView star = detail("a102").findViewById(R.id.ivCollected);
        // A detail opened anew shows the collected icon, so the star's state comes from the server
        // and not from the earlier tap; getCreatedFromResId names the drawable resource the image
        // came from.
        assertEquals(R.drawable.ico_active_collected, shadowOf(star.getDrawable()).getCreatedFromResId());

        // Without the wait, the second tap on the same star within a second would be dropped and
        // the undo toast never shown.
        afterDebounce();
        Screens.click(detail, R.id.ivCollected);
        Screens.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The star that a list's row shows for the activity of that name. */
    private static View starOf(ListView list, String name) {
        // Builds each row anew with adapter.getView and a null convertView, so rows that are not
        // laid out are found too; the first row whose texts contain the name wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Screens.texts(row).contains(name)) {
                return row.findViewById(R.id.ivCollected);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static int icon(View star) {
        // Throws ClassCastException if the star is not an ImageView.
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId();
    }

    private static ListView listed() {
        // Sets the same province and city as the list test, then waits until 亲子读书会 is among the
        // rows.
        com.norvalia.ehome.app.AppDataCache.getInstance().setProvinceId("440000");
        com.norvalia.ehome.app.AppDataCache.getInstance().setCityId("440100");
        ListView lv = Screens.open(ActiveListActivity.class, new Intent()).findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(lv).contains("亲子读书会"));
        return lv;
    }

    @Test
    public void theListsShowTheUsersOwnCollectAndUndoItThere() {
        // One user collects from the list; a second user must see the plain star, and the first
        // sees the collected star both in the list and on the publisher page of u900.
        String user = Accounts.logIn("13660000106");
        starOf(listed(), "亲子读书会").performClick();
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        Accounts.logIn("13660000116");
        assertEquals(R.drawable.ico_active_collect, icon(starOf(listed(), "亲子读书会")));
        Accounts.logIn("13660000106");
        ListView mine = listed();
        assertEquals(R.drawable.ico_active_collected, icon(starOf(mine, "亲子读书会")));
        Activity publisher = Screens.open(PublisherActivity.class, new Intent().putExtra("appUserId", "u900"));
        ListView published = publisher.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(published).contains("亲子读书会"));
        assertEquals(R.drawable.ico_active_collected, icon(starOf(published, "亲子读书会")));

        // The undo goes through the star of the list opened earlier for the first user.
        starOf(mine, "亲子读书会").performClick();
        Screens.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // "[^{}]*" keeps the match inside one JSON object and (?s) lets "." cross line breaks, so
        // the check fails only if some favourite still pairs id a102 with this user.
        assertTrue(Servers.collection("favourites"), !Servers.collection("favourites").matches("(?s).*\"id\":\"a102\"[^{}]*\"appUserId\":\"" + user + "\".*"));
    }

    /** Taps 我要参加 on a detail and returns the sign-up form it starts (the screens started before are passed over). */
    static Intent formOf(Activity detail) {
        // The empty body is intended: each call takes one queued start, so the loop drains earlier
        // ones and the start read below is the form.
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
            // started before the tap
        }
        // Keeps this tap from being dropped by the click guard when another tap came less than a
        // second earlier.
        afterDebounce();
        // a finger on 我要参加 where the page shows it
        Screens.tap(detail, detail.findViewById(R.id.btnOperate));
        // peek leaves the start queued, so getNextStartedActivityForResult below can still take
        // it.
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }

    /** Signs the logged-in user up for an activity as a user does: its detail's 我要参加, then the server's form filled
     *  with the given answers in order; returns the form, finished. */
    public static Activity signUp(String activeId, String... answers) {
        ActiveDetailActivity detail = detail(activeId);
        Activity form = Screens.open(JoinWefareActivity.class, formOf(detail));
        // Answers go to the inputs in order; more than five answers throw
        // ArrayIndexOutOfBoundsException, and inputs past the last answer are left as the form
        // filled them.
        int[] fields = {R.id.one_et, R.id.two_et, R.id.three_et, R.id.four_et, R.id.five_et};
        for (int i = 0; i < answers.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(answers[i]);
        }
        Screens.click(form, R.id.submit_tv);
        // The form is returned finished, so callers can read the screen it started, as the audited
        // sign-up below does with the success screen.
        Screens.waitFor(form::isFinishing);
        return form;
    }

    @Test
    public void signUpFillsTheServersFormAndIsStored() {
        String user = Accounts.logIn("13660000102");
        ActiveDetailActivity detail = detail("a101");
        assertEquals("我要参加", text(detail, R.id.btnOperate));
        Screens.click(detail, R.id.btnOperate);
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Activity form = Screens.follow(detail);
        assertEquals(JoinWefareActivity.class, form.getClass());
        // The labels come from the server's form for a101, 手机 first and 姓名 second.
        assertEquals("手机", text(form, R.id.one_tv));
        assertEquals("姓名", text(form, R.id.two_tv));

        ((TextView) form.findViewById(R.id.two_et)).setText("张三");
        ((TextView) form.findViewById(R.id.one_et)).setText("12345");
        Screens.click(form, R.id.submit_tv);
        // "12345" fails the phone check, so the form stays open and only the toast is shown.
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        // The second submit follows within a second otherwise, and the click guard would drop it.
        afterDebounce();
        ((TextView) form.findViewById(R.id.one_et)).setText("13660000102");
        Screens.click(form, R.id.submit_tv);
        Screens.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("职工篮球友谊赛", success.getStringExtra("name"));
        Activity done = Screens.open(ApplySuccessActivity.class, success);
        // The success screen is opened from the intent the form started, which carries the
        // activity's name.
        assertTrue(Screens.texts(done).containsAll(java.util.Arrays.asList("职工篮球友谊赛", "报名成功,请尽情享受活动吧", "查看报名信息", "分享")));
        ListView recos = done.findViewById(R.id.list_view);
        Screens.waitFor(() -> Screens.rowsTexts(recos).contains("亲子读书会"));
        assertTrue(!Screens.rowsTexts(recos).contains("天河体育中心"));
        // The collection is matched as raw JSON text for the activity id, the answer given and the
        // user's id.
        String stored = Servers.collection("activeJoins");
        assertTrue(stored, stored.contains("\"activeId\":\"a101\"") && stored.contains("张三") && stored.contains("\"appUserId\":\"" + user + "\""));

        // the detail now offers the user's own sign-up, which 查看报名信息 shows
        ActiveDetailActivity again = detail("a101");
        assertEquals("我的报名信息", text(again, R.id.btnOperate));
        Screens.click(again, R.id.btnOperate);
        Activity info = Screens.follow(again);
        assertEquals(ApplyInfoActivity.class, info.getClass());
        Screens.waitFor(() -> Screens.texts(info).contains("张三"));
        assertTrue(Screens.texts(info).containsAll(java.util.Arrays.asList("职工篮球友谊赛", "13660000102")));

        // another user gets the other activity's own form, and the first activity still offers 我要参加
        Accounts.logIn("13660000112");
        // A different account still sees 我要参加 on a101, so the sign-up state shown is per user.
        assertEquals("我要参加", text(detail("a101"), R.id.btnOperate));
        ActiveDetailActivity reading = detail("a102");
        Activity form2 = Screens.open(JoinWefareActivity.class, formOf(reading));
        // a102's form has a third field, 孩子年龄, filled by the third answer below.
        assertEquals("孩子年龄", text(form2, R.id.three_tv));
        // a sign-up that the organiser audits is told to wait
        Activity waits = Screens.open(ApplySuccessActivity.class, shadowOf(signUp("a102", "13660000112", "李四", "6")).getNextStartedActivity());
        assertTrue(Screens.texts(waits).contains("报名成功，请耐心等待审核"));
        assertEquals("报名审核中", text(detail("a102"), R.id.btnOperate));
    }

    @Test
    public void reviewsOpenOnlyWhenThereAreSomeAndTakeALike() {
        Accounts.logIn("13660000103");
        ActiveDetailActivity none = detail("a102");
        // a102 has no reviews, so the tap only shows a toast and starts nothing.
        Screens.click(none, R.id.ffComment);
        assertEquals("暂时没有用户点评", ShadowToast.getTextOfLatestToast());

        ActiveDetailActivity detail = detail("a101");
        Screens.click(detail, R.id.ffComment);
        Activity reviews = Screens.follow(detail);
        assertEquals(ActiveCommentActivity.class, reviews.getClass());
        ListView list = reviews.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("比赛组织得很好，明年还来"));
        assertEquals("共1人点评", text(reviews, R.id.tvCommentCount));

        // getView builds the row anew; clicking its like view sends the like, and the wait ends
        // when the first row shows 5.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tvActivLike).performClick();
        Screens.waitFor(() -> Screens.rowTexts(list, 0).contains("5"));
        String thumbs = Servers.collection("reviewThumbs");
        // The like is recorded in reviewThumbs under the review's id, r901.
        assertTrue(thumbs, thumbs.contains("\"id\":\"r901\""));

        // the user's like stays the user's: the list opened again knows it, and a second like leaves the count
        Screens.click(detail, R.id.ffComment);
        Activity again = Screens.follow(detail);
        ListView list1 = again.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list1).contains("比赛组织得很好，明年还来"));
        list1.getAdapter().getView(0, null, list1).findViewById(R.id.tvActivLike).performClick();
        // idle(0) runs the tasks already queued on the main looper, so the toast is up before it
        // is read; the stored count stays 5.
        Screens.idle(0);
        assertEquals("你已经赞过这条点评", ShadowToast.getTextOfLatestToast());
        assertEquals("5", stored("activeReviews", "r901").get("thumbs").getAsString());

        // the like is the first user's own: a second user's list shows the review not liked, and can like it too
        Accounts.logIn("13660000113");
        ActiveDetailActivity other = detail("a101");
        Screens.click(other, R.id.ffComment);
        Activity reviews2 = Screens.follow(other);
        ListView list2 = reviews2.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list2).contains("比赛组织得很好，明年还来"));
        list2.getAdapter().getView(0, null, list2).findViewById(R.id.tvActivLike).performClick();
        // A second user's like raises the same review from 5 to 6.
        Screens.waitFor(() -> Screens.rowTexts(list2, 0).contains("6"));
    }

    @Test
    public void publisherPageOpensForMembersButNotForOfficialActivities() {
        ActiveDetailActivity official = detail("a101");
        Screens.click(official, R.id.rlPubInfo);
        // For a101, tapping the publisher row starts nothing at all.
        assertEquals(null, shadowOf(official).getNextStartedActivity());

        ActiveDetailActivity detail = detail("a102");
        Screens.click(detail, R.id.rlPubInfo);
        Activity publisher = Screens.follow(detail);
        assertEquals(PublisherActivity.class, publisher.getClass());
        assertEquals("u900", publisher.getIntent().getStringExtra("appUserId"));
        // The publisher page counts u900's activities as "TA发布了2个活动".
        Screens.waitFor(() -> Screens.texts(publisher).contains("TA发布了2个活动"));
        assertTrue(Screens.texts(publisher).contains("工会小李"));

        // a row of the list, as laid out on the screen, opens its activity
        ListView rows = publisher.findViewById(R.id.listview);
        // getChildAt takes the second child as laid out, not a row built by the adapter; the
        // height check shows it was really measured before it is clicked.
        View row = rows.getChildAt(1).findViewById(R.id.llItem);
        assertTrue(row.getHeight() > 100 && Screens.texts(row).contains("职工篮球友谊赛"));
        row.performClick();
        Intent opened = shadowOf(publisher).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a101", opened.getStringExtra("activeId"));
    }
}
