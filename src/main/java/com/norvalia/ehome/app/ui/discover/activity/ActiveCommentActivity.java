/*
 * Shows the comments for one activity in a pull-to-refresh list, pages them from the server, and
 * lets a logged-in user like a comment or open its pictures. initViews wires the refresh,
 * load-more and retry listeners and reads the activity ID, the comment count and an optional
 * comment to scroll to from the intent. It then starts the first load. loadComments and
 * likeComment post requests and wrap each result in a Message tagged with one of the MSG codes,
 * which onUiMessage switches on to update the list, the count, the tips layout and the liked
 * comment. currentPage, hasMore, scrollToId and currentComment carry state between these steps.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ActivityComment;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.adapter.ActiveCommentAdapter;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ActiveCommentActivity extends BaseWorkerActivity implements RecyclerCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.tl_loading)
    TipsLayout mTipLoading;

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * always sees the same instance.
     */
    private List<ActivityComment> commentList;
    private ActiveCommentAdapter adapter;

    /**
     * The comment whose like request is in flight; it is set in onItemChildClick before
     * likeComment runs and is read back when the success message arrives.
     */
    private ActivityComment currentComment;

    /**
     * One-based page index sent with each request; page 1 replaces the list and higher pages
     * append to it.
     */
    private int currentPage = 1;
    private String activeId;
    private boolean hasMore = false;
    /**
     * ID of a comment to select once it appears in a loaded page; pull-to-refresh clears it so a
     * refresh does not jump the list again.
     */
    private String scrollToId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_comment;
    }

    @Override
    protected void initViews() {
        // Centered wrap-content params place the custom title in the middle of the toolbar, and
        // the built-in title is hidden below.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setLayoutParams(params);
        titleView.setText("活动点评");

        //初始化下拉刷新布局
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        //初始化listview并设置listener
        commentList = new ArrayList<>();
        adapter = new ActiveCommentAdapter(this, commentList);
        mListView.setAdapter(adapter);
        adapter.setItemListener(this);

        // Pull-to-refresh always restarts at page 1, so the next successful reply replaces the
        // whole list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                scrollToId = "";
                currentPage = 1;
                loadComments();
            }
        });

        // Load-more advances the page only while the previous page came back full; otherwise the
        // event is ignored.
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (hasMore) {
                    currentPage++;
                    loadComments();
                }
            }
        });
        Intent intent = getIntent();
        if (intent.hasExtra("activeId")) {
            activeId = intent.getStringExtra("activeId");
        }
        if (intent.hasExtra("reviewNum")) {
            String reviewNum = intent.getStringExtra("reviewNum");
            tvCommentCount.setText("共" + reviewNum + "人点评");
        }
        if (intent.hasExtra("scroTo")) {
            scrollToId = intent.getStringExtra("scroTo");
        }
        // The empty view is added to the list's parent so that ListView.setEmptyView can show it
        // in place of the list while the adapter has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_active_list, null);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);
        mTipLoading.setTipsState(1);
        // Tapping the tips layout retries from page 1 and resets the tips layout to state 1, the
        // same state set before the first load.
        mTipLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int i) {
                mTipLoading.setTipsState(1);
                currentPage = 1;
                loadComments();
            }
        });
        loadComments();
    }

    private void loadComments() {

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("activeId", activeId);
        params.put("userId", AppDataCache.getInstance().getUserId());
        params.put("page", currentPage);
        // The row count is fixed at 500, the same size that onUiMessage compares against to decide
        // whether more pages exist.
        params.put("rows", 500);

        HttpTask.post(ApiUrls.GET_ACTIVE_COMMENTLIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // A list reply also dismisses the loading dialog if one is showing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A failure carries a readable error message; a success carries the raw response
                // string, which is parsed later in onUiMessage.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message message = new Message();
                    message.what = MSG_REQUEST_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(ActiveCommentActivity.this, result, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = result;
                    message.what = MSG_LIST_LOADED;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        List<ActivityComment> reviewResults;
        switch (msg.what) {
            case MSG_REQUEST_FAILED:
                mTipLoading.setTipsState(2);
                // Undoes the increment made by load-more, so the next attempt asks for the same
                // page; page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                break;
            case MSG_LIST_LOADED:
                mTipLoading.hideTips();
                reviewResults = ResponseParser.getInstance().parseActivityComments(msg.obj.toString());
                // An empty or unparseable page leaves the list, hasMore and the load-more state
                // unchanged.
                if (reviewResults != null && reviewResults.size() > 0) {
                    if (currentPage == 1) {
                        commentList.clear();
                    }
                    // A full page is taken to mean more may follow: 500 rows sets hasMore to true,
                    // while 499 sets it to false and disables load-more.
                    hasMore = reviewResults.size() < 500 ? false : true;
                    mRefreshLayout.setCanLoad(hasMore);
                    commentList.addAll(reviewResults);
                    adapter.notifyDataSetChanged();
                }
                try {
                    // The total is read from data.reviewNum; if the object or field is missing,
                    // the exception is swallowed and the count text keeps its previous value.
                    JSONObject object = new JSONObject(msg.obj.toString()).optJSONObject("data");
                    int reviewNum = object.getInt("reviewNum");
                    tvCommentCount.setText("共" + reviewNum + "人点评");
                } catch (Exception e) {
                }
                if (reviewResults != null && !StringUtils.isEmpty(scrollToId)) {
                    for (int i = 0; i < reviewResults.size(); i++) {
                        if (scrollToId.equals(reviewResults.get(i).getId())) {
                            // Converts the index within the new page to a list position. After 100
                            // rows are appended to 500 existing ones (size 600), a match at i = 3
                            // selects 600 - 100 + 3 = 503.
                            mListView.setSelection(commentList.size() - reviewResults.size() + i);
                            break;
                        }
                    }
                }
                break;
            case MSG_LIKE_FAILED:
                showToast("点赞失败");
                break;
            case MSG_LIKE_SUCCESS:
                // Updates the liked comment locally instead of reloading: a count of "12" becomes
                // "13", and an empty count becomes "1".
                currentComment.setIsThumb("1");
                if (!StringUtils.isEmpty(currentComment.getThumbs())) {
                    currentComment.setThumbs(String.valueOf(Integer.parseInt(currentComment.getThumbs()) + 1));
                } else {
                    currentComment.setThumbs("1");
                }
                adapter.notifyDataSetChanged();
                break;
        }
        // Runs after every message, so both the refresh and load-more indicators stop whether the
        // request succeeded or failed.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void onItemViewClick(int actionId, View view, int positon, int index1, int index2) {

    }

    @Override
    public void onItemChildClick(int actionId, int positon) {
        switch (actionId) {
            case R.id.tvActivLike:
                // Liking requires a logged-in user; otherwise the user is sent to login and no
                // request is made.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(this);
                    return;
                }
                currentComment = adapter.getComment(positon);
                // A comment already marked "1" is rejected locally, so no duplicate like request
                // is sent.
                if ("1".equals(currentComment.getIsThumb())) {
                    showToast("你已经赞过这条点评");
                    return;
                }
                // The dialog is created once and then reused; the request callbacks dismiss it.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.show();
                likeComment(currentComment);
                break;
        }
    }

    @Override
    public void onItemExtraClick(int actionId, int positon, int index) {
        ActivityComment currentActive;
        ArrayList<String> showImages;
        switch (actionId) {
            case R.id.ivMorePic:
            case R.id.ivOnePic:
                // Both image views open the preview at the tapped index, using a new list of the
                // comment's image paths, and fade between the two screens.
                currentActive = commentList.get(positon);
                showImages = new ArrayList<String>();
                showImages.addAll(currentActive.getImagePaths());
                Intent intent = new Intent();
                intent.putExtra("load_type", 1);
                intent.putExtra("title_visibility", false);
                intent.putExtra("images_current_index", index);
                intent.putStringArrayListExtra("images_extra_list", showImages);
                intent.setClass(ActiveCommentActivity.this, PicsPreviewActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    private void likeComment(final ActivityComment activeComment) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The request identifies the comment by its ID and the liker by the cached user ID.
        params.put("reviewId", activeComment.getId());
        params.put("userId", AppDataCache.getInstance().getUserId());

        HttpTask.post(ApiUrls.THUMB_ACTIVE_COMMENT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message message = new Message();
                    message.what = MSG_LIKE_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(ActiveCommentActivity.this, result, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = result;
                    message.what = MSG_LIKE_SUCCESS;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    /**
     * Distinct consecutive codes 1 to 4, used as the cases of onUiMessage's switch.
     */
    private static final int MSG_REQUEST_FAILED = 1;
    private static final int MSG_LIST_LOADED = MSG_REQUEST_FAILED + 1;
    private static final int MSG_LIKE_FAILED = MSG_LIST_LOADED + 1;
    private static final int MSG_LIKE_SUCCESS = MSG_LIKE_FAILED + 1;
}
