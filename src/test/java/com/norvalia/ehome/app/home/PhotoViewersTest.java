/*
 * Opens three full-screen photo viewers and checks the "n/total" page title as the ViewPager
 * moves: the merchant one with a caption per photo, the hut one starting at the tapped photo, and
 * the picker preview, which can delete a photo. Pages are numbered from 0 while the title counts
 * from 1, so page 1 of 2 reads "2/2". After a deletion the preview returns the remaining paths as
 * its result when closed with back.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.LovehutDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.MallDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewDescActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewLoveActivity;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The full-screen photo viewers: the page counter (and caption) as the user swipes, and deleting picked photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewersTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Moves the pager straight to a page, then lets pending main-thread work run so the title and
     * caption have caught up before they are read.
     */
    private static void swipeTo(Activity viewer, int page) {
        ((ViewPager) viewer.findViewById(R.id.pics_preview_viewpager)).setCurrentItem(page);
        Screens.idle(0);
    }

    @Test
    public void merchantPhotosPageWithTheirCaptions() {
        Servers.start();
        Activity detail = Screens.open(MallDetailActivity.class, new Intent().putExtra("merchantId", "902").putExtra("merchantDistance", "3.5"));
        Home.waitForText(detail, "越秀区北京路88号");
        Screens.click(detail, R.id.imageview);
        Activity viewer = Home.openRequested(detail);
        assertEquals(PicsPreviewDescActivity.class, viewer.getClass());
        // Merchant 902 has two photos, and the caption changes with each page.
        assertEquals(Arrays.asList("1/2", "店内"), Arrays.asList(text(viewer, R.id.tv_title), text(viewer, R.id.tvPicDesc)));
        swipeTo(viewer, 1);
        assertEquals(Arrays.asList("2/2", "验光室"), Arrays.asList(text(viewer, R.id.tv_title), text(viewer, R.id.tvPicDesc)));
    }

    @Test
    public void hutPhotoOpensTheViewerAtThatPhoto() {
        Servers.start();
        Intent start = new Intent().putExtra("hutid", "33").putExtra("distance", "800m").putExtra("double", new double[]{23.119, 113.321});
        LovehutDetailActivity hut = Screens.open(LovehutDetailActivity.class, start);
        ViewGroup photos = (ViewGroup) Home.own(hut, R.id.picture_ll);
        // The hut's photos are added as child views once its detail loads, so the test waits for
        // both before tapping.
        Screens.waitFor(() -> photos.getChildCount() == 2);
        // Tapping the second photo opens the viewer already on page 1, so its title is "2/2"
        // without any swipe.
        photos.getChildAt(1).performClick();
        Activity viewer = Screens.follow(hut);
        assertEquals(PicsPreviewLoveActivity.class, viewer.getClass());
        assertEquals("2/2", text(viewer, R.id.tv_title));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pics_preview_viewpager)).getCurrentItem());
        swipeTo(viewer, 0);
        assertEquals("1/2", text(viewer, R.id.tv_title));
    }

    @Test
    public void pickedPhotosAreDeletedInThePreview() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"));
        // The preview opens on the photo at index 2, the third of three, which is why its first
        // title is "3/3".
        PicsPreviewLauncher.openPicsPreview(host, picked, 2, true, 0, 5);
        Activity viewer = Home.openRequested(host);
        assertEquals(PicsPreviewActivity.class, viewer.getClass());
        assertEquals("3/3", text(viewer, R.id.tv_title));
        swipeTo(viewer, 0);
        assertEquals("1/3", text(viewer, R.id.tv_title));

        Screens.click(viewer, R.id.iv_add);
        // iv_add on this viewer asks for confirmation in a dialog. Confirming deletes the photo on
        // screen, here a.jpg, leaving two photos with page 0 still shown as "1/2".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
        assertEquals("1/2", text(viewer, R.id.tv_title));
        Screens.click(viewer, R.id.iv_back);
        // Closing with back reports RESULT_OK and the photos left, in order, under
        // "select_result".
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
