/*
 * Walks marriage-photo publishing from end to end: the hub's publish button, the chooser, the
 * album picker answered with a generated JPEG, the publish form and its upload, then other users'
 * views and the owner's deletion. The static helpers baseInfo and publish are public, so other
 * tests can fill in a user's marriage info and publish a photo without going through the chooser.
 * photoCarriesItsPostersMarriageInfo calls them in that order, since the stored photo takes its
 * age, height and workplace from the info saved before it. Stored photos are read from the
 * marryPhotos collection, with the newest taken from the array's end.
 */
package com.norvalia.ehome.app.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.marriage.activity.BaseInfoActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageDetailActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PublishMarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.SelectPublishMarriageActivity;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 发布照片: from the hub's publish button through the album to a photo uploaded and published with its caption; another
 *  user finds it on a card, in its detail and on its owner's profile; its owner deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PublishPhotoTest {
    @Test
    public void albumPhotoIsUploadedThenPublishedWithItsCaption() throws Exception {
        String me = Accounts.logIn("13530000303");
        MarriageActivity hub = Screens.open(MarriageActivity.class, new Intent());
        Screens.click(hub, R.id.rl_publish);
        Intent chooserIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(SelectPublishMarriageActivity.class.getName(), chooserIntent.getComponent().getClassName());
        // The chooser is opened with the exact intent the hub started, so any extras the hub set
        // reach it.
        SelectPublishMarriageActivity chooser = Screens.open(SelectPublishMarriageActivity.class, chooserIntent);
        // the album opens once the storage permission it asks for is granted
        Screens.click(chooser, R.id.ivPicture);
        // Grants the permission the chooser asked for; only after that does the album picker start
        // for a result.
        Screens.grantAsked(chooser);
        Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // An 80 by 60 JPEG written to the cache stands as the chosen album image. Its path goes
        // back under the select_result key.
        File f = new File(chooser.getCacheDir(), "wedding.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(f.getAbsolutePath());
        // The chooser answers the picker's result by starting the publish form and finishing
        // itself.
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent publishIntent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PublishMarriageActivity.class.getName(), publishIntent.getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        PublishMarriageActivity publish = Screens.open(PublishMarriageActivity.class, publishIntent);
        Screens.click(publish, R.id.toolbar_right);
        // Publishing without a caption is refused with a toast that asks for a caption.
        assertEquals("为你的图片配上一段精彩文字，会更吸引人哦~", ShadowToast.getTextOfLatestToast());
        ((TextView) publish.findViewById(R.id.etMarriageContent)).setText("我们在白云山\n拍的婚纱照");
        // The counter includes the newline: 我们在白云山 is 6 characters, the newline is 1 and 拍的婚纱照 is
        // 5, giving 12 of the 100 allowed. The stored idea has the newline dropped.
        assertEquals("12/100", ((TextView) publish.findViewById(R.id.tvContentLength)).getText().toString());
        Screens.click(publish, R.id.toolbar_right);
        Screens.waitFor(publish::isFinishing);
        JsonArray photos = JsonParser.parseString(Servers.collection("marryPhotos")).getAsJsonArray();
        JsonObject photo = photos.get(photos.size() - 1).getAsJsonObject();
        assertEquals(me, photo.get("appUserId").getAsString());
        assertEquals("我们在白云山拍的婚纱照", photo.get("idea").getAsString());
        // No place was picked on the form, so location is stored as an empty string.
        assertEquals("", photo.get("location").getAsString());
        // The upload gives a picture URL of upload/ followed by digits and .jpg, and a picture id
        // that is not empty.
        assertTrue(photo.toString(), photo.get("pictureUrl").getAsString().matches("upload/\\d+\\.jpg")
                && !photo.get("pictureId").getAsString().isEmpty());

        // another user finds it as the newest card, opens it and its owner's profile, where it is the one photo
        String other = Accounts.logIn("13530000304");
        MarriageActivity hub2 = Screens.open(MarriageActivity.class, new Intent());
        Screens.click(hub2, R.id.ll_need1);
        ListView cards = hub2.findViewById(R.id.listview);
        Screens.waitFor(() -> cards.getAdapter() != null && Screens.rowsTexts(cards).contains("用户0303"));
        // The comment area of the first card, the newest photo, opens that photo's detail screen.
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.llComment).performClick();
        MarriageDetailActivity detail = (MarriageDetailActivity) Screens.follow(hub2);
        Screens.waitFor(() -> "我们在白云山拍的婚纱照".equals(text(detail, R.id.tvContent)));
        assertEquals("用户0303", text(detail, R.id.tvMarriageName));
        // The location line begins with an MM-dd HH:mm time, and the open-ended match allows
        // anything after it, including nothing.
        assertTrue(text(detail, R.id.tvLocation).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        // The delete button is GONE for a viewer who does not own the photo.
        assertEquals(View.GONE, detail.findViewById(R.id.ivDelete).getVisibility());
        Screens.click(detail, R.id.ivAvator);
        PersonMarriageActivity owner = (PersonMarriageActivity) Screens.follow(detail);
        Screens.waitFor(() -> "照片（1）".equals(text(owner, R.id.tvPhotoCount)));
        PersonMarriageActivity mine = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", other));
        Screens.waitFor(() -> "用户0304".equals(text(mine, R.id.tvUserName)));
        // For a user with no photos, the photo count view is GONE.
        assertEquals(View.GONE, mine.findViewById(R.id.tvPhotoCount).getVisibility());

        // its owner deletes it: it leaves the store and the profile
        Accounts.logIn("13530000303");
        MarriageDetailActivity own = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", photo.get("id").getAsString()));
        // The delete button becomes visible once the detail has loaded for the photo's owner.
        Screens.waitFor(() -> own.findViewById(R.id.ivDelete).getVisibility() == View.VISIBLE);
        Screens.click(own, R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(own::isFinishing);
        // The detail finishes with a result whose delete extra is true, and the photo's id no
        // longer appears anywhere in the collection's raw JSON.
        assertTrue(shadowOf(own).getResultIntent().getBooleanExtra("delete", false));
        assertFalse(Servers.collection("marryPhotos").contains(photo.get("id").getAsString()));
    }

    /** The user's marriage info as the base-info form sends it: its offered height and birthday, the income its wheel
     *  offers turned down by incomeRows rows, and a city. */
    public static void baseInfo(String city, int incomeRows) {
        BaseInfoActivity info = Screens.open(BaseInfoActivity.class, new Intent());
        // Opens the height, birthday and income pickers in that order and confirms each one, so
        // the form sends the value each picker offers unless the income wheel is turned.
        for (int id : new int[]{R.id.tv_info_height, R.id.tv_info_birthday, R.id.tv_info_income}) {
            Screens.click(info, id);
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            // With incomeRows at 0 the income wheel stays on its offered row;
            // photoCarriesItsPostersMarriageInfo relies on that to get 15-20W.
            if (id == R.id.tv_info_income && incomeRows != 0) {
                View root = picker.getWindow().getDecorView();
                // Measures the dialog at 720 pixels wide and at most 1280 high, then lays it out,
                // so the wheel's rows have measured heights before the scroll. Rows that were
                // never measured would give a height of 0, and the scroll would not move.
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, 720, root.getMeasuredHeight());
                android.widget.ScrollView wheel = picker.findViewById(R.id.wheel_view_wv);
                // Scrolls by incomeRows times the first row's height; for example, 2 rows of 40
                // pixels scroll by 80. The touch-up then lets the wheel settle on the row it
                // reached, and idle(300) gives it time to do so.
                wheel.scrollBy(0, incomeRows * ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight());
                wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
                Screens.idle(300);
            }
            picker.findViewById(R.id.dialog_btn_sure).performClick();
            Screens.idle(0);
        }
        Screens.click(info, R.id.tv_info_local);
        // Fakes the result of the activity that tv_info_local started: type 0, province 广东省, the
        // given city and city id 1. The detail later shows this as 广东省-佛山市.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("type", "0").putExtra("provinceName", "广东省").putExtra("cityName", city).putExtra("cityId", "1"));
        // next_tv submits the form, and the helper returns only after the screen finishes.
        Screens.click(info, R.id.next_tv);
        Screens.waitFor(info::isFinishing);
    }

    /** Publishes an album photo with a caption, as the publish chooser hands it on; returns the stored photo. */
    public static JsonObject publish(String caption) throws Exception {
        // Writes the same kind of 80 by 60 JPEG as the album test, then opens the publish form
        // directly with an mSelectPath list holding that file.
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "walk.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(f.getAbsolutePath());
        PublishMarriageActivity publish = Screens.open(PublishMarriageActivity.class, new Intent().putExtra("mSelectPath", picked));
        ((TextView) publish.findViewById(R.id.etMarriageContent)).setText(caption);
        Screens.click(publish, R.id.toolbar_right);
        Screens.waitFor(publish::isFinishing);
        // Once the form finishes, returns the newest stored photo, the last element of
        // marryPhotos.
        JsonArray photos = JsonParser.parseString(Servers.collection("marryPhotos")).getAsJsonArray();
        return photos.get(photos.size() - 1).getAsJsonObject();
    }

    /**
     * User 0305 saves marriage info before publishing, while user 0306 publishes without any. So
     * the second photo's workPlace is empty, and its detail shows no income chip.
     */
    @Test
    public void photoCarriesItsPostersMarriageInfo() throws Exception {
        Accounts.logIn("13530000305");
        baseInfo("佛山市", 0);
        JsonObject mine = publish("周末在千灯湖");
        // The expected age takes the birthday as 6 June of the year 36 years back. Period.between
        // then gives 36 from 6 June onward and 35 before it, so the check holds on any date.
        java.time.LocalDate born = java.time.LocalDate.of(java.time.LocalDate.now().getYear() - 36, 6, 6);
        assertEquals(String.valueOf(java.time.Period.between(born, java.time.LocalDate.now()).getYears()), mine.get("age").getAsString());
        assertEquals("170cm", mine.get("height").getAsString());
        Accounts.logIn("13530000306");
        JsonObject theirs = publish("第一次发照片");
        assertEquals("", theirs.get("workPlace").getAsString());

        MarriageDetailActivity detail = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", mine.get("id").getAsString()));
        Screens.waitFor(() -> "周末在千灯湖".equals(text(detail, R.id.tvContent)));
        assertEquals("工作生活在：广东省-佛山市", text(detail, R.id.tvWorkplace));
        // the income its poster gave floats over the photo as the profile words it; one who gave none has no such chip
        assertTrue(danmu(detail).toString(), danmu(detail).contains("年收入:15-20W"));
        MarriageDetailActivity other = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", theirs.get("id").getAsString()));
        Screens.waitFor(() -> "第一次发照片".equals(text(other, R.id.tvContent)));
        assertFalse(danmu(other).toString(), danmu(other).toString().contains("年收入"));
    }

    /** The captions the photo's danmu floats over it. */
    private static java.util.List<String> danmu(Activity a) throws Exception {
        // Reads DanmuView's private texts field by reflection as a String array; renaming that
        // field or changing its type breaks this helper.
        java.lang.reflect.Field texts = com.norvalia.ehome.app.view.DanmuView.class.getDeclaredField("texts");
        texts.setAccessible(true);
        return java.util.Arrays.asList((String[]) texts.get(a.findViewById(R.id.danmu)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
