/*
 * Shows a paged list of comments on one plan, passed in the intent as "eplan", and lets the user
 * post a new comment or reply to an existing one, with an emoji panel for input. Loading runs as a
 * message cycle: MSG_GET_LIST posts the page request, and its HTTP callback sends a success or
 * failure message that onUiMessage applies to the list, the refresh layout and the tips view.
 * postComment works the same way, and a successful post sets page back to 1 and reloads. A
 * list-row tap or the adapter's reply callback sets the reply state (replyMode, replyToUserId,
 * replyCommentId), and postComment reads it.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CommentBean;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.EplanCommentAdapter;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EplanCommentActivity extends BaseWorkerActivity implements EplanCommentAdapter.OnReplyClickListener {
    /**
     * onWorkerMessage acts only on MSG_GET_LIST. The list-result codes and the four post-result
     * codes are handled in onUiMessage.
     */
    public static final int MSG_GET_LIST = 1;
    public static final int MSG_GET_LIST_SUCCESS = 2;
    public static final int MSG_GET_LIST_FAILED = 3;
    public static final int MSG_UI_MARRIAGE_REPLY_COMMENT_FAILD = 4;
    public static final int MSG_UI_MARRIAGE_REPLY_COMMENT_SUCCESS = 5;
    public static final int MSG_UI_MARRIAGE_ADD_COMMENT_FAILD = 6;
    public static final int MSG_UI_MARRIAGE_ADD_COMMENT_SUCCESS = 7;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tl_loading)
    TipsLayout mTipLoading;
    @BindView(R.id.rl_bottom)
    LinearLayout inputBar;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.vp_emojis)
    ViewPager vp_emojis;
    @BindView(R.id.chat_ll_facechoose)
    RelativeLayout emojis_layout;

    /**
     * Backing list shared with commentAdapter. It is cleared and refilled in place and is assigned
     * only once, so the adapter keeps seeing the same instance.
     */
    private ArrayList<CommentBean> comments;
    private EplanCommentAdapter commentAdapter;
    /**
     * Whether the last loaded page was full. onLoad requests the next page only while it is true.
     */
    private boolean hasMore;
    /**
     * Page number sent with each list request, starting at 1. Pull-to-refresh and successful posts
     * set it back to 1, load-more increments it, and a failed load decrements it again.
     */
    private int page = 1;
    private int pageSize = 10;

    private List<List<ItemInfo>> emojiLists;
    /**
     * Pager pages in order: a blank view, one grid per emoji list, then another blank view.
     */
    private ArrayList<View> emojiViews;
    private ArrayList<FaceAdapter> emojiGridAdapters;
    private int emojiPageIndex;

    /**
     * When true, postComment sends a reply to replyCommentId instead of a new comment. Only a
     * successful reply sets it back to false.
     */
    private boolean replyMode;
    private String replyToUserId;
    private String replyCommentId;
    /**
     * The input's original hint, kept so it can be restored after reply mode ends.
     */
    private CharSequence inputHint;

    private EplanBean eplan;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_eplan_comment_layout;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvTitle.setText("评论列表");
        // eplan must be present in the intent, since every list and post request reads
        // eplan.getId().
        eplan = (EplanBean) getIntent().getSerializableExtra("eplan");
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page; the success handler clears the list when
                // page is 1.
                page = 1;
                sendEmptyWorkerMessage(MSG_GET_LIST);
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When hasMore is false, the load gesture does nothing and page stays unchanged.
                if (hasMore) {
                    page++;
                    sendEmptyWorkerMessage(MSG_GET_LIST);
                }
            }
        });
        // The tips view is put in state 1 before the first request. onUiMessage hides it on any
        // result and sets state 2 when a load fails with no comments shown. Tapping the tip sets
        // state 1 again and re-requests the current page.
        mTipLoading.setTipsState(1);
        mTipLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int i) {
                mTipLoading.setTipsState(1);
                sendEmptyWorkerMessage(MSG_GET_LIST);
            }
        });

        inputBar.setVisibility(View.VISIBLE);
        inputHint = etInput.getHint();
        comments = new ArrayList<>();
        commentAdapter = new EplanCommentAdapter(this, comments);
        commentAdapter.setOnReplyClickListener(this);
        mListView.setAdapter(commentAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions beyond the loaded comments are ignored.
                if (comments == null || comments.size() == 0 || position >= comments.size()) {
                    return;
                }
                // Tapping a row enters reply mode for that comment and its author, which the hint
                // shows. Any text already typed is kept.
                CommentBean comment = comments.get(position);
                replyCommentId = comment.getCommentId();
                replyToUserId = comment.getAppUserId();
                etInput.setHint("回复 " + comment.getNickName() + "：");
                replyMode = true;
            }
        });
        // 初始化表情面板内容
        EmojiManager.getInstance().loadEmojis(getApplication());
        if(emojiLists != null){
            emojiLists.clear();
        }
        // Must be set before initEmojiPages, which builds one grid page per entry.
        emojiLists=EmojiManager.getInstance().emojiLists;
        initEmojiPages();
        initEmojiPager();
        // Touching the input hides the emoji panel. Returning false lets the EditText still handle
        // the touch itself.
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emojis_layout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        etInput.setMaxEms(140);
        // Starts the first load, with page at 1.
        sendEmptyWorkerMessage(MSG_GET_LIST);
    }
    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_LIST:
                // page is boxed into the table when the request is built, so a later change to
                // page does not alter a request already sent.
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("planId", eplan.getId());
                params.put("rows", pageSize);
                params.put("page", page);
                HttpTask.post(ApiUrls.GET_EPLAN_COMMENT, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // On failure only the message code is sent. On success the raw response
                        // string travels in obj and is parsed on the UI side.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyUiMessage(MSG_GET_LIST_FAILED);
                        } else {
                            Message uiMsg = new Message();
                            uiMsg.obj = result;
                            uiMsg.what = MSG_GET_LIST_SUCCESS;
                            sendUiMessage(uiMsg);
                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message hides the loading tip, including the post results.
        mTipLoading.hideTips();
        switch (msg.what) {
            case MSG_GET_LIST_SUCCESS:
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();
                }
                List<CommentBean> list = ResponseParser.getInstance().parseEplanComments(msg.obj.toString());
                if (list != null && list.size() > 0) {
                    // A full page is taken to mean more rows may follow. With pageSize 10, a page
                    // of 10 rows keeps load-more on, while a page of 7 turns it off.
                    hasMore = (list.size() >= pageSize);
                    mRefreshLayout.setCanLoad(hasMore);
                    comments.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    // An empty page only turns off load-more on the layout.
                    mRefreshLayout.setCanLoad(false);
                }
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                break;
            case MSG_GET_LIST_FAILED:
                // Undoes the increment made by onLoad. If page 3 fails, page goes back to 2, and
                // the next load asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // The error tip appears only when no comments are on screen. Otherwise the failure
                // shows only as the toast.
                if (comments.isEmpty()) {
                    mTipLoading.setTipsState(2);
                }
                showToast("加载失败");
                break;
            case MSG_UI_MARRIAGE_REPLY_COMMENT_SUCCESS:
                // Each post result makes btnSend clickable again, after postComment disabled it
                // before sending.
                btnSend.setClickable(true);
                showToast("回复成功");
                etInput.setText("");
                // Leaving reply mode and restoring inputHint makes the next send a plain comment.
                replyMode = false;
                etInput.setHint(inputHint);
                // Reloads from page 1 so the refreshed list includes the new reply.
                page = 1;
                sendEmptyWorkerMessage(MSG_GET_LIST);
                break;
            case MSG_UI_MARRIAGE_REPLY_COMMENT_FAILD:
                btnSend.setClickable(true);
                showToast("回复评论失败");
                break;
            case MSG_UI_MARRIAGE_ADD_COMMENT_SUCCESS:
                btnSend.setClickable(true);
                showToast("评论成功");
                etInput.setText("");
                // replyMode and the hint are left as they are, because this result comes only from
                // a send made while replyMode was false.
                page = 1;
                sendEmptyWorkerMessage(MSG_GET_LIST);
                break;
            case MSG_UI_MARRIAGE_ADD_COMMENT_FAILD:
                btnSend.setClickable(true);
                showToast("评论失败");
                break;
        }
    }

    /**
     * Hides the keyboard and the emoji panel, checks the text, then sends either a reply or a new
     * comment depending on replyMode.
     */
    @OnClick(R.id.btnSend)
    public void postComment() {
        hideSoftInput(this);
        emojis_layout.setVisibility(View.GONE);
        String text = etInput.getText().toString();
        if (StringUtils.isEmpty(text)) {
            showToast("请输入评论内容");
        } else if (!CommonUtil.containsEmoji(text) && text.length() > 100) {
            showToast("字数超出，最多只能输入100个字符");
        } else {
            // Stays unclickable until a result message arrives, or until it is clear no request is sent.
            btnSend.setClickable(false);
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("sourceDevice", "3");
            if (replyMode) {
                // Reply mode without a target user sends nothing, so the button is made clickable
                // again at once.
                if (replyToUserId != null) {
                    params.put("fromUserId", AppDataCache.getInstance().getUserId());
                    params.put("toUserId", replyToUserId);
                    params.put("replyMsg", text);
                    params.put("commentId", replyCommentId);
                    params.put("planId", eplan.getId());
                    // The reply goes from the cached user id to replyToUserId. It carries the
                    // comment id from the reply state and the plan id of this list.
                    HttpTask.post(ApiUrls.ADD_EPLAN_COMMENT_REPLY, params, new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String result, ResponseError error) {
                            if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                                Message msg = new Message();
                                msg.what = MSG_UI_MARRIAGE_REPLY_COMMENT_FAILD;
                                msg.obj = ApiResponseUtils.getErrorMessage(EplanCommentActivity.this, result, error);
                                sendUiMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = MSG_UI_MARRIAGE_REPLY_COMMENT_SUCCESS;
                                msg.obj = result;
                                sendUiMessage(msg);
                            }

                        }
                    }, false, false, true);
                } else {
                    btnSend.setClickable(true);
                }
            } else {
                // A new comment is authored by the cached user and attached to this plan.
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("planId", eplan.getId());
                params.put("comment", text);
                HttpTask.post(ApiUrls.ADD_EPLAN_COMMENT, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_MARRIAGE_ADD_COMMENT_FAILD;
                            msg.obj = ApiResponseUtils.getErrorMessage(EplanCommentActivity.this, result, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_MARRIAGE_ADD_COMMENT_SUCCESS;
                            msg.obj = result;
                            sendUiMessage(msg);
                        }

                    }
                }, false, false, true);
            }
        }
    }

    @Override
    public void onReplyClick(String commentId, String toUserId, String nickName) {
        // Sets the same reply state as a row tap, using the ids and nickname that the adapter
        // passes in.
        etInput.setHint("回复 " + nickName + "：");
        replyCommentId = commentId;
        replyToUserId = toUserId;
        replyMode = true;
    }

    @OnClick(R.id.ibExpression)
    public void showEmojiFaces() {
        // The keyboard is hidden both when the panel opens and when it closes. The panel only
        // toggles between VISIBLE and GONE.
        hideSoftInput(this);
        if (emojis_layout.getVisibility() == View.VISIBLE) {
            emojis_layout.setVisibility(View.GONE);
        } else {
            emojis_layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds emojiViews from emojiLists, which must already be set. With 3 emoji lists it makes 5
     * pages: blank, three grids, blank.
     */
    private void initEmojiPages() {
        emojiViews = new ArrayList<View>();

        emojiViews.clear();

        View nullView1 = new View(this);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(nullView1);
        emojiGridAdapters = new ArrayList<FaceAdapter>();

        emojiGridAdapters.clear();
        for (int i = 0; i < emojiLists.size(); i++) {

            GridView view = new GridView(this);
            // Each grid gets its own FaceAdapter over one emoji list, and the adapter is also kept
            // in emojiGridAdapters.
            FaceAdapter adapter = new FaceAdapter(this, emojiLists.get(i));
            view.setAdapter(adapter);
            emojiGridAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    ItemInfo item = (ItemInfo) parent.getItemAtPosition(position);
                    // Delete key. If the character before the cursor is "]", everything from the
                    // "[" before it to the cursor goes as one emoji code. For example, "ab[x]"
                    // becomes "ab". Otherwise one character before the cursor is removed. Nothing
                    // happens when the cursor is at position 0.
                    if (item.getItemId() == R.drawable.face_del_icon) {
                        int selection = etInput.getSelectionStart();
                        String text = etInput.getText().toString();
                        if (selection > 0) {
                            String text2 = text.substring(selection - 1, selection);
                            if ("]".equals(text2)) {
                                int start = text.lastIndexOf("[", selection - 1);
                                // a trailing "]" without "[" is deleted as a single character
                                if (start >= 0) {
                                    etInput.getText().delete(start, selection);
                                    return;
                                }
                            }
                            etInput.getText().delete(selection - 1, selection);
                        }
                    }
                    // An item with a name is appended at the end of the input as a
                    // SpannableString. EmojiManager builds it from the item's drawable id and
                    // name.
                    if (!TextUtils.isEmpty(item.getItemName())){
                        SpannableString spannableString = EmojiManager.getInstance().buildIconText(EplanCommentActivity.this, item.getItemId(), item.getItemName());
                        etInput.append(spannableString);
                    }
                }
            });
            // Seven columns per row, with a transparent background and selector so the grid blends
            // into the panel.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            emojiViews.add(view);
        }
        View nullView2 = new View(this);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(nullView2);
    }

    private void initEmojiPager() {
        // The pager shows emojiViews in order and starts at index 0, the leading blank page.
        vp_emojis.setAdapter(new ViewListPagerAdapter(emojiViews));
        emojiPageIndex = 0;
        vp_emojis.setCurrentItem(emojiPageIndex);
        vp_emojis.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Records the page the user swiped to.
                emojiPageIndex = i;
                vp_emojis.setCurrentItem(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK on every back press, whether or not a comment was posted.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
