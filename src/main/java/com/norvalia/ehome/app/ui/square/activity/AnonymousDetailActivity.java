/*
 * Shows one anonymous discussion post with its paged comment list, and lets a signed-in user like,
 * unlike, comment on or reply to it using an emoji keyboard. initViews builds the list header,
 * refresh callbacks and emoji pager, then queues MSG_LOAD_DETAIL and MSG_LOAD_COMMENTS as worker
 * messages. onWorkerMessage posts the HTTP requests, whose callbacks send MSG_*_OK or MSG_*_FAIL
 * back to onUiMessage. pageIndex, hasMore and commentList tie the refresh and load-more gestures
 * to the response handling. discussion must be filled by bindDiscussion before liking or sending
 * does anything. The bottom area switches between the operate bar and the input bar, driven by
 * taps, list item clicks and the keyboard closing.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.DiscussionComment;
import com.norvalia.ehome.app.DiscussionBean;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.AnonymousListFragment;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.square.adapter.CircleCommentAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class AnonymousDetailActivity extends BaseWorkerActivity {
    /**
     * The LOAD codes are handled in onWorkerMessage; the OK and FAIL codes carry request results
     * to onUiMessage.
     */
    protected static final int MSG_LOAD_DETAIL = 0x1010;
    protected static final int MSG_DETAIL_OK = 0x1011;
    protected static final int MSG_DETAIL_FAIL = 0x1012;
    protected static final int MSG_LOAD_COMMENTS = 0x1013;
    protected static final int MSG_COMMENTS_OK = 0x1014;
    protected static final int MSG_COMMENTS_FAIL = 0x1015;

    private static final String TAG = AnonymousDetailActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;
    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @BindView(R.id.llOperateBar)
    LinearLayout llOperateBar;
    @BindView(R.id.rl_bottom)
    LinearLayout rl_bottom;
    @BindView(R.id.chat_input_et)
    EditText messageInput;
    @BindView(R.id.iconParise)
    ImageView iconParise;
    @BindView(R.id.chat_expression_btn)
    ImageButton mExpressbtn;
    /**
     * timeView, contentView, imageContainer, commentCountView and noCommentLayout live in the list
     * header inflated in initViews, so they are found on that header, not bound from the activity
     * layout.
     */
    TextView timeView;
    TextView contentView;
    String circleId;
    TextView commentCountView;
    /**
     * Comment chosen by the last list item click; it is the reply target whenever isCommentMode is
     * false.
     */
    DiscussionComment replyTarget;
    List<DiscussionComment> commentList;
    LinearLayout imageContainer;
    DiscussionBean discussion;
    /**
     * Minimum vertical finger travel, in pixels, before a move in touchListener counts as a swipe.
     */
    int touchSlop = 20;
    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;
    /**
     * Bottom edge of rl_bottom at the previous layout pass; 0 means no pass has been seen yet.
     */
    int lastBottom = 0;
    /**
     * true posts a new comment and false posts a reply to replyTarget; showInputBar is the only
     * place that sets it back to true.
     */
    boolean isCommentMode = true;
    /**
     * Pages of emoji items from EmojiManager; each page becomes one GridView in the emoji pager.
     */
    private List<List<ItemInfo>> emojiPages;
    private ArrayList<View> emojiViews;// 滑动的界面集合
    private ArrayList<FaceAdapter> emojiAdapters;
    private ViewPager emojiPager;// 表情pager
    private ArrayList<ImageView> dotViews;// 小圆点图片集合
    /**
     * Index into emojiAdapters, equal to pager position minus one because of the leading blank
     * page.
     */
    private int currentEmojiPage = 0;// 当前表情页
    private RelativeLayout emojiPanel;
    private RelativeLayout allPanel;
    private InputMethodManager inputMethodManager;// 软键盘管理类


    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    private DisplayImageOptions defaultOptions;
    private CircleCommentAdapter commentAdapter;
    /**
     * Page number (starting at 1) sent as "start"; reset to 1 on refresh and after a successful
     * post.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;
    /**
     * True when the last page came back full (pageSize items), so another page may exist.
     */
    private boolean hasMore;
    private LinearLayout noCommentLayout;

    /**
     * A tap on a comment either closes an open input bar or opens it in reply mode for that
     * comment.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List position 0 is the header view added in initViews, so comment indexes are
            // position - 1; the refresh footer follows the last comment.
            if (position == 0 || position > commentAdapter.getCount()) {
                return;
            }
            replyTarget = commentAdapter.getComment(position - 1);
            // While the input bar is showing, a tap closes it rather than starting a reply, though
            // replyTarget is still updated.
            if (rl_bottom.getVisibility() == View.VISIBLE) {
                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
            } else {
                isCommentMode = false;
                llOperateBar.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                messageInput.setHint("回复 匿名：");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anonymous_detail;
    }

    @Override
    protected void initViews() {
        // The toolbar becomes the action bar with a back arrow; its built-in title is hidden
        // because titleView carries the text.
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This one id is sent both as the detail request's discussionId and as the comment list's
        // discussionId.
        circleId = getIntent().getStringExtra("circleId");
        titleView.setText("匿名聊详情");
        defaultOptions = ImageOptionsCache.getOptions(R.drawable.default_xinxianshi);
        // Detects the keyboard closing: when rl_bottom's bottom edge moves down after a first
        // measurement, the input bar is swapped back for the operate bar. Example: lastBottom 900
        // with the keyboard up, then bottom 1600 once it hides; 900 < 1600 and lastBottom != 0, so
        // the bars swap.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int bottom = rl_bottom.getBottom();
                        //键盘收起后切回操作栏
                        if (lastBottom < bottom && lastBottom != 0) {
                            rl_bottom.setVisibility(View.GONE);
                            llOperateBar.setVisibility(View.VISIBLE);
                        }
                        lastBottom = bottom;
                    }
                }
        );
        // Added as a list header, which shifts every comment's list position up by one; the item
        // click listener depends on that.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_anonymous_detail_header, null);
        timeView = (TextView) header.findViewById(R.id.tv_item_time);
        contentView = (TextView) header.findViewById(R.id.tv_item_char);
        imageContainer = (LinearLayout) header.findViewById(R.id.llImageList);
        commentCountView = (TextView) header.findViewById(R.id.tvCommentNum);
        noCommentLayout = (LinearLayout) header.findViewById(R.id.nocomment_ll);
        mListView.addHeaderView(header);
        // 顶部刷新栏
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-down refresh restarts at page 1, and MSG_COMMENTS_OK then clears commentList before
        // adding.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
            }
        });
        // Load-more asks for the next page only while hasMore; if that page fails,
        // MSG_COMMENTS_FAIL steps pageIndex back.
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (hasMore) {
                    pageIndex++;
                    sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                }
            }
        });
        // touchListener always returns false, so the list still scrolls and reports clicks while
        // it slides the operate bar.
        mListView.setOnTouchListener(touchListener);
        mListView.setOnItemClickListener(itemClickListener);

        EmojiManager.getInstance().loadEmojis(getApplication());
        if (this.emojiPages != null) {
            this.emojiPages.clear();
        }
        this.emojiPages = EmojiManager.getInstance().emojiLists;
        // The emoji views are looked up directly in the activity layout rather than bound by the
        // binder.
        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        emojiPanel = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        allPanel = (RelativeLayout) findViewById(R.id.chat_ll_all);
        emojiPages = EmojiManager.getInstance().emojiLists;
        // The order matters: initDots sizes itself from emojiViews, and initEmojiPager needs both
        // emojiViews and dotViews.
        initEmojiViews();
        initDots(); // 初始化底部小圆点
        initEmojiPager();

        // commentList is the adapter's own list, so onUiMessage changes it in place and then calls
        // notifyDataSetChanged.
        commentList = new ArrayList<>();
        commentAdapter = new CircleCommentAdapter(this, commentList);
        mListView.setAdapter(commentAdapter);
        // Tapping the failure tips retries: it requests the detail only if it never loaded, and
        // requests comments again from page 1.
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                switch (id) {
                    case R.id.layout_load_faile:
                        pageIndex = 1;
                        // Here and in initViews, state 1 is set while requests run; the failure
                        // paths in onUiMessage set state 2.
                        mTlLoading.setTipsState(1);
                        if (discussion == null) {
                            sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
                        }
                        sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                        break;
                }
            }
        });
        // Both requests are queued together, and the first OK reply to arrive hides the tips.
        mTlLoading.setTipsState(1);
        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
        sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
    }

    @Override
    public void onWorkerMessage(Message msg) {
        // Runs the HTTP request for each LOAD code; any other code is ignored here.
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                loadDetail(circleId);
                break;
            case MSG_LOAD_COMMENTS:
                loadComments();
                break;
        }
    }

    @Override
    public void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_DETAIL_OK:
                mTlLoading.hideTips();
                // msg.obj is the raw response body that loadDetail placed in the message.
                bindDiscussion(msg.obj.toString());
                break;
            case MSG_DETAIL_FAIL:
                mTlLoading.setTipsState(2);
                showToast("无法获取匿名聊详情");
                break;
            case MSG_COMMENTS_OK:
                mTlLoading.hideTips();
                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {
                    commentList.clear();//刷新数据
                }
                List<DiscussionComment> list = ResponseParser.getInstance().parseDiscussionComments(msg.obj.toString());
                if (list != null && list.size() > 0) {
                    // A full page means more may follow. Example with pageSize 10: 10 items give
                    // hasMore true; 7 items give false, and load-more is switched off.
                    hasMore = list.size() < pageSize ? false : true;
                    mRefreshLayout.setCanLoad(hasMore);
                    noCommentLayout.setVisibility(View.GONE);
                    commentList.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // An empty page turns off load-more; on page 1 it also shows noCommentLayout.
                    mRefreshLayout.setCanLoad(false);
                    if (pageIndex == 1) {
                        noCommentLayout.setVisibility(View.VISIBLE);
                    }
                    commentAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_COMMENTS_FAIL:
                // A failed later page rolls pageIndex back, so the next load-more asks for the
                // same page again; a failed first page shows the error tips instead.
                if (pageIndex > 1) {
                    pageIndex--;
                } else {
                    mTlLoading.setTipsState(2);
                }
                break;
        }
        // Runs after every message, so both the load-more and refresh indicators always stop.
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * 解析并展示匿名聊详情
     *
     * @param result 接口返回的数据
     */
    private void bindDiscussion(String result) {
        // Only the first parsed discussion is used; a null or empty parse leaves the header
        // untouched and discussion unchanged, so on first load liking and sending stay inert.
        List<DiscussionBean> list = ResponseParser.getInstance().parseDiscussions(result);
        if (list != null && list.size() > 0) {
            discussion = list.get(0);
            //时间
            String timeLabel = DisPlayTimeUtil.formatRelativeTime(DisPlayTimeUtil.formatTimestamp(discussion.getCreatetime()), "yyyy-MM-dd HH:mm:ss");
            timeView.setText(timeLabel);
            //内容
            if (StringUtils.isEmpty(discussion.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                SpannableString face = EmojiManager.getInstance().parseExpression(this, discussion.getContent());
                contentView.setText(face);
            }
            //图片
            String picUrls = discussion.getPicUrls();
            List<String> imageList = new ArrayList<>();
            if (!StringUtils.isEmpty(picUrls)) {
                // picUrls is split on commas, and each part is trimmed and appended to
                // HTTP_URL_NEW_FILE. Example: "a.jpg, b.jpg" gives two ImageViews, one for each
                // file.
                String[] imageArray = picUrls.split(",");
                imageList = Arrays.asList(imageArray);
            }
            if (imageList != null && imageList.size() > 0) {
                for (String url : imageList) {
                    ImageView imageView = new ImageView(this);
                    // Each image fills the width and keeps its aspect ratio through
                    // adjustViewBounds, with a 10 px gap below it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
                    imageView.setAdjustViewBounds(true);
                    params.setMargins(0, 0, 0, 10);
                    imageView.setLayoutParams(params);
                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + url.trim(), imageView, ImageOptionsCache.getOptions(R.drawable.default_dingyue));
                    imageContainer.addView(imageView);
                }
            } else {
                imageContainer.setVisibility(View.GONE);
            }
            commentCountView.setText(String.format("评论%s", discussion.getCommenttimes()));
            tvLikeCount.setText(discussion.getUpvotetimes());
            tvCommentCount.setText(discussion.getCommenttimes());
            // "1" shows the liked icon; any other value shows the unliked one.
            if (discussion.getIsupvote().equals("1")) {
                iconParise.setImageResource(R.drawable.icon_zan);
            } else {
                iconParise.setImageResource(R.drawable.icon_zan02);
            }
            // Checked here as well because the comment list may arrive before or after the detail.
            if (commentList.size() == 0) {
                noCommentLayout.setVisibility(View.VISIBLE);
            } else {
                noCommentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载匿名聊详情
     *
     * @param discussionId 匿名聊id
     */
    protected void loadDetail(String discussionId) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("discussionId", discussionId);
        params.put("userId", AppDataCache.getInstance().getUserId());
        // addSignParams runs only after every other field has been put into params.
        CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.MSG_DISCUSSION_DETAIL, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                // Both outcomes return as UI messages; on success the raw body travels in msg.obj
                // to bindDiscussion.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    AnonymousDetailActivity.this.sendEmptyUiMessage(MSG_DETAIL_FAIL);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_DETAIL_OK;
                    AnonymousDetailActivity.this.sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * 加载评论列表
     */
    private void loadComments() {
        // circleId is the discussion id here too, and start is a page number rather than an
        // offset. Example: pageIndex 3 with pageSize 10 sends start=3 and limit=10.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("discussionId", circleId);
        params.put("start", pageIndex);
        params.put("limit", pageSize);
        CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.MSG_DISCUSSION_COMMENT_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    AnonymousDetailActivity.this.sendEmptyUiMessage(MSG_COMMENTS_FAIL);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_COMMENTS_OK;
                    AnonymousDetailActivity.this.sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Slides the operate bar back to translationY 0 over 300 ms from wherever it is now. It
     * cancels a running hide, but leaves a running show alone rather than restarting it.
     */
    private void showOperateBar() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (showAnimator == null || !showAnimator.isRunning()) {
            showAnimator = new AnimatorSet();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), 0);
            List<Animator> animators = new ArrayList<>();
            animators.add(objectAnimator);
            showAnimator.setDuration(300);
            showAnimator.playTogether(animators);
            showAnimator.start();
        }
    }

    @Override
    public void onResume() {
        // The page-statistics start call comes before super.onResume, and the matching end call
        // comes after super.onPause.
        MobclickAgent.onPageStart(TAG);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Mirror of showOperateBar: slides the bar down by its own height, cancelling a running show.
     */
    private void hideOperateBar() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), llOperateBar.getHeight());
            List<Animator> animators = new ArrayList<>();
            animators.add(objectAnimator);
            hideAnimator.setDuration(300);
            hideAnimator.playTogether(animators);
            hideAnimator.start();
        }
    }

    /**
     * downY moves to the current position after each counted step, so every further touchSlop of
     * travel is judged on its own.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float downY = 0;
        float currentY = 0;
        int lastDelta = 0;
        int delta = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = motionEvent.getY();
                    currentY = motionEvent.getY();
                    delta = 0;
                    lastDelta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentY = motionEvent.getY();
                    // Example: downY 500 and the finger at 470 give |-30| > 20, so delta is -30
                    // and hideOperateBar runs; downY then becomes 470.
                    if (Math.abs(currentY - downY) > touchSlop) {
                        delta = (int) (currentY - downY);
                        if (lastDelta != delta) {
                            if (delta < 0) {
                                //上滑隐藏操作栏
                                hideOperateBar();
                            } else {
                                //下滑显示操作栏
                                showOperateBar();
                            }
                        }
                        downY = currentY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    delta = 0;
                    lastDelta = 0;
                    break;
            }

            return false;
        }
    };

    /**
     * 点赞与取消
     */
    @OnClick(R.id.llParise)
    public void doParise() {
        // A user who is not signed in is sent to login, and no request is made.
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
            return;
        }
        if (discussion != null) {
            //点赞
            if (discussion.getIsupvote().equals("0")) {
                /*
                    加载loading框
                 */
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage("点赞中...");
                mLoadingDialog.show();
                Hashtable hashtable = new Hashtable();
                hashtable.put("userId", AppDataCache.getInstance().getUserId());
                hashtable.put("discussionId", discussion.getDiscussionId());
                HttpTask.post(ApiUrls.PRAISE_TOPIC_DISCUSSION, CommonUtil.addSignParams(hashtable), new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        if (!ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            //点赞成功后，改变按钮状态
                            iconParise.setImageResource(R.drawable.icon_zan);
                            discussion.setIsupvote("1");
                            // The stored count and the label are each incremented on their own,
                            // with an empty value read as 0. Example: "4" becomes "5".
                            int count = Integer.parseInt(StringUtils.isEmpty(discussion.getUpvotetimes()) ? "0" : discussion.getUpvotetimes()) + 1;
                            discussion.setUpvotetimes(String.valueOf(count));
                            int likeCount = Integer.parseInt(StringUtils.isEmpty(tvLikeCount.getText().toString()) ? "0" : tvLikeCount.getText().toString()) + 1;
                            tvLikeCount.setText(String.valueOf(likeCount));
                        }
                    }
                }, false, false, true);
            }
            //取消点赞
            else if (discussion.getIsupvote().equals("1")) {
                /*
                   加载loading框
                */

                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage("取消中...");
                mLoadingDialog.show();
                Hashtable hashtable = new Hashtable();
                hashtable.put("userId", AppDataCache.getInstance().getUserId());
                hashtable.put("discussionId", discussion.getDiscussionId());
                HttpTask.post(ApiUrls.CANCEL_PRAISE_TOPIC_DISCUSSION, CommonUtil.addSignParams(hashtable), new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        if (!ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            //取消点赞成功后，改变按钮状态
                            iconParise.setImageResource(R.drawable.icon_zan02);
                            discussion.setIsupvote("0");
                            // An empty count is read as 1, so the decrement gives 0 rather than
                            // -1. Example: "" gives 0, and "5" gives 4.
                            int count = Integer.parseInt(StringUtils.isEmpty(discussion.getUpvotetimes()) ? "1" : discussion.getUpvotetimes()) - 1;
                            discussion.setUpvotetimes(String.valueOf(count));
                            int likeCount = Integer.parseInt(StringUtils.isEmpty(tvLikeCount.getText().toString()) ? "1" : tvLikeCount.getText().toString()) - 1;
                            tvLikeCount.setText(String.valueOf(likeCount));
                        }
                    }
                }, false, false, true);
            }
        }
    }

    /**
     * 展示键盘
     */
    @OnClick(R.id.llComment)
    public void showInputBar() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
            return;
        }
        // Resets to comment mode and clears any reply hint left by a list item click.
        isCommentMode = true;
        messageInput.setHint("");
        rl_bottom.setVisibility(View.VISIBLE);
        llOperateBar.setVisibility(View.GONE);
    }

    /**
     * 评论或回复
     */
    @OnClick(R.id.chat_send_message)
    public void sendComment() {
        // If the detail never loaded, discussion is null and nothing happens, with no toast.
        String content = messageInput.getText().toString().trim();
        if (discussion == null) {
            return;
        }
        if (isCommentMode) {
            if (StringUtils.isBlank(content)) {
                showToast("评论内容不能为空");
            } else {
                /*
                    加载loading框
                 */
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage("评论中...");
                mLoadingDialog.show();
                Hashtable params = new Hashtable();
                params.put("userId", AppDataCache.getInstance().getUserId());
                params.put("discussionId", discussion.getDiscussionId());
                // isanonymous is always 1 from this screen, for both comments and replies.
                params.put("isanonymous", 1);
                params.put("content", content.trim());
                HttpTask.post(ApiUrls.ADD_DISCUSSION_COMMENT, CommonUtil.addSignParams(params), new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            showToast("评论失败,请稍后重试");
                        } else {
                            // The comment list is reloaded from page 1, and the
                            // count is also incremented locally so the header and bar update
                            // without waiting.
                            pageIndex = 1;
                            sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                            messageInput.setText("");
                            int count = Integer.parseInt(StringUtils.isEmpty(discussion.getCommenttimes()) ? "0" : discussion.getCommenttimes()) + 1;
                            discussion.setCommenttimes(String.valueOf(count));
                            commentCountView.setText(String.format("评论%s", discussion.getCommenttimes()));
                            tvCommentCount.setText(discussion.getCommenttimes());
                            if (emojiPanel != null) {
                                emojiPanel.setVisibility(View.GONE);
                            }
                            if (rl_bottom != null) {
                                rl_bottom.setVisibility(View.GONE);
                                llOperateBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, false, false, true);
            }
        } else {
            if (StringUtils.isBlank(content)) {
                showToast("回复内容不能为空");
            } else {
                /*
                    加载loading框
                 */
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage("回复中...");
                mLoadingDialog.show();
                Hashtable hashtable = new Hashtable();
                hashtable.put("userId", AppDataCache.getInstance().getUserId());
                hashtable.put("discussionId", discussion.getDiscussionId());
                // replyuserId falls back to the number 1 when the chosen comment has no reply user
                // id.
                hashtable.put("replyuserId", StringUtils.isEmpty(replyTarget.getReplyUserId()) ? 1 : replyTarget.getReplyUserId());
                hashtable.put("isanonymous", 1);
                hashtable.put("content", content.trim());
                HttpTask.post(ApiUrls.ADD_DISCUSSION_COMMENT_REPLY, CommonUtil.addSignParams(hashtable), new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            showToast("回复失败,请稍后重试");
                        } else {
                            // Same success handling as a new comment: reload page 1, clear the
                            // input, bump the count, and restore the operate bar.
                            pageIndex = 1;
                            sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                            messageInput.setText("");
                            int count = Integer.parseInt(StringUtils.isEmpty(discussion.getCommenttimes()) ? "0" : discussion.getCommenttimes()) + 1;
                            discussion.setCommenttimes(String.valueOf(count));
                            commentCountView.setText(String.format("评论%s", discussion.getCommenttimes()));
                            tvCommentCount.setText(discussion.getCommenttimes());
                            if (emojiPanel != null) {
                                emojiPanel.setVisibility(View.GONE);
                            }
                            if (rl_bottom != null) {
                                rl_bottom.setVisibility(View.GONE);
                                llOperateBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, false, false, true);
            }
        }
    }

    /**
     * 选择表情
     */
    @OnClick(R.id.chat_expression_btn)
    public void chooceEmoy() {
        // The emoji pages are rebuilt on every tap. The soft keyboard is then hidden so the emoji
        // panel can take its place, and the panel's visibility is toggled along with the button's
        // selected state.
        mExpressbtn.setSelected(false);
        if (emojiPages != null) {
            initEmojiViews();
            initDots(); // 初始化底部小圆点
            initEmojiPager();
        }
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(emojiPanel.getWindowToken(), 0); // 隐藏键盘
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            allPanel.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);
        } else {
            allPanel.setVisibility(View.GONE);
            emojiPanel.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AnonymousListFragment.class);
        intent.putExtra("circle", discussion);
        // setResult must run before super.onBackPressed finishes the activity, or the result would
        // be lost; discussion is null if the detail never loaded.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * 初始化表情
     */
    private void initEmojiViews() {
        // The pages are laid out as a blank page, one GridView per emoji page, then another blank
        // page. Example: 3 emoji pages give 5 views, with grids at positions 1 to 3.
        emojiViews = new ArrayList<View>();
        emojiViews.clear();
        View blankPage = new View(this);
        blankPage.setBackgroundColor(Color.TRANSPARENT);

        emojiViews.add(blankPage); // 加入空白页
        emojiAdapters = new ArrayList<FaceAdapter>();
        emojiAdapters.clear();
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView gridView = new GridView(this);
            // 临时把一个表情页的内容载入GridView
            FaceAdapter imageAdapter = new FaceAdapter(this, emojiPages.get(i));
            gridView.setAdapter(imageAdapter);
            emojiAdapters.add(imageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The item is taken from the adapter at currentEmojiPage, which onPageSelected
                    // keeps at pager position minus one.
                    ItemInfo item = (ItemInfo) emojiAdapters.get(currentEmojiPage).getItem(position);
                    if (item.getItemId() == R.drawable.face_del_icon) {
                        int selection = messageInput.getSelectionStart();
                        String text = messageInput.getText().toString();
                        if (selection > 0) {
                            String charBeforeCursor = text.substring(selection - 1, selection);
                            if ("]".equals(charBeforeCursor)) {
                                // The last "[" before the cursor is found, and everything from it
                                // up to the cursor is deleted as one "[name]" token; without a "["
                                // only the "]" is deleted.
                                int start = text.lastIndexOf("[", selection - 1);
                                if (start >= 0) {
                                    messageInput.getText()
                                            .delete(start, selection);
                                    return;
                                }
                            }
                            messageInput.getText()
                                    .delete(selection - 1, selection);
                        }
                    }
                    // Any item with a name is appended at the end of the text, not at the cursor,
                    // as the span built by buildIconText.
                    if (!TextUtils.isEmpty(item.getItemName())) {
                        SpannableString face = EmojiManager.getInstance()
                                .buildIconText(AnonymousDetailActivity.this, item.getItemId(), item.getItemName());
                        messageInput.append(face);
                    }
                }
            });
            // Seven columns per emoji page.
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            emojiViews.add(gridView);
        }

        View blankPage2 = new View(this);
        blankPage2.setBackgroundColor(Color.TRANSPARENT);

        emojiViews.add(blankPage2); // 加入空白页
    }

    /**
     * 初始化小圆点
     */
    private void initDots() {
        // One dot per pager view; the dots for both blank pages are hidden, and dot 1 starts
        // selected (d2) to match setCurrentItem(1).
        dotViews = new ArrayList<ImageView>();
        dotViews.clear();
        for (int i = 0; i < emojiViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.d1);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            if (i == 0 || i == emojiViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            dotViews.add(imageView);
        }
    }

    /**
     * 初始化表情ViewPager
     */
    private void initEmojiPager() {
        emojiPager.setAdapter(new ViewListPagerAdapter(emojiViews));
        // Opens on the first real page, and currentEmojiPage 0 matches position 1.
        emojiPager.setCurrentItem(1);
        currentEmojiPage = 0;
        // Old listeners are removed first, because initEmojiPager runs again on every chooceEmoy
        // and they would otherwise stack up.
        emojiPager.clearOnPageChangeListeners();
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

                // Swipe-back is enabled only while the pager sits on position 0.
                mSwipeBackLayout.setSwipeBackEnable(position == 0);

                currentEmojiPage = position - 1;
                // Landing on a blank end page jumps back one page toward the grids and highlights
                // that page's dot. With 5 views, position 0 goes to 1 and position 4 goes to 3.
                // The jump fires onPageSelected again, which sets currentEmojiPage for the new
                // page.
                if (position == dotViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        emojiPager.setCurrentItem(position + 1);
                        dotViews.get(1).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        emojiPager.setCurrentItem(position - 1);
                        dotViews.get(position - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                }
            }
        });
    }

}
