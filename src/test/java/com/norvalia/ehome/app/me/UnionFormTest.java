/*
 * Tests three pickers of the membership form, each of which hands its choice back through its
 * activity result: the family-role grid, the work-experience list with its entry screen, and the
 * union search against the test server. Results are read from Robolectric's shadow of the
 * finishing activity. For the resume list, the entry screen's result is delivered back with
 * receiveResult, as the system would do, before the list's own result is read.
 */
package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.OrganizationBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.SelectableItem;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.WorkExperience;
import com.norvalia.ehome.app.ui.me.activity.NewResumeActivity;
import com.norvalia.ehome.app.ui.me.activity.ResumeActivity;
import com.norvalia.ehome.app.ui.me.activity.SearchEnterpriseActivity;
import com.norvalia.ehome.app.ui.me.activity.SelectFamilyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pickers of the membership form (会籍认证): family members, work experience, the union. */
@RunWith(RobolectricTestRunner.class)
public class UnionFormTest {
    @Test
    public void familyRolesAreToggledAndReturned() {
        // marriage 1 gives seven roles without 夫妻, while marriage 4 adds 夫妻 as the eighth, at
        // index 7.
        SelectFamilyActivity single = Screens.open(SelectFamilyActivity.class, new Intent().putExtra("marriage", 1));
        GridView grid = single.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("父亲", "母亲", "哥哥", "姐姐", "弟弟", "子女", "妹妹"), Me.rows(grid));

