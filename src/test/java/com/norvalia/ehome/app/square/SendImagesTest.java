/*
 * Logs in, opens the send screen for topic t501 and answers the image picker's request directly
 * with two JPEG files written to the cache directory. Posting with no text must then succeed. The
 * newest stored discussion must carry the user, the topic, and two comma-joined picture ids and
 * upload paths, which shows the pictures were uploaded before the post was stored.
 */
package com.norvalia.ehome.app.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;
import com.norvalia.ehome.app.ui.square.activity.SendNewsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Square: a post in a topic with pictures from the picker, uploaded together and posted with their ids. */
@RunWith(RobolectricTestRunner.class)
public class SendImagesTest {

    /**
     * Writes a blank 80x60 bitmap as a JPEG at quality 90 into the activity's cache directory and
     * returns its absolute path, the form the picker's select_result list carries.
     */
    private static String photo(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void picturesOnlyPostIsUploadedThenStoredWithTheirIds() throws Exception {
        String me = Accounts.logIn("13660007101");
        SendNewsActivity send = Screens.open(SendNewsActivity.class, new Intent().putExtra("topicId", "t501"));
        // Granted after the screen opens but before the picker result arrives, so the picked files
        // can be read.
        shadowOf(send.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        // the grid's only cell (after no picture) opens the picker
        GridView grid = send.findViewById(R.id.gv_send_gridview);
        grid.performItemClick(null, 0, 0);
        // The picker never runs: its recorded start intent is read, checked, and answered through
        // receiveResult with the two paths.
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The send screen asks the picker for at most 9 pictures.
        assertEquals(9, picker.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo(send, "a.jpg"), photo(send, "b.jpg")));
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Screens.idle(0);
        // two pictures, then the "add" cell
        assertEquals(3, grid.getAdapter().getCount());

        // no text: the pictures are enough
        Screens.click(send, R.id.toolbar_right);
        Screens.waitFor(() -> "内容发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(send::isFinishing);
        JsonArray posts = JsonParser.parseString(Servers.collection("discussions")).getAsJsonArray();
        JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals(me, post.get("userId").getAsString());
        assertEquals("t501", post.get("topicId").getAsString());
        // The patterns require exactly two ids and two upload paths, each pair comma-joined,
        // without fixing their numbers.
        assertTrue(post.toString(), post.get("picIds").getAsString().matches("\\d+,\\d+"));
        assertTrue(post.toString(), post.get("picUrls").getAsString().matches("upload/\\d+\\.jpg,upload/\\d+\\.jpg"));
    }
}
