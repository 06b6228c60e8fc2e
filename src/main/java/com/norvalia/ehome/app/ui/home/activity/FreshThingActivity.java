/*
 * Shows fresh news in a pull-to-refresh list whose header is a horizontal row of recommended
 * articles. initViews wires the views and listeners, then initData queues two worker-thread
 * requests. loadFreshNews posts each request, and the HTTP callback forwards either the response
 * or the error text to the UI thread, where onUiMessage parses it into recommendList or newsList.
 * Both requests share pageNum, which pull-down resets to 1 and pull-up raises while hasMoreData
 * holds. Tapping an item opens a detail screen for a result, and onActivityResult swaps the
 * returned article into the list at clickedPosition.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.activity.MyHtmlWebActivity;
import com.norvalia.ehome.app.ui.home.adapter.FreshNewsAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Shows two lists of articles. A horizontal header row (recommendList) is rebuilt on every load,
 * and a paged list (newsList) backs the ListView adapter.
 */
public class FreshThingActivity extends BaseWorkerActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.freshlistview)
    ListView mListView;

    /**
     * Horizontal row inside the list header, found in initViews, which renderHeaderItems fills
     * with one card per recommended article.
     */
    LinearLayout headerLayout;

    @BindView(R.id.load_progress_bar)
    RelativeLayout pregressView;

    /**
     * Page asked for by the next load. A value of 1 means a fresh load, whose response clears the
     * lists first. It is lowered again when a later page fails.
     */
    private int pageNum = 1;
    /**
     * True only when the last non-empty page held at least 10 items; it gates pull-up loading.
     */
    private boolean hasMoreData = false;
    /**
     * Index of the last opened item, in newsList or in recommendList depending on the request
     * code; it is -1 until something is tapped.
     */
    private int clickedPosition = -1;

    LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Created on first use by showNewsList, wrapped around newsList.
     */
    FreshNewsAdapter adapter;

    List<NewsArticle> recommendList;
    List<NewsArticle> newsList;

    public static final String TAG = FreshThingActivity.class.getSimpleName();

    /**
     * Worker-thread request codes. The matching failure and success codes below are posted to the
     * UI thread, carrying the error text or the response as obj.
     */
    private final static int MSG_RECOMMEND_REQUEST = 1;
    private final static int MSG_TIME_REQUEST = 2;

    private final static int MSG_RECOMMEND_FAILURE = 3;
    private final static int MSG_TIME_FAILURE = 4;

    private final static int MSG_RECOMMEND_SUCCESS = 5;
    private final static int MSG_TIME_SUCCESS = 6;

    /**
     * Request codes for startActivityForResult that tell onActivityResult which list
     * clickedPosition refers to.
     */
    private final static int REQUEST_DETAIL_LIST = 10;
    private final static int REQUEST_DETAIL_RECOMMEND = 11;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fresh_thing;
    }


    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        titleView.setText("新鲜事");

        inflater = LayoutInflater.from(this);
        // The view is inflated without a parent and added as a list header, so list positions are
        // shifted by one: position 0 is the header and article n sits at position n+1.
        View headerView = inflater.inflate(R.layout.layout_fresh_thing_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.horizontalScrollView);
        //添加headerview
        mListView.addHeaderView(headerView);
        // While a finger drags across the horizontal row, swipe-to-refresh is turned off so that a
        // sideways scroll is not taken as a pull-down. Lifting the finger or cancelling turns it
        // back on. Returning false lets the touch still reach the row's views.
        headerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        mRefreshLayout.setEnabled(true);
                        break;
                    // CANCEL falls through to default, which only breaks.
                    case MotionEvent.ACTION_CANCEL:
                        mRefreshLayout.setEnabled(true);
                    default:
                        break;
                }
                return false;
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The pull distance of 100 dp is converted to pixels; at density 2.0, for example, a pull
        // of 200 px triggers a refresh.
        mRefreshLayout.setDistanceToTriggerSync((int) (100 * getResources().getDisplayMetrics().density));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both lists from page 1, and both requests wait 1000 ms on the
                // worker.
                pageNum = 1;
                sendEmptyWorkerMessageDelayed(MSG_RECOMMEND_REQUEST, 1000);//只有下拉刷新的时候，才拉取推荐栏位置数据 与 普通时间列表栏位
                sendEmptyWorkerMessageDelayed(MSG_TIME_REQUEST, 1000);
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                //上拉刷新
                if (hasMoreData) {
                    // Pull-up loads the next page of the time-ordered list only; from page 2, for
                    // example, it asks for page 3. Without more data the pull-up does nothing and
                    // pageNum stays put.
                    pageNum++;
                    sendEmptyWorkerMessageDelayed(MSG_TIME_REQUEST, 1000);
                }
            }
        });
        // Triples the default scroll friction so that flings slow down sooner.
        mListView.setFriction(ViewConfiguration.getScrollFriction() * 3);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Skips position 0, the header, and position count + 1, one past the last article.
                // Article n is at position n+1, hence the - 1 below.
                if (position != 0 && position != adapter.getCount() + 1) {
                    NewsArticle newsItem = adapter.getFreshNews(position - 1);
                    clickedPosition = position - 1;
                    Intent intent = null;
                    // News types "1" and "2" open the native detail screen with the whole article.
                    // Types "3" and "4" open a web screen with only the id. Any other type opens
                    // nothing.
                    if ("1".equals(newsItem.getNewsType()) || "2".equals(newsItem.getNewsType())) {
                        intent = new Intent(FreshThingActivity.this, FreshThingDetailActivity.class);
                        intent.putExtra("freshNews", newsItem);

                    } else if ("3".equals(newsItem.getNewsType()) || "4".equals(newsItem.getNewsType())) { //富文本内容为html内容

                        intent = new Intent(FreshThingActivity.this, MyHtmlWebActivity.class);
                        intent.putExtra("news_id", newsItem.getId());

                    }
                    if (null != intent) {
                        // The result comes back to onActivityResult, which updates the clicked
                        // entry in newsList.
                        startActivityForResult(intent, REQUEST_DETAIL_LIST);
                    }
                }
            }
        });

        initData();
    }


    private void initData() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsCache.getOptions(R.drawable.default_xinxianshi_2);
        // The lists are created only while still null, so the adapter keeps pointing at the same
        // list objects.
        if (recommendList == null) {
            recommendList = new ArrayList<>();
        }
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        // The first load runs without the 1000 ms delay that a refresh uses.
        sendEmptyWorkerMessage(MSG_RECOMMEND_REQUEST);
        sendEmptyWorkerMessage(MSG_TIME_REQUEST);
    }

    @Override
    public void onWorkerMessage(Message message) {
        switch (message.what) {
            case MSG_RECOMMEND_REQUEST:
                // 1 selects the recommended query in loadFreshNews and 0 the time-ordered one.
                loadFreshNews(1);
                break;
            case MSG_TIME_REQUEST:
                loadFreshNews(0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request for one of the two lists and posts it. Type 1 asks for 5 recommended
     * items and type 0 for 10 items ordered by time; both send is_fresh 1 and the shared pageNum.
     * Logged-out users are sent userId -1. The callback only posts a message, so all list changes
     * happen in onUiMessage on the UI thread.
     */
    private void loadFreshNews(final int type) {
        Hashtable<String, Object> params = new Hashtable<>();

        params.put("pageNum", pageNum);
        params.put("is_fresh", 1);
        if (type == 1) {
            params.put("pageSize", 5);
            params.put("is_recommaend", type);
        } else {
            params.put("pageSize", 10);
            params.put("ordertype", "time");
        }

        if (AppDataCache.getInstance().isLoggedIn()) {//登陆状态，传递当前用户Id
            params.put("userId", AppDataCache.getInstance().getUserId());
        } else {
            params.put("userId", -1);
        }
        HttpTask.post(ApiUrls.FRESHNEWS_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                // type is captured from the call, so each response is routed to the success or
                // failure code of its own list.
                if (!ApiResponseUtils.isFailedResponse(response, error)) {
                    Message message = new Message();
                    message.obj = response;
                    if (type == 1) {
                        message.what = MSG_RECOMMEND_SUCCESS;
                    } else {
                        message.what = MSG_TIME_SUCCESS;
                    }
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    if (type == 1) {
                        message.what = MSG_RECOMMEND_FAILURE;
                    } else {
                        message.what = MSG_TIME_FAILURE;
                    }
                    // The error text is built here so that onUiMessage can log it.
                    message.obj = ApiResponseUtils.getErrorMessage(FreshThingActivity.this, response, error);
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_RECOMMEND_FAILURE:
                // A failure of the recommended list only logs, and the header keeps its old cards.
                AppLogger.error(TAG, "获取推荐新鲜事列表失败：" + message.obj.toString());
                break;
            case MSG_TIME_FAILURE:
                // Undoes the increment from onLoad so that the same page is asked for again. A
                // failed page 3, for example, puts pageNum back to 2, and the next pull-up retries
                // page 3. Page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                AppLogger.error(TAG, "获取时间新鲜事列表失败：" + message.obj.toString());
                break;
            // Either success hides the initial progress view and shows the list, whichever answer
            // arrives first.
            case MSG_RECOMMEND_SUCCESS: {
                pregressView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                // The recommend request is sent with the same shared pageNum. A refresh resets it
                // to 1, so the header items are replaced; otherwise new items are appended.
                if (pageNum == 1) {
                    recommendList.clear();
                }
                recommendList.addAll(ResponseParser.getInstance().parseNewsArticles(message.obj.toString()));
                renderHeaderItems();
                break;
            }
            case MSG_TIME_SUCCESS: {
                pregressView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (pageNum == 1) {
                    newsList.clear();
                    // Notifies right after clearing so that an empty first page still empties the
                    // list on screen.
                    showNewsList();
                }
                List<NewsArticle> tempList = ResponseParser.getInstance().parseNewsArticles(message.obj.toString());
                if (tempList != null && tempList.size() > 0) {
                    // A full page of 10 means more may follow: 10 items keep pull-up on, while 7
                    // items turn it off. An empty or null page leaves hasMoreData and the list as
                    // they were.
                    hasMoreData = tempList.size() < 10 ? false : true;
                    mRefreshLayout.setCanLoad(hasMoreData);
                    newsList.addAll(tempList);
                    showNewsList();
                }
                break;
            }
        }
        // Runs after every message, failures included, so both the refresh spinner and the load
        // spinner stop.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    /**
     * Each article gets a newly inflated card showing its image, titles, and read and comment
     * counts formatted by formatNumberWan.
     */
    private void renderHeaderItems() {
        // Rebuilt from scratch each time, so all header views always match recommendList.
        headerLayout.removeAllViews();
        for (int i = 0; i < recommendList.size(); i++) {
            final NewsArticle item = recommendList.get(i);
            View convertView = inflater.inflate(R.layout.layout_horizontalsv_item, null);
            ImageView img_news = (ImageView) convertView.findViewById(R.id.ivHomeFreshNews);
            TextView title = (TextView) convertView.findViewById(R.id.tvFreshTitle);
            TextView subtitle = (TextView) convertView.findViewById(R.id.tvFreshSubTitle);
            TextView readCountView = (TextView) convertView.findViewById(R.id.tvFreshViews);
            TextView commentCountView = (TextView) convertView.findViewById(R.id.tvFreshComments);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 20 px gap on the left of each card after the first; the first card sits
            // flush at the start.
            if (i != 0) {
                params.setMargins(20, 0, 0, 0);
            }
            convertView.setLayoutParams(params);
            // The image path is appended to the fixed image base URL. displayOptions is set in
            // initData, which must have run first.
            imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + item.getNewsPic(), img_news, displayOptions);
            title.setText(item.getTitle());
            subtitle.setText(item.getSubtitle());
            readCountView.setText(DisPlayTimeUtil.formatNumberWan(item.getReadTimes()));
            commentCountView.setText(DisPlayTimeUtil.formatNumberWan(item.getCommentTimes()));
            // The tag holds the card's index, which the click listener reads back as
            // clickedPosition for onActivityResult.
            convertView.setTag(i);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = (int) v.getTag();
                    Intent intent = new Intent(FreshThingActivity.this, FreshThingDetailActivity.class);
                    // Recommended cards always open the native detail screen, whatever their news
                    // type.
                    intent.putExtra("freshNews", item);
                    startActivityForResult(intent, REQUEST_DETAIL_RECOMMEND);
                }
            });
            headerLayout.addView(convertView);
        }
    }

    private void showNewsList() {
        if (adapter == null) {
            // Created once around newsList itself. Later changes to that list show after
            // notifyDataSetChanged, so the list must not be replaced with a new one.
            adapter = new FreshNewsAdapter(this, newsList);
            mListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null article under the extra "freshnews" changes anything. The
        // returned article replaces the one at clickedPosition and keeps the order; a tap at list
        // position 4, for example, is replaced at newsList index 3.
        if (requestCode == REQUEST_DETAIL_LIST && resultCode == RESULT_OK) {
            NewsArticle newsItem = (NewsArticle) data.getSerializableExtra("freshnews");
            if (null != newsItem) {
                newsList.remove(clickedPosition);
                newsList.add(clickedPosition, newsItem);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_DETAIL_RECOMMEND && resultCode == RESULT_OK) {
            NewsArticle newsItem = (NewsArticle) data.getSerializableExtra("freshnews");
            if (null != newsItem) {
                recommendList.remove(clickedPosition);
                recommendList.add(clickedPosition, newsItem);
                renderHeaderItems();
            }
        }
        // Passed on to the base class in every case.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