        SelectFamilyActivity married = Screens.open(SelectFamilyActivity.class, new Intent().putExtra("marriage", 4));
        GridView grid2 = married.findViewById(R.id.gridview);
        assertEquals("夫妻", Me.rows(grid2).get(7));
        // the user taps the role where the screen shows it
        tapCell(grid2, "夫妻");
        // Position 1 (母亲) is tapped twice, so it ends unselected, while 夫妻 stays selected.
        grid2.performItemClick(Me.row(grid2, 1), 1, 1);
        grid2.performItemClick(Me.row(grid2, 1), 1, 1);
        assertTrue(Me.row(grid2, 7).findViewById(R.id.name_tv).isSelected());
        married.onBackPressed();
        // Back returns RESULT_OK with all eight roles, each carrying its selection flag, rather
        // than only the chosen ones.
        assertEquals(Activity.RESULT_OK, shadowOf(married).getResultCode());
        @SuppressWarnings("unchecked")
        List<SelectableItem> chosen = (List<SelectableItem>) shadowOf(married).getResultIntent().getSerializableExtra("selectMember");
        assertEquals(8, chosen.size());
        assertTrue(chosen.get(7).isSelected());
        assertFalse(chosen.get(1).isSelected());
    }

    /** Taps the grid's cell showing the text, as the screen lays it out. */
    private static void tapCell(GridView grid, String text) {
        // Walks the laid-out children, not adapter positions; the adapter position is the first
        // visible position plus the child index, so first visible 4 and child 3 give position 7.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Me.texts(grid.getChildAt(i)).contains(text)) {
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(grid.getChildAt(i), position, position);
                return;
            }
        }
        // Fails with the visible texts so the message shows what was on screen.
        throw new AssertionError(text + " is not on the screen: " + Me.texts(grid));
    }

    /** Taps the button under the resume list (the list's header layout holds one of the same id); answers the entry screen's start. */
    static Intent newResume(ResumeActivity resumes) {
        // The list header holds a button with the same id, so findViewById could return that one;
        // searching only the list's siblings in its parent picks the button under the list.
        ViewGroup column = (ViewGroup) resumes.findViewById(R.id.list_view).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == R.id.newone_btn) {
                column.getChildAt(i).performClick();
            }
        }
        // Runs posted work so the start is recorded; peek, unlike get, leaves the Intent queued
        // for a later read.
        Screens.idle(0);
        return shadowOf(resumes).peekNextStartedActivity();
    }

    @Test
    public void workExperienceIsAddedThroughTheEntryScreenAndReturned() {
        // Starts from an empty list passed under resumes.
        ResumeActivity resumes = Screens.open(ResumeActivity.class, new Intent().putExtra("resumes", new ArrayList<WorkExperience>()));
        Intent next = newResume(resumes);
        assertEquals(NewResumeActivity.class.getName(), next.getComponent().getClassName());
        NewResumeActivity entry = (NewResumeActivity) Screens.follow(resumes);

        ((TextView) entry.findViewById(R.id.name_et)).setText("广州港集团");
        ((TextView) entry.findViewById(R.id.duty_et)).setText("装卸工");
        // With only name and duty filled, saving is refused with 请完善资料 and the entry screen stays
        // open.
        Screens.click(entry, R.id.toolbar_right);
        assertEquals("请完善资料", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        ((TextView) entry.findViewById(R.id.start_time)).setText("2012-3-1");
        ((TextView) entry.findViewById(R.id.content_et)).setText("负责码头集装箱装卸");
        // The counter shows content length over 1600: 负责码头集装箱装卸 is 9 characters, so 9/1600.
        assertEquals("9/1600", ((TextView) entry.findViewById(R.id.number_tv)).getText().toString());
        Screens.click(entry, R.id.toolbar_right);
        assertTrue(entry.isFinishing());

        // The same Intent is the request key, so the entry's result reaches the list and adds its
        // row.
        shadowOf(resumes).receiveResult(next, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        ListView list = resumes.findViewById(R.id.list_view);
        assertTrue(Me.rows(list).contains("广州港集团"));
        resumes.onBackPressed();
        @SuppressWarnings("unchecked")
        List<WorkExperience> back = (List<WorkExperience>) shadowOf(resumes).getResultIntent().getSerializableExtra("resumes");
        assertEquals(1, back.size());
        assertEquals("装卸工", back.get(0).getDuty());
        assertEquals("2012-3-1", back.get(0).getStartTime());
    }

    @Test
    public void unionIsSearchedByNameAndReturned() {
        // The server must be running before the screen opens, since it loads three unions at once.
        Servers.start();
        SearchEnterpriseActivity search = Screens.open(SearchEnterpriseActivity.class, new Intent());
        ListView list = search.findViewById(R.id.lv_result);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(Me.rows(list).contains("天河区环卫工人联合工会"));

        ((TextView) search.findViewById(R.id.etSearch)).setText("广州港");
        Screens.click(search, R.id.toolbar_search);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("广州港集团有限公司工会"), Me.rows(list));
        // The typed name is sent as orgain_name to app/member/getBaseUnion.
        assertTrue(Servers.lastRequest("app/member/getBaseUnion").contains("orgain_name=广州港"));
        // a search that finds none clears the rows of the last one: none is left to pick
        ((TextView) search.findViewById(R.id.etSearch)).setText("深圳港");
        Screens.click(search, R.id.toolbar_search);
        // A search with no hits shows llNoResult and leaves no row to tap, and the result stays
        // cancelled because nothing has been picked.
        Screens.waitFor(() -> search.findViewById(R.id.llNoResult).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, list.getChildCount());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        ((TextView) search.findViewById(R.id.etSearch)).setText("广州港");
        Screens.click(search, R.id.toolbar_search);
        // Searching 广州港 again brings the row back and hides the empty view before picking.
        Screens.waitFor(() -> search.findViewById(R.id.llNoResult).getVisibility() == android.view.View.GONE);

        // Picking a row sets RESULT_OK and returns the union as a Serializable under
        // enterpriseModel; u3102 is the id the test server gives this union.
        list.performItemClick(Me.row(list, 0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        OrganizationBean union = (OrganizationBean) shadowOf(search).getResultIntent().getSerializableExtra("enterpriseModel");
        assertEquals("u3102", union.getEnterpriseId());
    }
}
