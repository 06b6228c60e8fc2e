package com.norvalia.ehome.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.discover.ActiveTest;
import com.norvalia.ehome.app.discover.WelfareTest;
import com.norvalia.ehome.app.ui.me.activity.GoldRuleActivity;
import com.norvalia.ehome.app.ui.me.activity.MyGoldActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 金币明细 (the total and the user's gains and spendings) and 金币规则 opened from it. */
@RunWith(RobolectricTestRunner.class)
public class GoldTest {
    @Test
    public void goldDetailsShowTheTotalAndSignedChangesThenTheRules() {
        Accounts.logIn("13900000702");
        MyGoldActivity fresh = Screens.open(MyGoldActivity.class, new Intent());
        Screens.waitFor(() -> Me.rows((ListView) fresh.findViewById(R.id.list_view)).contains("20"));

        // a sign-up earns the coins its answer names; a welfare costs its coins, shown with its minus sign
        ActiveTest.signUp("a101", "13900000702", "周明");
        WelfareTest.apply("w201", "电影票兑换", "13900000702", "周明");
        MyGoldActivity gold = Screens.open(MyGoldActivity.class, new Intent());
        ListView list = gold.findViewById(R.id.list_view);
        Screens.waitFor(() -> Me.rows(list).contains("申请福利"));
        List<String> rows = Me.rows(list);
        assertTrue(rows.toString(), rows.contains("15") && rows.contains("+5") && rows.contains("-10")
                && rows.contains("活动报名"));
        // the latest change first
        assertTrue(rows.toString(), rows.indexOf("申请福利") < rows.indexOf("活动报名"));
        assertEquals("15", AppDataCache.getInstance().getMyGold());

        // another user's coins are the user's own
        Accounts.logIn("13900010703");
        ActiveTest.signUp("a101", "13900010703", "吴刚");
        MyGoldActivity other = Screens.open(MyGoldActivity.class, new Intent());
        ListView otherList = other.findViewById(R.id.list_view);
        Screens.waitFor(() -> Me.rows(otherList).contains("活动报名"));
        assertTrue(Me.rows(otherList).toString(), Me.rows(otherList).contains("25") && !Me.rows(otherList).contains("申请福利"));

        assertTrue(Screens.texts(gold).contains("金币规则"));
        Screens.click(gold, R.id.toolbar_right);
        GoldRuleActivity rules = (GoldRuleActivity) Screens.follow(gold);
        ListView ruleList = rules.findViewById(R.id.list_view);
        Screens.waitFor(() -> ruleList.getCount() - ruleList.getFooterViewsCount() == 6);
        // the rules say what the server gives and takes: a sign-up +5 as above, a first chat -10 as the chat charges
        assertEquals("+5", ruleCount(ruleList, "活动报名"));
        assertEquals("-10", ruleCount(ruleList, "发起聊天"));
    }

    /** The count the rule row of that title shows. */
    private static String ruleCount(ListView rules, String title) {
        for (int i = 0; i < rules.getCount() - rules.getFooterViewsCount(); i++) {
            android.view.View row = Me.row(rules, i);
            if (Me.texts(row).contains(title)) {
                return ((android.widget.TextView) row.findViewById(R.id.tv_count)).getText().toString();
            }
        }
        throw new AssertionError("no rule " + title + " in " + Me.rows(rules));
    }
}
