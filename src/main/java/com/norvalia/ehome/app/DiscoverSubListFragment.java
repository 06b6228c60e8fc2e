/*
 * Paged news list for one channel. The first show, pull-to-refresh and the scroll listener post
 * worker messages; onWorkerMessage turns them into requestNews, whose HTTP callback posts a UI
 * message that onUiMessage turns into list updates. pageNum, hasMore and loadingMore are shared by
 * these steps: the scroll listener advances the page, a failed load-more rolls it back, and
 * showNews decides whether another page may exist. EventBus events patch the like and comment
 * counts of items already shown.
 */
package com.norvalia.ehome.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.discover.activity.NewsDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfMusicActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;
import com.norvalia.ehome.app.ui.discover.adapter.SubListAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DiscoverSubListFragment extends BaseWorkerFragment {
    /**
     * Worker-side what codes; 1, 2 and 5 are used as UI-side what codes instead.
     */
    private static final int MSG_LOAD_MORE = 0;
    private static final int MSG_LOAD_FAIL = 1;
    private static final int MSG_LOAD_MORE_SUCCESS = 2;
    private static final int MSG_REFRESH = 3;
    private static final int MSG_REFRESH_SUCCESS = 5;

    /**
     * Passed to requestNews and carried in arg1 of a failure message to tell a refresh from a
     * load-more.
     */
    protected static final int MSG_REQUEST_REFRESH = 263;
    protected static final int MSG_REQUEST_LOAD_MORE = 264;

    private RelativeLayout loadProgressBar,emptyLayout;

    /**
     * 1-based page index sent to the server; reset to 1 by refresh and advanced by the scroll
     * listener.
     */
    private int pageNum = 1;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RefreshListener refreshListener;

    private ArrayList<NewsInfo> newsList = new ArrayList<>();

    private SubListAdapter adapter;

    private String channelId;
    /**
     * Page size sent to the server; a response with at least this many items means another page
     * may exist.
     */
    private int pageSize = 3;
    private boolean hasMore = false;
    /**
     * Keeps a second load-more from being posted while one is pending; cleared on every UI
     * message.
     */
    private boolean loadingMore = false;

    private static final String ARG_CHANNEL_ID = "channel_id";

    /**
     * channelId is set on the instance and also put in the arguments Bundle, so it is restored
     * when the system recreates the fragment.
     */
    public static DiscoverSubListFragment newInstance(String channelId) {
        DiscoverSubListFragment fragment = new DiscoverSubListFragment();
        fragment.channelId = channelId;
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // channelId from the arguments replaces the field, so a recreated fragment still knows its
        // channel.
        View view = inflater.inflate(R.layout.fragment_discover_my_sub_list, null);
        if (getArguments() != null) {
            channelId = getArguments().getString(ARG_CHANNEL_ID);
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        loadProgressBar = (RelativeLayout) view.findViewById(R.id.load_progress_bar);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.bookmessage_recycleView);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.allinfo);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new SubListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions index newsList directly, which lines up with the adapter because
                // showNews hands it this same list.
                String newsId = newsList.get(position).getId();
                String newstype = newsList.get(position).getNewstype();
                // Types 0, 1 and 2 open the same detail screen, 3 opens the video screen and 4 the
                // music screen; any other type does nothing.
                if (newstype.equals("0")) {
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                } else if (newstype.equals("1")) {
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                } else if (newstype.equals("2")) {
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                }else if (newstype.equals("3")) {
                    Intent intent = new Intent(getContext(), NewsOfVideoActivity.class);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                }else if (newstype.equals("4")) {
                    Intent intent = new Intent(getContext(), NewsOfMusicActivity.class);
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                }
            }
        });
        // The progress bar stays until onUiMessage hides it when a load finishes.
        loadProgressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshListener = new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A scroll event at the bottom while hasMore is true and no load is pending moves
                // pageNum forward and schedules a load after 500 ms. hasMore is only changed in showNews.
                if (isAtBottom(DiscoverSubListFragment.this.recyclerView)) {
                    if (hasMore && !loadingMore) {
                        loadingMore = true;
                        pageNum++;
                        sendEmptyWorkerMessageDelayed(MSG_LOAD_MORE,500);
                    }
                }
            }
        });

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without a channel id no first load is posted; nothing loads until a pull-to-refresh.
        if(StringUtils.isNotEmpty(channelId)){
            sendEmptyWorkerMessage(MSG_LOAD_MORE);
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_MORE:
                // Both cases go through requestNews; only the type passed differs.
                requestNews(MSG_REQUEST_LOAD_MORE);
                break;
            case MSG_REFRESH:
                requestNews(MSG_REQUEST_REFRESH);
                break;
        }
    }

    @Override
    public void onUiMessage(Message msg) {
        // Every UI message ends a pending refresh or load-more, whether it succeeded or failed.
        refreshLayout.setRefreshing(false);
        loadingMore = false;
        switch (msg.what) {
            case MSG_LOAD_FAIL:
                // Undoes the increment made by the scroll listener so the same page is asked for
                // next time; the first load runs at page 1 and is not decremented.
                if (msg.arg1 == MSG_REQUEST_LOAD_MORE && pageNum > 1) {
                    pageNum--;
                }
                loadProgressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                showToastResource(R.string.load_fail_pl);
                break;
            case MSG_LOAD_MORE_SUCCESS:
                loadProgressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // msg.obj is the raw response string set in requestNews.
                showNews(msg.obj.toString(),MSG_REQUEST_LOAD_MORE);
                break;
            case MSG_REFRESH_SUCCESS:
                loadProgressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                showNews(msg.obj.toString(),MSG_REQUEST_REFRESH);
                break;
        }
    }

    private void showNews(String msg, int type) {
        List<NewsInfo> list = ResponseParser.getInstance().parseChannelNews(msg);
        // Example with pageSize 3: 3 items keep hasMore true, while 2 or 0 items set it false and
        // stop further scroll loads.
        hasMore = list.size() >= pageSize;
        if (type == MSG_REQUEST_LOAD_MORE) {
            newsList.addAll(list);
        } else {
            // A refresh swaps in a new list instead of clearing the old one; setItems then gives
            // the adapter that new list.
            newsList = new ArrayList<>();
            newsList.addAll(list);
        }
        adapter.setItems(newsList);
        adapter.notifyDataSetChanged();
    }

    public void requestNews(final int type) {
        Hashtable<String, Object> states = new Hashtable<>();
        // pageNum is read when the request is built, so it reflects the scroll listener's
        // increment or the refresh's reset.
        states.put("pageNum", pageNum);
        states.put("pageSize", pageSize);
        states.put("ordertype","time");
        states.put("channel_id",channelId);
        states.put("userId", AppDataCache.getInstance().getUserId());

        HttpTask.post(ApiUrls.DISCOVER_SUBCHNNEL, states, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // On failure arg1 keeps the request type for the rollback in onUiMessage; on
                // success the same type picks the UI code.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_FAIL;
                    msg.arg1 = type;
                    msg.obj = result;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    if (type == MSG_REQUEST_REFRESH) {
                        msg.what = MSG_REFRESH_SUCCESS;
                        msg.obj = result;
                    } else {
                        msg.what = MSG_LOAD_MORE_SUCCESS;
                        msg.obj = result;
                    }
                    // Views are changed only in onUiMessage; this callback just forwards the
                    // result.
                    sendUiMessage(msg);
                }
            }
        },false,false,true);
    }

    protected boolean isAtBottom(RecyclerView recyclerView) {
        boolean hasScrolledToBottom = false;
        // Bottom is reached when the visible extent plus the scrolled offset covers the whole
        // content range, e.g. 800 + 1200 >= 2000. As a side effect the refresh layout is switched
        // into its loading state, even when no load follows.
        if (recyclerView != null
                && recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) {
            hasScrolledToBottom = true;
            refreshLayout.setLoading(true);
        }
        return hasScrolledToBottom;
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(true);

            // Reset before the delayed refresh so the request asks for the first page.
            pageNum = 1;
            sendEmptyWorkerMessageDelayed(MSG_REFRESH, 200);
        }
    }

    /**
     * Called by EventBus on the main thread for each posted ChannelChangeEvent; the guard skips
     * events that arrive before the views and adapter exist.
     */
    public void onEventMainThread(ChannelChangeEvent event) {
        if (newsList != null && recyclerView != null && adapter != null) {
            // 1: like state changed
            if (event.getType() == 1) {
                // The event's channel id field carries the news id here.
                String newsId = event.getChannelId();
                String action = event.getAction();
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).getId().equals(newsId)) {
                        Integer count;
                        // "add" marks the item liked and adds one; any other action unmarks it and
                        // subtracts one. liketimes must be a decimal integer string, or
                        // Integer.valueOf throws.
                        if ("add".equals(action)) {
                            newsList.get(i).setIsLike(1);
                            count = Integer.valueOf(newsList.get(i).getLiketimes()) + 1;
                            newsList.get(i).setLiketimes(count + "");
                        } else {
                            newsList.get(i).setIsLike(0);
                            count = Integer.valueOf(newsList.get(i).getLiketimes()) - 1;
                            newsList.get(i).setLiketimes(count + "");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // 3: comment added
            if (event.getType() == 3) {
                String newsId = event.getChannelId();
                String action = event.getAction();
                // Every entry with a matching id is updated; the loop does not stop at the first
                // match.
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).getId().equals(newsId)) {
                        // Only "add" changes the count; other actions still redraw the list.
                        if ("add".equals(action)) {
                            Integer count = Integer.valueOf(newsList.get(i).getCommenttimes()) + 1;
                            newsList.get(i).setCommenttimes(count + "");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void scrollToTop() {
        if (recyclerView != null && newsList != null && newsList.size() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Position of the first child view the layout manager holds; when that is already 0 no
            // scroll is made.
            int firstCompletelyVisibleItemPosition =
                    layoutManager.getPosition(layoutManager.getChildAt(0));
            if (firstCompletelyVisibleItemPosition > 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so a destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
