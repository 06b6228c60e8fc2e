/*
 * Robolectric tests drive the e-plan screens against the server that Servers.start sets up before
 * each test. They cover the list tabs, liking, a plan's detail with its date strip and day tabs,
 * joining for or against through WagerActivity, comments, check-ins, tips, the owner's page and
 * the user's own plans. Helpers build plans the way the server sends them, with dates counted from
 * today, and read records back from the server's collections by id. A test usually logs in,
 * optionally adds plans to a collection, opens a screen with an intent extra, acts on views and
 * then waits for the screen or the stored data to change; offline cases switch Screens.online
 * around the action. Some screens reuse view ids inside their tabs, rows or grids. For those,
 * helpers search the view tree while skipping a subtree, or reach private fields by reflection.
 */
package com.norvalia.ehome.app.eplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.eplan.activity.EplanActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanCommentActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.eplan.activity.WagerActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E-plans: the lists, liking, a plan's days, joining for or against, comments, checking in and sharing. */
@RunWith(RobolectricTestRunner.class)
public class EplanTest {
    @Before
    public void setUp() {
        // Runs before each test; the seeded plans read below, such as p501 and p502, are taken
        // from the server's data as it stands after this call.
        Servers.start();
    }

    /** A date some days from today, in the given form. */
    static String day(int offset, String pattern) {
        // Calendar.add rolls months and years over, so an offset of -1 gives yesterday even on the
        // first of a month; SimpleDateFormat uses the default locale and time zone.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** A plan as the server sends it: runs from `begin` days from today for `period` days. */
    static EplanBean plan(String id, String owner, String status, int begin, int period) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("title", "每天背二十个单词");
        // The content is percent-encoded as the server sends it; the detail test expects the
        // screen to show it decoded.
        p.addProperty("content", "%E5%9D%9A%E6%8C%81%E5%B0%B1%E6%98%AF%E8%83%9C%E5%88%A9");
        p.addProperty("period", period);
        p.addProperty("planMoney", "10");
        p.addProperty("beginDate", day(begin, "yyyy.MM.dd"));
        // Both ends count as plan days, so the end is begin + period - 1: begin -3 with period 10
        // runs from three days ago to six days ahead, which makes today day 4 of 10.
        p.addProperty("endDate", day(begin + period - 1, "yyyy.MM.dd"));
        p.addProperty("status", status);
        p.addProperty("appUserId", owner);
        p.addProperty("nickName", "小吴");
        p.addProperty("likes", "1");
        p.addProperty("isLike", "0");
        p.addProperty("comments", "0");
        // Gson maps the JSON onto EplanBean by field name, so it builds the same bean the screens
        // receive from the server.
        return new Gson().fromJson(p, EplanBean.class);
    }

    /**
     * Parses the whole collection as a JSON array and returns the first object whose id matches. A
     * missing id fails the test with the collection's name instead of returning null. Each call
     * asks the server again, so waits can poll it.
     */
    static JsonObject stored(String coll, String id) {
        for (JsonElement e : JsonParser.parseString(Servers.collection(coll)).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " not in " + coll);
    }

