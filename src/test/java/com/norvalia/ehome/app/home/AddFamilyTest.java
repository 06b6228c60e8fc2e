/*
 * Fills the add-family-member form under Robolectric and checks what it hands back. Typed rows
 * open an input screen that the form starts for a result, and the accepted text returns through
 * Home.returnResult; picked rows are confirmed in a dialog with its preset choice. The test
 * submits once while empty, fills every row, checks the shown texts and then the FamilyInfo in the
 * result intent.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvalia.ehome.app.FamilyInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.ui.home.activity.AddFamilyActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A family member of a hardship application: typed rows, picked rows, and the member handed back to the form. */
@RunWith(RobolectricTestRunner.class)
public class AddFamilyTest {
    /** Fills a typed row through its input screen; returns the toast of a refused text (or null when saved). */
    private static String typeRow(Activity add, int row, String text) {
        // When the input screen stays open the text was refused: its pending start for result is
        // taken off the form's queue so the next row opens its own, and the toast is returned;
        // otherwise the text goes back to the form and null is returned.
        Screens.click(add, row);
        Activity input = Home.openRequested(add);
        ((TextView) input.findViewById(R.id.cet_input)).setText(text);
        // Cleared before the click so that a toast left from an earlier row is not taken as this
        // row's refusal.
        ShadowToast.reset();
        Screens.click(input, R.id.btn_send);
        if (!input.isFinishing()) {
            shadowOf(add).getNextStartedActivityForResult();
            return ShadowToast.getTextOfLatestToast();
        }
        Home.returnResult(add, input);
        return null;
    }

    private static void pickRow(Activity add, int row) {
        // Presses the dialog's sure button without choosing, so the row takes whatever the picker
        // starts on, such as 哥哥 for the relation.
        Screens.click(add, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
    }

    @Test
    public void memberIsHandedBackOnceEveryRowIsFilled() {
        AddFamilyActivity add = Screens.open(AddFamilyActivity.class, new Intent());
        Screens.click(add, R.id.btn_send);
        assertEquals("家庭成员信息不完整，请补充！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // A Latin name is refused by toast before the Chinese one is accepted; the 10-digit ID
        // number is refused likewise.
        assertEquals("请正确填写姓名，只能为中文字符！", typeRow(add, R.id.rl_zj_mz, "Zhang"));
        assertEquals(null, typeRow(add, R.id.rl_zj_mz, "张小红"));
        assertEquals("请正确填写身份证号码！", typeRow(add, R.id.rl_zj_sfz, "4401062010"));
        typeRow(add, R.id.rl_zj_sfz, "440106201001010021");
        typeRow(add, R.id.rl_zj_ysr, "0");
        typeRow(add, R.id.rl_zj_dwhxx, "天河区第一小学");
        for (int row : new int[]{R.id.rl_zj_gx, R.id.rl_zj_xb, R.id.rl_zj_zzmm, R.id.rl_zj_jkzk, R.id.rl_zj_sf, R.id.rl_zj_ybzk}) {
            pickRow(add, row);
        }
        assertTrue(Home.texts(add).containsAll(Arrays.asList("张小红", "哥哥", "男", "团员", "恶性肿瘤", "离休", "城镇职工医保")));

        Screens.click(add, R.id.btn_send);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        FamilyInfo member = (FamilyInfo) shadowOf(add).getResultIntent().getSerializableExtra("family");
        // Field order here: name, relation, gender, ID card, health, income, identity, medical
        // insurance and work unit, each matching what was typed or picked.
        assertEquals(Arrays.asList("张小红", "哥哥", "男", "440106201001010021", "恶性肿瘤", "0", "离休", "城镇职工医保", "天河区第一小学"),
                Arrays.asList(member.getName(), member.getRelation(), member.getGender(), member.getIdCard(),
                        member.getHealth(), member.getIncome(), member.getIdentity(), member.getMedicalInsurance(), member.getWorkUnit()));
    }
}
