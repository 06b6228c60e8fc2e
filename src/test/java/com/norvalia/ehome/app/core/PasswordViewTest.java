/*
 * Builds a PasswordView inside a bare Activity and drives it by clicking keys found by tag: "0" to
 * "9" for digits and "删除" for delete. The finish listener records the password each time it fires,
 * so the size of the list counts how often input finished.
 */
package com.norvalia.ehome.app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.norvalia.ehome.app.ui.eplan.view.ActionListener;
import com.norvalia.ehome.app.ui.eplan.view.PasswordView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay-password pad of the withdraw and wager popups: six digits, then the finish callback. */
@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    @Test
    public void sixDigitsFinishOnceAndDeleteTakesTheLastBack() {
        // setup runs the activity to the resumed state so the pad can be attached with
        // setContentView.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final PasswordView pad = new PasswordView(host);
        host.setContentView(pad);
        final List<String> finished = new ArrayList<>();
        pad.setOnFinishInput(new ActionListener() {
            @Override
            public void onAction() {
                finished.add(pad.getStrPassword());
            }
        });

        for (String key : new String[]{"1", "2", "3", "4", "5"}) {
            pad.findViewWithTag(key).performClick();
        }
        // "12345" becomes "1234"; five digits are not enough to finish.
        pad.findViewWithTag("删除").performClick();
        assertEquals("1234", pad.getStrPassword());
        assertEquals(0, finished.size());
        pad.findViewWithTag("8").performClick();
        pad.findViewWithTag("0").performClick();
        pad.findViewWithTag("9").performClick();
        // The three further keys make six digits, "123480", so finish fires once. The full
        // password is already readable inside the listener.
        assertEquals("123480", pad.getStrPassword());
        assertEquals(1, finished.size());
        assertEquals("123480", finished.get(0));
        // All six cells show the mask "●".
        assertEquals(6, Ui.texts(pad).stream().filter("●"::equals).count());
    }
}
