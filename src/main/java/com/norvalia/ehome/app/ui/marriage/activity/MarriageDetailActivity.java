/*
 * Shows one marriage photo with its owner's profile header, a scrolling strip of profile tags,
 * praise avatars, and a paged comment list with a comment or reply input and an emoji picker.
 * initViews wires the views, reads photoId from the intent, and starts loadDetail and
 * loadComments. Every network call posts a Message with a MSG_ code; onUiMessage switches on that
 * code to update the views and the shared state fields. bindDetail fills appUserId, nickName,
 * loved, praised, thumbUpNum and commentNum, which the like, praise, chat and comment actions then
 * read. Reply mode is held in replying, replyCommentId and replyToUserId until a reply succeeds.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CommentInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.LikeEvent;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.TipDialog;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.marriage.adapter.MarriageCommentAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.view.DanmuView;
import com.norvalia.ehome.app.view.MarqueeTextView;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarriageDetailActivity extends BaseWorkerActivity implements MarriageCommentAdapter.ReplyClickListener {

    private static final String TAG = MarriageDetailActivity.class.getSimpleName();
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
    ViewPager vp_emojis; // 表情底
    @BindView(R.id.chat_ll_facechoose)
    RelativeLayout emojis_layout;

    private ImageView ivAvatar, ivPicture, ivPraise, ivDelete;
    private DanmuView danmuView;
    private MarqueeTextView marqueeWorkplace;
    private TextView tvMarriageName, tvVerified, tvPosition, tvChat, tvFollow, tvLocation, tvContent, tvPraiseCount, tvCommentCount;
    private LinearLayout photoListLayout;
    /**
     * Index of the emoji page the pager shows; the grid click handler uses it to pick the adapter,
     * so it must match the visible page.
     */
    private int selectedEmojiPage = 0;

    /**
     * emojiViews and emojiGridAdapters are filled in the same loop, so index i in each refers to
     * the same page.
     */
    private ArrayList<View> emojiViews;
    private List<List<ItemInfo>> emojiLists;
    private ArrayList<FaceAdapter> emojiGridAdapters;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private List<CommentInfo> comments;
    private MarriageCommentAdapter commentAdapter;
    /**
     * page starts at 1 and rises by one per load-more; pageSize is sent as rows and also decides
     * whether more pages exist.
     */
    private int pageSize = 20, page = 1;
    private boolean hasMore = false, replying = false;
    /**
     * loved and praised hold the server's flags as strings, where "1" means set; they are
     * rewritten locally after a like, unlike or praise succeeds.
     */
    private String commentNum, thumbUpNum, replyCommentId, replyToUserId, photoId, appUserId, portrait, nickName, praised, loved;

    private static final int MSG_DETAIL_FAILURE = 1;
    private static final int MSG_DETAIL_SUCCESS = 2;
    private static final int MSG_COMMENTS_FAILURE = 3;
    private static final int MSG_COMMENTS_SUCCESS = 4;
    private static final int MSG_ADD_COMMENT_FAILURE = 6;
    private static final int MSG_ADD_COMMENT_SUCCESS = 7;
    private static final int MSG_REPLY_FAILURE = 8;
    private static final int MSG_REPLY_SUCCESS = 9;
    private static final int MSG_PRAISE_FAILURE = 16;
    private static final int MSG_PRAISE_SUCCESS = 17;
    private static final int MSG_DELETE_PHOTO_FAILURE = 18;
    private static final int MSG_DELETE_PHOTO_SUCCESS = 19;
    private static final int MSG_CANCEL_LIKE_FAILURE = 20;
    private static final int MSG_CANCEL_LIKE_SUCCESS = 21;
    private static final int MSG_LIKE_FAILURE = 22;
    private static final int MSG_LIKE_SUCCESS = 23;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_marriage_detail;
    }

    @Override
    protected void initViews() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_me)
                .considerExifParams(true)
                .build();

        // Without the extra, photoId stays null and is sent as is; bindDetail later overwrites it
        // with the id the server returns.
        if (getIntent().hasExtra("photoId")) photoId = getIntent().getStringExtra("photoId");

        // 下拉刷新
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the comments success handler clear the list before
                // adding, so a refresh replaces the list instead of appending to it.
                page = 1;
                loadDetail();
                loadComments();
            }
        });

        //上拉分页加载
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // hasMore is set only when a non-empty page arrives; while it is false, pulling up
                // does nothing and page is not advanced.
                if (hasMore) {
                    page++;
                    loadComments();
                }
            }
        });

        //初始化加载状态布局
        mTipLoading.setTipsState(1);
        mTipLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                // The retry tap shows the loading state again and repeats both requests;
                // MSG_DETAIL_SUCCESS hides the tips.
                mTipLoading.setTipsState(1);
                loadDetail();
                loadComments();
            }
        });

        inputBar.setVisibility(View.VISIBLE);

        // The header holds the photo and profile and is added as a list header, so it scrolls with
        // the comments and takes list position 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_marriage_detail_header, null);
        ivAvatar = (ImageView) headerView.findViewById(R.id.ivAvator);
        tvMarriageName = (TextView) headerView.findViewById(R.id.tvMarriageName);
        tvVerified = (TextView) headerView.findViewById(R.id.tvRenZheng);
        tvPosition = (TextView) headerView.findViewById(R.id.tvPosition);
        marqueeWorkplace = (MarqueeTextView) headerView.findViewById(R.id.tvWorkplace);
        tvChat = (TextView) headerView.findViewById(R.id.tvChat);
        tvFollow = (TextView) headerView.findViewById(R.id.tvFollow);
        ivPicture = (ImageView) headerView.findViewById(R.id.ivPicture);
        tvLocation = (TextView) headerView.findViewById(R.id.tvLocation);
        ivPraise = (ImageView) headerView.findViewById(R.id.ivParise);
        ivDelete = (ImageView) headerView.findViewById(R.id.ivDelete);
        tvContent = (TextView) headerView.findViewById(R.id.tvContent);
        tvPraiseCount = (TextView) headerView.findViewById(R.id.tvPariseCount);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tvCommentCount);
        photoListLayout = (LinearLayout) headerView.findViewById(R.id.llPhotoList);
        danmuView = (DanmuView) headerView.findViewById(R.id.danmu);
        mListView.addHeaderView(headerView);
        comments = new ArrayList<>();
        commentAdapter = new MarriageCommentAdapter(this, comments);
        commentAdapter.setReplyListener(this);
        mListView.setAdapter(commentAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, so comment indexes are shifted by one; position 1
                // gives comment 0. The upper bound drops positions past the last comment, such as
                // a footer.
                if (position > 0 && position < commentAdapter.getCount() + 1) {
                    CommentInfo commentInfo = commentAdapter.getComment(position - 1);
                    replyCommentId = commentInfo.getCommentId();
                    replyToUserId = commentInfo.getAppUserId();
                    // Tapping a comment enters the same reply mode as onReply; postComment then
                    // sends to the reply endpoint until a reply succeeds.
                    etInput.setHint("回复 " + commentInfo.getNickName() + "：");
                    replying = true;
                }
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarriageDetailActivity.this, PersonMarriageActivity.class);
                intent.putExtra("appUserId", appUserId);
                startActivity(intent);
            }
        });

        tvPraiseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is compared with the text bindDetail sets when the count is empty, so
                // the praise list opens only when at least one praise is shown and a photoId is
                // known.
                if (!"0人点赞".equals(tvPraiseCount.getText().toString())) {
                    if (!StringUtils.isEmpty(photoId)) {
                        Intent intent = new Intent(MarriageDetailActivity.this, MarriagePariseActivity.class);
                        intent.putExtra("photoId", photoId);
                        startActivity(intent);
                    }
                }
            }
        });

        ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praisePhoto();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MarriageDetailActivity.this, ChatActivity.class);
                intent.putExtra("appUserId", appUserId);
                intent.putExtra("appUserNickname", nickName);
                intent.putExtra("appUserPortrait", portrait);
                startActivity(intent);
            }
        });

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });

        EmojiManager.getInstance().loadEmojis(getApplication());
        // On the first call the field is still null, so nothing is cleared; the field then points
        // at the lists EmojiManager just loaded.
        if (emojiLists != null) emojiLists.clear();
        emojiLists = EmojiManager.getInstance().emojiLists;
        // The grids must exist before the pager is built, because initEmojiPager passes emojiViews
        // to the pager adapter.
        initEmojiGrids();
        initEmojiPager();

        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touching the input hides the emoji panel; returning false lets the EditText
                // still handle the touch and move the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emojis_layout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // setMaxEms limits the field's width, not its text length; postComment enforces the
        // 140-character limit.
        etInput.setMaxEms(140);
        loadDetail();
        loadComments();
    }

    /**
     * Sends the current user and the photo id; the result goes to bindDetail through
     * MSG_DETAIL_SUCCESS.
     */
    private void loadDetail() {

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("photoId", photoId);
        params.put("sourceDevice", "3");
        HttpTask.post(ApiUrls.GET_MARRIAGE_DETAIL, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                // Either branch wraps the outcome in a Message for onUiMessage; failures carry the
                // error text from getErrorMessage and successes the raw response.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_DETAIL_FAILURE;
                    msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_DETAIL_SUCCESS;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Requests the page held in page at pageSize rows. A caller sets page before calling: 1 for a
     * refresh, page+1 for load-more.
     */
    private void loadComments() {

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("page", page);
        params.put("rows", pageSize);
        params.put("photoId", photoId);
        params.put("sourceDevice", "3");
        HttpTask.post(ApiUrls.GET_MARRIAGE_COMMENTS, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_COMMENTS_FAILURE;
                    msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_COMMENTS_SUCCESS;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Chooses the request from loved: "1" cancels the like with loveAppUserId, and any other
     * value, null included, adds one with arrayId. Both target the photo owner's appUserId, which
     * bindDetail must have set.
     */
    public void toggleLike() {

        if (!StringUtils.isEmpty(loved) && "1".equals(loved)) {
            //取消喜欢
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("loveAppUserId", appUserId);
            // The dialog is created once and reused; each callback dismisses it before posting the
            // result so it does not stay open on failure.
            if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.show();
            HttpTask.post(ApiUrls.GET_MESSAGE_CANCEL_LIKE, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String result, ResponseError error) {
                    if (mLoadingDialog != null) mLoadingDialog.dismiss();

                    if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_CANCEL_LIKE_FAILURE;
                        msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_CANCEL_LIKE_SUCCESS;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } else {
            //喜欢
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("arrayId", appUserId);
            if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.show();
            HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String result, ResponseError error) {
                    if (mLoadingDialog != null) mLoadingDialog.dismiss();

                    if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_LIKE_FAILURE;
                        msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_LIKE_SUCCESS;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    protected void onUiMessage(Message message) {

        switch (message.what) {

            case MSG_DETAIL_FAILURE:
                // State 2 is the tips layout's error view, whose click listener in initViews
                // retries both loads.
                mTipLoading.setTipsState(2);
                if (message.obj != null) showToast(message.obj.toString());
                AppLogger.debug(TAG, message.obj.toString());
                break;
            case MSG_DETAIL_SUCCESS:
                mTipLoading.hideTips();
                AppLogger.debug(TAG, message.obj.toString());
                bindDetail(message.obj.toString());
                break;
            case MSG_COMMENTS_FAILURE:
                // Undoes the increment from load-more so the failed page is requested again next
                // time; for example, a failed page 3 sets page back to 2. Page 1 is never lowered.
                if (page > 1) page--;
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                AppLogger.debug(TAG, message.obj.toString());
                break;
            case MSG_COMMENTS_SUCCESS:
                AppLogger.debug(TAG, message.obj.toString());
                // page 1 means a first load, refresh, or reload after posting, so the old comments
                // are dropped before the new ones are added.
                if (page == 1) comments.clear();

                List<CommentInfo> mComments = ResponseParser.getInstance().parseMarriageComments(message.obj.toString());
                if (mComments != null && mComments.size() > 0) {

                    // A full page means more may follow; for example, 20 rows with pageSize 20
                    // enables load-more, while 7 rows turns it off. An empty page keeps the old
                    // hasMore.
                    hasMore = mComments.size() < pageSize ? false : true;
                    mRefreshLayout.setCanLoad(hasMore);
                    comments.addAll(mComments);
                    commentAdapter.notifyDataSetChanged();
                }
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                break;
            case MSG_ADD_COMMENT_FAILURE:
                // The send button was made unclickable in postComment; each result case turns it
                // back on so the user can send again.
                btnSend.setClickable(true);
                showToast("获取评论失败");
                AppLogger.debug(TAG, message.obj.toString());
                break;
            case MSG_ADD_COMMENT_SUCCESS:
                btnSend.setClickable(true);
                AppLogger.debug(TAG, message.obj.toString());
                showToast("评论成功");
                etInput.setText("");
                // Shows the comment count from the last detail load plus one, as in "3" becoming
                // 4; commentNum itself is not changed here.
                tvCommentCount.setText("评论" + (Integer.parseInt(StringUtils.isEmpty(commentNum) ? "0" : commentNum) + 1));

                String gold1 = ResponseParser.getInstance().parsePraiseGoldCount(message.obj.toString());
                if (!"0".equals(gold1) && !StringUtils.isEmpty(gold1))
                    showToastAt((" + " + gold1), R.drawable.ico_money03, Gravity.CENTER, false);

                // The 2 in LikeEvent marks a comment, and MSG_PRAISE_SUCCESS posts 1 for a praise,
                // so subscribers can tell the two apart for this photoId.
                EventBus.getDefault().post(new LikeEvent(photoId, 2));

                // Reloads page 1 so the new comment appears, which also clears and refills the
                // list.
                page = 1;
                loadComments();
                break;
            case MSG_REPLY_FAILURE:
                btnSend.setClickable(true);
                showToast("回复评论失败");

                AppLogger.debug(TAG, message.obj.toString());
                break;
            case MSG_REPLY_SUCCESS:
                btnSend.setClickable(true);
                AppLogger.debug(TAG, message.obj.toString());
                showToast("回复成功");
                etInput.setText("");
                // Leaves reply mode and restores the plain comment hint, so the next send goes to
                // the add-comment endpoint.
                replying = false;
                etInput.setHint("评论 " + nickName + "：");

                String gold2 = ResponseParser.getInstance().parsePraiseGoldCount(message.obj.toString());
                if (!"0".equals(gold2) && !StringUtils.isEmpty(gold2))
                    showToastAt((" + " + gold2), R.drawable.ico_money03, Gravity.CENTER, false);

                page = 1;
                loadComments();
                break;
            case MSG_PRAISE_FAILURE:
                ivPraise.setClickable(true);
                AppLogger.debug(TAG, message.obj.toString());
                showToast("点赞失败");
                break;
            case MSG_PRAISE_SUCCESS:
                ivPraise.setClickable(true);
                AppLogger.debug(TAG, message.obj.toString());
                // Sets the local flag so praisePhoto refuses a second praise without reloading the
                // detail.
                praised = "1";
                ivPraise.setImageResource(R.drawable.btn_dz_press);
                // The shown count is the loaded thumbUpNum plus one, for example "5" shows 6;
                // thumbUpNum is left as loaded.
                tvPraiseCount.setText(String.valueOf((StringUtils.isEmpty(thumbUpNum) ? 0 : Integer.parseInt(thumbUpNum)) + 1) + "人点赞");

                // bindDetail shows at most 6 praise avatars, so the user's own avatar is added
                // only while fewer than 6 were praised before; with "5" it is added, with "6" it
                // is not.
                if ((StringUtils.isEmpty(thumbUpNum) ? 0 : Integer.parseInt(thumbUpNum)) < 6) {

                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));
                    params.setMargins(DisplayUtils.dpToPx(3.0F), 0, 0, 0);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageLoader.displayImage(UrlUtils.resolveUrl(AppDataCache.getInstance().getHeadUrl()), imageView, displayOptions);
                    // Index 0 puts the current user's avatar in front of the existing praise
                    // avatars.
                    photoListLayout.addView(imageView, 0);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MarriageDetailActivity.this, PersonMarriageActivity.class);
                            intent.putExtra("appUserId", AppDataCache.getInstance().getUserId());
                            startActivity(intent);
                        }
                    });
                }

                String gold = ResponseParser.getInstance().parsePraiseGoldCount(message.obj.toString());
                if (!"0".equals(gold) && !StringUtils.isEmpty(gold))
                    showToastAt((" + " + gold), R.drawable.ico_money03, Gravity.CENTER, false);
                EventBus.getDefault().post(new LikeEvent(photoId, 1));
                break;
            case MSG_DELETE_PHOTO_FAILURE:
                AppLogger.debug(TAG, message.obj.toString());
                showToast("删除照片失败");
                break;
            case MSG_DELETE_PHOTO_SUCCESS:
                AppLogger.debug(TAG, message.obj.toString());
                Intent intent = new Intent(this, PersonMarriageActivity.class);
                intent.putExtra("delete", true);
                // The result intent tells the caller through the delete extra that this photo is
                // gone before the screen closes.
                setResult(RESULT_OK, intent);
                finishWithFade();
                break;
            case MSG_CANCEL_LIKE_FAILURE:
                AppLogger.debug(TAG, message.obj.toString());
                showToast("取消喜欢失败");
                break;
            case MSG_CANCEL_LIKE_SUCCESS:
                AppLogger.debug(TAG, message.obj.toString());
                // Updates loved so the next toggleLike sends the add request, and restyles the
                // follow button like the not-loved branch of bindDetail.
                loved = "0";
                tvFollow.setText("喜欢");
                tvFollow.setTextColor(Color.parseColor("#ffd800"));
                tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_praise_bg));
                break;
            case MSG_LIKE_FAILURE:
                AppLogger.debug(TAG, message.obj.toString());
                showToast("喜欢失败");
                break;
            case MSG_LIKE_SUCCESS:
                AppLogger.debug(TAG, message.obj.toString());
                // Updates loved so the next toggleLike sends the cancel request, and applies the
                // same style bindDetail uses for a loved owner.
                loved = "1";
                tvFollow.setText("已喜欢");
                tvFollow.setTextColor(Color.WHITE);
                tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_edit_bg));
                break;
            default:
                break;
        }
    }

    /**
     * Parses the detail response and fills the header and the state fields the actions use. Any
     * missing key or bad value throws into the catch below, which logs it, and every field and
     * view after that point keeps its previous value.
     */
    private void bindDetail(String response) {

        try {
            JSONObject responseObj = new JSONObject(response);
            // getString on an object value returns its JSON text, so data is parsed the same way
            // whether it arrives as a nested object or as a JSON string.
            JSONObject data = new JSONObject(responseObj.getString("data"));
            // The photoId from the server replaces the one from the intent, so later requests use
            // the server's id.
            photoId = data.getString("id");
            appUserId = data.getString("appUserId");
            portrait = data.getString("portrait");
            imageLoader.displayImage(UrlUtils.resolveUrl(portrait), ivAvatar);
            nickName = data.getString("nickName");
            tvTitle.setText(nickName + "的照片");
            etInput.setHint("评论 " + nickName + "：");

            tvMarriageName.setText(nickName);
            if ("1".equals(data.getString("memberStatus"))) tvVerified.setVisibility(View.VISIBLE);

            String job = data.getString("job");
            if (StringUtils.isEmpty(job)) tvPosition.setVisibility(View.GONE);
            else {
                tvPosition.setVisibility(View.VISIBLE);
                tvPosition.setText(job);
            }

            loved = data.getString("isLoved");
            if (!StringUtils.isEmpty(loved) && loved.equals("1")) {
                tvFollow.setText("已喜欢");
                tvFollow.setTextColor(Color.WHITE);
                tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_edit_bg));
            } else {
                tvFollow.setText("喜欢");
                tvFollow.setTextColor(Color.parseColor("#ffd800"));
                tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_praise_bg));
            }

            String workPlace = data.getString("workPlace");
            marqueeWorkplace.setText(StringUtils.isEmpty(workPlace) ? "" : ("工作生活在：" + workPlace));

            // When the photo belongs to the current user, chat, like and praise are hidden and
            // delete is shown; otherwise the reverse.
            if (appUserId.equals(AppDataCache.getInstance().getUserId())) {
                tvChat.setVisibility(View.GONE);
                tvFollow.setVisibility(View.GONE);
                ivPraise.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                tvChat.setVisibility(View.VISIBLE);
                tvFollow.setVisibility(View.VISIBLE);
                ivPraise.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
            }

            praised = data.getString("isThumpUp");
            if ("1".equals(praised)) {
                ivPraise.setImageResource(R.drawable.btn_dz_press);
            } else {
                ivPraise.setImageResource(R.drawable.btn_dz);
            }

            // Builds the tag list from age, height, education, job, income and star sign, skipping
            // empty values.
            List<String> danmus = new ArrayList<>();
            String age = data.getString("age");
            if (!StringUtils.isEmpty(age)) danmus.add(age + "岁");
            String height = data.getString("height");
            if (!StringUtils.isEmpty(height)) danmus.add(height);
            String educationName = data.getString("educationName");
            if (!StringUtils.isEmpty(educationName)) danmus.add(educationName);
            if (!StringUtils.isEmpty(job)) danmus.add(job);
            String annualIncomeName = data.getString("annualIncomeName");
            if (!StringUtils.isEmpty(annualIncomeName)) danmus.add("年收入:" + annualIncomeName);
            String starName = data.getString("starName");
            if (!StringUtils.isEmpty(starName)) danmus.add(starName);

            // If the strip is already scrolling, for example on a pull-to-refresh, the new texts
            // are not applied and the running strip continues.
            if (!danmuView.isRunning()) {
                danmuView.setTexts(danmus.toArray(new String[]{}));
                danmuView.startScroll();
            }

            String pictureUrl = data.getString("pictureUrl");
            // The photo path is appended to HTTP_URL_NEW_FILE directly, while the avatar above
            // goes through UrlUtils.resolveUrl.
            imageLoader.displayImage((ApiUrls.HTTP_URL_NEW_FILE + pictureUrl), ivPicture, displayOptions);
            String location = data.getString("location");
            String publicTime = data.getString("publicTime");
            // substring(5, 16) keeps characters 5 to 15 of publicTime; a string shorter than 16
            // characters throws and ends the binding in the catch.
            if (!StringUtils.isEmpty(location))
                tvLocation.setText(publicTime.substring(5, 16) + "  " + location);
            else tvLocation.setText(publicTime.substring(5, 16));

            String idea = data.getString("idea");
            tvContent.setText(idea);

            thumbUpNum = data.getString("thumbUpNum");
            tvPraiseCount.setText(StringUtils.isEmpty(thumbUpNum) ? "0人点赞" : (thumbUpNum + "人点赞"));

            JSONArray thumpUpList = data.getJSONArray("thumpUpList");
            // The avatar row is rebuilt only when the count is non-zero and the list has entries;
            // otherwise any avatars already in the row stay.
            if (!StringUtils.isEmpty(thumbUpNum) && !"0".equals(thumbUpNum)) {
                if (thumpUpList != null && thumpUpList.length() > 0) {

                    photoListLayout.removeAllViews();
                    // At most 6 avatars are shown; with 9 praises only the first 6 entries are
                    // used.
                    int length = thumpUpList.length() > 6 ? 6 : thumpUpList.length();
                    for (int i = 0; i < length; i++) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));
                        params.setMargins(DisplayUtils.dpToPx(3.0F), 0, 0, 0);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String portrait = ((JSONObject) thumpUpList.get(i)).getString("portrait");
                        // This local appUserId is final and shadows the field, so each avatar's
                        // click opens the profile of its own praiser rather than the photo owner.
                        final String appUserId = ((JSONObject) thumpUpList.get(i)).getString("appUserId");
                        imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + portrait, imageView, displayOptions);
                        // Inserting at index 0 reverses the list order, so the last of the shown
                        // entries appears first.
                        photoListLayout.addView(imageView, 0);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MarriageDetailActivity.this, PersonMarriageActivity.class);
                                intent.putExtra("appUserId", appUserId);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            commentNum = data.getString("commentNum");
            tvCommentCount.setText(StringUtils.isEmpty(commentNum) ? "评论0" : "评论" + commentNum);

        } catch (Exception e) {
            AppLogger.debug(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Validates the input, disables the send button until a result arrives, then sends either a
     * reply or a new comment depending on replying.
     */
    @OnClick(R.id.btnSend)
    public void postComment() {
        // Both the keyboard and the emoji panel are hidden before sending, so the input area
        // returns to its resting state.
        hideSoftInput(this);
        emojis_layout.setVisibility(View.GONE);
        String content = etInput.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入评论内容");
        } else if (!CommonUtil.containsEmoji(content) && content.length() > 140) {
            showToast("字数超出，最多只能输入140个字符");
        } else {

            btnSend.setClickable(false);
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("sourceDevice", "3");
            if (replying) {

                // A reply carries the comment and the user chosen from the list or through
                // onReply, instead of the photo id.
                params.put("commentId", replyCommentId);
                params.put("fromUserId", AppDataCache.getInstance().getUserId());
                params.put("toUserId", replyToUserId);
                params.put("replyMsg", content);
                HttpTask.post(ApiUrls.REPLY_MARRIAGE_CONMENT, params, new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message msg = new Message();
                            msg.what = MSG_REPLY_FAILURE;
                            msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_REPLY_SUCCESS;
                            msg.obj = result;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
            } else {

                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("photoId", photoId);
                params.put("comment", content);
                HttpTask.post(ApiUrls.ADD_MARRIAGE_CONMENT, params, new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message msg = new Message();
                            msg.what = MSG_ADD_COMMENT_FAILURE;
                            msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_ADD_COMMENT_SUCCESS;
                            msg.obj = result;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
            }
        }
    }

    @Override
    public void onReply(String commentId, String toUserId, String nickname) {
        etInput.setHint("回复 " + nickname + "：");
        replyCommentId = commentId;
        replyToUserId = toUserId;
        replying = true;
    }

    @OnClick(R.id.ibExpression)
    public void showEmojiFaces() {
        hideSoftInput(this);
        // Each call switches the emoji panel between shown and hidden, after closing the keyboard.
        if (emojis_layout.getVisibility() == View.VISIBLE) {
            emojis_layout.setVisibility(View.GONE);
        } else {
            emojis_layout.setVisibility(View.VISIBLE);
        }
    }

    public void praisePhoto() {
        // Only "1" counts as praised, so a null or "0" flag lets the request go out; the praise
        // icon is disabled until the result arrives.
        if ("1".equals(praised)) {
            showToast("你已经赞过这张照片了~");
        } else {

            ivPraise.setClickable(false);
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("photoId", photoId);
            params.put("sourceDevice", "3");
            HttpTask.post(ApiUrls.DO_PARISE_MARRIAGE_PHOTO, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String result, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_PRAISE_FAILURE;
                        msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_PRAISE_SUCCESS;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    public void confirmDelete() {

        // The listener acts only on the confirm button's id; any other button in the dialog does
        // nothing here.
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_btn_sure:
                        deletePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        tipDialog.setMessageText("确认删除？\n 删除照片后将无法找回");
        tipDialog.show();
    }

    public void deletePhoto() {

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("photoId", photoId);
        params.put("sourceDevice", "3");
        // Only the photo id is sent; the MSG_DELETE_PHOTO_SUCCESS case handles closing the screen
        // and setting the result.
        HttpTask.post(ApiUrls.MARRIAGE_DELETE_PHOTO, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_DELETE_PHOTO_FAILURE;
                    msg.obj = ApiResponseUtils.getErrorMessage(MarriageDetailActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_DELETE_PHOTO_SUCCESS;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Builds one 7-column GridView per emoji list. Each grid's click handler resolves the tapped
     * item through the adapter of the currently selected pager page, not its own loop index.
     */
    private void initEmojiGrids() {

        emojiViews = new ArrayList<>();
        emojiViews.clear();
        emojiGridAdapters = new ArrayList<>();
        emojiGridAdapters.clear();
        for (int gridIndex = 0; gridIndex < emojiLists.size(); gridIndex++) {
            GridView view = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojiLists.get(gridIndex));
            view.setAdapter(adapter);
            emojiGridAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The grid that receives the tap is the one on the visible page, so
                    // selectedEmojiPage picks its adapter.
                    ItemInfo face = (ItemInfo) emojiGridAdapters.get(selectedEmojiPage).getItem(position);
                    if (face.getItemId() == R.drawable.face_del_icon) {
                        int selection = etInput.getSelectionStart();
                        String text = etInput.getText().toString();
                        // Nothing is deleted when the cursor is at position 0.
                        if (selection > 0) {

                            // This matches when the character before the cursor is "]". It then
                            // deletes back to the "[" before it; "hi[a]" with the cursor at 5
                            // becomes "hi".
                            if ("]".equals(text.substring(selection - 1, selection))) {
                                int start = text.lastIndexOf("[", selection - 1);
                                if (start >= 0) {
                                    etInput.getText().delete(start, selection);
                                    return;
                                }
                            }
                            // When there is no "]" before the cursor or no "[" to match it, a
                            // single character before the cursor is removed.
                            etInput.getText().delete(selection - 1, selection);
                        }
                    }
                    // The delete icon also reaches this check after deleting; any face with a
                    // non-empty name is turned into an icon span and appended at the end of the
                    // input.
                    if (!TextUtils.isEmpty(face.getItemName())) {

                        SpannableString content = EmojiManager.getInstance().buildIconText(MarriageDetailActivity.this, face.getItemId(), face.getItemName());
                        etInput.append(content);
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
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            emojiViews.add(view);
        }
    }

    /**
     * Shows the grids built by initEmojiGrids as pages and starts on page 0, matching the initial
     * selectedEmojiPage.
     */
    private void initEmojiPager() {

        vp_emojis.setAdapter(new ViewListPagerAdapter(emojiViews));
        selectedEmojiPage = 0;
        vp_emojis.setCurrentItem(selectedEmojiPage);
        vp_emojis.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //当前为选中状态的页码
                selectedEmojiPage = position;
                // Only the stored page index matters to the grid click handler; the pager is
                // already on this page.
                vp_emojis.setCurrentItem(selectedEmojiPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
