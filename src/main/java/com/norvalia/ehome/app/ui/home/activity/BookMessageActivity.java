/*
 * Lists the logged-in user's subscribed news below a header, in pages of 10, with pull-to-refresh
 * and load-more. Listener callbacks set mPage and queue a worker message. onWorkerMessage calls
 * loadBookMessages with a bindList mode, and the response returns to onUiMessage as a refresh,
 * load-more or error message. bindList then replaces or extends mBookList. Row taps open a news
 * screen chosen by the item's news type. ChannelChangeEvent posts received through EventBus
 * between initViews and onDestroy update like and comment counts in place.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChannelChangeEvent;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.NewsInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfMusicActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;
import com.norvalia.ehome.app.ui.home.adapter.BookMessageAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BookMessageActivity extends BaseWorkerActivity {
    /**
     * MSG_REFRESH is a worker code and MSG_REFRESH_LOADED a UI code. MSG_LOAD_REFRESHED and
     * MSG_LOAD_MORE_DONE are never sent as message codes: they name the load mode passed to
     * loadBookMessages and bindList, and the mode is echoed in arg1 on errors.
     */
    protected static final int MSG_REFRESH = 260;
    protected static final int MSG_LOAD_START = 261;
    protected static final int MSG_REFRESH_LOADED = 262;
    protected static final int MSG_LOAD_REFRESHED = 263;
    protected static final int MSG_LOAD_MORE_DONE = 264;

    /**
     * Codes 0 to 2 stay apart from the 260 range. MSG_LOAD_MORE is a worker message.
     * MSG_NETWORK_ERROR and MSG_MORE_LOADED are UI messages; MSG_MORE_LOADED carries a successful
     * load-more response.
     */
    private static final int MSG_LOAD_MORE = 0;
    private static final int MSG_NETWORK_ERROR = 1;
    private static final int MSG_MORE_LOADED = 2;

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private RelativeLayout mProgressBar;
    private RefreshLayout mSwipeContainer;
    private ListView mListView;
    private FrameLayout mContentLayout;

    /**
     * The 1-based page number sent as pageNum. Load-more raises it before the request, and a
     * failed load-more takes it back.
     */
    private int mPage = 1;
    private ArrayList<NewsInfo> mBookList = new ArrayList<NewsInfo>();
    private BookMessageAdapter mAdapter = null;
    /**
     * True only when the last non-empty page held at least 10 items. It gates the load-more
     * listener.
     */
    boolean canLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_bookmessage_layout;
    }

    @Override
    protected void initViews() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        initSystemBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("订阅资讯");
        mProgressBar = (RelativeLayout) findViewById(R.id.load_progress_bar);
        mSwipeContainer = (RefreshLayout) findViewById(R.id.swipe_container);
        mListView = (ListView) findViewById(R.id.bookmessage_listview);
        mContentLayout = (FrameLayout) findViewById(R.id.allinfo);

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View headview = mLayoutInflater.inflate(R.layout.book_message_header, null);
        mListView.addHeaderView(headview);

        mAdapter = new BookMessageAdapter(this);
        mListView.setAdapter(mAdapter);

        // The progress bar stays visible and the content hidden until the first reply of either
        // kind reaches onUiMessage.
        mProgressBar.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mPage = 1;
                // Refresh and load-more are queued with a 1000 ms delay, but mPage changes at
                // once, before the request is built.
                sendEmptyWorkerMessageDelayed(MSG_REFRESH, 1000);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (canLoadMore) {
                    mPage += 1;
                    sendEmptyWorkerMessageDelayed(MSG_LOAD_MORE, 1000);
                }
            }
        });


        // Triples the platform scroll friction, so flings stop sooner.
        mListView.setFriction(ViewConfiguration.getScrollFriction() * 3);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, so row position p maps to adapter index p - 1. Any
                // position beyond getCount() is ignored.
                if (position != 0 && position <= mAdapter.getCount()) {
                    NewsInfo clickedNews = mAdapter.getItemAt(position - 1);

                    // Types 0, 1 and 2 all open NewsDetailActivity, 3 opens NewsOfVideoActivity
                    // and 4 opens NewsOfMusicActivity. Any other type does nothing, and each
                    // screen is passed only the news id.
                    if (clickedNews.getNewstype().equals("0")) {

                        Intent intent = new Intent(BookMessageActivity.this, NewsDetailActivity.class);
                        intent.putExtra("news_id", clickedNews.getId());
                        startActivity(intent);

                    } else if (clickedNews.getNewstype().equals("1")) {

                        Intent intent = new Intent(BookMessageActivity.this, NewsDetailActivity.class);
                        intent.putExtra("news_id", clickedNews.getId());
                        startActivity(intent);

                    } else if (clickedNews.getNewstype().equals("2")) {

                        Intent intent = new Intent(BookMessageActivity.this, NewsDetailActivity.class);
                        intent.putExtra("news_id", clickedNews.getId());
                        startActivity(intent);
                    } else if (clickedNews.getNewstype().equals("3")) {

                        Intent intent = new Intent(BookMessageActivity.this, NewsOfVideoActivity.class);
                        intent.putExtra("news_id", clickedNews.getId());
                        startActivity(intent);

                    } else if (clickedNews.getNewstype().equals("4")) {

                        Intent intent = new Intent(BookMessageActivity.this, NewsOfMusicActivity.class);
                        intent.putExtra("news_id", clickedNews.getId());
                        startActivity(intent);

                    }
                }
            }
        });
        // This registration pairs with the unregister in onDestroy; without it onEventMainThread
        // would receive no events.
        EventBus.getDefault().register(this);

        // The first load goes through the load-more path with mPage 1, so its items are appended
        // to the still-empty list.
        sendEmptyWorkerMessage(MSG_LOAD_MORE);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_MORE:
                loadBookMessages(MSG_LOAD_MORE_DONE);
                break;

            case MSG_REFRESH:
                loadBookMessages(MSG_LOAD_REFRESHED);
                break;
        }
    }

    @Override
    public void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_NETWORK_ERROR:
                mProgressBar.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                // arg1 carries the load mode, and only a failed load-more rolls the page back. For
                // example, a failed page-3 request leaves mPage at 2, so the next load-more asks
                // for page 3 again; refresh failures keep mPage at 1.
                if (message.arg1 == MSG_LOAD_MORE_DONE && mPage > 1) {
                    mPage -= 1;
                }
                showToastResource(R.string.load_fail_pl);
                break;

            case MSG_MORE_LOADED:
                mProgressBar.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                bindList(message.obj.toString(), MSG_LOAD_MORE_DONE);
                break;

            case MSG_REFRESH_LOADED:
                mProgressBar.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                // MSG_REFRESH_LOADED carries a successful refresh response. Passing
                // MSG_LOAD_REFRESHED makes bindList replace the list.
                bindList(message.obj.toString(), MSG_LOAD_REFRESHED);
                break;
        }
        // Both indicators are stopped after every UI message, whether it reports success or
        // failure.
        mSwipeContainer.setRefreshing(false);
        mSwipeContainer.setLoading(false);
    }

    // 绑定列表
    private void bindList(String response, int what) {
        if (what == MSG_LOAD_REFRESHED) {
            mBookList.clear();
        }
        List<NewsInfo> list = ResponseParser.getInstance().parseTagNews(response);

        if (list != null && list.size() > 0) {
            // 10 matches the pageSize sent by loadBookMessages: a page of 10 enables load-more,
            // and 9 or fewer disables it.
            canLoadMore = list.size() >= 10 ? true : false;
            mSwipeContainer.setCanLoad(canLoadMore);
            mBookList.addAll(list);
            mAdapter.setItems(mBookList);
            mAdapter.notifyDataSetChanged();
        } else {
            mSwipeContainer.setCanLoad(false);
        }

    }

    /**
     * Posts one page request for the current mPage. what is the bindList mode and decides which UI
     * message a success becomes. Without a login it opens the login screen instead and sends no UI
     * message.
     */
    public void loadBookMessages(final int what) {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("pageSize", 10);
            params.put("pageNum", mPage);
            params.put("user_id", AppDataCache.getInstance().getUserId());
            HttpTask.post(ApiUrls.HOME_BOOKMESSAGE_LIST, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String response, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message message = new Message();
                        message.what = MSG_NETWORK_ERROR;
                        // Keeps the load mode on the error message so onUiMessage can tell whether
                        // to roll back mPage.
                        message.arg1 = what;
                        message.obj = response;
                        sendUiMessage(message);
                    } else {
                        Message message = new Message();

                        if (what == MSG_LOAD_REFRESHED) {
                            message.what = MSG_REFRESH_LOADED;

                        } else {
                            message.what = MSG_MORE_LOADED;
                        }
                        message.obj = response;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听消息系统广播消息
     */
    public void onEventMainThread(ChannelChangeEvent event) {
        // Returns early if an event arrives before initViews has set up the list, view and
        // adapter.
        if (mBookList == null || mListView == null || mAdapter == null) {
            return;
        }
        // 点赞
        if (event.getType() == 1) {
            String id = event.getChannelId();
            String action = event.getAction();

            for (int i = 0; i < mBookList.size(); i++) {
                if (mBookList.get(i).getId().equals(id)) {
                    if ("add".equals(action)) {
                        mBookList.get(i).setIsLike(1);
                        // Counts are stored as strings, so each change parses, adjusts and writes
                        // back: "12" becomes "13" on add and "11" on any other action.
                        Integer addtime = Integer.valueOf(mBookList.get(i).getLiketimes()) + 1;
                        mBookList.get(i).setLiketimes("" + addtime);
                    } else {
                        mBookList.get(i).setIsLike(0);
                        Integer addtime = Integer.valueOf(mBookList.get(i).getLiketimes()) - 1;
                        mBookList.get(i).setLiketimes("" + addtime);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        // 评论
        if (event.getType() == 3) {
            String id = event.getChannelId();
            String action = event.getAction();

            for (int i = 0; i < mBookList.size(); i++) {
                if (mBookList.get(i).getId().equals(id)) {
                    if ("add".equals(action)) {
                        Integer addtime = Integer.valueOf(mBookList.get(i).getCommenttimes()) + 1;
                        mBookList.get(i).setCommenttimes("" + addtime);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * The toolbar's up arrow arrives as android.R.id.home and is handled as a back press; all
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


}