    private static ListView firstTab(EplanActivity a) {
        // The first fragment of the pager is the first tab; this relies on getFragments listing
        // the tabs in their pager order.
        ListView list = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        // Waiting for at least two rows past the footer and then idling briefly lets the rows lay
        // out before callers read children or tap them.
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() >= 2);
        Screens.idle(100);
        return list;
    }

    @Test
    public void listShowsPlansAndOpensTheTappedOne() throws Exception {
        EplanActivity a = Screens.open(EplanActivity.class, new Intent());
        ListView list = firstTab(a);
        assertTrue(Screens.texts(a).contains("每天跑步五公里"));
        assertTrue(Screens.texts(a).contains("每天早上六点在珠江边跑步"));
        assertTrue(Screens.texts(a).contains("¥30.0"));
        // Writes a picture of the laid-out screen under target/screens for inspection; nothing is
        // asserted on it.
        Screens.png(a, new java.io.File("target/screens/eplan.png"));
        assertTrue(Screens.texts(a).containsAll(java.util.Arrays.asList("最新", "最热", "关注", "发布计划")));
        // The heights show the tab bar and the pager are laid out, with the pager more than 300
        // pixels tall, not merely present in the tree.
        assertTrue(a.findViewById(R.id.tv_book).getHeight() > 0 && a.findViewById(R.id.vp_discover).getHeight() > 300);

        // Position 1 is the second row, which must open the detail of plan p502 through the eplan
        // extra.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EplanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p502", ((EplanBean) next.getSerializableExtra("eplan")).getId());

        // "发布计划" asks a guest to log in
        Screens.click(a, R.id.toolbar_right);
        // With no user logged in, the publish button starts LoginActivity instead of the publish
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theListsShowThePlansAgainWhenTheScreenIsMadeAgain() {
        // turning the phone makes the screen again; the system brings its tabs back itself
        org.robolectric.android.controller.ActivityController<EplanActivity> screen =
                org.robolectric.Robolectric.buildActivity(EplanActivity.class, new Intent()).setup();
        firstTab(screen.get());
        // recreate runs the destroy and create cycle on the same controller, so screen.get()
        // afterwards is the new activity; firstTab then waits on its restored first tab.
        screen.recreate();
        Screens.idle(0);
        ListView list = firstTab(screen.get());
        // Titles are read through the adapter, so both rows are checked whatever part of the list
        // is on screen.
        assertEquals("每天跑步五公里", rowTitle(list, 0));
        assertEquals("一个月读完四本书", rowTitle(list, 1));
    }

    @Test
    public void aLoadMoreThatFailedOfflineAsksForTheSamePageAgain() {
        // other users' plans, enough for a second page of the hottest plans
        for (int n = 1; n <= 9; n++) {
            // Nine plans by another owner, begun yesterday; with the plans already on the server
            // the first page fills to the 10 rows waited for below.
            Servers.add("eplans", new Gson().toJson(plan("p708" + n, "u809", "2", -1, 10)));
        }
        EplanActivity a = Screens.open(EplanActivity.class, new Intent());
        ListView list = firstTab(a);
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 10);
        // The list's parent is the pull container that the drag is sent to.
        View swipe = (View) list.getParent();
        // offline, the user pulls up past the last plan for more: it fails and the footer goes
        Screens.online(false);
        Screens.dragUp(swipe);
        // The loading footer's text going away is the sign that the offline load has failed.
        Screens.waitFor(() -> !Screens.texts(a).contains("正在加载更多数据..."));
        // back online, the next pull asks for the page that failed, and its plans show
        Screens.online(true);
        Screens.dragUp(swipe);
        // The trailing comma keeps page=1 from matching page=10 or more; waiting until page=1 is
        // gone and then requiring page=2 shows the retry asks for the page that failed.
        Screens.waitFor(() -> !Servers.lastRequest("app/eplan/getHotList").contains("page=1,"));
        assertTrue(Servers.lastRequest("app/eplan/getHotList"), Servers.lastRequest("app/eplan/getHotList").contains("page=2,"));
        // More than 10 rows shows the second page's plans were appended.
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() > 10);
    }

    /** The row at a position as the list lays it out on the screen, scrolled to it. */
    private static View shownRow(ListView list, int position) {
        // setSelection scrolls the list to the row and the idle lets it lay out there.
        list.setSelection(position);
        Screens.idle(100);
        // getChildAt takes an index among the laid-out children, so the first visible position is
        // subtracted: position 5 with row 3 first on screen is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the like button of a row as the screen shows it. */
    private static void tapLike(ListView list, int position) {
        View like = shownRow(list, position).findViewById(R.id.llLike);
        // Checks the button is laid out and shows its label before tapping, so a row drawn without
        // it fails here.
        assertTrue(like.getHeight() > 0 && Screens.texts(like).contains("点赞"));
        like.performClick();
        Screens.idle(0);
    }

    @Test
    public void aRowsCommentButtonOpensThePlansComments() {
        Accounts.logIn("13900000416");
        EplanActivity a = Screens.open(EplanActivity.class, new Intent());
        // Row 1 is plan p502, whose id the started comment screen must receive.
        View comments = shownRow(firstTab(a), 1).findViewById(R.id.comment_ll);
        assertTrue(comments.getHeight() > 0 && Screens.texts(comments).contains("评论"));
        comments.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EplanCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p502", ((EplanBean) next.getSerializableExtra("eplan")).getId());
    }

    @Test
    public void likeNeedsLoginAndCountsOnce() {
        EplanActivity guest = Screens.open(EplanActivity.class, new Intent());
        // A guest's tap on the like button starts LoginActivity and stores nothing.
        tapLike(firstTab(guest), 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String me = Accounts.logIn("13900000401");
        EplanActivity a = Screens.open(EplanActivity.class, new Intent());
        ListView list = firstTab(a);
        tapLike(list, 1);
        // The server's stored count reaches 5 and a like record names the user; the row, rebuilt
        // through the adapter, then shows 5 too.
        Screens.waitFor(() -> "5".equals(stored("eplans", "p502").get("likes").getAsString()));
        assertTrue(Servers.collection("eplanLikes").contains("\"appUserId\":\"" + me + "\""));
        Screens.waitFor(() -> "5".contentEquals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.likeNum_tv)).getText()));

        // A second tap, on this screen and on a newly opened one, gets the already-liked toast, so
        // the server remembers the like and not only the row.
        tapLike(list, 1);
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        ListView again = firstTab(Screens.open(EplanActivity.class, new Intent()));
        tapLike(again, 1);
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());

        // another user's like is their own
        Accounts.logIn("13900000415");
        ListView other = firstTab(Screens.open(EplanActivity.class, new Intent()));
        tapLike(other, 1);
        // The second user's like raises the stored count to 6, one past the first user's 5.
        Screens.waitFor(() -> "6".equals(stored("eplans", "p502").get("likes").getAsString()));
    }

    @Test
    public void detailShowsTheCheckInOfTheChosenDay() {
        EplanBean plan = plan("p601", "u809", "2", -3, 10);
        // A check-in for yesterday; sign dates use the yyyy-MM-dd form, while the plan's begin and
        // end dates use yyyy.MM.dd.
        Servers.add("eplanSigns", "{\"planId\":\"p601\",\"signDate\":\"" + day(-1, "yyyy-MM-dd") + "\",\"part\":\"3\","
                + "\"pictures\":[],\"content\":\"今天背完了第三单元\",\"city\":\"广州市\",\"appUserId\":\"u809\",\"createTime\":\"" + day(-1, "yyyy-MM-dd") + " 21:00:00\"}");
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plan));
        assertTrue(Screens.texts(detail).contains("每天背二十个单词"));
        assertTrue(Screens.texts(detail).contains("坚持就是胜利"));

        // today: the owner has not checked in
        Screens.waitFor(() -> Screens.texts(detail).contains("主人还未签到，看来今晚可以加菜啦!"));
        // Begun three days ago for ten days, today is day 4 of 10.
        assertTrue(Screens.texts(detail).contains("第4/10天"));

        // yesterday in the date strip: the check-in of that day
        tapDay(detail, 2);
        Screens.waitFor(() -> Screens.texts(detail).contains("今天背完了第三单元"));
        assertTrue(Screens.texts(detail).contains("第3天"));
    }

    @Test
    public void seededCheckInShowsItsTime() {
        // Uses the seeded plan p501 as the server stores it, so its seeded check-ins match its
        // dates.
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan",
                new Gson().fromJson(stored("eplans", "p501"), EplanBean.class)));
        // the plan's second day in the date strip, 2026-12-02
        tapDay(detail, 1);
        Screens.waitFor(() -> Screens.texts(detail).contains("今天跑了五公里，用时二十八分钟"));
        // Some text on screen must end with the month and day of the chosen check-in.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).stream().anyMatch(t -> t.endsWith("12月02日")));
    }

    @Test
    public void homeTickerShowsPublishedPlansNewestFirst() {
        EplanBean published = plan("p7031", "u809", "2", -1, 10);
        published.setTitle("每天早起读英语");
        JsonObject p = new Gson().toJsonTree(published).getAsJsonObject();
        // createTime is epoch milliseconds as a string; the second plan gets one second more, so
        // it is the newer of the two.
        p.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        Servers.add("eplans", p.toString());
        // Status 0 and beginning tomorrow; though newer, this plan must not appear in the ticker.
        EplanBean draft = plan("p7032", "u809", "0", 1, 10);
        draft.setTitle("每周爬一次白云山");
        JsonObject d = new Gson().toJsonTree(draft).getAsJsonObject();
        d.addProperty("createTime", String.valueOf(System.currentTimeMillis() + 1000));
        Servers.add("eplans", d.toString());

        com.norvalia.ehome.app.ui.main.MainActivity main = Screens.open(com.norvalia.ehome.app.ui.main.MainActivity.class, new Intent());
        com.norvalia.ehome.app.ui.eplan.view.ScrollBanner ticker = main.findViewById(R.id.scrollBanner);
        // A non-null list marks that the ticker has loaded its items.
        Screens.waitFor(() -> ticker.getList() != null);
        assertTrue(Screens.texts(ticker).toString(), Screens.texts(ticker).contains("每天早起读英语"));
        // Every item the ticker holds is checked, not only those drawn, so the left-out plan
        // cannot hide among items not on screen.
        for (com.norvalia.ehome.app.FundRecordBean shown : ticker.getList()) {
            assertFalse(shown.getTitle(), "每周爬一次白云山".equals(shown.getTitle()));
        }
    }

    @Test
    public void joiningForOrAgainstFollowsThePlansState() {
        String me = Accounts.logIn("13900000402");
        String[] toasts = {
                // ended plan
                "该计划已结束",
                // past half of its days
                "计划进行过半,不能再围观，可继续支持",
                // against one's own plan
                "放弃，系统是不支持的！"};
        // Plans, buttons and toasts pair by index. The first began twelve days ago for 10 days, so
        // it ended three days ago. The second began eight days ago, so today is day 9 of 10, past
        // half. The third is the user's own, beginning today.
        EplanBean[] plans = {plan("p602", "u809", "3", -12, 10), plan("p603", "u809", "2", -8, 10), plan("p604", me, "2", 0, 10)};
        int[] buttons = {R.id.oppose_iv, R.id.support_iv, R.id.oppose_iv};
        for (int i = 0; i < plans.length; i++) {
            EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plans[i]));
            // onClick is called with the view from detailView, so the detail's own button is used
            // rather than a same-id view in the day tab.
            detail.onClick(detailView(detail, buttons[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Each refusal shows only its toast and starts no screen.
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }

        // Day 2 of 10 of another owner's plan: opposing is allowed and opens WagerActivity with
        // look set to oppose and the plan in the eplan extra.
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plan("p605", "u809", "2", -1, 10)));
        detail.onClick(detailView(detail, R.id.oppose_iv));
        Intent wager = shadowOf(detail).getNextStartedActivity();
        assertEquals(WagerActivity.class.getName(), wager.getComponent().getClassName());
        assertEquals("oppose", wager.getStringExtra("look"));
        assertEquals("p605", ((EplanBean) wager.getSerializableExtra("eplan")).getId());
    }

    /** The detail screen's own view (the day's tab below it, in fl_content, reuses some ids). */
    private static View detailView(Activity detail, int id) {
        // fl_content is passed as the subtree to skip, so only the screen's own views are
        // searched.
        return own(detail.getWindow().getDecorView(), id, detail.findViewById(R.id.fl_content));
    }

    /**
     * Depth-first search in child order that returns the first view with the id, never entering or
     * returning the skipped subtree; it returns null when nothing matches, and a null skip
     * searches the whole tree.
     */
    private static View own(View v, int id, View skip) {
        if (v == skip) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = own(((ViewGroup) v).getChildAt(i), id, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commentIsCheckedThenStored() {
        Accounts.logIn("13900000403");
        EplanBean plan = new Gson().fromJson(stored("eplans", "p501"), EplanBean.class);
        Activity c = Screens.open(EplanCommentActivity.class, new Intent().putExtra("eplan", plan));
        Screens.waitFor(() -> Screens.texts(c).contains("小林"));
        assertTrue(Screens.texts(c).contains("老陈加油！"));

        // Sending with an empty input only shows the prompt to enter a comment.
        Screens.click(c, R.id.btnSend);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        TextView input = c.findViewById(R.id.etInput);
        // new char[101] holds 101 NUL characters, each replaced by the same character, giving a
        // 101-character comment, one past the limit of 100.
        input.setText(new String(new char[101]).replace('\0', '好'));
        Screens.click(c, R.id.btnSend);
        assertEquals("字数超出，最多只能输入100个字符", ShadowToast.getTextOfLatestToast());

        input.setText("明天一起跑");
        Screens.click(c, R.id.btnSend);
        Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        String stored = Servers.collection("eplanComments");
        // The stored comment must carry the text and the plan's id, p501.
        assertTrue(stored, stored.contains("明天一起跑") && stored.contains("\"planId\":\"p501\""));
        ListView comments = c.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(comments).contains("明天一起跑"));
        // The new row shows the writer under the default name expected for this account.
        assertTrue(Screens.rowsTexts(comments).contains("用户0403"));

        // another user answers that comment's writer; the reply shows under the comment
        Accounts.logIn("13900000411");
        Activity other = Screens.open(EplanCommentActivity.class, new Intent().putExtra("eplan", plan));
        ListView list = other.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("明天一起跑"));
        // Walks the rows to the one holding the comment; the wait above has already found it in
        // some row, so the loop ends.
        int row = 0;
        while (!Screens.rowTexts(list, row).contains("明天一起跑")) {
            row++;
        }
        // performItemClick with a null view still reaches the list's item click listener at that
        // row, which turns the input into a reply to that comment's writer.
        list.performItemClick(null, row, 0);
        TextView answer = other.findViewById(R.id.etInput);
        assertEquals("回复 用户0403：", answer.getHint().toString());
        answer.setText("谢谢鼓励");
        Screens.click(other, R.id.btnSend);
        Screens.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // Copies row into an effectively final variable so the lambdas below can use it.
        int at = row;
        Screens.waitFor(() -> Screens.rowTexts(list, at).contains("谢谢鼓励"));
        // The reply row must name its writer, the second account.
        assertTrue(Screens.rowTexts(list, at).toString(), Screens.rowTexts(list, at).toString().contains("用户0411"));
    }

    @Test
    public void eachCommentCountsOnTheDetailAndTheListWhichShowTheNewest() {
        String[][] comments = {{"13900000421", "我也在读这本"}, {"13900000422", "一起加油"}};
        // n runs from 1, so after the n-th comment the detail's count must read n.
        for (int n = 1; n <= comments.length; n++) {
            Accounts.logIn(comments[n - 1][0]);
            EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan",
                    new Gson().fromJson(stored("eplans", "p502"), EplanBean.class)));
            detail.findViewById(R.id.comment_ll).performClick();
            // The detail starts the comment screen for a result; that intent is kept to deliver
            // the result back below.
            Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
            Activity c = Screens.open(EplanCommentActivity.class, asked);
            ((TextView) c.findViewById(R.id.etInput)).setText(comments[n - 1][1]);
            Screens.click(c, R.id.btnSend);
            String said = comments[n - 1][1];
            // said is a fresh local for each pass, so the lambda reads this pass's text.
            Screens.waitFor(() -> Servers.collection("eplanComments").contains(said));
            c.onBackPressed();
            // back on the detail, which reloads: the count and the newest comment
            shadowOf(detail).receiveResult(asked, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
            String count = String.valueOf(n);
            Screens.waitFor(() -> count.contentEquals(((TextView) detail.findViewById(R.id.commentNum_tv)).getText()));
            assertEquals(said, ((TextView) detail.findViewById(R.id.new_comment)).getText().toString());
        }
        // The list must show p502 with both comments counted and the latest one, from the second
        // account, as its newest comment.
        ListView list = firstTab(Screens.open(EplanActivity.class, new Intent()));
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            if ("一个月读完四本书".equals(rowTitle(list, i))) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals("2", ((TextView) row.findViewById(R.id.commentNum_tv)).getText().toString());
                assertEquals("一起加油", ((TextView) row.findViewById(R.id.new_comment)).getText().toString());
                return;
            }
        }
        // Reached only when no row carries the title, so a missing plan fails instead of passing
        // silently.
        throw new AssertionError("p502 not listed");
    }

    @Test
    public void theTwelfthCommentIsOnThePlansFirstPageAndTheOldestOnTheNext() {
        EplanBean plan = plan("p7041", "u809", "2", -1, 10);
        Activity c = null;
        for (int n = 1; n <= 12; n++) {
            // Odd n uses the first account and even n the second, so the comments come from two
            // users.
            Accounts.logIn(n % 2 == 1 ? "13900000421" : "13900000422");
            c = Screens.open(EplanCommentActivity.class, new Intent().putExtra("eplan", plan));
            String said = "第" + n + "天打卡";
            ((TextView) c.findViewById(R.id.etInput)).setText(said);
            Screens.click(c, R.id.btnSend);
            ListView list = c.findViewById(R.id.listview);
            // page 1, reloaded after 评论成功, shows it
            Screens.waitFor(() -> Screens.rowsTexts(list).contains(said));
        }
        ListView list = c.findViewById(R.id.listview);
        // After twelve comments, neither of the two oldest is on the first page.
        assertTrue(Screens.rowsTexts(list).toString(), !Screens.rowsTexts(list).contains("第1天打卡") && !Screens.rowsTexts(list).contains("第2天打卡"));
        // Pulling up on the container loads the next page, where the oldest comment shows.
        Screens.dragUp(c.findViewById(R.id.swipe_container));
        Screens.waitFor(() -> Screens.rowsTexts(list).contains("第1天打卡"));
    }

    /** Scrolls the list to the row and taps it where the screen shows it: the touch goes to the view on top there. */
    private static void tapRow(Activity a, ListView list, int position) {
        list.setSelection(position);
        Screens.idle(100);
        // Screens.tap touches the row where it lies on screen, so the view on top at that spot
        // gets the touch.
        Screens.tap(a, list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** Taps the day at that position of the plan's date strip, laid out at the screen's width. */
    private static void tapDay(EplanDetailActivity detail, int position) {
        RecyclerView strip = detail.findViewById(R.id.recyler_view);
        // Scrolling before the layout makes the strip lay out its children from that position.
        strip.scrollToPosition(position);
        // The strip is measured and laid out by hand at 720 by 200 pixels so it binds holders;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        strip.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 720, 200);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The title of the row at a position of a list, as its adapter draws it. */
    static String rowTitle(ListView list, int position) {
        // The row is built fresh with a null convert view, so this works for rows that are not on
        // screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void myPlansShowMineAndJoinedOnesAndAnUnpaidOneGoesToPayment() throws Exception {
        String me = Accounts.logIn("13900000405");
        // Status 0, beginning tomorrow; the list opens this unpaid plan in the payment
        // confirmation screen.
        EplanBean unpaid = plan("p701", me, "0", 1, 10);
        unpaid.setTitle("每周游泳三次");
        // the latest made first
        Servers.add("eplans", new Gson().toJson(plan("p702", me, "2", -2, 10)));
        Servers.add("eplans", new Gson().toJson(unpaid));
        // a plan of another user that the user supports from the wallet is one they joined
        WalletPayTest.wager("13900000405", "102938", "support", new Gson().fromJson(stored("eplans", "p501"), EplanBean.class), 1);

        Activity my = Screens.open(com.norvalia.ehome.app.ui.eplan.activity.MyEplanActivity.class, new Intent());
        ListView list = my.findViewById(R.id.list_view);
        // the list's first row is the header with the user and the tabs
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1 + 2);
        // Row 0 is the header, so row 1 is the plan added last, the unpaid one, and row 2 the one
        // added before it.
        assertEquals("每周游泳三次", rowTitle(list, 1));
        assertEquals("每天背二十个单词", rowTitle(list, 2));

        // the counts and the plans lie on top once loaded: a finger on a plan opens it
        tapRow(my, list, 2);
        Intent detail = shadowOf(my).getNextStartedActivity();
        assertEquals(EplanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p702", ((EplanBean) detail.getSerializableExtra("eplan")).getId());
        // Row 1, the unpaid plan, opens the payment confirmation screen with the plan, not its
        // detail.
        list.performItemClick(null, 1, 0);
        Intent sure = shadowOf(my).getNextStartedActivity();
        assertEquals("com.norvalia.ehome.app.ui.eplan.activity.EplanSureActivity", sure.getComponent().getClassName());
        assertEquals("p701", ((EplanBean) sure.getSerializableExtra("eplan")).getId());

        // rl_look switches to the joined plans: one row, the plan supported from the wallet.
        my.findViewById(R.id.rl_look).performClick();
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1 + 1);
        assertEquals("每天跑步五公里", rowTitle(list, 1));
        // the header counts the user's plans
        Screens.waitFor(() -> "2".contentEquals(((TextView) my.findViewById(R.id.planNum_tv)).getText()));
        // Neither of the user's two plans has succeeded, so the success count reads 0.
        assertEquals("0", ((TextView) my.findViewById(R.id.successNum_tv)).getText().toString());

        // a background picked for the header is uploaded and kept as the user's own
        shadowOf(my.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Empties the queue of for-result starts, so the picker's intent is the one read next.
        while (shadowOf(my).getNextStartedActivityForResult() != null) {
            // the detail opened above
        }
        // headImageView is private, so reflection reaches it to tap the header background.
        java.lang.reflect.Field head = my.getClass().getDeclaredField("headImageView");
        head.setAccessible(true);
        ((View) head.get(my)).performClick();
        Intent picker = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker answers with a 60 by 36 bitmap in the data extra, which the screen uploads
        // and saves on the user.
        shadowOf(my).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(60, 36, android.graphics.Bitmap.Config.ARGB_8888)));
        Screens.waitFor(() -> stored("users", me).has("backImg"));
        // The stored path is upload/ followed by digits and .jpg.
        assertTrue(stored("users", me).get("backImg").getAsString().matches("upload/\\d+\\.jpg"));
        String other = Accounts.logIn("13900000412");
        Activity others = Screens.open(com.norvalia.ehome.app.ui.eplan.activity.MyEplanActivity.class, new Intent());
        Screens.waitFor(() -> "0".contentEquals(((TextView) others.findViewById(R.id.planNum_tv)).getText()));
        // The second user's record has no background, so the picked image belongs only to the
        // first user.
        assertFalse(stored("users", other).has("backImg"));
        assertTrue(!"网络出错".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followTabListsThePlansOfFollowedOwnersOnly() throws Exception {
        Accounts.logIn("13900000413");
        EplanBean p = new Gson().fromJson(stored("eplans", "p501"), EplanBean.class);
        Activity person = Screens.open(com.norvalia.ehome.app.ui.eplan.activity.PersonEplanActivity.class, new Intent().putExtra("eplan", p));
        // likeView is private, so reflection reaches the header's follow button.
        java.lang.reflect.Field header = person.getClass().getDeclaredField("likeView");
        header.setAccessible(true);
        android.widget.ImageView follow = (android.widget.ImageView) header.get(person);
        // The tap comes only after the screen has asked the server for the follow state.
        Screens.waitFor(() -> Servers.lastRequest("app/eplan/other/follow/get") != null);
        follow.performClick();
        Screens.waitFor(() -> follow.getDrawable() != null && shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.btn_details_added);
        // After following p501's owner, the follow tab lists only that owner's plan.
        assertEquals(java.util.Collections.singletonList("每天跑步五公里"), followTab());

        Accounts.logIn("13900000414");
        // A user who follows nobody gets an empty follow tab.
        assertEquals(java.util.Collections.emptyList(), followTab());
    }

    /** The plan titles of the list screen's follow tab, once it has answered. */
    private static java.util.List<String> followTab() throws InterruptedException {
        EplanActivity a = Screens.open(EplanActivity.class, new Intent());
        Screens.click(a, R.id.tv_book);
        // The third fragment of the pager is the follow tab.
        ListView list = a.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.list_view);
        // Waits until the follow list request carries the current token, so a request made for the
        // previous user does not count; String.valueOf turns a missing request into the text null
        // instead of throwing.
        Screens.waitFor(() -> String.valueOf(Servers.lastRequest("app/eplan/getFollowList")).contains(
                com.norvalia.ehome.app.VariableDataCache.getInstance().getToken()));
        // The sleep and idle let the answer arrive and the rows draw, since an empty answer leaves
        // nothing to wait for.
        Thread.sleep(300);
        Screens.idle(0);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(rowTitle(list, i));
        }
        return titles;
    }

    @Test
    public void supportingAPlanSavesTheOpinionAndACancelledPaymentKeepsTheScreen() {
        String me = Accounts.logIn("13900000406");
        Activity wager = Screens.open(WagerActivity.class, new Intent().putExtra("look", "support")
                .putExtra("eplan", plan("p801", "u809", "2", -1, 20)));
        assertTrue(Screens.texts(wager).contains("我看好他的计划"));

        Screens.click(wager, R.id.submit_tv);
        // Submitting with no amount picked only asks for one.
        assertEquals("请选择表决金", ShadowToast.getTextOfLatestToast());
        android.widget.GridView money = wager.findViewById(R.id.gv_money_list);
        // Picks the second cell of the amount grid.
        money.performItemClick(money.getAdapter().getView(1, null, money), 1, 1);
        // the estimated award (the amount cells of the grid reuse the id)
        TextView award = (TextView) own(wager.getWindow().getDecorView(), R.id.money_tv, money);
        Screens.waitFor(() -> "0.00元".contentEquals(award.getText()));
        Screens.click(wager, R.id.submit_tv);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // the balance needs a payment password first (the server says none is set)
        Screens.click(wager, R.id.cbYue);
        // With the balance chosen and no payment password set, submitting starts
        // PayPasswordActivity.
        Screens.click(wager, R.id.submit_tv);
        Screens.waitFor(() -> "请先设置支付密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("com.norvalia.ehome.app.ui.me.activity.PayPasswordActivity",
                shadowOf(wager).getNextStartedActivity().getComponent().getClassName());

        // Alipay (the stand-in answers: cancelled by the user)
        Screens.click(wager, R.id.cbAlipay);
        Screens.click(wager, R.id.submit_tv);
        Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the wager screen open.
        assertTrue(!wager.isFinishing());
        String opinions = Servers.collection("eplanOpinions");
        // The opinion is stored before payment, so it exists with the plan, the user and an amount
        // of 10 even though the payment failed.
        assertTrue(opinions, opinions.contains("\"planId\":\"p801\"") && opinions.contains("\"appUserId\":\"" + me + "\"")
                && opinions.contains("\"opinion\":\"1\"") && opinions.contains("\"amount\":\"10\""));
        com.google.gson.JsonArray saved = JsonParser.parseString(opinions).getAsJsonArray();
        // The last stored opinion is this wager's, and the order's pid must be its id.
        String opinionId = saved.get(saved.size() - 1).getAsJsonObject().get("id").getAsString();
        String orders = Servers.collection("eplanPayOrders");
        assertTrue(orders, orders.contains("\"pid\":\"" + opinionId + "\"") && orders.contains("\"price\":\"10\""));

        // WeChat: another order for the wager; the WeChat stand-in then answers unpaid
        int before = JsonParser.parseString(orders).getAsJsonArray().size();
        Screens.click(wager, R.id.cbWeChat);
        Screens.click(wager, R.id.submit_tv);
        Screens.waitFor(() -> JsonParser.parseString(Servers.collection("eplanPayOrders")).getAsJsonArray().size() > before);
        // Unlike the failed payment, the WeChat path finishes the wager screen.
        Screens.waitFor(wager::isFinishing);
        com.google.gson.JsonArray all = JsonParser.parseString(Servers.collection("eplanPayOrders")).getAsJsonArray();
        assertEquals(me, all.get(before).getAsJsonObject().get("uid").getAsString());
        assertEquals("10", all.get(before).getAsJsonObject().get("price").getAsString());
    }

    @Test
    public void detailLikesOnceAndReportsAPlan() throws Exception {
        String me = Accounts.logIn("13900000407");
        EplanBean p = plan("p901", "u809", "2", -2, 10);
        Servers.add("eplans", new Gson().toJson(p));
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", p));
        detail.onClick(detailView(detail, R.id.like_ll));
        // The plan has 1 like as plan() builds it, so one like shows and stores 2.
        Screens.waitFor(() -> "2".contentEquals(((TextView) detailView(detail, R.id.likeNum_tv)).getText()));
        String likes = Servers.collection("eplanLikes");
        assertTrue(likes, likes.contains("\"id\":\"p901\"") && likes.contains("\"appUserId\":\"" + me + "\""));
        assertEquals("2", stored("eplans", "p901").get("likes").getAsString());
        // A second like from the same user gets the already-liked toast instead of a count of 3.
        detail.onClick(detailView(detail, R.id.like_ll));
        Screens.idle(0);
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());

        // the menu of someone else's plan reports it
        detail.onClick(detailView(detail, R.id.toolbar_imageview));
        // The menu is a private PopupWindow, reached by reflection to get its content view.
        java.lang.reflect.Field f = EplanDetailActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        View menu = ((android.widget.PopupWindow) f.get(detail)).getContentView();
        TextView report = menu.findViewById(R.id.resport_tv);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        Screens.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        String reports = Servers.collection("eplanReports");
        // The report record ties the plan to the reporting user.
        assertTrue(reports, reports.contains("\"planId\":\"p901\"") && reports.contains("\"appUserId\":\"" + me + "\""));
    }

    @Test
    public void ownerChecksInTodayWithTextAndAPhoto() throws Exception {
        String me = Accounts.logIn("13900000408");
        // The user's own plan, begun two days ago, so today is day 3 of 10 and the day tab is the
        // form for checking in.
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plan("p902", me, "2", -2, 10)));
        Screens.waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
        android.support.v4.app.Fragment tab = detail.getSupportFragmentManager().getFragments().get(0);
        // The first tab must be the waiting form, not the tab that shows a finished check-in.
        assertEquals(com.norvalia.ehome.app.ui.eplan.fragment.EplanTabWaitFragment.class, tab.getClass());
        View form = tab.getView();
        // the countdown to the end of today's check-in runs from the server's clock
        TextView count = form.findViewById(R.id.count_tv);
        // (hours:minutes:seconds, or minutes:seconds in the day's last hour)
        Screens.waitFor(() -> count.getText().toString().matches("(\\d\\d:)?\\d\\d:\\d\\d"));
        // Folds the parts in base 60: 01:02:03 gives (1 × 60 + 2) × 60 + 3 = 3723 seconds, and a
        // minutes:seconds text folds the same way.
        long shown = 0;
        for (String part : count.getText().toString().split(":")) {
            shown = shown * 60 + Integer.parseInt(part);
        }
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        // Seconds from now to the next local midnight, the end of today's check-in.
        long left = java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).getSeconds();
        // The shown time may differ from the local clock by less than 30 seconds, since it runs
        // from the server's clock.
        assertTrue(shown + " / " + left, Math.abs(left - shown) < 30);
        TextView text = form.findViewById(R.id.ev_send_news);
        // sharing the plan from the tab asks for the phone state first, then opens the share board
        shadowOf(detail.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        form.findViewById(R.id.btn1_tv).performClick();
        Screens.idle(0);
        // Screens.grantAsked grants the permission the screen asked for, after which the share
        // board opens.
        Screens.grantAsked(detail);
        // The WeChat entry of the board is found by its tag.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("WEIXIN").performClick();
        Screens.waitFor(() -> " 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        // Three characters with the spaces but one without, and the check refuses it, so the
        // spaces do not count.
        text.setText(" 跑 ");
        form.findViewById(R.id.btn2_tv).performClick();
        Screens.idle(0);
        assertEquals("签到文字必须大于2个字符", ShadowToast.getTextOfLatestToast());
        // Valid text alone is refused until a photo is chosen.
        text.setText("晨跑五公里");
        form.findViewById(R.id.btn2_tv).performClick();
        Screens.idle(0);
        assertEquals("请选择至少一张图片", ShadowToast.getTextOfLatestToast());

        // the photo comes from the picker, which opens once the storage permission it asks for is granted
        android.widget.GridView photos = form.findViewById(R.id.gv_send_gridview);
        photos.performItemClick(null, 0, 0);
        Screens.idle(0);
        Screens.grantAsked(detail);
        Intent picker = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Writes a real 64 by 48 JPEG into the cache directory, so the path in the picker's result
        // points at a readable file.
        java.io.File photo = new java.io.File(detail.getCacheDir(), "run.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getAbsolutePath()));
        // The picker's answer lists the file's path under select_result.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Screens.idle(0);

        form.findViewById(R.id.btn2_tv).performClick();
        Screens.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sign = null;
        // Keeps the last check-in stored for p902.
        for (JsonElement e : JsonParser.parseString(Servers.collection("eplanSigns")).getAsJsonArray()) {
            if ("p902".equals(e.getAsJsonObject().get("planId").getAsString())) {
                sign = e.getAsJsonObject();
            }
        }
        assertEquals("晨跑五公里", sign.get("content").getAsString());
        assertEquals(day(0, "yyyy-MM-dd"), sign.get("signDate").getAsString());
        // part records the day as day 3 of the 10-day period.
        assertEquals("3/10", sign.get("part").getAsString());
        assertEquals(me, sign.get("appUserId").getAsString());
        // The photo is stored as an uploaded path, upload/ followed by digits and .jpg.
        assertTrue(sign.toString(), sign.get("pictures").getAsJsonArray().get(0).getAsString().matches("upload/\\d+\\.jpg"));
        // the day's check-in is shown back with its photo
        Screens.waitFor(() -> detail.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.norvalia.ehome.app.ui.eplan.fragment.EplanTabhadFragment && f.getView() != null
                        && f.getView().findViewById(R.id.ivOnePic).getVisibility() == View.VISIBLE));
    }

    @Test
    public void ownersPageListsTheirPlansAndTakesAFollowAndAChat() throws Exception {
        String me = Accounts.logIn("13900000409");
        EplanBean p = new Gson().fromJson(stored("eplans", "p501"), EplanBean.class);
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", p));
        detail.onClick(detailView(detail, R.id.iv_user_head));
        // Screens.follow gives the screen the tap started, which must be the owner's page.
        Activity person = Screens.follow(detail);
        assertEquals(com.norvalia.ehome.app.ui.eplan.activity.PersonEplanActivity.class, person.getClass());
        ListView list = person.findViewById(R.id.list_view);
        // The header row plus the owner's single plan.
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1 + 1);
        assertEquals("每天跑步五公里", rowTitle(list, 1));
        assertTrue(Screens.texts(person).contains("跑步的老陈"));
        View comments = shownRow(list, 1).findViewById(R.id.comment_ll);
        assertTrue(comments.getHeight() > 0 && Screens.texts(comments).contains("评论"));
        comments.performClick();
        assertEquals(EplanCommentActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());

        // the header's follow button (the plan rows below reuse the id)
        java.lang.reflect.Field header = person.getClass().getDeclaredField("likeView");
        header.setAccessible(true);
        android.widget.ImageView follow = (android.widget.ImageView) header.get(person);
        follow.performClick();
        Screens.waitFor(() -> follow.getDrawable() != null && shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.btn_details_added);
        String follows = Servers.collection("eplanFollows");
        // The follow record pairs this user with the plan's owner, u801.
        assertTrue(follows, follows.contains("\"appUserId\":\"" + me + "\"") && follows.contains("\"followAppUserId\":\"u801\""));

        ((View) follow.getParent()).findViewById(R.id.ivChat).performClick();
        Intent chat = shadowOf(person).getNextStartedActivity();
        assertEquals("com.norvalia.ehome.app.chat.activity.ChatActivity", chat.getComponent().getClassName());
        // The chat opens with the owner's id and nickname.
        assertEquals("u801", chat.getStringExtra("appUserId"));
        assertEquals("跑步的老陈", chat.getStringExtra("appUserNickname"));
    }

    @Test
    public void ownersPageThatFailsToRefreshOfflineShowsARetryAboveItsPlans() throws Exception {
        // A new owner whose only plan is added next.
        String owner = Servers.addUser("13900000419", "x");
        Servers.add("eplans", new Gson().toJson(plan("p7060", owner, "2", -2, 10)));
        Accounts.logIn("13900000417");
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plan("p7060", owner, "2", -2, 10)));
        detail.onClick(detailView(detail, R.id.iv_user_head));
        Activity person = Screens.follow(detail);
        ListView list = person.findViewById(R.id.list_view);
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1 + 1);

        // offline, the user pulls the plans down: the page tells it failed, where a tap reaches it
        Screens.online(false);
        // Reads SwipeRefreshLayout's private mListener to start a refresh directly, without a pull
        // gesture.
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener pull = org.robolectric.util.ReflectionHelpers.getField(
                person.findViewById(R.id.swipe_container), "mListener");
        pull.onRefresh();
        View failed = failedNote(person);
        Screens.png(person, new java.io.File("target/screens/person_eplan_failed.png"));
        // The plans already loaded stay on screen while the note shows.
        assertTrue(Screens.texts(person).contains("每天背二十个单词"));

        // back online, the user taps the note: the plans load again, with one the owner added meanwhile
        Screens.online(true);
        Servers.add("eplans", new Gson().toJson(plan("p7061", owner, "2", -1, 10)));
        // Tapping where the note lies shows the note is on top and takes the touch.
        Screens.tap(person, failed);
        // The header plus both plans, including the one added while offline.
        Screens.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1 + 2);
        assertFalse(Screens.texts(person).contains("加载失败，点击重试"));
    }

    @Test
    public void myPlansOpenedOfflineShowARetryThatGoesWhenThePlansLoad() throws Exception {
        String me = Accounts.logIn("13900000418");
        Servers.add("eplans", new Gson().toJson(plan("p7070", me, "2", -1, 10)));
        // Going offline before opening makes the first load fail.
        Screens.online(false);
        Activity my = Screens.open(com.norvalia.ehome.app.ui.eplan.activity.MyEplanActivity.class, new Intent());
        failedNote(my);
        Screens.png(my, new java.io.File("target/screens/my_eplan_offline.png"));

        // back online, a pull shows the plans and the counts, and the note goes
        Screens.online(true);
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener pull = org.robolectric.util.ReflectionHelpers.getField(
                my.findViewById(R.id.swipe_container), "mListener");
        pull.onRefresh();
        // A plan count of 1 shows the header loaded from the server.
        Screens.waitFor(() -> "1".contentEquals(((TextView) my.findViewById(R.id.planNum_tv)).getText()));
        Screens.png(my, new java.io.File("target/screens/my_eplan_pulled.png"));
        assertTrue(Screens.texts(my).contains("每天背二十个单词"));
        assertFalse(Screens.texts(my).contains("加载失败，点击重试"));

        // a pull offline fails again; back online, the plans joined show on their tab, without the note
        Screens.online(false);
        // A failed pull shows the note again.
        pull.onRefresh();
        failedNote(my);
        Screens.online(true);
        // Switching to the joined tab loads while online, and the note must go though no plan
        // joined is asserted.
        Screens.click(my, R.id.rl_look);
        Screens.waitFor(() -> !Screens.texts(my).contains("加载失败，点击重试"));
    }

    /** The screen's note that loading failed, once shown. */
    private static View failedNote(Activity a) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText appends on every poll, so the list is non-empty once the note exists;
        // the idle then lets the layout settle before callers tap it.
        Screens.waitFor(() -> {
            a.getWindow().getDecorView().findViewsWithText(found, "加载失败，点击重试", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        Screens.idle(500);
        return found.get(0);
    }

    @Test
    public void aTipIsCheckedThenOrderedAndACancelledPaymentFails() {
        String me = Accounts.logIn("13900000410");
        EplanDetailActivity detail = Screens.open(EplanDetailActivity.class, new Intent().putExtra("eplan", plan("p903", "u809", "2", -1, 10)));
        Screens.waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
        // The first fragment is the day tab, whose support button opens the tip dialog.
        View tab = detail.getSupportFragmentManager().getFragments().get(0).getView();
        tab.findViewById(R.id.support_iv).performClick();
        Screens.idle(0);
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView amount = tip.findViewById(R.id.money_et);
        // Each amount meets the next check in turn: empty, no digit before the point, three
        // decimals, then a valid 6.66 that only lacks a payment method.
        String[][] rules = {{"", "请输入打赏金额"}, {".5", "请输入正确金额格式"}, {"1.234", "只能输入小数点后两位金额"}, {"6.66", "请选择支付方式"}};
        for (String[] rule : rules) {
            amount.setText(rule[0]);
            tip.findViewById(R.id.btn2_tv).performClick();
            Screens.idle(0);
            // The typed amount is the assertion's message, so a failure names the case.
            assertEquals(rule[0], rule[1], ShadowToast.getTextOfLatestToast());
        }
        tip.findViewById(R.id.cbAlipay).performClick();
        tip.findViewById(R.id.btn2_tv).performClick();
        Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Keeps the last opinion stored for p903.
        JsonObject opinion = null;
        for (JsonElement e : JsonParser.parseString(Servers.collection("eplanOpinions")).getAsJsonArray()) {
            if ("p903".equals(e.getAsJsonObject().get("planId").getAsString())) {
                opinion = e.getAsJsonObject();
            }
        }
        assertEquals("3", opinion.get("opinion").getAsString());
        assertEquals("6.66", opinion.get("amount").getAsString());
        assertEquals(me, opinion.get("appUserId").getAsString());
        String orders = Servers.collection("eplanPayOrders");
        // The pay order points at the tip's opinion by its id, at the typed price of 6.66.
        assertTrue(orders, orders.contains("\"pid\":\"" + opinion.get("id").getAsString() + "\"") && orders.contains("\"price\":\"6.66\""));
    }
}
