/*
 * Covers the like and notice pages of the message tab, and how likes, blocks, praises, comments
 * and profile visits made by one user show up for another, against a test server started before
 * each test. Tests switch users with Accounts.logIn and reopen the main screen through messageTab,
 * which logs in and keeps the activity in main. Helpers open profiles to like or block, read the
 * marriage hub's card counter, wait for a notice list to finish loading, and reach the three like
 * lists through MsgLikeFragment's private fields. Waits rely on list contents, on the length of a
 * server collection growing, or on a server endpoint having been requested.
 */
package com.norvalia.ehome.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.norvalia.ehome.app.Accounts;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Screens;
import com.norvalia.ehome.app.Servers;
import com.norvalia.ehome.app.marriage.PublishPhotoTest;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.MainMessagePageFragment;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageDetailActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message tab of the main screen: recommended people to like, and the marriage notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * The main screen most recently opened by messageTab. One test taps its bottom bar, and the
     * notices test reads its started activities.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Starts the test server before every test.
        Servers.start();
    }

    /** Clicks the view showing the text, as a user taps a label. */
    private static void tap(View root, String text) {
        // A label that is not on screen fails with an AssertionError naming the text. After the
        // click it idles so that the tap's effects are applied.
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
        Screens.idle(0);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null when none does.
     */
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

    /**
     * Returns the first fragment of the class in the manager's list and throws an AssertionError
     * when there is none.
     */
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
        // Logs in before opening the screen, so the tab loads as that user.
        Accounts.logIn(phone);
        main = Screens.open(MainActivity.class, new Intent());
        tap(main.getWindow().getDecorView(), main.getString(R.string.main_item4));
        return child(main.getSupportFragmentManager(), MainMessagePageFragment.class);
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.list_view);
    }

    @Test
    public void recommendedPeopleAreListedAndLikedAllAtOnce() throws Exception {
        MainMessagePageFragment tab = messageTab("13660000601");
        tap(tab.getView(), "喜欢");
        MsgLikeFragment likes = child(tab.getChildFragmentManager(), MsgLikeFragment.class);
        LikeRecommendeFragment recommend = child(likes.getChildFragmentManager(), LikeRecommendeFragment.class);
        // 黄小姐 showing up marks the recommendation list as loaded. Before any like, no row reads
        // 已喜欢.
        Screens.waitFor(() -> Screens.rowsTexts(list(recommend)).contains("黄小姐"));
        assertTrue(Screens.rowsTexts(list(recommend)).contains("林小姐"));
        assertFalse(Screens.rowsTexts(list(recommend)).contains("已喜欢"));

        // Like-all must toast 已全部喜欢 and leave no row labelled exactly 喜欢.
        recommend.getView().findViewById(R.id.likeAll_tv).performClick();
        Screens.waitFor(() -> "已全部喜欢".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitFor(() -> !Screens.rowsTexts(list(recommend)).contains("喜欢"));
        likes.getView().findViewById(R.id.rl_minelike).performClick();
        Screens.idle(0);
        // All three recommended people now appear under my likes, and the row count without
        // footers is exactly three.
        ListView mine = likeList(likes, "mineLikeFragment");
        Screens.waitFor(() -> Screens.rowsTexts(mine).containsAll(java.util.Arrays.asList("林小姐", "陈先生", "黄小姐")));
        assertEquals(3, mine.getCount() - mine.getFooterViewsCount());

        // another user has liked no one of them
        assertFalse(recommended("13660000607").contains("已喜欢"));
    }

    /** The people the message tab recommends to the user, once listed. */
    private List<String> recommended(String phone) {
        // Logs in as the phone through messageTab and waits for 黄小姐 as the sign that the list has
        // loaded. It returns the texts of every row.
        MainMessagePageFragment tab = messageTab(phone);
        tap(tab.getView(), "喜欢");
        MsgLikeFragment likes = child(tab.getChildFragmentManager(), MsgLikeFragment.class);
        LikeRecommendeFragment recommend = child(likes.getChildFragmentManager(), LikeRecommendeFragment.class);
        Screens.waitFor(() -> Screens.rowsTexts(list(recommend)).contains("黄小姐"));
        return Screens.rowsTexts(list(recommend));
    }

    /** How many cards the marriage hub has for the first need, as its page counter tells. */
    private static String cards() {
        // Taps the first need when the hub has that button, waits for at least one card, and
        // returns the page counter text, which the block test parses as an integer.
        MarriageActivity hub = Screens.open(MarriageActivity.class, new Intent());
        if (hub.findViewById(R.id.ll_need1) != null) {
            Screens.click(hub, R.id.ll_need1);
        }
        ListView cards = hub.findViewById(R.id.listview);
        Screens.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        return ((TextView) hub.findViewById(R.id.tvPageSize)).getText().toString();
    }

    /** Blocks (拉黑) a person from their profile's share board. */
    private static void block(String appUserId) {
        PersonMarriageActivity person = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", appUserId));
        Screens.waitFor(() -> ((TextView) person.findViewById(R.id.tvUserName)).getText().length() > 0);
        // The length of the collection's JSON text tracks progress: it must grow after the share
        // board's button tagged share_button_lahei is pressed.
        int before = Servers.collection("marryShieldings").length();
        Screens.click(person, R.id.ivShare);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("share_button_lahei").performClick();
        Screens.waitFor(() -> Servers.collection("marryShieldings").length() > before);
    }

    @Test
    public void blockedPeopleLeaveTheBlockersCardsAndRecommendations() {
        Accounts.logIn("13660000605");
        // The card count before any block, for example "12". After blocking u950 and u962 the same
        // user must read 11, and the recommendations must keep 林小姐 but drop 陈先生.
        String all = cards();
        block("u950");
        block("u962");
        List<String> mine = recommended("13660000605");
        assertTrue(mine.toString(), mine.contains("林小姐") && !mine.contains("陈先生"));
        assertEquals(String.valueOf(Integer.parseInt(all) - 1), cards());

        // another user has blocked no one
        assertTrue(recommended("13660000606").contains("陈先生"));
        // The second user reads the same card count that was taken before the blocks.
        assertEquals(all, cards());
    }

    /** The rows of a notice tab once its list has loaded. */
    private static List<String> notices(Fragment tab) {
        // A tab's list counts as loaded once its view exists and its tl_loading view is no longer
        // visible.
        Screens.waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.tl_loading).getVisibility() != View.VISIBLE);
        return Screens.rowsTexts(list(tab));
    }

    @Test
    public void noticesTellTheOwnerWhoPraisedLikedCommentedAndVisited() throws Exception {
        String owner = Accounts.logIn("13660000602");
        // The owner publishes a photo and keeps its server id for the detail screen.
        String photoId = PublishPhotoTest.publish("海边的日落").get("id").getAsString();

        // another user praises and comments on the photo, visits its owner's profile and likes the owner
        Accounts.logIn("13660000608");
        MarriageDetailActivity photo = Screens.open(MarriageDetailActivity.class, new Intent().putExtra("photoId", photoId));
        // The praise is checked through the counter going from 0人点赞 to 1人点赞, and the comment
        // through the comment counter reading 评论1.
        Screens.waitFor(() -> "0人点赞".equals(((TextView) photo.findViewById(R.id.tvPariseCount)).getText().toString()));
        Screens.click(photo, R.id.ivParise);
        Screens.waitFor(() -> "1人点赞".equals(((TextView) photo.findViewById(R.id.tvPariseCount)).getText().toString()));
        ((TextView) photo.findViewById(R.id.etInput)).setText("颜色真好看");
        Screens.click(photo, R.id.btnSend);
        Screens.waitFor(() -> "评论1".equals(((TextView) photo.findViewById(R.id.tvCommentCount)).getText().toString()));
        like(owner);

        MainMessagePageFragment tab = messageTab("13660000602");
        tap(tab.getView(), "点赞");
        MarriageFavoriteFragment praises = child(tab.getChildFragmentManager(), MarriageFavoriteFragment.class);
        List<String> praised = notices(praises);
        // The praise list names the praiser and the action, has no row for 阿强, and holds exactly
        // one row.
        assertTrue(praised.toString(), praised.contains("用户0608") && praised.contains("赞了你的照片") && !praised.contains("阿强"));
        assertEquals(1, (list(praises).getCount() - list(praises).getFooterViewsCount()));
        tap(tab.getView(), "爱慕");
        List<String> lovers = notices(child(tab.getChildFragmentManager(), MineLikeFragment.class));
        assertTrue(lovers.toString(), lovers.contains("用户0608") && lovers.contains("喜欢你"));
        tap(tab.getView(), "评论");
        List<String> comments = notices(child(tab.getChildFragmentManager(), MarriageRecordFragment.class));
        assertTrue(comments.toString(), comments.contains("颜色真好看") && comments.contains("评论了你的照片"));
        tap(tab.getView(), "访客");
        assertTrue(notices(child(tab.getChildFragmentManager(), MarriageApplyFragment.class)).contains("用户0608"));

        ListView praiseList = list(praises);
        // Tapping the photo in the first praise row opens its detail screen with the same photoId.
        praiseList.getAdapter().getView(0, null, praiseList).findViewById(R.id.pic_iv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MarriageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photoId, next.getStringExtra("photoId"));

        // the user who praised has no notices of it
        MainMessagePageFragment other = messageTab("13660000608");
        tap(other.getView(), "点赞");
        MarriageFavoriteFragment none = child(other.getChildFragmentManager(), MarriageFavoriteFragment.class);
        // The praiser's own praise tab finishes loading with no rows.
        notices(none);
        assertEquals(0, list(none).getCount() - list(none).getFooterViewsCount());
    }

    /** 访客 lists the latest visitor first: of eleven users who open two people's profiles, the 11th is first on page 1, the 1st last after load more. */
    @Test
    public void visitorsAreListedLatestFirst() {
        String[] owners = {"13660000621", "13660000622"};
        String[] ownerIds = {Accounts.logIn(owners[0]), Accounts.logIn(owners[1])};
        for (int i = 1; i <= 11; i++) {
            // Builds the phones 13660007501 to 13660007511. An i below 10 gets a leading zero, so
            // 1 gives 13660007501 and 11 gives 13660007511.
            Accounts.logIn("136600075" + (i < 10 ? "0" : "") + i);
            for (String ownerId : ownerIds) {
                // Each visitor opens both owners' profiles, waiting each time until the name has
                // loaded.
                PersonMarriageActivity person = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", ownerId));
                Screens.waitFor(() -> ((TextView) person.findViewById(R.id.tvUserName)).getText().length() > 0);
            }
        }
        for (String owner : owners) {
            MainMessagePageFragment tab = messageTab(owner);
            tap(tab.getView(), "访客");
            MarriageApplyFragment visitors = child(tab.getChildFragmentManager(), MarriageApplyFragment.class);
            List<String> page = notices(visitors);
            // The first page holds 10 of the 11 visitors. 用户7511, the last to visit, is first, and
            // 用户7501 is left for the next page.
            assertEquals(10, list(visitors).getCount() - list(visitors).getFooterViewsCount());
            assertTrue(page.toString(), Screens.rowTexts(list(visitors), 0).contains("用户7511") && !page.contains("用户7501"));
            // Dragging the swipe container up loads the remaining visitor, and 用户7501 lands at
            // index 10, the eleventh row.
            Screens.dragUp(visitors.getView().findViewById(R.id.swipe_container));
            Screens.waitFor(() -> list(visitors).getCount() - list(visitors).getFooterViewsCount() == 11);
            assertTrue(Screens.rowTexts(list(visitors), 10).contains("用户7501"));
        }
    }

    /** The list of one of the like tabs (1 my likes, 2 who likes me, 3 both), once it has loaded. */
    private static ListView likeList(MsgLikeFragment likes, String field) throws Exception {
        // Reads the private tab fragment by field name. A name that MsgLikeFragment does not
        // declare throws NoSuchFieldException.
        java.lang.reflect.Field f = MsgLikeFragment.class.getDeclaredField(field);
        f.setAccessible(true);
        Fragment tab = (Fragment) f.get(likes);
        // Waits for the list adapter and for the tab's endpoint to have been requested: myLove for
        // mineLikeFragment, loveMe for likeMeFragment and loveTogether for any other name. It then
        // idles further so the reply can fill the list.
        Screens.waitFor(() -> tab.getView() != null && list(tab).getAdapter() != null
                && Servers.lastRequest("app/marry/love/" + (field.equals("mineLikeFragment") ? "myLove"
                : field.equals("likeMeFragment") ? "loveMe" : "loveTogether")) != null);
        Screens.idle(200);
        return list(tab);
    }

    /** Likes a person from their profile, as the signed-in user. */
    private static void like(String appUserId) {
        PersonMarriageActivity person = Screens.open(PersonMarriageActivity.class, new Intent().putExtra("appUserId", appUserId));
        Screens.waitFor(() -> ((TextView) person.findViewById(R.id.tvUserName)).getText().length() > 0);
        // As in block, the growing length of the marryLoves JSON text shows that the like has
        // arrived.
        int before = Servers.collection("marryLoves").length();
        Screens.click(person, R.id.ivLike);
        Screens.waitFor(() -> Servers.collection("marryLoves").length() > before);
    }

    @Test
    public void eachLikeListShowsItsOwnRelation() throws Exception {
        String a = Accounts.logIn("13660000603");
        // User a gives base info and likes u950, then user 0604 gives its own base info and likes
        // a. This leaves a with one like each way and no match yet.
        PublishPhotoTest.baseInfo("广州市", 0);
        like("u950");
        Accounts.logIn("13660000604");
        PublishPhotoTest.baseInfo("深圳市", 1);
        like(a);
        MainMessagePageFragment tab = messageTab("13660000603");
        tap(tab.getView(), "喜欢");
        MsgLikeFragment likes = child(tab.getChildFragmentManager(), MsgLikeFragment.class);
        likes.getView().findViewById(R.id.rl_minelike).performClick();
        Screens.idle(0);
        ListView mine = likeList(likes, "mineLikeFragment");
        Screens.waitFor(() -> Screens.rowsTexts(mine).contains("阿芳"));
        assertEquals(1, (mine.getCount() - mine.getFooterViewsCount()));
        assertTrue(Screens.rowsTexts(mine).contains("已喜欢"));
        // each row words its person's income as their profile does
        assertTrue(Screens.rowsTexts(mine).toString(), Screens.rowsTexts(mine).contains("年收入: 10-15W"));
        likes.getView().findViewById(R.id.rl_likeme).performClick();
        Screens.idle(0);
        ListView likeMe = likeList(likes, "likeMeFragment");
        Screens.waitFor(() -> Screens.rowsTexts(likeMe).contains("用户0604"));
        assertEquals(1, (likeMe.getCount() - likeMe.getFooterViewsCount()));
        assertTrue(Screens.rowsTexts(likeMe).toString(), Screens.rowsTexts(likeMe).contains("年收入: 20-25W"));
        likes.getView().findViewById(R.id.rl_likeeach).performClick();
        Screens.idle(0);
        ListView each = likeList(likes, "likeEachFragment");
        // No like goes both ways yet, so the both list is empty.
        assertEquals(0, each.getCount() - each.getFooterViewsCount());

        // liking back from "who likes me" makes a match, and the mine tab counts both ways
        likeMe.getAdapter().getView(0, null, likeMe).findViewById(R.id.tv_like).performClick();
        // The liked-back row must come to read 已喜欢.
        Screens.waitFor(() -> Screens.rowTexts(likeMe, 0).contains("已喜欢"));
        // The tab is reopened so the both list loads again, now with 0604 as its single match.
        MainMessagePageFragment again = messageTab("13660000603");
        tap(again.getView(), "喜欢");
        MsgLikeFragment likes2 = child(again.getChildFragmentManager(), MsgLikeFragment.class);
        likes2.getView().findViewById(R.id.rl_likeeach).performClick();
        Screens.idle(0);
        ListView both = likeList(likes2, "likeEachFragment");
        Screens.waitFor(() -> Screens.rowsTexts(both).contains("用户0604"));
        assertEquals(1, both.getCount() - both.getFooterViewsCount());
        // main is the screen reopened just above. Its mine page must count 2 liked by a, namely 阿芳
        // and 0604, and 1 who likes a.
        tap(main.getWindow().getDecorView(), "我的");
        View me = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.norvalia.ehome.app.ui.main.MainMinePageFragment).findFirst().get().getView();
        Screens.waitFor(() -> "2".equals(((TextView) me.findViewById(R.id.mineLoveNum)).getText().toString()));
        assertEquals("1", ((TextView) me.findViewById(R.id.lovemeNum)).getText().toString());

        // the other side of the match sees the first user with the income the first user gave
        MainMessagePageFragment theirs = messageTab("13660000604");
        tap(theirs.getView(), "喜欢");
        MsgLikeFragment likes3 = child(theirs.getChildFragmentManager(), MsgLikeFragment.class);
        likes3.getView().findViewById(R.id.rl_likeeach).performClick();
        Screens.idle(0);
        // User 0604 sees a in its both list, together with the income that a gave.
        ListView match = likeList(likes3, "likeEachFragment");
        Screens.waitFor(() -> Screens.rowsTexts(match).contains("用户0603"));
        assertTrue(Screens.rowsTexts(match).toString(), Screens.rowsTexts(match).contains("年收入: 15-20W"));
    }
}
