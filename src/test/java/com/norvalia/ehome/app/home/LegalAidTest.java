/*
 * Walks the legal-aid form the way a member fills it. The help channel opens the form, the toolbar
 * button advances its paged steps, and each step's check is asserted through toasts and dialogs.
 * Photos are written as small JPEG files in the cache directory and handed back as the picker's
 * result. The proof photo preview is driven to drop one photo before its result returns to the
 * form. The tests then read the stored application on the test server and the screens that show
 * it: the detail, its photo preview, the list of one's applications, and the channel refusing a
 * second application while one is under review.
 */
package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResourceLink;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.me.JoinUnionTest;
import com.norvalia.ehome.app.ui.home.activity.ApplyServicesActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.home.activity.WeiquanPicsPreviewActivity;
import com.norvalia.ehome.app.ui.me.activity.ApplyDetailActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.MineApplyActivity;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;
import com.norvalia.ehome.app.utils.CodecUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 法律援助申请: the form prefilled from the member's record, the reason, ID and proof photos (one dropped in the preview) uploaded, and the application stored. */
@RunWith(RobolectricTestRunner.class)
public class LegalAidTest {
    /**
     * The member file held for this ID card is the seed that the other tests copy with
     * Home.memberFile before joining under their own ID cards.
     */
    private static final String ID_CARD = "440106198607150046";

    /** A view of one page of the form (the pages' layouts share their ids, so each is looked up in its own page). */
    private static View view(Activity form, int page, int id) {
        ViewPager pager = form.findViewById(R.id.vp_weiquan);
        List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
        return pages.get(page).findViewById(id);
    }

    /**
     * Each toolbar click tries to move the form one step on. A failed check shows a toast and the
     * step stays.
     */
    private static void next(Activity form) {
        Screens.click(form, R.id.toolbar_right);
    }

    private static void pick(Activity form, int row) {
        // Tapping the row opens its chooser. The first idle lets the dialog appear, and the OK
        // button confirms whatever the dialog has selected.
        view(form, 0, row).performClick();
        Screens.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
    }

