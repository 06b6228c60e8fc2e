/*
 * Robolectric test of the sex row on JoinWefareActivity. The "forms" extra lists the fields the
 * form shows, and submitting before a sex is picked is refused. The sex is chosen by scrolling a
 * WheelView inside a dialog and confirming it. Reopening the dialog starts on the last choice. The
 * submitted join stores each field as a key and value pair in applyInfo.
 */
package com.norvalia.ehome.app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.discover.activity.JoinWefareActivity;
import com.norvalia.ehome.app.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The welfare sign-up form's sex row: a wheel in a dialog, the choice kept for the next opening and sent. */
@RunWith(RobolectricTestRunner.class)
public class SignUpSexTest {

    /**
     * Taps the sex row and returns the dialog it opened, after checking that the dialog is
     * showing.
     */
    private static Dialog openPicker(JoinWefareActivity form) {
        Screens.click(form, R.id.tv_sex);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void sexIsPickedOnTheWheelKeptAndSent() {
        Accounts.logIn("13660007201");
        // Listing "性别" shows sex_rl, and "手机" becomes the label of one_tv, as the checks below
        // confirm.
        Intent open = new Intent().putExtra("forms", new ArrayList<>(Arrays.asList("性别", "手机")))
                .putExtra("type", 2).putExtra("id", "w201").putExtra("name", "电影票兑换");
        JoinWefareActivity form = Screens.open(JoinWefareActivity.class, open);
        assertEquals(View.VISIBLE, form.findViewById(R.id.sex_rl).getVisibility());
        assertEquals("手机", ((TextView) form.findViewById(R.id.one_tv)).getText().toString());
        Screens.click(form, R.id.submit_tv);
        // Submitting with no sex picked shows this toast.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        // the wheel is turned one row down, to the second choice, and let go
        Dialog dialog = openPicker(form);
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        View root = dialog.getWindow().getDecorView();
        // The dialog is measured and laid out at 720 wide so the wheel's rows get real heights.
        // Without this the row height would be zero and the scroll would not move.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        // The height of the wheel's first row, used as the distance of one step.
        int row = ((View) ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0)).getMeasuredHeight();
        wheel.scrollTo(0, row);
        // An ACTION_UP after the scroll releases the wheel, and the wait that follows gives it
        // time to settle on the row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.idle(300);
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
        // One row down from the first choice is "女".
        assertEquals("女", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());

        // opened again and confirmed as it stands: the wheel starts on the last choice
        openPicker(form).findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
        assertEquals("女", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());

        // Called before the submitting tap, as next() in the publish tests does before each
        // toolbar tap.
        ActiveTest.afterDebounce();
        Screens.click(form, R.id.submit_tv);
        Screens.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonArray applies = JsonParser.parseString(Servers.collection("activeJoins")).getAsJsonArray();
        // applyInfo is read as raw JSON text, so the check below matches the exact serialized
        // pairs.
        String info = applies.get(applies.size() - 1).getAsJsonObject().get("applyInfo").toString();
        // The phone pair holds the logged-in account's number, which is filled in without being
        // typed here.
        assertTrue(info, info.contains("{\"key\":\"性别\",\"value\":\"女\"}") && info.contains("{\"key\":\"手机\",\"value\":\"13660007201\"}"));
    }
}
