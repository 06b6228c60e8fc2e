/*
 * Shows one discussion and its comments. initViews reads the discussion id from the intent, builds
 * the list header and listeners, and posts MSG_LOAD_DETAIL and MSG_LOAD_COMMENTS. onWorkerMessage
 * turns those into signed HTTP posts, whose callbacks send the raw response text back as UI
 * messages. onUiMessage parses that text into circleDetail and mDatas and fills the views. Liking,
 * commenting, replying and deleting each send their own post and adjust the counters held in
 * circleDetail locally. pageNo, canLoadMore, isCommentMode and replyTarget are shared between the
 * list listeners, the bottom input bar and the message handlers.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.DiscussionBean;
import com.norvalia.ehome.app.DiscussionComment;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.square.adapter.CircleCommentAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class CircleDetailActivity extends BaseWorkerActivity {

    private static final String TAG = CircleDetailActivity.class.getSimpleName();

    /**
     * MSG_LOAD_DETAIL and MSG_LOAD_COMMENTS are dispatched in onWorkerMessage. The other codes
     * carry results and are handled in onUiMessage.
     */
    protected static final int MSG_LOAD_DETAIL = 0x1010;

    protected static final int MSG_DETAIL_LOADED = 0x1011;

    protected static final int MSG_DETAIL_FAILED = 0x1012;

    protected static final int MSG_LOAD_COMMENTS = 0x1013;

    protected static final int MSG_COMMENTS_LOADED = 0x1014;

    protected static final int MSG_COMMENTS_FAILED = 0x1015;

    /**
     * Sent after a successful delete; onUiMessage then lowers the local comment count by one.
     */
    protected static final int MSG_COMMENT_COUNT_UPDATE = 0x1016;

    /**
     * Stays null until a detail response has been parsed. sendComment, doParise and the retry
     * handler check it before using it.
     */
    DiscussionBean circleDetail;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;

    @BindView(R.id.iconParise)
    ImageView iconParise;

    /**
     * These header views are looked up by hand in initViews because they live in the inflated list
     * header, not in the bound layout.
     */
    ImageView circleHeadImage;

    TextView nameView;

    TextView timeView;

    TextView contentView;

    LinearLayout imageListLayout;

    TextView commentNumView;

    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;

    @BindView(R.id.llOperateBar)
    LinearLayout llOperateBar;

    @BindView(R.id.rl_bottom)
    LinearLayout rl_bottom;

    @BindView(R.id.chat_input_et)
    EditText messageInput;

    @BindView(R.id.chat_expression_btn)
    ImageButton mExpressbtn;

    /**
     * Read from the intent in initViews and sent as discussionId by both loadDetail and
     * loadComments.
     */
    String circleId;

    String circleTitle;

    CircleCommentAdapter commentAdapter;

    /**
     * Backing list of commentAdapter. List positions are one higher than indices here because the
     * header occupies position 0.
     */
    public ArrayList<DiscussionComment> mDatas;

    /**
     * The comment last tapped. Its user id becomes replyuserId when sendComment runs with
     * isCommentMode false.
     */
    DiscussionComment replyTarget;

    /**
     * Kept so that each slide of the operate bar can cancel the opposite slide if it is still
     * running.
     */
    AnimatorSet showAnimator;

    AnimatorSet hideAnimator;

    private LinearLayout noCommentLayout;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

            // Position 0 is the header and is ignored. Position i maps to comment i - 1, which
            // becomes replyTarget in both branches below.
            if (i != 0) {
                replyTarget = commentAdapter.getComment(i - 1);
                // If the input bar is already open, the tap closes it and restores the operate bar
                // rather than switching the reply target.
                if (rl_bottom.getVisibility() == View.VISIBLE) {
                    hideSoftInput(CircleDetailActivity.this);
                    llOperateBar.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                } else {
                    // Enters reply mode: sendComment will post a reply, and the hint names the
                    // user being answered.
                    isCommentMode = false;
                    llOperateBar.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    messageInput.setHint("回复 " + replyTarget.getUserName() + "：");
                }
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected void initViews() {
        // The action bar shows only the back arrow; the visible title is titleView, wrapped as
        // "#title#".
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        circleId = getIntent().getStringExtra("circleId");
        circleTitle = getIntent().getStringExtra("title");
        titleView.setText("#" + circleTitle + "#");

        // 输入栏被键盘顶起后收起时，恢复底部操作栏
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Compares rl_bottom's bottom edge between layout passes. The bar is closed only
                // when that edge has moved down since the last pass, and a lastBottom of 0 means
                // there was no earlier pass. For example, going from 900 to 1600 closes the bar,
                // while going from 1600 to 900 is only recorded.
                int nowBottom = rl_bottom.getBottom();

                if (lastBottom < nowBottom && lastBottom != 0) {

                    rl_bottom.setVisibility(View.GONE);
                    llOperateBar.setVisibility(View.VISIBLE);

                }
                lastBottom = nowBottom;

            }
        });

        // The header is inflated without a parent and added through addHeaderView. This is why
        // click and long-click positions are shifted by one.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_circle_detail_header,
                null);

        circleHeadImage = (ImageView) headerView.findViewById(R.id.img_circle_headimg);
        nameView = (TextView) headerView.findViewById(R.id.tv_item_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_item_time);
        contentView = (TextView) headerView.findViewById(R.id.tv_item_char);
        imageListLayout = (LinearLayout) headerView.findViewById(R.id.llImageList);
        commentNumView = (TextView) headerView.findViewById(R.id.tvCommentNum);
        noCommentLayout = (LinearLayout) headerView.findViewById(R.id.nocomment_ll);
        mListView.addHeaderView(headerView);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so MSG_COMMENTS_LOADED clears mDatas before
                // adding the new rows.
                pageNo = 1;
                sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);

            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // canLoadMore stays false until a full page has arrived, so reaching the list end
                // does nothing before then. pageNo is raised before the request, and
                // MSG_COMMENTS_FAILED lowers it again.
                if (canLoadMore) {
                    pageNo++;
                    sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                }

            }
        });
        mTlLoading.setTipsState(1);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int resId) {
                switch (resId) {
                    case R.id.layout_load_faile:
                        // A retry reloads the comments from page 1, and the detail too when it
                        // has not loaded.
                        pageNo = 1;
                        mTlLoading.setTipsState(1);
                        if (circleDetail == null) {
                            sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
                        }
                        sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                        break;
                    default:
                        break;
                }
            }
        });
        mListView.setOnTouchListener(touchListener);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {
                // Only the author of a comment gets the delete dialog, found by comparing user ids
                // with the cached user. Long presses on the header or on others' comments are
                // still consumed by returning true.
                if (position != 0) {
                    if (mDatas.get(position - 1).getUserId().equals(AppDataCache.getInstance()
                            .getUserId())) {
                        View dialogView = LayoutInflater.from(CircleDetailActivity.this)
                                .inflate(R.layout.dialog_ticket_layout, null);
                        TextView cancel_btn = (TextView) dialogView.findViewById(R.id
                                .f_quchecbutton_btn_quxiao);
                        TextView sure_btn = (TextView) dialogView.findViewById(R.id
                                .f_quchecbutton_btn_queding);
                        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
                        tvTitle.setText("确定删除 ?");
                        final ActiveTemplateDialog dialog = new ActiveTemplateDialog(CircleDetailActivity
                                .this, 0, 0, dialogView, R.style.DialogTheme);
                        dialog.setCancelable(true);
                        dialog.show();
                        sure_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                // position is the list position captured at long-press time;
                                // subtracting one gives the mDatas index.
                                deleteComment(position - 1);
                            }
                        });
                        cancel_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                    }
                }

                return true;
            }
        });
        EmojiManager.getInstance().loadEmojis(getApplication());
        if (emojiGroups != null) {
            emojiGroups.clear();

        }
        emojiGroups = EmojiManager.getInstance().emojiLists;
        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        facePanel = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        allPanel = (RelativeLayout) findViewById(R.id.chat_ll_all);
        emojiGroups = EmojiManager.getInstance().emojiLists;
        // Order matters here: initEmojiPages builds pageViews, which both initPageIndicators and
        // initEmojiPager then read.
        initEmojiPages();
        initPageIndicators();
        initEmojiPager();
        // mDatas and the adapter must exist before the two loads are posted, because their results
        // are applied to this list and to the header views found above.
        mDatas = new ArrayList<>();
        commentAdapter = new CircleCommentAdapter(this, mDatas);

        mListView.setAdapter(commentAdapter);

        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);

        sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);

    }

    /**
     * Deletes the comment at this mDatas index by posting its id. On success the same index is
     * removed locally instead of reloading, and MSG_COMMENT_COUNT_UPDATE lowers the counter. On
     * failure a toast is shown and the list is unchanged. The loading dialog is dismissed only if
     * one is showing.
     */
    private void deleteComment(final int position) {

        DiscussionComment discussionComment = mDatas.get(position);
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("commentId", discussionComment.getId());
        Hashtable<String, Object> params = (Hashtable<String, Object>) CommonUtil.addSignParams
                (hashtable);
        HttpTask.post(ApiUrls.DELETE_DISCUSSION_COMMENT, params, new HttpHandler<String>("", String
                .class) {
            @Override
            public void onResult(String result, ResponseError errorMsg) {

                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // 返回成功或者错误信息
                if (!ApiResponseUtils.isFailedResponseStrict(result, errorMsg)) {
                    mDatas.remove(position);
                    commentAdapter.notifyDataSetChanged();
                    sendEmptyUiMessage(MSG_COMMENT_COUNT_UPDATE);
                } else {
                    showToast("删除失败");
                }


            }
        }, false, false, true);
    }


    @Override
    public void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                loadDetail(circleId);
                break;
            case MSG_LOAD_COMMENTS:
                loadComments();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_DETAIL_LOADED:
                mTlLoading.hideTips();
                bindCircleDetail(msg.obj.toString());
                break;
            case MSG_DETAIL_FAILED:
                mTlLoading.setTipsState(2);
                showToast("无法获取讨论详情");
                break;
            case MSG_COMMENTS_LOADED:
                mTlLoading.hideTips();
                // Page 1 replaces the whole list; later pages append to it.
                if (pageNo == 1) {
                    mDatas.clear();
                }
                List<DiscussionComment> discussionComments =
                        ResponseParser.getInstance().parseDiscussionComments(msg.obj.toString());
                if (discussionComments != null && discussionComments.size() > 0) {
                    // A full page means more may follow. With pageSize 10, a page of 10 rows keeps
                    // load-more on, while 7 rows turns it off.
                    canLoadMore = discussionComments.size() >= pageSize;
                    mRefreshLayout.setCanLoad(canLoadMore);
                    noCommentLayout.setVisibility(View.GONE);
                    mDatas.addAll(discussionComments);
                    commentAdapter.notifyDataSetChanged();
                } else {

                    // An empty page turns load-more off in the layout and adds nothing to mDatas;
                    // on page 1 it also shows noCommentLayout.
                    mRefreshLayout.setCanLoad(false);
                    if (pageNo == 1) {
                        noCommentLayout.setVisibility(View.VISIBLE);
                    }
                    commentAdapter.notifyDataSetChanged();
                }
                break;

            case MSG_COMMENTS_FAILED:
                // Undoes the pageNo++ from onLoad so the next attempt asks for the same page; for
                // example, a failed load of page 3 leaves pageNo at 2. A page-1 failure shows the
                // tips layout instead.
                if (pageNo > 1) {
                    pageNo--;
                } else {
                    mTlLoading.setTipsState(2);
                }
                break;
            case MSG_COMMENT_COUNT_UPDATE:
                // An empty count is read as "1", so it becomes 0; "5" becomes 4. Both the header
                // label and the bar label are refreshed from the model.
                int count = Integer.parseInt(StringUtils.isEmpty(circleDetail.getCommenttimes()) ?
                        "1" : circleDetail.getCommenttimes()) - 1;
                circleDetail.setCommenttimes(String.valueOf(count));
                commentNumView.setText(String.format("评论%s", circleDetail.getCommenttimes()));
                tvCommentCount.setText(circleDetail.getCommenttimes());
                break;
            default:
                break;
        }
        // Runs after every UI message, so any result, including a failure, stops both the refresh
        // and load-more indicators.
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * 1-based page number, sent to the server as "start" alongside pageSize as "limit".
     */
    protected int pageNo = 1;
    protected int pageSize = 10;

    private boolean canLoadMore;

    /**
     * Posts discussionId, start and limit after adding the signing parameters. The callback
     * touches no views; it forwards the raw text as MSG_COMMENTS_LOADED, or sends
     * MSG_COMMENTS_FAILED, to be handled in onUiMessage.
     */
    private void loadComments() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("discussionId", circleId);
        params.put("start", pageNo);
        params.put("limit", pageSize);
        CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.MSG_DISCUSSION_COMMENT_LIST, params, new HttpHandler<String>("",
                String.class) {
            @Override
            public void onResult(String result, ResponseError errorMsg) {
                if (ApiResponseUtils.isFailedResponseStrict(result, errorMsg)) {
                    sendEmptyUiMessage(MSG_COMMENTS_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_COMMENTS_LOADED;
                    sendUiMessage(msg);
                }

            }

        }, false, false, true);
    }

    /**
     * 加载讨论详情
     */
    protected void loadDetail(String newsId) {
        // Also sends the current user id. bindCircleDetail reads the like flag from this response
        // to choose the icon.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("discussionId", newsId);
        params.put("userId", AppDataCache.getInstance().getUserId());
        CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.MSG_DISCUSSION_DETAIL, params, new HttpHandler<String>("",
                String.class) {
            @Override
            public void onResult(String result, ResponseError errorMsg) {
                if (ApiResponseUtils.isFailedResponseStrict(result, errorMsg)) {
                    sendEmptyUiMessage(MSG_DETAIL_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_DETAIL_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Uses only the first parsed discussion. A null or empty result leaves circleDetail and the
     * header untouched.
     */
    private void bindCircleDetail(String json) {

        List<DiscussionBean> circleDetails = ResponseParser.getInstance().
                parseDiscussions(json);
        if (circleDetails != null && circleDetails.size() > 0) {

            circleDetail = circleDetails.get(0);
            ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + circleDetail
                            .getUserAvatar
                                    (),
                    circleHeadImage, ImageOptionsCache.getOptions(R.drawable
                            .default_me));
            nameView.setText(circleDetail.getUserName());
            // The creation time is normalised by formatTimestamp and then turned into relative
            // text using the given pattern.
            String time = DisPlayTimeUtil.formatRelativeTime(DisPlayTimeUtil.formatTimestamp(circleDetail.getCreatetime()),
                    "yyyy-MM-dd HH:mm:ss");

            timeView.setText(time);
            if (StringUtils.isEmpty(circleDetail.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                SpannableString spanContent = EmojiManager.getInstance().parseExpression
                        (this, circleDetail.getContent());
                contentView.setText(spanContent);

            }
            // picUrls is a comma-separated list. For example, "a.jpg, b.jpg" yields two ImageViews
            // loading HTTP_URL_NEW_FILE + "a.jpg" and HTTP_URL_NEW_FILE + "b.jpg", since each part
            // is trimmed. An empty string hides the image list.
            String picUrls = circleDetail.getPicUrls();
            List<String> picList = new ArrayList<>();
            if (!StringUtils.isEmpty(picUrls)) {
                picList = Arrays.asList(picUrls.split(","));
            }


            if (picList != null && picList.size() > 0) {

                for (String url : picList) {
                    // Each image takes the full width, adjustViewBounds keeps its aspect ratio,
                    // and a 10 px bottom margin separates it from the next.
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setAdjustViewBounds(true);
                    vp.setMargins(0, 0, 0, 10);
                    imageView.setLayoutParams(vp);
                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + url.trim(),
                            imageView, ImageOptionsCache.getOptions(R.drawable
                                    .default_dingyue));
                    this.imageListLayout.addView(imageView);
                }

            } else {
                this.imageListLayout.setVisibility(View.GONE);
            }
            commentNumView.setText(String.format("评论%s", circleDetail.getCommenttimes()));
            tvLikeCount.setText(circleDetail.getUpvotetimes());
            tvCommentCount.setText(circleDetail.getCommenttimes());
            // "1" shows the liked icon and anything else the unliked one. doParise compares the
            // same field against "0" and "1".
            if (circleDetail.getIsupvote().equals("1")) {
                iconParise.setImageResource(R.drawable.icon_zan);
            } else {
                iconParise.setImageResource(R.drawable.icon_zan02);
            }
            // Covers the case where comments arrived before the detail did, so the empty-state
            // view matches mDatas.
            if (mDatas.size() == 0)
                noCommentLayout.setVisibility(View.VISIBLE);
            else
                noCommentLayout.setVisibility(View.GONE);


        }

    }

    // 根据列表滑动方向显示或隐藏底部操作栏
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Gesture state for one drag: downY is the reference point, which moves forward each time
        // the threshold is crossed, and delta is the last signed step.
        float downY = 0;
        float currentY = 0;
        int lastDelta = 0;
        int delta = 0;

        // Once the finger has moved more than scrollThreshold px from downY, a drag upward
        // (negative delta) hides the operate bar and a drag downward shows it. For example, moving
        // from y 300 to 270 gives delta -30 and hides the bar. Returning false lets the ListView
        // still scroll and handle clicks.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();

                    if (Math.abs(y - downY) > scrollThreshold) {
                        currentY = y;

                        delta = (int) (currentY - downY);

                        if (lastDelta != delta) {
                            if (delta < 0)
                                hideOperateBar();
                            else
                                showOperateBar();
                        }

                        downY = currentY;
                    }

                    break;

                case MotionEvent.ACTION_DOWN:

                    // A new gesture resets the reference point, so movement is measured from where
                    // the finger went down.
                    downY = event.getY();
                    currentY = event.getY();

                    delta = 0;
                    lastDelta = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    delta = 0;
                    lastDelta = 0;
                    break;
                default:
                    break;

            }


            return false;
        }
    };

    /**
     * Minimum movement in pixels, compared against differences of MotionEvent.getY values.
     */
    int scrollThreshold = 20;

    /**
     * Cancels any running hide, returns if a show is already running, then animates translationY
     * from its current value back to 0 over 300 ms. A bar that was half hidden resumes from where
     * it stopped.
     */
    private void showOperateBar() {

        if (hideAnimator != null && hideAnimator.isRunning()) {

            hideAnimator.cancel();

        }
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        showAnimator = new AnimatorSet();

        ObjectAnimator yupAnim = ObjectAnimator.ofFloat(llOperateBar, "translationY",

                llOperateBar.getTranslationY(), 0);

        ArrayList<Animator> animators = new ArrayList<Animator>();

        animators.add(yupAnim);

        showAnimator.setDuration(300);

        showAnimator.playTogether(animators);

        showAnimator.start();
    }

    int lastBottom = 0;

    /**
     * The mirror of showOperateBar. It animates translationY to the bar's own height, which moves
     * it down out of view over 300 ms.
     */
    private void hideOperateBar() {
        if (showAnimator != null && showAnimator.isRunning()) {

            showAnimator.cancel();

        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        hideAnimator = new AnimatorSet();

        ObjectAnimator yupAnim = ObjectAnimator.ofFloat(llOperateBar, "translationY",

                llOperateBar.getTranslationY(), llOperateBar.getHeight());

        ArrayList<Animator> animators = new ArrayList<Animator>();

        animators.add(yupAnim);

        hideAnimator.setDuration(300);

        hideAnimator.playTogether(animators);

        hideAnimator.start();


    }

    /**
     * Requires login and a loaded detail. An upvote flag of "0" posts a like and "1" posts a
     * cancel; any other value sends nothing. On success the flag, icon and count are flipped
     * locally; on failure only the dialog is closed.
     */
    @OnClick(R.id.llParise)
    public void doParise() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            if (circleDetail != null) {
                if (circleDetail.getIsupvote().equals("0")) {
                    mLoadingDialog = new LoadingDialog(this);
                    mLoadingDialog.setMessage("点赞中...");
                    mLoadingDialog.show();
                    Hashtable<String, Object> hashtable = new Hashtable<>();
                    hashtable.put("userId", AppDataCache.getInstance().getUserId());
                    hashtable.put("discussionId", circleDetail.getDiscussionId());
                    Hashtable<String, Object> params = (Hashtable<String, Object>) CommonUtil
                            .addSignParams(hashtable);
                    HttpTask.post(ApiUrls.PRAISE_TOPIC_DISCUSSION, params, new HttpHandler<String>
                                    ("", String.class) {
                                @Override
                                public void onResult(String result, ResponseError errorMsg) {

                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                        mLoadingDialog.dismiss();
                                    }
                                    // 返回成功或者错误信息
                                    if (!ApiResponseUtils.isFailedResponseStrict(result, errorMsg)) {
                                        // An empty count is treated as 0, so the first like shows
                                        // 1.
                                        iconParise.setImageResource(R.drawable.icon_zan);
                                        circleDetail.setIsupvote("1");
                                        int nowPraise = Integer.parseInt(StringUtils.isEmpty
                                                (circleDetail.getUpvotetimes()) ? "0" : circleDetail
                                                .getUpvotetimes()) + 1;
                                        circleDetail.setUpvotetimes(String.valueOf(nowPraise));
                                        // The label is set from the model count.
                                        tvLikeCount.setText(String.valueOf(nowPraise));

                                    }


                                }
                            }, false, false, true

                    );

                } else if (circleDetail.getIsupvote().equals("1")) {
                    mLoadingDialog = new LoadingDialog(this);
                    mLoadingDialog.setMessage("取消中...");
                    mLoadingDialog.show();
                    Hashtable<String, Object> hashtable = new Hashtable<>();
                    hashtable.put("userId", AppDataCache.getInstance().getUserId());
                    hashtable.put("discussionId", circleDetail.getDiscussionId());
                    Hashtable<String, Object> params = (Hashtable<String, Object>) CommonUtil
                            .addSignParams(hashtable);
                    HttpTask.post(ApiUrls.CANCEL_PRAISE_TOPIC_DISCUSSION, params, new HttpHandler
                                    <String>
                                    ("", String.class) {
                                @Override
                                public void onResult(String result, ResponseError errorMsg) {

                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                        mLoadingDialog.dismiss();
                                    }
                                    // 返回成功或者错误信息
                                    if (!ApiResponseUtils.isFailedResponseStrict(result, errorMsg)) {
                                        // An empty count is treated as 1, so cancelling leaves 0.
                                        iconParise.setImageResource(R.drawable.icon_zan02);
                                        circleDetail.setIsupvote("0");
                                        int nowPraise = Integer.parseInt(StringUtils.
                                                isEmpty(circleDetail.getUpvotetimes()) ? "1" :
                                                circleDetail.getUpvotetimes()) - 1;
                                        circleDetail.setUpvotetimes(String.valueOf(nowPraise));
                                        tvLikeCount.setText(String.valueOf(nowPraise));

                                    }


                                }
                            }, false, false, true

                    );
                }
            }
        }
    }

    @OnClick(R.id.llComment)
    public void showInputBar() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            messageInput.setHint("");
            isCommentMode = true;
            rl_bottom.setVisibility(View.VISIBLE);
            llOperateBar.setVisibility(View.GONE);
        }
    }

    /**
     * true posts a new comment and false posts a reply to replyTarget. showInputBar and
     * itemClickListener switch between the two.
     */
    boolean isCommentMode = true;

    /**
     * Content is trimmed, and blank input is rejected with a toast before any request is sent. On
     * success, comments reload from page 1 and the count goes up locally.
     */
    @OnClick(R.id.chat_send_message)
    public void sendComment() {
        // The detail is checked before the mode because both request bodies need its discussion
        // id.
        final String content = messageInput.getText().toString().trim();
        if (circleDetail == null) {
            showToast("无法获取讨论详情");
            return;
        }


        if (isCommentMode) {
            if (StringUtils.isBlank(content)) {
                showToast("评论内容不能为空");
            } else {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage("评论中...");
                mLoadingDialog.show();
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("userId", AppDataCache.getInstance().getUserId());
                hashtable.put("discussionId", circleDetail.getDiscussionId());
                hashtable.put("isanonymous", 0);
                hashtable.put("content", content.trim());
                Hashtable<String, Object> params = (Hashtable<String, Object>) CommonUtil
                        .addSignParams(hashtable);
                HttpTask.post(ApiUrls.ADD_DISCUSSION_COMMENT, params, new HttpHandler<String>
                                ("", String.class) {
                            @Override
                            public void onResult(String result, ResponseError errorMsg) {

                                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                // 返回成功或者错误信息
                                if (!ApiResponseUtils.isFailedResponseStrict(result, errorMsg)) {
                                    // The counter is parsed with an empty value read as 0, so "4"
                                    // becomes "5". The emoji panel and input bar are then closed,
                                    // and the operate bar is restored.
                                    pageNo = 1;
                                    sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                                    messageInput.setText("");
                                    int count = Integer.parseInt(StringUtils.isEmpty(circleDetail
                                            .getCommenttimes()) ? "0" : circleDetail
                                            .getCommenttimes()) + 1;
                                    circleDetail.setCommenttimes(String.valueOf(count));
                                    commentNumView.setText(String.format("评论%s", circleDetail
                                            .getCommenttimes()));
                                    tvCommentCount.setText(circleDetail.getCommenttimes());
                                    if (facePanel != null) {
                                        facePanel.setVisibility(View.GONE);
                                    }
                                    if (rl_bottom != null) {
                                        rl_bottom.setVisibility(View.GONE);
                                        llOperateBar.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    showToast("评论失败,请稍后重试");
                                }


                            }
                        }, false, false, true

                );
            }

        } else {
            // Reply branch: it differs from a comment only in the endpoint, the messages and
            // replyuserId, which is taken from replyTarget.
            if (StringUtils.isBlank(content)) {
                showToast("回复内容不能为空");
            } else {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage("回复中...");
                mLoadingDialog.show();
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("userId", AppDataCache.getInstance().getUserId());
                hashtable.put("discussionId", circleDetail.getDiscussionId());
                hashtable.put("replyuserId", replyTarget.getUserId());
                hashtable.put("isanonymous", 0);
                hashtable.put("content", content.trim());
                Hashtable<String, Object> params = (Hashtable<String, Object>) CommonUtil
                        .addSignParams(hashtable);
                HttpTask.post(ApiUrls.ADD_DISCUSSION_COMMENT_REPLY, params, new HttpHandler<String>
                                ("", String.class) {
                            @Override
                            public void onResult(String result, ResponseError errorMsg) {
                                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                // 返回成功或者错误信息
                                if (!ApiResponseUtils.isFailedResponseStrict(result, errorMsg)) {
                                    // Same success handling as for a new comment: reload from page
                                    // 1, raise the local count, and close the input.
                                    pageNo = 1;
                                    sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                                    messageInput.setText("");
                                    int count = Integer.parseInt(StringUtils.isEmpty(circleDetail
                                            .getCommenttimes()) ? "0" : circleDetail
                                            .getCommenttimes()) + 1;
                                    circleDetail.setCommenttimes(String.valueOf(count));
                                    commentNumView.setText(String.format("评论%s", circleDetail
                                            .getCommenttimes()));
                                    tvCommentCount.setText(circleDetail.getCommenttimes());
                                    if (facePanel != null) {
                                        facePanel.setVisibility(View.GONE);
                                    }

                                    if (rl_bottom != null) {
                                        rl_bottom.setVisibility(View.GONE);
                                        llOperateBar.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    showToast("回复失败,请稍后重试");
                                }


                            }
                        }, false, false, true

                );
            }

        }


    }

    /**
     * pageViews holds the emoji pages with a blank page on each side. pageIndicators holds one dot
     * per entry in pageViews. emojiAdapters is indexed by pager position minus one.
     */
    private ViewPager emojiPager;
    private ArrayList<View> pageViews;
    private List<List<ItemInfo>> emojiGroups;
    private ArrayList<ImageView> pageIndicators;
    private InputMethodManager imm;
    private RelativeLayout allPanel; // 聊天面板
    private RelativeLayout facePanel; // 表情面板
    private ArrayList<FaceAdapter> emojiAdapters;

    @OnClick(R.id.chat_expression_btn)
    public void chooceEmoy() {
        mExpressbtn.setSelected(false);
        if (emojiGroups != null) {
            initEmojiPages();
            initPageIndicators();
            initEmojiPager();
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(facePanel.getWindowToken(), 0);
        if (facePanel.getVisibility() == View.VISIBLE) {
            allPanel.setVisibility(View.GONE);
            facePanel.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);

        } else {
            allPanel.setVisibility(View.GONE);
            facePanel.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The intent only carries the current detail, including like and count changes, back to
        // the caller.
        Intent topicIntent = new Intent(this, TopicDetailActivity.class);
        // circleDetail is still null here if the detail never loaded.
        topicIntent.putExtra("circle", circleDetail);
        setResult(RESULT_OK, topicIntent);
        super.onBackPressed();

    }

    /**
     * Builds a blank page, then one seven-column grid per emoji group, then another blank page.
     * For example, 3 groups give 5 pages, with positions 1 to 3 holding emojis.
     */
    private void initEmojiPages() {
        pageViews = new ArrayList<>();
        pageViews.clear();
        // 左侧添加空页
        View nullView1 = new View(this);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        emojiAdapters = new ArrayList<FaceAdapter>();
        emojiAdapters.clear();
        // 中间添加表情页

        for (int i = 0; i < emojiGroups.size(); i++) {
            GridView view = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojiGroups.get(i));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // currentPage is the pager position minus one, so it indexes emojiAdapters
                    // directly.
                    ItemInfo item = (ItemInfo) emojiAdapters.get(currentPage).getItem(position);
                    if (item.getItemId() == R.drawable.face_del_icon) {
                        // The delete icon removes text only when the cursor is past the start.
                        // After a one-character delete, control falls through to the name check
                        // below.
                        int selection = messageInput.getSelectionStart();
                        String text = messageInput.getText().toString();
                        if (selection > 0) {
                            // When the character before the cursor is "]", everything from the
                            // "[" before it up to the cursor is removed as one emoji.
                            String charBeforeCursor = text.substring(selection - 1, selection);
                            if ("]".equals(charBeforeCursor)) {
                                // For example, with "hi[smile]" and the cursor at 9, the "[" is
                                // found at 2 and the range 2..9 is deleted, leaving "hi". If no
                                // "[" is found, only the single character is deleted.
                                int start = text.lastIndexOf("[", selection - 1);
                                int end = selection;
                                if (start >= 0) {
                                    messageInput.getText().delete(start, end);
                                    return;
                                }
                            }
                            messageInput.getText().delete(selection - 1, selection);
                        }
                    }
                    // Any item with a name is appended as an icon span at the end of the text, not
                    // at the cursor.
                    if (!TextUtils.isEmpty(item.getItemName())) {
                        SpannableString ss = EmojiManager.getInstance().buildIconText(CircleDetailActivity.this, item.getItemId(), item.getItemName());
                        messageInput.append(ss);
                    }
                }
            });
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(Color.TRANSPARENT);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        // 右侧添加空页面
        View nullView2 = new View(this);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }


    private int currentPage = 0;// 当前表情页

    private void initPageIndicators() {
        pageIndicators = new ArrayList<ImageView>();
        pageIndicators.clear();
        // 初始化页标
        for (int i = 0; i < pageViews.size(); i++) {
            // Each page gets an 8 by 8 px dot with 10 px side margins. The dots for the two blank
            // pages are hidden, and index 1, the first emoji page, starts highlighted.
            ImageView pageIndicator = new ImageView(this);
            pageIndicator.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            margin.leftMargin = 10;
            margin.rightMargin = 10;
            margin.width = 8;
            margin.height = 8;

            if (i == 0 || i == pageViews.size() - 1) {
                pageIndicator.setVisibility(View.GONE);
            }
            if (i == 1) {
                pageIndicator.setBackgroundResource(R.drawable.d2);
            }
            pageIndicators.add(pageIndicator);
        }

    }

    private void initEmojiPager() {
        // Opens on position 1, the first emoji page, which matches currentPage 0. Old listeners
        // are cleared first because chooceEmoy calls this again each time.
        emojiPager.setAdapter(new ViewListPagerAdapter(pageViews));
        emojiPager.setCurrentItem(1);
        currentPage = 0;
        emojiPager.clearOnPageChangeListeners();
        // 绑定一个匿名监听器
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only while the blank first page is selected.
                mSwipeBackLayout.setSwipeBackEnable(position == 0);
                currentPage = position - 1;
                // 设置底部小点选中状态
                if (position == pageIndicators.size() - 1 || position == 0) {
                    // Bounces off the blank pages. With 5 pages, landing on 0 jumps to 1 and
                    // landing on 4 jumps to 3, highlighting that page's dot. The jump fires
                    // onPageSelected again, which recomputes currentPage from the new position.
                    if (position == 0) {
                        emojiPager.setCurrentItem(position + 1);
                        pageIndicators.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        emojiPager.setCurrentItem(position - 1);
                        pageIndicators.get(position - 1).setBackgroundResource(R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
