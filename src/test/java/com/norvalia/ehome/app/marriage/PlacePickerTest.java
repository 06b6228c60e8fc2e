/*
 * Checks that the publish form's location row opens SelectLocationActivity for a result and that
 * the picker lists the places near the fix. It then checks that the tapped place comes back as the
 * form's location text. The test passes the picker's result back to the form itself with
 * receiveResult, because Robolectric does not carry results between activities.
 */
package com.norvalia.ehome.app.marriage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.marriage.activity.PublishMarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.SelectLocationActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The place picker of a marriage photo: places near the fix, the tapped one on the photo's form. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    @Test
    public void nearbyPlaceTappedIsShownOnThePhotoForm() {
        PublishMarriageActivity form = Screens.open(PublishMarriageActivity.class, new Intent());
        Screens.click(form, R.id.rlLocation);
        // The requested intent is captured before following, because receiveResult needs the exact
        // intent the form started for a result in order to match the request.
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity picker = Screens.follow(form);
        assertEquals(SelectLocationActivity.class, picker.getClass());
        ListView list = picker.findViewById(R.id.listview);
        // searched by the name of the fix's nearby place (人民公园, the location stand-in's default)
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("广州市越秀区中山六路", "人民公园", "广州市越秀区吉祥路", "人民公园-北门"), Screens.rowsTexts(list));

        // Position 1 is the second row, and tapping it must put 人民公园-北门 on the form.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // idle(0) lets the form handle the result before its text is read.
        Screens.idle(0);
        assertEquals("人民公园-北门", ((TextView) form.findViewById(R.id.tvLocation)).getText().toString());
    }
}
