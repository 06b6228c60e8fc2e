package com.norvalia.ehome.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.MainMessagePageFragment;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageDetailActivity;
import com.norvalia.ehome.app.ui.message.MsgLikeFragment;
import com.norvalia.ehome.app.ui.message.fragment.LikeMineLikeFragment;
import com.norvalia.ehome.app.ui.message.fragment.LikeRecommendeFragment;
import com.norvalia.ehome.app.ui.message.fragment.MarriageApplyFragment;
import com.norvalia.ehome.app.ui.message.fragment.MarriageFavoriteFragment;
import com.norvalia.ehome.app.ui.message.fragment.MarriageRecordFragment;
import com.norvalia.ehome.app.ui.message.fragment.MineLikeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message tab of the main screen: recommended people to like, and the marriage notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Servers.start();
    }

    /** Clicks the view showing the text, as a user taps a label. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
        Screens.idle(0);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Fragment> T child(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Opens the main screen logged in and taps its message tab. */
    private MainMessagePageFragment messageTab(String phone) {
        Accounts.logIn(phone);
        main = Screens.open(MainActivity.class, new Intent());
        tap(main.getWindow().getDecorView(), main.getString(R.string.main_item4));
        return child(main.getSupportFragmentManager(), MainMessagePageFragment.class);
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.list_view);
    }

    @Test
    public void recommendedPeopleAreListedAndLikedAllAtOnce() {
        MainMessagePageFragment tab = messageTab("13660000601");
        tap(tab.getView(), "喜欢");
        MsgLikeFragment likes = child(tab.getChildFragmentManager(), MsgLikeFragment.class);
        LikeRecommendeFragment recommend = child(likes.getChildFragmentManager(), LikeRecommendeFragment.class);
        Screens.waitFor(() -> Screens.rowsTexts(list(recommend)).contains("黄小姐"));
        assertTrue(Screens.rowsTexts(list(recommend)).contains("林小姐"));
        assertTrue(Screens.rowsTexts(list(recommend)).contains("已喜欢"));

        recommend.getView().findViewById(R.id.likeAll_tv).performClick();
        Screens.waitFor(() -> "已全部喜欢".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray loves = JsonParser.parseString(Servers.collection("marryLoves")).getAsJsonArray();
        JsonObject love = loves.get(loves.size() - 1).getAsJsonObject();
        assertEquals("u961,u963", love.get("arrayId").getAsString());
    }

    @Test
    public void noticesListPraisesCommentsAndVisitorsByType() {
        MainMessagePageFragment tab = messageTab("13660000602");
        tap(tab.getView(), "点赞");
        MarriageFavoriteFragment praises = child(tab.getChildFragmentManager(), MarriageFavoriteFragment.class);
        Screens.waitFor(() -> Screens.rowsTexts(list(praises)).contains("阿强"));
        assertTrue(Screens.rowsTexts(list(praises)).contains("赞了你的照片"));
        assertTrue(Screens.rowsTexts(list(praises)).contains("金币 +2"));
        assertEquals(1, (list(praises).getCount() - list(praises).getFooterViewsCount()));

        tap(tab.getView(), "爱慕");
        MineLikeFragment lovers = child(tab.getChildFragmentManager(), MineLikeFragment.class);
        Screens.waitFor(() -> Screens.rowsTexts(list(lovers)).contains("小周"));
        assertTrue(Screens.rowsTexts(list(lovers)).contains("喜欢你"));

        tap(tab.getView(), "评论");
        MarriageRecordFragment comments = child(tab.getChildFragmentManager(), MarriageRecordFragment.class);
        Screens.waitFor(() -> Screens.rowsTexts(list(comments)).contains("照片拍得真好"));
        assertEquals(1, (list(comments).getCount() - list(comments).getFooterViewsCount()));

        tap(tab.getView(), "访客");
        MarriageApplyFragment visitors = child(tab.getChildFragmentManager(), MarriageApplyFragment.class);
        Screens.waitFor(() -> Screens.rowsTexts(list(visitors)).contains("阿杰"));

        ListView praiseList = list(praises);
        praiseList.getAdapter().getView(0, null, praiseList).findViewById(R.id.pic_iv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MarriageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p801", next.getStringExtra("photoId"));
    }

    @Test
    public void eachLikeListShowsItsOwnRelation() {
        MainMessagePageFragment tab = messageTab("13660000603");
        tap(tab.getView(), "喜欢");
        MsgLikeFragment likes = child(tab.getChildFragmentManager(), MsgLikeFragment.class);
        int[] tabs = {R.id.rl_minelike, R.id.rl_likeme, R.id.rl_likeeach};
        String[] names = {"吴小姐", "周先生", "郑小姐"};
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            likes.getView().findViewById(tabs[i]).performClick();
            Screens.idle(0);
            String name = names[i];
            Screens.waitFor(() -> {
                shown.clear();
                for (Fragment f : likes.getChildFragmentManager().getFragments()) {
                    if (f instanceof LikeMineLikeFragment) {
                        shown.add(Screens.rowsTexts(list(f)));
                    }
                }
                return shown.stream().anyMatch(rows -> rows.contains(name));
            });
        }
        List<String> all = new ArrayList<>();
        for (List<String> rows : shown) {
            int count = (rows.contains("吴小姐") ? 1 : 0) + (rows.contains("周先生") ? 1 : 0) + (rows.contains("郑小姐") ? 1 : 0);
            assertEquals(rows.toString(), 1, count);
            all.addAll(rows);
        }
        assertTrue(all.contains("吴小姐") && all.contains("周先生") && all.contains("郑小姐"));
    }
}
