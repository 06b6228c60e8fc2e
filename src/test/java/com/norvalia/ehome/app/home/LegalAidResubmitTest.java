package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.me.activity.ApplyDetailActivity;
import com.norvalia.ehome.app.utils.CodecUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A returned legal-aid application: edited from its detail screen and sent again under its process id. */
@RunWith(RobolectricTestRunner.class)
public class LegalAidResubmitTest {
    private static View view(Activity form, int page, int id) {
        ViewPager pager = form.findViewById(R.id.vp_weiquan);
        List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
        return pages.get(page).findViewById(id);
    }

    @Test
    public void returnedApplicationIsEditedAndResubmitted() throws Exception {
        String userId = Accounts.logIn("13520200002");
        LegalAidTest.join("林志强", "440105198506120035");
        String pid = "pw" + userId;
        Servers.add("rightApplies", "{\"id\":\"" + pid + "\",\"processInstanceId\":\"" + pid + "\",\"userId\":\"" + userId + "\",\"status\":\"1\",\"isBack\":\"1\","
                + "\"definitionName\":\"劳动报酬争议\",\"applicationTime\":\"2026-11-25\",\"applyType\":\"劳动报酬争议\",\"name\":\"" + CodecUtils.encode("林志强") + "\","
                + "\"sex\":\"男\",\"nation\":\"汉族\",\"birthday\":\"1985-06-12\",\"health\":\"健康\",\"registered\":\"广东省广州市\","
                + "\"IDcard\":\"" + CodecUtils.encode("440105198506120035") + "\",\"homeTel\":\"" + CodecUtils.encode("020-84441234") + "\","
                + "\"workPhone\":\"" + CodecUtils.encode("13800135123") + "\",\"company\":\"广州某五金制品厂\",\"address\":\"海珠区南洲路18号\","
                + "\"postcode\":\"510290\",\"education\":\"高中\",\"industry\":\"车工\",\"legalProceedings\":\"仲裁\",\"reasons\":\"工厂拖欠工资两个月。\","
                + "\"idCardPics\":[{\"id\":\"9101\",\"url\":\"upload/9101.jpg\"},{\"id\":\"9102\",\"url\":\"upload/9102.jpg\"}],"
                + "\"proofPics\":[{\"id\":\"9103\",\"url\":\"upload/9103.jpg\"}],\"noticeItemsPics\":[]}");
        for (String file : new String[]{"9101", "9102", "9103"}) {
            Servers.add("uploads", "{\"id\":\"" + file + "\",\"path\":\"upload/" + file + ".jpg\"}");
        }

        Intent start = new Intent().putExtra("applyType", "2").putExtra("isBack", "1").putExtra("processInstanceId", pid);
        ApplyDetailActivity detail = Screens.open(ApplyDetailActivity.class, start);
        Home.waitForText(detail, "申请原因：工厂拖欠工资两个月。");
        Screens.click(detail, R.id.btn_send);
        Activity form = Screens.follow(detail);
        assertEquals(ApplyWeiquanActivity.class, form.getClass());
        assertEquals("林志强", ((TextView) view(form, 0, R.id.et_name)).getText().toString());

        Screens.click(form, R.id.toolbar_right);
        ((TextView) view(form, 1, R.id.et_sqyy)).setText("工厂拖欠工资三个月，仲裁裁决后仍未支付。");
        Screens.click(form, R.id.toolbar_right);
        // one more proof photo beside the one the application holds
        view(form, 2, R.id.rl_flyzsq_2).performClick();
        LegalAidTest.addPhotos(form, 5, R.id.gv_knxgzm, "receipt.jpg");
        Screens.click(form, R.id.toolbar_right);
        Screens.waitFor(() -> "困难相关证明添加成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(form, R.id.toolbar_right);
        assertEquals("姓名：林志强", ((TextView) view(form, 3, R.id.tv_cy_name)).getText().toString());
        Screens.click(form, R.id.toolbar_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent again = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(pid, again.getStringExtra("processInstanceId"));

        String stored = Servers.collection("rightApplies");
        assertTrue(stored, stored.contains("\"reasons\":\"工厂拖欠工资三个月，仲裁裁决后仍未支付。\"") && stored.contains("\"applicationTime\":\"2026-11-25\"")
                && stored.contains("\"fp_idCardPics\":\"9101,9102\"") && stored.matches("(?s).*\"fp_proofPics\":\"9103,\\d+\".*")
                && stored.contains("\"fp_unionId\":\"GZ3102\"") && stored.contains("\"isBack\":\"0\""));

        // 我的证明 of the resubmitted application shows both proof photos
        ApplyDetailActivity shown = Screens.open(ApplyDetailActivity.class, again);
        Home.waitForText(shown, "申请原因：工厂拖欠工资三个月，仲裁裁决后仍未支付。");
        Home.clickOwn(shown, R.id.rl_w_wdzm);
        Activity photos = Home.openRequested(shown);
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.pics_preview_viewpager)).getAdapter().getCount());
    }
}
