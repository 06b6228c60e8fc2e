package com.norvalia.ehome.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.norvalia.ehome.app.CategoryInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.home.activity.AssistDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.AssistItemActivity;
import com.norvalia.ehome.app.ui.home.activity.AssistListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 困难帮扶: help categories, the projects of one category, a project's detail. */
@RunWith(RobolectricTestRunner.class)
public class AssistTest {
    @Before
    public void setUp() {
        Servers.start();
    }

    @Test
    public void categoryOpensItsProjectsAndAProjectItsDetail() {
        AssistListActivity list = Screens.open(AssistListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.list_view);
        Screens.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 1 + 3);

        Home.tapRow(rows, 2);
        Activity items = Screens.follow(list);
        assertEquals(AssistItemActivity.class, items.getClass());
        assertEquals("202", ((CategoryInfo) items.getIntent().getSerializableExtra("bean")).getId());
        Home.waitForText(items, "困难职工子女助学金");
        assertTrue(Home.texts(items).containsAll(java.util.Arrays.asList("助学帮扶", "广州市总工会", "线上申请")));
        assertEquals(2, ((RecyclerView) items.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        Home.tapText(items, "困难职工子女助学金");
        Activity detail = Screens.follow(items);
        assertEquals(AssistDetailActivity.class, detail.getClass());
        WebView web = detail.findViewById(R.id.web_view);
        Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每学年资助三千元"));
        assertTrue(Home.texts(detail).contains("困难职工子女助学金"));
    }
}
