/*
 * Checks profile editing: tapping the nickname or the signature on NewMineInfoActivity must open
 * ModifyActivity. The new text is handed back as that screen's result and then shows on the
 * profile and is stored in the server's users collection. edit and confirm are always called as a
 * pair on one ModifyActivity, with the text changed in between. confirm feeds the result back by
 * hand, because the test runner does not return results between activities by itself.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.activity.ModifyActivity;
import com.norvalia.ehome.app.ui.me.activity.NewMineInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 个人资料: the nickname and the signature edited in ModifyActivity, shown and saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest {
    /** Taps a field of the profile, edits it in the screen that opens and hands that screen's result back. */
    private static ModifyActivity edit(NewMineInfoActivity info, int field) {
        Screens.click(info, field);
        // peek leaves the intent queued, so it is still there after its target class is checked.
        Intent next = shadowOf(info).peekNextStartedActivity();
        assertEquals(ModifyActivity.class.getName(), next.getComponent().getClassName());
        return (ModifyActivity) Screens.follow(info);
    }

    private static void confirm(NewMineInfoActivity info, ModifyActivity modify) {
        // The toolbar's right button submits the text. The screen must finish before its result
        // code and intent are read back into the profile.
        Screens.click(modify, R.id.toolbar_right);
        assertTrue(modify.isFinishing());
        // receiveResult delivers the edited text to the profile screen as a normal activity
        // result, and this is what makes it update and save.
        shadowOf(info).receiveResult(new Intent(info, ModifyActivity.class), shadowOf(modify).getResultCode(),
                shadowOf(modify).getResultIntent());
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so that the next confirm's wait can only pass on a fresh 保存成功, not
        // on this one.
        ShadowToast.reset();
    }

    @Test
    public void nicknameAndSignatureAreEditedAndSaved() {
        String userId = Accounts.logIn("13900000701");
        NewMineInfoActivity info = Screens.open(NewMineInfoActivity.class, new Intent());
        assertTrue(Screens.texts(info).contains("用户0701"));

        ModifyActivity modify = edit(info, R.id.tv_info_name);
        assertTrue(Screens.texts(modify).contains("修改昵称"));
        TextView field = modify.findViewById(R.id.et_info_modify);
        assertEquals("用户0701", field.getText().toString());
        // This text is 21 characters, one more than the 20 allowed, so the save is refused with a
        // toast and the screen stays open.
        field.setText("一二三四五六七八九十一二三四五六七八九十一");
        Screens.click(modify, R.id.toolbar_right);
        assertEquals("亲，昵称不能超过20个字符！", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        field.setText("白云机械王师傅");
        confirm(info, modify);
        // The profile screen itself must have set RESULT_OK after the edit.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("白云机械王师傅", ((TextView) info.findViewById(R.id.tv_info_name)).getText().toString());

        modify = edit(info, R.id.tv_info_signature);
        assertTrue(Screens.texts(modify).contains("修改个性签名"));
        ((TextView) modify.findViewById(R.id.et_info_modify)).setText("爱岗敬业，安全生产每一天");
        confirm(info, modify);
        assertEquals("爱岗敬业，安全生产每一天", ((TextView) info.findViewById(R.id.tv_info_signature)).getText().toString());

        // The server record must hold both edits under this user's id, which shows the saves
        // reached the server and not only the views.
        String users = Servers.collection("users");
        assertTrue(users, users.contains("\"id\":\"" + userId + "\"") && users.contains("\"nickName\":\"白云机械王师傅\"")
                && users.contains("\"signature\":\"爱岗敬业，安全生产每一天\""));
    }
}
