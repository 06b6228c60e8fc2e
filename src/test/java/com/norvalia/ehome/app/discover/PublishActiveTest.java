package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.me.active.fragment.PublishedActiveFragment;
import com.norvalia.ehome.app.ui.discover.activity.ActiveListActivity;
import com.norvalia.ehome.app.ui.discover.activity.JoinWefareActivity;
import com.norvalia.ehome.app.ui.discover.activity.PublishActiveActivity;
import com.norvalia.ehome.app.ui.discover.activity.PublisherActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.MainDiscoverPageFragment;
import com.norvalia.ehome.app.ui.me.active.activity.MyActActivity;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 发布活动: the three pages filled from the list's publish button, the cover uploaded, the activity sent for audit. */
@RunWith(RobolectricTestRunner.class)
public class PublishActiveTest {

    /** Taps a time field and accepts its date dialog (moved a year on if asked) and then its time dialog. */
    private static void pickTime(PublishActiveActivity a, int id, int yearsLater) {
        a.findViewById(id).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        date.updateDate(c.get(Calendar.YEAR) + yearsLater, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        Dialog time = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
    }

    private static void next(PublishActiveActivity a) {
        ActiveTest.afterDebounce();
        Screens.click(a, R.id.toolbar_right);
    }

    /** Gives the form its cover through the image picker; answers the picker's intent. */
    private static Intent cover(PublishActiveActivity form) {
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.ivOpenCamera).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        while (!MultiImageSelectorActivity.class.getName().equals(picker.getComponent().getClassName())) {
            picker = shadowOf(form).getNextStartedActivityForResult().intent; // the screens opened before it
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        return picker;
    }

    /** Publishes an online activity through the form, its start and end this many years from now and its sign-ups
     *  closing at its end if asked (else at its start, as the form sets), the given boxes of the last page ticked;
     *  answers its id. */
    public static String publish(String name, int startYears, int endYears, boolean closesAtEnd, int... ticked) {
        PublishActiveActivity form = Screens.open(PublishActiveActivity.class, new Intent());
        cover(form);
        ((TextView) form.findViewById(R.id.etActiveName)).setText(name);
        pickTime(form, R.id.tvActiveStart, startYears);
        pickTime(form, R.id.tvActiveEnd, endYears);
        form.findViewById(R.id.tvActiveAddress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvActiveOnline).performClick();
        ((TextView) form.findViewById(R.id.etActivePhone)).setText("020-83330000");
        ((TextView) form.findViewById(R.id.etJoinActiveNum)).setText("30");
        next(form);
        ((TextView) form.findViewById(R.id.richEtDes)).setText("线上共读一本好书。");
        next(form);
        if (closesAtEnd) {
            Screens.click(form, R.id.cb_active_end);
        }
        for (int box : ticked) {
            Screens.click(form, box);
        }
        next(form);
        Screens.waitFor(form::isFinishing);
        JsonArray saved = JsonParser.parseString(Servers.collection("actives")).getAsJsonArray();
        return saved.get(saved.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** The cover's status label and the sign-up button an activity's detail shows the signed-in user. */
    private static void shows(String id, int label, String button) {
        ActiveDetailActivity detail = ActiveTest.detail(id);
        assertEquals(label, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.ivActiveStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(button, ((TextView) detail.findViewById(R.id.btnOperate)).getText().toString());
    }

    @Test
    public void statusAndSignUpFollowTheActivitysTimes() {
        Accounts.logIn("13530000404");
        String closed = publish("职工夜读会", -1, 1, false);
        String open = publish("职工晨读会", -1, 1, true);
        String over = publish("职工读书节", -2, -1, false);
        // begun a year ago: sign-ups closed at the start, or still open until the end; a year over: ended
        Accounts.logIn("13530000414");
        shows(closed, R.drawable.label_acting, "活动报名截止");
        shows(open, R.drawable.label_acting, "我要参加");
        shows(over, R.drawable.label_ended, "已结束");
    }

    @Test
    public void onlineActivityIsPublishedWithItsCoverAndAwaitsAudit() {
        String user = Accounts.logIn("13530000304");
        ActiveListActivity list = Screens.open(ActiveListActivity.class, new Intent());
        Screens.click(list, R.id.toolbar_right);
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(PublishActiveActivity.class.getName(), start.getComponent().getClassName());
        PublishActiveActivity form = Screens.open(PublishActiveActivity.class, start);
        assertEquals(3, cover(form).getIntExtra("aspectX", 0));
        ((TextView) form.findViewById(R.id.etActiveName)).setText("职工读书分享会");
        pickTime(form, R.id.tvActiveStart, 1);
        pickTime(form, R.id.tvActiveEnd, 0);
        form.findViewById(R.id.tvActiveAddress).performClick();
        assertEquals(Arrays.asList("线上活动", "线下活动", "取消"), Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvActiveOnline).performClick();
        ((TextView) form.findViewById(R.id.etActivePhone)).setText("020-83330000");
        ((TextView) form.findViewById(R.id.etJoinActiveNum)).setText("30");
        Screens.click(form, R.id.toolbar_right);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.tvActiveEnd, 2);
        next(form);

        ((TextView) form.findViewById(R.id.richEtDes)).setText("每月最后一个周五晚上，线上共读一本好书。");
        next(form);
        assertEquals("提交", ((TextView) form.findViewById(R.id.toolbar_right)).getText().toString());
        next(form);
        Screens.waitFor(() -> "提交成功，请耐心等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        Intent mine = shadowOf(form).getNextStartedActivity();
        assertEquals(MyActActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra("currentItem", 0));

        JsonArray saved = JsonParser.parseString(Servers.collection("actives")).getAsJsonArray();
        JsonObject active = saved.get(saved.size() - 1).getAsJsonObject();
        assertEquals(user, active.get("createUser").getAsString());
        assertEquals("职工读书分享会", active.get("activeName").getAsString());
        assertEquals("2", active.get("isOnlineActive").getAsString());
        assertEquals("线上活动", active.get("detailAddress").getAsString());
        assertEquals("020-83330000", active.get("phone").getAsString());
        assertEquals("1", active.get("isPublicEhome").getAsString());
        assertEquals("手机", active.get("applyInfo").getAsString());
        assertTrue(active.toString(), !active.get("bannerId").getAsString().isEmpty()
                && android.text.Html.fromHtml(active.get("activeDetails").getAsString()).toString().contains("线上共读一本好书"));
        assertTrue(active.toString(), active.get("activeStartTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // the activity list leaves it out while it awaits audit
        ListView all = Screens.open(ActiveListActivity.class, new Intent()).findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(all).contains("职工篮球友谊赛"));
        assertTrue(!Screens.rowsTexts(all).contains("职工读书分享会"));

        // 发布 lists it, awaiting audit; its detail shows it with the user as its publisher
        MyActActivity act = Screens.open(MyActActivity.class, mine);
        assertTrue(Screens.rowsTexts(published(act)).contains("未审核"));
        String id = active.get("id").getAsString();
        ActiveDetailActivity detail = Screens.open(ActiveDetailActivity.class, new Intent().putExtra("activeId", id));
        Screens.waitFor(() -> Screens.texts(detail).contains("职工读书分享会"));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("用户0304", "剩余名额 30")));

        // an edit from 发布 updates the same activity: its name, and its places down to two
        edit(act, id, "职工读书分享会（第二期）", "2");
        JsonArray after = JsonParser.parseString(Servers.collection("actives")).getAsJsonArray();
        assertEquals(saved.size(), after.size());
        assertEquals(id, after.get(after.size() - 1).getAsJsonObject().get("id").getAsString());

        // the publisher's page lists it under its date; the two places go to the first two users who sign up
        Activity publisher = Screens.open(PublisherActivity.class, new Intent().putExtra("appUserId", user));
        ListView theirs = publisher.findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(theirs).contains("职工读书分享会（第二期）"));
        Calendar begins = Calendar.getInstance();
        begins.add(Calendar.YEAR, 1);
        assertTrue(Screens.rowsTexts(theirs).contains(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(begins.getTime())));
        Accounts.logIn("13530000314");
        // once audited it is listed in another user's city, though it was saved with none
        JsonObject audited = ActiveTest.stored("actives", id);
        audited.addProperty("auditStatus", "1");
        Servers.add("actives", audited.toString());
        com.norvalia.ehome.app.AppDataCache.getInstance().setProvinceId("440000");
        com.norvalia.ehome.app.AppDataCache.getInstance().setCityId("440100");
        ListView listed = Screens.open(ActiveListActivity.class, new Intent()).findViewById(R.id.listview);
        Screens.waitFor(() -> Screens.rowsTexts(listed).contains("职工读书分享会（第二期）"));
        // and on the 发现 tab
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(tab, "发现", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        Screens.idle(0);
        ListView found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            found = f instanceof MainDiscoverPageFragment ? f.getView().findViewById(R.id.listview) : found;
        }
        ListView discover = found;
        Screens.waitFor(() -> Screens.rowsTexts(discover).contains("职工读书分享会（第二期）"));
        Intent late = ActiveTest.formOf(ActiveTest.detail(id));
        Accounts.logIn("13530000324");
        ActiveTest.signUp(id);
        Accounts.logIn("13530000334");
        ActiveTest.signUp(id);
        ActiveDetailActivity taken = ActiveTest.detail(id);
        assertTrue(Screens.texts(taken).containsAll(Arrays.asList("剩余名额 0", "我的报名信息")));
        // the form the other user opened while places were left is refused, and the detail no longer offers a sign-up
        Accounts.logIn("13530000314");
        Activity refused = Screens.open(JoinWefareActivity.class, late);
        Screens.click(refused, R.id.submit_tv);
        Screens.waitFor(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!refused.isFinishing());
        assertTrue(Screens.texts(ActiveTest.detail(id)).containsAll(Arrays.asList("剩余名额 0", "名额已满")));

        // the publisher lowers the places below the two sign-ups: a new user finds none left and no sign-up offered
        Accounts.logIn("13530000304");
        edit(Screens.open(MyActActivity.class, mine), id, "职工读书分享会（第二期）", "1");
        Accounts.logIn("13530000344");
        assertTrue(Screens.texts(ActiveTest.detail(id)).containsAll(Arrays.asList("剩余名额 0", "名额已满")));
    }

    /** The list of 发布 in 我的活动, once it shows the activity. */
    private static ListView published(MyActActivity act) {
        ListView found = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            found = f instanceof PublishedActiveFragment ? f.getView().findViewById(R.id.list_view) : found;
        }
        ListView rows = found;
        Screens.waitFor(() -> Screens.rowsTexts(rows).toString().contains("职工读书分享会"));
        return rows;
    }

    /** The publisher's 修改 on the activity's row of 发布: a new name and number of places (and a start this many years
     *  from now, if given), sent. */
    public static void edit(MyActActivity act, String id, String name, String places, int... startYears) {
        ListView rows = published(act);
        View row = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View v = rows.getAdapter().getView(i, null, rows);
            row = Screens.texts(v).toString().contains("职工读书分享会") ? v : row;
        }
        row.findViewById(R.id.btn1_tv).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEdit", false));
        PublishActiveActivity again = Screens.open(PublishActiveActivity.class, edit);
        ((TextView) again.findViewById(R.id.etActiveName)).setText(name);
        ((TextView) again.findViewById(R.id.etJoinActiveNum)).setText(places);
        if (startYears.length > 0) {
            pickTime(again, R.id.tvActiveStart, startYears[0]);
        }
        next(again);
        next(again);
        next(again);
        Screens.waitFor(() -> places.equals(ActiveTest.stored("actives", id).get("peopleLimit").getAsString())
                && name.equals(ActiveTest.stored("actives", id).get("activeName").getAsString()));
    }
}
