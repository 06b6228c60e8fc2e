/*
 * Builds the tab labels in code, one weighted TextView per title, and pairs them with a ViewPager
 * that keeps every page. Tab taps and swipes both go through selectPage, which moves the pager and
 * recolours the labels. The receiver and the EventBus registration made in onCreateView are undone
 * in onDestroyView, so both live only as long as the view.
 */
package com.norvalia.ehome.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.LikeEvent2;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseFragment;
import com.norvalia.ehome.app.ui.discover.adapter.FragmentListPagerAdapter;
import com.norvalia.ehome.app.ui.main.broadcast.BroadcastActions;
import com.norvalia.ehome.app.ui.message.MsgChatFragment;
import com.norvalia.ehome.app.ui.message.MsgLikeFragment;
import com.norvalia.ehome.app.ui.message.fragment.MarriageApplyFragment;
import com.norvalia.ehome.app.ui.message.fragment.MarriageFavoriteFragment;
import com.norvalia.ehome.app.ui.message.fragment.MarriageRecordFragment;
import com.norvalia.ehome.app.ui.message.fragment.MineLikeFragment;
import com.norvalia.ehome.app.ui.message.fragment.NotiSystemFragment;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The message tab of MainActivity (tab 3). Its pages, one per label in the tab row: chats, likes,
 * then the notices: photo thumbs-up, who loves me, photo comments, visitors and system notices.
 * LikeEvent2 picks the page: type 3 the likes, type 5 "notify" the first notice page and type 5
 * "10" to "14" the notice page of that code; type 6 (a new chat message) updates the chat label's
 * unread count, as does the broadcast com.message.num.
 */
public class MainMessagePageFragment extends BaseFragment {

    /**
     * These indexes follow the order of both TITLES and the fragments list in onCreateView; adding
     * or moving a page means changing all three together.
     */
    private static final int PAGE_CHAT = 0;
    private static final int PAGE_LIKE = 1;
    private static final int PAGE_FIRST_NOTICE = 2;
    private static final String[] TITLES = {"聊天", "喜欢", "点赞", "爱慕", "评论", "访客", "系统"};

    private ViewPager viewPager;
    private final ArrayList<TextView> tabViews = new ArrayList<>();
    /**
     * -1 matches no page, so the early return in selectPage never skips the first call.
     */
    private int currentPage = -1;
    private MessageNumReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_message);
        LinearLayout tabRow = (LinearLayout) view.findViewById(R.id.ll_message_tabs);
        // Reset because the fragment can outlive its view. Otherwise a recreated view would keep
        // stale labels in the list, and the first selectPage(0) could be skipped.
        tabViews.clear();
        currentPage = -1;

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MsgChatFragment());
        fragments.add(new MsgLikeFragment());
        fragments.add(new MarriageFavoriteFragment());
        fragments.add(new MineLikeFragment());
        fragments.add(new MarriageRecordFragment());
        fragments.add(new MarriageApplyFragment());
        fragments.add(new NotiSystemFragment());

        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(getActivity());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(0, padding, 0, padding);
            // Copied to a final local so the anonymous listener captures this tab's index rather
            // than the loop variable.
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(page);
                }
            });
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        // Keeps all seven pages alive off screen, so switching tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });

        receiver = new MessageNumReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter(BroadcastActions.ACTION_UPDATE_MESSAGE_NUM));
        EventBus.getDefault().register(this);

        selectPage(PAGE_CHAT);
        updateUnreadCount();
        return view;
    }

    private void selectPage(int page) {
        // Guards against re-entry: a tab tap calls setCurrentItem, which fires onPageSelected and
        // calls back in with the same page. Setting currentPage before the pager moves is what
        // makes that second call return at once.
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page, true);
        }
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == page);
            tabViews.get(i).setTextColor(ContextCompat.getColor(getActivity(),
                    i == page ? R.color.colorAccent : R.color.title_sub));
        }
    }

    private void updateUnreadCount() {
        // A logged-out user always sees no count. Example: logged in with 3 unread, the label
        // reads 聊天(3); with 0 unread it is the bare title.
        int unread = AppDataCache.getInstance().isLoggedIn() ? AppDataCache.getInstance().getUnreadMsgNum() : 0;
        tabViews.get(PAGE_CHAT).setText(unread > 0 ? TITLES[PAGE_CHAT] + "(" + unread + ")" : TITLES[PAGE_CHAT]);
    }

    /**
     * EventBus calls this method on the main thread, so it can touch views directly.
     */
    public void onEventMainThread(LikeEvent2 event) {
        // Returns until a view has been built, because selectPage needs the pager.
        if (viewPager == null) {
            return;
        }
        String content = event.getAction();
        switch (event.getType()) {
            case 3:
                selectPage(PAGE_LIKE);
                break;
            case 5:
                if ("notify".equals(content)) {
                    selectPage(PAGE_FIRST_NOTICE);
                } else if (content != null && content.matches("1[0-4]")) {
                    selectPage(PAGE_FIRST_NOTICE + Integer.parseInt(content) - 10);
                }
                break;
            case 6:
                updateUnreadCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a recreated view does not leave the same
        // subscriber registered twice.
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            // Nulled so a later call cannot unregister the same receiver again.
            receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * A non-static inner class, so onReceive can call the fragment's updateUnreadCount. It runs on
     * the main thread, as receivers registered without a handler do.
     */
    private class MessageNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUnreadCount();
        }
    }
}
