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
import com.norvalia.ehome.app.Servers;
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
        String userId = Accounts.logIn("13900000702");
        Servers.add("goldRecords", "{\"appUserId\":\"" + userId + "\",\"goldCoinsChangeName\":\"每日签到\","
                + "\"changeTime\":\"2026-12-01 08:30\",\"goldCoinsChangeDerection\":\"1\",\"goldCoinsChangeNum\":\"5\"}");
        Servers.add("goldRecords", "{\"appUserId\":\"" + userId + "\",\"goldCoinsChangeName\":\"发起聊天\","
                + "\"changeTime\":\"2026-12-02 20:10\",\"goldCoinsChangeDerection\":\"0\",\"goldCoinsChangeNum\":\"2\"}");
        Servers.add("goldRecords", "{\"appUserId\":\"someone-else\",\"goldCoinsChangeName\":\"完善个人资料\","
                + "\"changeTime\":\"2026-12-03 09:00\",\"goldCoinsChangeDerection\":\"1\",\"goldCoinsChangeNum\":\"20\"}");

        MyGoldActivity gold = Screens.open(MyGoldActivity.class, new Intent());
        ListView list = gold.findViewById(R.id.list_view);
        Screens.waitFor(() -> Me.rows(list).contains("发起聊天"));
        List<String> rows = Me.rows(list);
        assertTrue(rows.toString(), rows.contains("120") && rows.contains("+5") && rows.contains("2")
                && rows.contains("每日签到") && !rows.contains("完善个人资料"));
        assertEquals("120", AppDataCache.getInstance().getMyGold());

        Screens.click(gold, R.id.toolbar_right);
        GoldRuleActivity rules = (GoldRuleActivity) Screens.follow(gold);
        ListView ruleList = rules.findViewById(R.id.list_view);
        Screens.waitFor(() -> ruleList.getCount() - ruleList.getFooterViewsCount() == 3);
        List<String> ruleRows = Me.rows(ruleList);
        assertTrue(ruleRows.toString(), ruleRows.contains("每日签到") && ruleRows.contains("+5") && ruleRows.contains("+20")
                && ruleRows.contains("-2") && ruleRows.contains("仅限一次"));
    }
}
