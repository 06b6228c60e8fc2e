/*
 * Tests the activity check-in flow end to end: an organiser creates activity a7200, an attendee
 * signs up, and the attendee's ticket screen is expected to show the stored sign code and encode
 * it with the user id in a QR image. The test decodes that image with ZXing and hands the text to
 * the organiser's manage screen as the scanner's result. It then expects the join record to change
 * to signStatus 1 and the ticket to report 已签到 after its 3-second poll. The steps share server
 * state, so sign-up must come before the sign code is looked up.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.me.active.activity.ActManageActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ActSignActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The attendee's entry ticket (a QR code) scanned by the organiser signs the attendee in; the ticket then shows it. */
@RunWith(RobolectricTestRunner.class)
public class TicketQrTest {
    /**
     * Decodes the QR image the view shows. The cast assumes a BitmapDrawable, and an image that
     * holds no QR code makes decode throw, which fails the test.
     */
    private static String read(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array whose stride is the width, so a 300×300 image
        // needs 90,000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        java.util.Map<DecodeHintType, Object> hints = new java.util.EnumMap<>(DecodeHintType.class);
        // PURE_BARCODE says the image is only the code, with no scene around it, so the reader
        // need not search a photo for it; utf-8 keeps non-ASCII content intact.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
    }

    @Test
    public void ticketScannedByTheOrganiserSignsTheAttendeeIn() throws Exception {
        String organiser = Accounts.logIn("13900000720");
        ManageTest.activity("a7200", organiser, "0");
        String attendee = Accounts.logIn("13900000721");
        com.norvalia.ehome.app.discover.ActiveTest.signUp("a7200", "13900000721", "赵敏");
        String sign = null;
        // Keeps the sign of the last join record for a7200; if no record matches, sign stays null
        // and the containsAll check below fails.
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(Servers.collection("activeJoins")).getAsJsonArray()) {
            sign = "a7200".equals(e.getAsJsonObject().get("activeOrWelfareId").getAsString()) ? e.getAsJsonObject().get("sign").getAsString() : sign;
        }
        ActSignActivity ticket = Screens.open(ActSignActivity.class, new Intent().putExtra("id", "a7200"));
        Me.waitForText(ticket, "职工摄影沙龙");
        // Besides status, sign code and venue, the ticket must show the time range built from
        // ManageTest.DAY, as in "DAY 09:00至DAY 12:00".
        assertTrue(Screens.texts(ticket).containsAll(java.util.Arrays.asList("未签到", sign, "市工人文化宫",
                ManageTest.DAY + " 09:00至" + ManageTest.DAY + " 12:00")));
        String code = read(ticket.findViewById(R.id.two_iv));
        // The QR text must be JSON carrying appUserId and sign; this exact text is what the
        // organiser's screen later receives.
        JSONObject qr = new JSONObject(code);
        assertEquals(attendee, qr.getString("appUserId"));
        assertEquals(sign, qr.getString("sign"));

        // the organiser's screen (on the organiser's phone; it sends the scanned ticket, not its own user)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActManageActivity manage = Screens.open(ActManageActivity.class,
                new Intent().putExtra("id", "a7200").putExtra("activeEndTime", ManageTest.DAY + " 12:00"));
        Screens.click(manage, R.id.sao_iv);
        // Tapping the scan icon must start the capture screen; its Intent is kept as the request
        // key for every receiveResult below.
        Intent scan = shadowOf(manage).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen is opened with the ticket text, and its result code and Intent are
        // then delivered to the manage screen as the scan's answer.
        CaptureActivity camera = Screens.open(CaptureActivity.class, new Intent(scan).putExtra("scan_text", code));
        shadowOf(manage).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Screens.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // [^{}]* cannot cross into another record, so signStatus 1 must sit in the same object as
        // this ticket's sign.
        assertTrue(Servers.collection("activeJoins").matches("(?s).*\"sign\":\"" + sign + "\",[^{}]*\"signStatus\":\"1\".*"));

        // the ticket asks again every 3 s and then shows the attendee signed in
        Screens.idle(3000);
        // Once the clock has advanced 3 s, the test waits for the status view to change; the
        // latest toast must then say the same.
        Screens.waitFor(() -> "已签到".equals(((TextView) ticket.findViewById(R.id.status_tv)).getText().toString()));
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        // Expects the sign time as a four-digit year, two-digit month and day, then hours and
        // minutes.
        assertTrue(((TextView) ticket.findViewById(R.id.signTime_tv)).getText().toString().matches("签到时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // a code that is no ticket's signs no one in
        shadowOf(manage).receiveResult(scan, shadowOf(camera).getResultCode(), new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "{\"manager\":\"" + organiser + "\",\"appUserId\":\"" + attendee + "\",\"sign\":\"forged\"}"));
        // result_type 1 with result_string is the capture result's shape; a well-formed ticket
        // whose sign matches no record gives 没有找到.
        Screens.waitFor(() -> "没有找到".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(manage).receiveResult(scan, shadowOf(camera).getResultCode(), new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "宿舍WiFi密码"));
        // Checked at once, with no wait, so text that is not JSON is expected to be rejected
        // before any request is made.
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