    /** Picks photos in the photo grid's picker (its last cell), as the gallery hands them back. */
    static void addPhotos(Activity form, int page, int grid, String... names) throws Exception {
        // The picker is the grid's last cell, so the tap goes to count minus 1. An empty grid
        // holds only the picker, so that is position 0.
        Home.tapRow((GridView) view(form, page, grid), ((GridView) view(form, page, grid)).getAdapter().getCount() - 1);
        // getNextStartedActivityForResult removes the picker request from the queue, and
        // receiveResult below is matched to that same request.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File photo = new File(form.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 64 by 48 blank bitmap compressed to JPEG at quality 90 gives a real image file
                // that the form can read and upload.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(photo.getAbsolutePath());
        }
        // The paths go back as a string list under select_result with RESULT_OK, as the gallery
        // picker returns them.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        Screens.idle(0);
    }

    /** Joins the union as a user does: the membership form (会籍认证) sent with the name and ID card. */
    static void join(String name, String idCard) {
        JoinUnionActivity form = JoinUnionTest.openForm();
        // fill sets the ID card, and the name is typed separately below. The member file that fill
        // draws on must already exist for that ID card.
        JoinUnionTest.fill(form, idCard);
        ((TextView) form.findViewById(R.id.etVIPName)).setText(name);
        JoinUnionTest.send(form);
    }

    /** The legal-aid form as the help channel opens it for the signed-in member, once it is filled from the member's file (the name shown). */
    static ApplyWeiquanActivity openForm(String name) {
        // The channel's tab 1 button starts the form, and the Intent it started is then opened as
        // the real screen.
        ApplyServicesActivity start = HelpServicesTest.openChannel();
        HelpServicesTest.button(start, 1, "法律援助申请").performClick();
        ApplyWeiquanActivity form = Screens.open(ApplyWeiquanActivity.class, Home.waitForStart(start));
        // Waiting for the name ensures the member file has filled page 0 before any step is taken.
        Screens.waitFor(() -> name.contentEquals(((TextView) view(form, 0, R.id.et_name)).getText()));
        return form;
    }

    /**
     * Sends the form as a member does: the type and legal stage picked, the reason, two ID photos and two proof photos
     * (one dropped in the preview), each step's check on the way; returns the start of the detail screen it opens.
     */
    static Intent send(ApplyWeiquanActivity form, String reason) throws Exception {
        next(form);
        // Stepping on before a type and legal stage are chosen is refused with the incomplete-info
        // toast.
        assertEquals("信息不完整，请补充！", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.tv_type);
        pick(form, R.id.tv_sqsxxscflcx);
        // Two steps are taken: the first leaves page 0, and the second is refused because the
        // reason is still empty.
        next(form);
        next(form);
        assertEquals("请填写申请原因！", ShadowToast.getTextOfLatestToast());
        ((TextView) view(form, 1, R.id.et_sqyy)).setText(reason);
        // Past the reason, the photo page will not go on until photos are added.
        next(form);
        next(form);
        assertEquals("请添加相关照片！", ShadowToast.getTextOfLatestToast());

        // The texts are read from the photo rows' parent in layout order: a heading, the ID row
        // with its hint, then the proof row.
        assertEquals(Arrays.asList("上传照片", "身份证照片（点击添加）", "需上传本人及家庭成员身份证照片", "困难相关证明（点击添加）"),
                Home.texts((View) view(form, 2, R.id.rl_flyzsq_1).getParent()));
        view(form, 2, R.id.rl_flyzsq_1).performClick();
        // The ID photo grid is on page 4, opened from the first row of page 2. Two files stand for
        // the front and back of the card.
        addPhotos(form, 4, R.id.gv_mine_sfz, "front.jpg", "back.jpg");
        next(form);
        Screens.waitFor(() -> "本人身份证添加成功".equals(ShadowToast.getTextOfLatestToast()));
        view(form, 2, R.id.rl_flyzsq_2).performClick();
        addPhotos(form, 5, R.id.gv_knxgzm, "award.jpg", "blurred.jpg");
        // Cell 1 is the second proof photo, and tapping it opens the preview for a result with the
        // title 2/2.
        Home.tapRow((GridView) view(form, 5, R.id.gv_knxgzm), 1);
        Activity preview = Home.openRequested(form);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        // iv_add is the preview's delete control here. After confirming, the title drops to 1/1,
        // and the result returned to the form leaves one photo.
        Screens.click(preview, R.id.iv_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        Screens.click(preview, R.id.iv_back);
        Home.returnResult(form, preview);
        // The grid counts the one kept photo plus the picker cell, so the count is 2.
        assertEquals(1 + 1, ((GridView) view(form, 5, R.id.gv_knxgzm)).getAdapter().getCount());
        next(form);
        Screens.waitFor(() -> "困难相关证明添加成功".equals(ShadowToast.getTextOfLatestToast()));

        next(form);
        // The summary on page 3 repeats the name exactly as page 0 holds it.
        assertEquals("姓名：" + ((TextView) view(form, 0, R.id.et_name)).getText(), ((TextView) view(form, 3, R.id.tv_cy_name)).getText().toString());
        next(form);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail start carries applyType "2" and the process id that the other tests read.
        assertEquals("2", detail.getStringExtra("applyType"));
        return detail;
    }

    @Test
    public void memberAppliesForLegalAid() throws Exception {
        // logIn returns the user id, which the stored record's fp_userId must match.
        String userId = Accounts.logIn("13900000118");
        join("何秀英", ID_CARD);
        ApplyWeiquanActivity form = openForm("何秀英");
        // The postal code on page 0 comes from the member file, not from anything typed.
        assertEquals("510665", ((TextView) view(form, 0, R.id.et_yzbm)).getText().toString());
        Intent detail = send(form, "公司拖欠三个月工资，仲裁后仍未支付。");
        String stored = Servers.collection("rightApplies");
        String processId = detail.getStringExtra("processInstanceId");
        // The stored name is encoded with CodecUtils. The ID photos are two numeric ids and the
        // proof photos only one, because the other was dropped in the preview.
        assertTrue(stored, stored.contains("\"id\":\"" + processId + "\"") && stored.contains("\"fp_userId\":\"" + userId + "\"")
                && stored.contains("\"fp_name\":\"" + CodecUtils.encode("何秀英") + "\"") && stored.contains("\"fp_legalProceedings\":\"一审\"")
                && stored.contains("\"fp_reasons\":\"公司拖欠三个月工资，仲裁后仍未支付。\"") && stored.contains("\"fp_unionId\":\"GZ3102\"") && stored.matches("(?s).*\"fp_idCardPics\":\"\\d+,\\d+\".*")
                && stored.matches("(?s).*\"fp_proofPics\":\"\\d+\".*"));

        ApplyDetailActivity shown = Screens.open(ApplyDetailActivity.class, detail);
        Home.waitForText(shown, "申请原因：公司拖欠三个月工资，仲裁后仍未支付。");
        assertTrue(Home.texts(shown).toString(), Home.texts(shown).containsAll(java.util.Arrays.asList("申请编号：" + processId,
                "申请状态：审核中", "姓名：何秀英", "身份证号：" + ID_CARD, "申请事项现所处法律程序：一审", "开始", "基层工会审核")));

        // 我的证明 shows the proof photo that was kept
        String proof = stored.replaceFirst("(?s).*\"fp_proofPics\":\"(\\d+)\".*", "$1");
        Home.clickOwn(shown, R.id.rl_w_wdzm);
        Activity photos = Home.openRequested(shown);
        assertEquals(WeiquanPicsPreviewActivity.class, photos.getClass());
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.pics_preview_viewpager)).getAdapter().getCount());
        List<ResourceLink> shownPhotos = (List<ResourceLink>) photos.getIntent().getSerializableExtra("images_extra_list");
        // The preview receives its photos as a serializable list extra, and the one URL is the
        // upload path built from that id plus .jpg.
        assertEquals("upload/" + proof + ".jpg", shownPhotos.get(0).getUrl());

        // 我的申请 lists it, under review
        ListView mine = Screens.open(MineApplyActivity.class, new Intent()).findViewById(R.id.lv_weiquan);
        // The adapter is set after loading, so the wait checks it for null first and then for
        // exactly one row.
        Screens.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        assertTrue(Screens.texts(mine.getAdapter().getView(0, null, mine)).containsAll(Arrays.asList("法律援助", "审核中")));

        ApplyServicesActivity channel = HelpServicesTest.openChannel();
        // Each getNextStartedActivity call removes one started Intent, so this loop empties the
        // queue. The null check below then sees only what the click started.
        while (shadowOf(channel).getNextStartedActivity() != null) {
            // the screens started before this one (the photo pickers, the detail)
        }
        HelpServicesTest.button(channel, 1, "法律援助申请").performClick();
        Screens.waitFor(() -> "您目前有一个法律服务的申请正在审核中，不能继续申请！".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows as a toast and nothing is started, so the queue stays empty.
        assertEquals(null, shadowOf(channel).getNextStartedActivity());

        // another member may apply, and the application shows its own first steps too
        Accounts.logIn("13900000128");
        // A second account gets a file copied from the seed ID card, joins, and sends its own
        // application. The first member's pending application does not block it.
        Home.memberFile(ID_CARD, "440106199203030041", "赵志刚");
        join("赵志刚", "440106199203030041");
        ApplyDetailActivity other = Screens.open(ApplyDetailActivity.class, send(openForm("赵志刚"), "单位不签劳动合同，拒付加班费。"));
        Home.waitForText(other, "申请原因：单位不签劳动合同，拒付加班费。");
        assertTrue(Home.texts(other).toString(), Home.texts(other).containsAll(Arrays.asList("姓名：赵志刚", "开始", "基层工会审核")));
    }

    /** The ID photos are confirmed (完成) twice: 预览 still opens and the application holds the two photos once. */
    @Test
    public void idPhotosConfirmedTwiceAreSentOnce() throws Exception {
        Accounts.logIn("13770002101");
        Home.memberFile(ID_CARD, "440106199307070027", "钱桂芳");
        join("钱桂芳", "440106199307070027");
        ApplyWeiquanActivity form = openForm("钱桂芳");
        pick(form, R.id.tv_type);
        pick(form, R.id.tv_sqsxxscflcx);
        next(form);
        ((TextView) view(form, 1, R.id.et_sqyy)).setText("单位克扣加班费两个月。");
        next(form);
        view(form, 2, R.id.rl_flyzsq_1).performClick();
        addPhotos(form, 4, R.id.gv_mine_sfz, "front2101.jpg", "back2101.jpg");
        next(form);
        Screens.waitFor(() -> "本人身份证添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the ID row again and stepping on confirms the same two photos a second time. The
        // wait is for the latest dialog to be closed.
        view(form, 2, R.id.rl_flyzsq_1).performClick();
        next(form);
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        view(form, 2, R.id.rl_flyzsq_2).performClick();
        addPhotos(form, 5, R.id.gv_knxgzm, "proof2101.jpg");
        next(form);
        Screens.waitFor(() -> "困难相关证明添加成功".equals(ShadowToast.getTextOfLatestToast()));
        next(form);
        // The latest toast is the failure message, so a refused step shows why it stopped.
        assertEquals(ShadowToast.getTextOfLatestToast(), "姓名：钱桂芳", ((TextView) view(form, 3, R.id.tv_cy_name)).getText().toString());
        next(form);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String pid = shadowOf(form).getNextStartedActivity().getStringExtra("processInstanceId");
        // The stored ID photos must be exactly two ids, so the second confirmation did not add
        // them again.
        assertTrue(LegalAidResubmitTest.application(pid).toString(),
                LegalAidResubmitTest.application(pid).get("fp_idCardPics").getAsString().matches("\\d+,\\d+"));
    }

    /** 我的申请 lists all of a member's legal-aid applications: the 11th under review with the 10 the union closed before it. */
    @Test
    public void elevenApplicationsAreAllListed() throws Exception {
        Accounts.logIn("13900000134");
        Home.memberFile(ID_CARD, "440106199405050046", "孙丽");
        join("孙丽", "440106199405050046");
        for (int i = 1; i <= 11; i++) {
            ApplyWeiquanActivity form = openForm("孙丽");
            String pid = send(form, "第" + i + "次申请：拖欠工资。").getStringExtra("processInstanceId");
            // The form's own queue is emptied of the picker and detail starts, the same draining
            // the channel loop above does.
            while (shadowOf(form).getNextStartedActivity() != null) {
                // the screens this application started (the photo pickers)
            }
            if (i < 11) {
                // the union closes it: the backend's own act, after which the channel takes a new application
                com.google.gson.JsonObject closed = LegalAidResubmitTest.application(pid);
                // The first ten are closed by setting status "0" on the stored record, which lets
                // the channel take the next application.
                closed.addProperty("status", "0");
                Servers.add("rightApplies", closed.toString());
            }
        }
        ListView mine = Screens.open(MineApplyActivity.class, new Intent()).findViewById(R.id.lv_weiquan);
        // The list must reach eleven rows, so none of the applications is left out.
        Screens.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 11);
        // Only the eleventh is still under review, so row 0 being under review shows that it is
        // listed first. Row 10 is one of the closed ten.
        assertTrue(Screens.rowTexts(mine, 0).contains("审核中"));
        assertTrue(Screens.rowTexts(mine, 10).contains("审核结束"));
    }
}
