/*
 * Walks a logged-in user without membership from the marriage hub's fifth need through the union
 * membership form and back. It checks what the backend stores and what the hub and the user's
 * profile then show. The form is filled field by field: type sets text, and pick accepts the first
 * choice a dialog offers. The family and company sub-screens are followed, and their results are
 * handed back with receiveResult by the test itself. After the submit, the hub is tapped again and
 * must take the need and list its cards.
 */
package com.norvalia.ehome.app.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.SearchEnterpriseActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The marriage hub sends a user without membership to the membership form; once sent, the member-only need is taken. */
@RunWith(RobolectricTestRunner.class)
public class HubMembershipTest {
    /**
     * Sets the text straight on the view, without key events; throws ClassCastException if the id
     * is not a TextView.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens a picker of the form and accepts the choice it offers first. */
    private static void pick(Activity form, int id) {
        Screens.click(form, id);
        // Relies on the picker being the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Screens.idle(0);
    }

    @Test
    public void membershipFormFromTheHubOpensTheMemberNeeds() {
        String me = Accounts.logIn("13660007401");
        MarriageActivity hub = Screens.open(MarriageActivity.class, new Intent());
        Screens.click(hub, R.id.ll_need5);
        // Without membership, the need shows a dialog, and its sure button starts the membership
        // form.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        Intent toForm = shadowOf(hub).getNextStartedActivity();
        JoinUnionActivity form = Screens.open(JoinUnionActivity.class, toForm);
        // The test waits until the form has asked for the apply info and the loading view is no
        // longer visible, and only then fills the fields.
        Screens.waitFor(() -> Servers.lastRequest("app/member/getApplyInfo") != null && form.findViewById(R.id.tl_loading).getVisibility() != View.VISIBLE);
        // from the hub the form can't be skipped
        assertEquals(View.GONE, form.findViewById(R.id.tvSkip).getVisibility());

        type(form, R.id.etVIPName, "李秀英");
        type(form, R.id.etTicketIdCard, "44010619900512102X");
        pick(form, R.id.tvNation);
        pick(form, R.id.tvEducation);
        pick(form, R.id.tvPolitics);
        pick(form, R.id.tvMarriage);
        // the family members the user names here are the ones their marriage profile shows
        Screens.click(form, R.id.tvFamilyName);
        // Screens.follow gives the activity the click started, here the family screen.
        Activity family = Screens.follow(form);
        android.widget.AdapterView<?> roles = family.findViewById(R.id.gridview);
        for (int i = 0; i < roles.getCount(); i++) {
            List<String> role = Screens.texts(roles.getAdapter().getView(i, null, roles));
            // Roles are chosen by their text, not by position, so every row holding either role is
            // clicked whatever order the grid has.
            if (role.contains("父亲") || role.contains("妹妹")) {
                roles.performItemClick(null, i, i);
            }
        }
        family.onBackPressed();
        // The back press makes the family screen set its result, which the test then hands to the
        // form itself.
        shadowOf(form).receiveResult(new Intent(form, family.getClass()), shadowOf(family).getResultCode(), shadowOf(family).getResultIntent());
        Screens.click(form, R.id.tvManAddress);
        // The address screen is not driven; its RESULT_OK answer is given to the form directly.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("type", "0").putExtra("provinceName", "广东省").putExtra("cityName", "广州市"));
        Screens.click(form, R.id.tvCompany);
        SearchEnterpriseActivity search = (SearchEnterpriseActivity) Screens.follow(form);
        ListView unions = search.findViewById(R.id.lv_result);
        Screens.waitFor(() -> unions.getAdapter() != null && unions.getAdapter().getCount() > 0);
        // Waits for the search results, then chooses the first union in the list.
        unions.performItemClick(unions.getAdapter().getView(0, null, unions), 0, 0);
        shadowOf(form).receiveResult(new Intent(form, SearchEnterpriseActivity.class), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        type(form, R.id.tvDuty, "质检员");
        ((CheckBox) form.findViewById(R.id.select_cb)).setChecked(true);
        Screens.click(form, R.id.tvSubmit);
        Screens.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the marriage flow answers with the status the hub knows
        assertEquals("2", shadowOf(form).getResultIntent().getStringExtra("status"));
        String stored = Servers.collection("unionMembers");
        // The stored member is tied to the logged-in user through appUserId.
        assertTrue(stored, stored.contains("\"memberName\":\"李秀英\"") && stored.contains("\"appUserId\":\"" + me + "\""));

        // back in the hub: the member-only need is taken now
        Screens.click(hub, R.id.ll_need5);
        // This time the tap takes need 5 without a dialog and records "5" as the marry demand in
        // the AppDataCache singleton.
        assertEquals("5", AppDataCache.getInstance().getMarryDemand());
        ListView cards = hub.findViewById(R.id.listview);
        // The cards come from the backend, so the test waits for at least one before reading them.
        Screens.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        // the member need has its own cards: the one photo that answers it
        assertTrue(Screens.rowsTexts(cards).contains("阿芳"));
        // tvPageSize must read 1.
        assertEquals("1", ((TextView) hub.findViewById(R.id.tvPageSize)).getText().toString());

        PersonMarriageActivity profile = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", me));
        // The profile loads later; waiting for the user name makes sure it has loaded before the
        // family roles are checked.
        Screens.waitFor(() -> "用户7401".equals(((TextView) profile.findViewById(R.id.tvUserName)).getText().toString()));
        // The two roles picked on the family screen must show on the profile.
        assertTrue(Screens.texts(profile).toString(), Screens.texts(profile).containsAll(java.util.Arrays.asList("父亲", "妹妹")));
    }
}
