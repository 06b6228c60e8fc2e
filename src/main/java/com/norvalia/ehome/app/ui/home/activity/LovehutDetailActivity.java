/*
 * Shows one hut's details, comments, related news and photos, and offers route navigation to it
 * through an external map app. initViews reads the hut id, the distance text and a coordinate
 * array from the launching intent, then queues four worker messages. onWorkerMessage turns each
 * message into an HTTP post, and each response callback posts a UI message that onUiMessage parses
 * and binds into the layout. The detail result fills hutDetail, which both navigate methods need
 * before they do anything. A touch listener on the scroll view slides the operation bar away on
 * upward drags and back on downward ones, and a successful return from the add-comment screen
 * reloads just the comments.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ScenicSpot;
import com.norvalia.ehome.app.ReviewComment;
import com.norvalia.ehome.app.NewsInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsDetailActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱心妈妈小屋详情
 */
public class LovehutDetailActivity extends BaseWorkerActivity implements View.OnClickListener {

    /**
     * Load codes are handled in onWorkerMessage, and result and error codes in onUiMessage;
     * REQUEST_ADD_COMMENT is not a message but an activity request code, matched in
     * onActivityResult.
     */
    private static final int MSG_LOAD_DETAIL = 1;
    private static final int MSG_DETAIL_RESULT = 2;
    private static final int MSG_DETAIL_ERROR = 3;
    private static final int MSG_LOAD_COMMENTS = 4;
    private static final int MSG_COMMENTS_RESULT = 5;
    private static final int MSG_COMMENTS_ERROR = 6;
    private static final int MSG_LOAD_NEWS = 7;
    private static final int MSG_PICS_RESULT = 8;
    private static final int MSG_PICS_ERROR = 9;
    private static final int REQUEST_ADD_COMMENT = 16;
    private static final int MSG_LOAD_PICS = 17;
    private static final int MSG_NEWS_RESULT = 18;
    private static final int MSG_NEWS_ERROR = 19;

    /**
     * Hut id from the "hutid" extra. It is sent as "id" for details and pictures and as "modelId"
     * for comments, and is passed on as "hutId" to the comment screens.
     */
    private String hutId;
    private DisplayImageOptions placeholderOptions;
    private DisplayImageOptions avatarOptions;

    private LinearLayout operateLayout;
    private ScrollView scrollView;
    private TipsLayout tipsLayout;
    private TextView hutNameTv;
    private RatingBar ratingBar;
    private TextView siteTv;
    private TextView floorTv;
    private TextView openingTimeTv;
    private TextView ticketTv;
    private TextView hadLookTv;
    private TextView introTv;
    private LinearLayout deployLayout;
    private LinearLayout pictureLayout;
    private LinearLayout lookMoreLayout;
    private LinearLayout noContentLayout;
    private RelativeLayout firstCommentLayout;
    private RelativeLayout secondCommentLayout;
    private RelativeLayout firstMsgLayout;
    private RelativeLayout secondMsgLayout;
    private TextView addCommentTv;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView navigationTv;
    private TextView distanceTv;
    private TextView moreMsgTv;
    private TextView lookMoreTv;
    /**
     * Null until a detail response parses; navigateByGaode and navigateByBaidu do nothing while it
     * is null.
     */
    private ScenicSpot hutDetail;
    /**
     * Raw distance text from the "distance" extra, shown as is at start and with a prefix once
     * details arrive.
     */
    private String distanceInfo;
    /**
     * Built from the "double" array extra; both navigate methods use it as the route origin, with
     * hutDetail's coordinates as the destination.
     */
    private LatLng hutLatLng;
    private ActiveTemplateDialog navigationDialog;
    /**
     * Set by the picture response and handed, together with the tapped index, to the preview
     * screen by every thumbnail's click listener.
     */
    private ArrayList<String> picUrls;
    private ImageLoader imageLoader;
    /**
     * Total taken from the "count" field of the comment response; it keeps its previous value if
     * that field cannot be read.
     */
    private String commentCount;
    /**
     * Ids for the two news rows. They are set only by a news response with at least two entries,
     * and the row click handlers ignore taps while they are null.
     */
    private String firstNewsId;
    private String secondNewsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_lovehut_detail;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("爱心妈妈小屋详情");
        imageLoader = ImageLoader.getInstance();
        // Two option sets: default_dingyue for hut photos and news images, default_me for comment
        // avatars.
        placeholderOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
        avatarOptions = ImageOptionsCache.getOptions(R.drawable.default_me);
        navigationTv = (TextView) findViewById(R.id.navigation_tv);
        distanceTv = (TextView) findViewById(R.id.distance_tv);
        operateLayout = (LinearLayout) findViewById(R.id.llOperate);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        deployLayout = (LinearLayout) findViewById(R.id.deploy_ll);
        pictureLayout = (LinearLayout) findViewById(R.id.picture_ll);
        addCommentTv = (TextView) findViewById(R.id.addcomment_tv);
        tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        hutNameTv = (TextView) findViewById(R.id.hutname_tv);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        siteTv = (TextView) findViewById(R.id.site_tv);
        floorTv = (TextView) findViewById(R.id.floor_tv);
        openingTimeTv = (TextView) findViewById(R.id.openingTime);
        ticketTv = (TextView) findViewById(R.id.ticket_tv);
        introTv = (TextView) findViewById(R.id.intro_tv);
        hadLookTv = (TextView) findViewById(R.id.hadlook_tv);
        lookMoreLayout = (LinearLayout) findViewById(R.id.lookmore_ll);
        noContentLayout = (LinearLayout) findViewById(R.id.no_content_ll);
        firstCommentLayout = (RelativeLayout) findViewById(R.id.firstComm_rl);
        secondCommentLayout = (RelativeLayout) findViewById(R.id.secondComm_rl);
        moreMsgTv = (TextView) findViewById(R.id.moreMsg_tv);
        lookMoreTv = (TextView) findViewById(R.id.lookmore_tv);
        firstMsgLayout = (RelativeLayout) findViewById(R.id.firstMsg_rl);
        secondMsgLayout = (RelativeLayout) findViewById(R.id.secondMsg_rl);
        scrollView.setOnTouchListener(scrollTouchListener);
        navigationTv.setOnClickListener(this);
        lookMoreLayout.setOnClickListener(this);
        addCommentTv.setOnClickListener(this);
        moreMsgTv.setOnClickListener(this);
        firstMsgLayout.setOnClickListener(this);
        secondMsgLayout.setOnClickListener(this);
        // Extras are read before any request is queued, because the detail, comment and picture
        // requests all send hutId.
        distanceInfo = getIntent().getStringExtra("distance");
        hutId = getIntent().getStringExtra("hutid");
        hutLatLng=CommonUtil.arrayToLatLng(getIntent().getDoubleArrayExtra("double"));
        distanceTv.setText(distanceInfo);
        initNavigationDialog();
        // This loading state is replaced by hideTips when details arrive, or by state 2 when the
        // detail request fails.
        tipsLayout.setTipsState(1);
        // Detail and news are queued at once, while comments and pictures are delayed by 100 and
        // 200 ms. Each result is bound on its own, so the arrival order does not change what is
        // shown.
        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
        sendEmptyWorkerMessage(MSG_LOAD_NEWS);
        sendEmptyWorkerMessageDelayed(MSG_LOAD_COMMENTS, 100);
        sendEmptyWorkerMessageDelayed(MSG_LOAD_PICS, 200);
    }


    @Override
    protected void onWorkerMessage(Message msg) {
        // Each load code maps to one request method, and that method's callback reports back
        // through sendUiMessage rather than touching views.
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                requestDetail();
                break;
            case MSG_LOAD_COMMENTS:
                requestComments();
                break;
            case MSG_LOAD_NEWS:
                requestNews();
                break;
            case MSG_LOAD_PICS:
                requestPics();
                break;
        }
    }

    private void requestNews() {
        Hashtable<String, Object> params = new Hashtable<>();
        // Asks for the first page of two items ordered by time, matching the two news rows in the
        // layout; the user id comes from the app-wide cache.
        params.put("pageNum", 1);
        params.put("pageSize", 2);
        params.put("ordertype", "time");
        params.put("channel_id", 100368);
        params.put("userId", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.DISCOVER_SUBCHNNEL, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                // A failed response posts MSG_NEWS_ERROR, and onUiMessage has no case for it.
                // The news rows then keep their layout defaults, and both ids stay null.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_NEWS_ERROR;
                    msg.obj = result;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_NEWS_RESULT;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void requestPics() {
        // str stays empty if building the signed JSON throws, and the request is then posted with
        // an empty "data" value.
        String str = "";
        JSONObject json = new JSONObject();
        try {
            json.put("id", hutId);
            str = CommonUtil.buildSignedJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", str);
        HttpTask.post(ApiUrls.LOVEHUT_PIC_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // A failure posts MSG_PICS_ERROR, which onUiMessage does not handle, so the
                // picture strip stays empty.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    sendEmptyUiMessage(MSG_PICS_ERROR);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_PICS_RESULT;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Each case parses msg.obj, the raw response string, with ResponseParser and writes
        // straight into the views.
        switch (msg.what) {
            case MSG_DETAIL_RESULT:
                tipsLayout.hideTips();
                // Only the first spot in the response is used. If parsing yields null, the tips
                // are still hidden but every detail view keeps its layout default.
                hutDetail = ResponseParser.getInstance().parseFirstScenicSpot(msg.obj.toString());
                if (hutDetail != null) {
                    hutNameTv.setText(hutDetail.getName());
                    String score = hutDetail.getScore();
                    if (!StringUtils.isEmpty(score)) {
                        // The score is rounded to an integer and then halved for the rating bar,
                        // so "7.6" becomes 8 and then 4.0 stars, and "7" becomes 3.5 stars.
                        int scoreResult = Math.round(Float.valueOf(score));
                        ratingBar.setRating((float) (scoreResult / 2.0));
                    }
                    siteTv.setText(hutDetail.getSite());
                    floorTv.setText("楼层:" + hutDetail.getFloor());
                    openingTimeTv.setText(hutDetail.getOpeningTime());
                    hadLookTv.setText(hutDetail.getViewCount() + "人看过");
                    distanceTv.setText("距离您" + distanceInfo);
                    introTv.setText(hutDetail.getIntro());
                    //添加特色
                    String[] deploys = hutDetail.getFacilities().split("、");
                    for (int i = 0; i < deploys.length; i++) {
                        TextView textView = new TextView(this);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_edit_chosen);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        textView.setCompoundDrawables(drawableLeft, null, null, null);
                        textView.setTextColor(getResources().getColor(R.color.title_sub));
                        textView.setTextSize(12);
                        textView.setText(deploys[i]);
                        textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first tag gets no left margin; later tags are spaced by 16 raw
                        // pixels, unlike the 5 dp drawable padding.
                        if (i == 0) {
                            layoutParams.setMargins(0, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(16, 0, 0, 0);
                        }
                        textView.setLayoutParams(layoutParams);
                        deployLayout.addView(textView);
                    }
                    //添加优惠券
                    if ("1".equals(hutDetail.getTicketFlag())) {
                        ticketTv.setVisibility(View.VISIBLE);
                        ticketTv.setText(hutDetail.getTicketInfo());
                    } else {
                        ticketTv.setVisibility(View.GONE);
                    }
                }
                break;
            case MSG_DETAIL_ERROR:
                // Only the detail failure is reported to the user; the news, comment and picture
                // sections can still fill from their own responses.
                showToast("网络出错,请稍后重试");
                tipsLayout.setTipsState(2);
                break;
            case MSG_COMMENTS_RESULT:
                List<ReviewComment> commentInfos = ResponseParser.getInstance().parseReviewComments(msg.obj.toString());
                // An empty or unparseable list leaves the whole comment area as it was, including
                // the no-content view.
                if (commentInfos == null||commentInfos.size()==0) {
                    break;
                }
                // A lone comment goes into the views whose ids end in _2, the first row is hidden,
                // and the link to all comments is hidden because there is nothing more to see.
                if (commentInfos.size() == 1) {
                    ReviewComment commentInfo = commentInfos.get(0);
                    secondCommentLayout.setVisibility(View.VISIBLE);
                    firstCommentLayout.setVisibility(View.GONE);
                    noContentLayout.setVisibility(View.GONE);
                    lookMoreLayout.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.name_tv_2)).setText(commentInfo.getUserName());
                    String score = commentInfo.getScore();
                    // The score is halved, and any remainder becomes half a star. For "7", 7 % 2
                    // gives 1, so 0.5 is added to 3 for 3.5; for "8" the remainder is 0 and the
                    // result is 4.0. "7.5" also gives 3.5, because the remainder 1.5 is cut to 1.
                    float fen = 0;
                    if (!StringUtils.isEmpty(score)) {
                        float scoreResult = Float.valueOf(score);
                        int yu = (int) (scoreResult % 2);
                        float yuFen = 0;
                        if (yu == 1) {
                            yuFen = 0.5f;
                        }
                        fen = (int) (scoreResult / 2) + yuFen;
                    }
                    ((RatingBar) findViewById(R.id.ratingBar_2)).setRating(fen);
                    ((TextView) findViewById(R.id.time_tv_2)).setText(DisPlayTimeUtil.formatRelativeTime("" + commentInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    ((TextView) findViewById(R.id.comment_2)).setText(commentInfo.getContent());
                    // The avatar address is the file base constant plus the comment's head-picture
                    // path, displayed with the default_me options.
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + commentInfo.getHeadPic(), ((ImageView) findViewById(R.id.head_iv_2)), avatarOptions);
                } else {
                    ReviewComment commentInfo;
                    // With two or more comments, entry 1 fills the _2 views and entry 0 fills the
                    // first-row views. Entries beyond the second are not shown here.
                    commentInfo = commentInfos.get(1);
                    secondCommentLayout.setVisibility(View.VISIBLE);
                    firstCommentLayout.setVisibility(View.VISIBLE);
                    noContentLayout.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        commentCount = jsonObject.getString("count");
                    } catch (Exception e) {
                    }
                    lookMoreTv.setText("所有评论(" + commentCount + "条)");
                    // The link shows only when this page holds more than two entries. With the
                    // page size of 10, exactly two comments fill both rows and keep the link
                    // hidden.
                    if(commentInfos.size()>2){
                        lookMoreLayout.setVisibility(View.VISIBLE);
                    }else{
                        lookMoreLayout.setVisibility(View.GONE);
                    }
                    String score = commentInfo.getScore();
                    float fen = 0;
                    if (!StringUtils.isEmpty(score)) {
                        float scoreResult = Float.valueOf(score);
                        int yu = (int) (scoreResult % 2);
                        float yuFen = 0;
                        if (yu == 1) {
                            yuFen = 0.5f;
                        }
                        fen = (int) (scoreResult / 2) + yuFen;
                    }
                    ((RatingBar) findViewById(R.id.ratingBar_2)).setRating(fen);
                    ((TextView) findViewById(R.id.name_tv_2)).setText(commentInfo.getUserName());
                    ((TextView) findViewById(R.id.time_tv_2)).setText(DisPlayTimeUtil.formatRelativeTime("" + commentInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    ((TextView) findViewById(R.id.comment_2)).setText(commentInfo.getContent());
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + commentInfo.getHeadPic(), ((ImageView) findViewById(R.id.head_iv_2)), avatarOptions);
                    commentInfo = commentInfos.get(0);
                    String score1 = commentInfo.getScore();
                    float fen1 = 0;
                    if (!StringUtils.isEmpty(score1)) {
                        float scoreResult = Float.valueOf(score1);
                        int yu = (int) (scoreResult % 2);
                        float yuFen = 0;
                        if (yu == 1) {
                            yuFen = 0.5f;
                        }
                        fen1 = (int) (scoreResult / 2) + yuFen;
                    }
                    ((RatingBar) findViewById(R.id.ratingBar1)).setRating(fen1);
                    ((TextView) findViewById(R.id.name_tv_1)).setText(commentInfo.getUserName());
                    ((TextView) findViewById(R.id.time_tv_1)).setText(DisPlayTimeUtil.formatRelativeTime("" + commentInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    ((TextView) findViewById(R.id.comment_tv_1)).setText(commentInfo.getContent());
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + commentInfo.getHeadPic(), ((ImageView) findViewById(R.id.head_iv_1)), avatarOptions);
                }
                break;
            case MSG_PICS_RESULT:
                // Adds one 126 by 91 dp thumbnail per path to the strip. onActivityResult reloads
                // comments but not pictures, so the strip is filled once.
                picUrls = ResponseParser.getInstance().parsePaths(msg.obj.toString());
                for (int i = 0; i < picUrls.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(126), DisplayUtils.dpToPx(91));
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + picUrls.get(i), imageView, placeholderOptions);
                    // The first thumbnail has a 20-pixel left inset, and the rest are spaced 12
                    // pixels apart.
                    if (i == 0) {
                        layoutParams.setMargins(20, 0, 0, 0);
                    } else {
                        layoutParams.setMargins(12, 0, 0, 0);
                    }
                    imageView.setLayoutParams(layoutParams);
                    pictureLayout.addView(imageView);
                    // The listener captures i so that the preview opens at the tapped picture.
                    imageView.setOnClickListener(createPicClickListener(i));
                }
                break;
            case MSG_NEWS_RESULT:
                // Both news rows need at least two entries. With fewer, both rows are hidden, and
                // since the ids are not set, taps on those rows do nothing.
                List<NewsInfo> newsInfos = ResponseParser.getInstance().parseChannelNews(msg.obj.toString());
                if(newsInfos.size()<2){
                    findViewById(R.id.firstMsg_rl).setVisibility(View.GONE);
                    findViewById(R.id.secondMsg_rl).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.firstMsg_rl).setVisibility(View.VISIBLE);
                    findViewById(R.id.secondMsg_rl).setVisibility(View.VISIBLE);
                    NewsInfo newsInfo=newsInfos.get(0);
                    // The id is kept for the row click handler; news images use their own base
                    // constant, not the one for hut photos and avatars.
                    firstNewsId=newsInfo.getId();
                    imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + newsInfo.getNewsPic(), ((ImageView) findViewById(R.id.msg_pic_iv_1)), placeholderOptions);
                    ((TextView) findViewById(R.id.msg_title_tv_1)).setText(newsInfo.getTitle());
                    ((TextView) findViewById(R.id.msg_subtitle_tv_1)).setText(newsInfo.getSubtitle());
                    newsInfo=newsInfos.get(1);
                    secondNewsId=newsInfo.getId();
                    imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + newsInfo.getNewsPic(), ((ImageView) findViewById(R.id.msg_pic_iv_2)), placeholderOptions);
                    ((TextView) findViewById(R.id.msg_title_tv_2)).setText(newsInfo.getTitle());
                    ((TextView) findViewById(R.id.msg_subtitle_tv_2)).setText(newsInfo.getSubtitle());
                }
                break;
        }
    }

    private void requestComments() {
        String str = "";
        JSONObject json = new JSONObject();
        try {
            // Fetches the first page of up to 10 comments. onUiMessage shows at most two of them
            // and uses the page size to decide on the link to all comments.
            json.put("modelId", hutId);
            json.put("pageNum", 1);
            json.put("pageSize", 10);
            str = CommonUtil.buildSignedJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", str);
        HttpTask.post(ApiUrls.LOVEHUT_COMMENT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // A failure posts MSG_COMMENTS_ERROR, which onUiMessage does not handle, so the
                // comment rows keep whatever they showed before.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    sendEmptyUiMessage(MSG_COMMENTS_ERROR);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_COMMENTS_RESULT;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void requestDetail() {
        String str = "";
        JSONObject json = new JSONObject();
        // Without a hut id no detail request is sent, so no detail UI message follows and the tips
        // keep their initial state.
        if (hutId != null) {
            try {
                json.put("id", hutId);
                str = CommonUtil.buildSignedJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", str);
            HttpTask.post(ApiUrls.LOVEHUT_DETAIL, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        sendEmptyUiMessage(MSG_DETAIL_ERROR);
                    } else {
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = MSG_DETAIL_RESULT;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The navigation dialog's four views also report here, because initNavigationDialog sets
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.navigation_tv:
                if (navigationDialog != null) {
                    navigationDialog.show();
                }
                break;
            case R.id.lookmore_ll:
                Intent intent = new Intent(this, LovehutCommentActivity.class);
                // The comment list screen receives the id under "hutId", a different key from the
                // "hutid" this screen reads.
                intent.putExtra("hutId", hutId);
                startActivity(intent);
                break;
            case R.id.moreMsg_tv:
                Intent intent2 = new Intent(this, ChannelActivity.class);
                intent2.putExtra("channelId", "100367");//硬性规定到了
                startActivity(intent2);
                break;
            case R.id.firstMsg_rl:
                if(firstNewsId!=null) {
                    Intent intent3 = new Intent(this, NewsDetailActivity.class);
                    intent3.putExtra("news_id", firstNewsId);
                    startActivity(intent3);
                }
                break;
            case R.id.secondMsg_rl:
                if(secondNewsId!=null) {
                    Intent intent4 = new Intent(this, NewsDetailActivity.class);
                    intent4.putExtra("news_id", secondNewsId);
                    startActivity(intent4);
                }
                break;
            case R.id.addcomment_tv:
                // A logged-out user is sent to login instead, and must tap again afterwards to
                // reach the add-comment screen.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                Intent intent5 = new Intent(this, LovehutAddCommentActivity.class);
                intent5.putExtra("hutId", hutId);
                intent5.putExtra("type", 1);
                // Started for a result, so a submission that returns RESULT_OK under
                // REQUEST_ADD_COMMENT triggers a comment reload in onActivityResult.
                startActivityForResult(intent5, REQUEST_ADD_COMMENT);
                break;
            case R.id.bd_download_tv:
                if (navigationDialog != null) {
                    navigationDialog.cancel();
                }
                // Each download entry closes the dialog first and then opens a store page with
                // ACTION_VIEW so the user can install that app.
                Uri uri = Uri.parse("http://zhushou.360.cn/detail/index/soft_id/7655?recrefer=SE_D_百度地图");
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
                break;
            case R.id.bd_haveApp_iv:
                if (navigationDialog != null) {
                    navigationDialog.cancel();
                }
                // Each launch entry closes the dialog and starts the route directly; nothing
                // happens if details have not loaded yet.
                navigateByBaidu();
                break;
            case R.id.gd_download_tv:
                if (navigationDialog != null) {
                    navigationDialog.cancel();
                }
                Uri uri2 = Uri.parse("http://zhushou.360.cn/detail/index/soft_id/1038?recrefer=SE_D_高德地图");
                startActivity(new Intent(Intent.ACTION_VIEW,uri2));
                break;
            case R.id.gd_haveApp_iv:
                if (navigationDialog != null) {
                    navigationDialog.cancel();
                }
                navigateByGaode();
                break;
        }


    }

    /**
     * Builds the dialog once. Each map entry shows either a download view or a launch icon,
     * depending on whether that app's package is installed when this runs, so installing an app
     * while the screen is open does not change the dialog.
     */
    private void initNavigationDialog() {
        // 填充导航对话框布局
        View v = LayoutInflater.from(this)
                .inflate(R.layout.dialog_navigation_layout, null);
        TextView bdDownload = (TextView) v.findViewById(R.id.bd_download_tv);
        TextView gdDownload = (TextView) v.findViewById(R.id.gd_download_tv);
        ImageView bdHave = (ImageView) v.findViewById(R.id.bd_haveApp_iv);
        ImageView gdHave = (ImageView) v.findViewById(R.id.gd_haveApp_iv);
        bdDownload.setOnClickListener(this);
        gdDownload.setOnClickListener(this);
        bdHave.setOnClickListener(this);
        gdHave.setOnClickListener(this);
        // 判断是否安装百度地图
        if (CommonUtil.isPackageInstalled(this, "com.baidu.BaiduMap")) {
            bdDownload.setVisibility(View.GONE);
            bdHave.setVisibility(View.VISIBLE);
        } else {
            bdDownload.setVisibility(View.VISIBLE);
            bdHave.setVisibility(View.GONE);
        }
        if (CommonUtil
                .isPackageInstalled(this, "com.autonavi.minimap")) {
            gdDownload.setVisibility(View.GONE);
            gdHave.setVisibility(View.VISIBLE);
        } else {
            gdDownload.setVisibility(View.VISIBLE);
            gdHave.setVisibility(View.GONE);
        }
        navigationDialog = new ActiveTemplateDialog(this, 0, 0, v,
                R.style.DialogTheme);
        // Marked cancelable so the back key can dismiss the dialog without choosing an entry.
        navigationDialog.setCancelable(true);
    }

    /**
     * 使用高德地图导航
     **/
    private void navigateByGaode() {
        // Both ends go through bdToGcj. Its result is ordered longitude then latitude, so index 1
        // fills the latitude parameters and index 0 the longitude ones.
        if (hutDetail != null) {
            double[] end = bdToGcj(hutDetail.getLatitude(), hutDetail
                    .getLongitude());
            double[] start = bdToGcj(hutLatLng.latitude, hutLatLng.longitude);

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidamap://route?"
                            + "sourceApplication=" + "职友"
                            + "&slat=" + start[1]
                            + "&slon=" + start[0] + "&dlat=" + end[1]
                            + "&dlon=" + end[0] + "&dev=0"
                            + "&t=4"));
            // Setting the package sends the intent to that app alone, with no chooser; this entry
            // is shown only when that package was found installed.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }
    }

    /**
     * 使用百度地图导航
     **/
    private void navigateByBaidu() {
        if (hutDetail != null) {
            Intent baiduIntent = new Intent();
            // Coordinates go into the URI unconverted, origin first and destination second, with
            // walking mode. No package is set, so any app that handles the scheme may open it.
            baiduIntent.setData(Uri.parse("baidumap://map/direction?origin="
                    + hutLatLng.latitude + "," + hutLatLng.longitude
                    + "&destination=" + hutDetail.getLatitude() + ","
                    + hutDetail.getLongitude() + "&mode=walking"));
            startActivity(baiduIntent);
        }
    }

    /**
     * 百度坐标转火星坐标
     **/
    private double[] bdToGcj(double lat, double lon) {
        // Shifts the input by fixed offsets, converts it to polar form with small sine and cosine
        // corrections, and returns the point as {longitude, latitude}, the reverse of the argument
        // order.
        double x = lon - 0.0065, y = lat - 0.006;
        // 52.35987755982988 = π * 3000 / 180
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y
                * 52.35987755982988);
        double t = Math.atan2(y, x) - 0.000003 * Math.cos(x
                * 52.35987755982988);
        double gg_lng = z * Math.cos(t);
        double gg_lat = z * Math.sin(t);
        return new double[]{gg_lng, gg_lat};// 经度，纬度
    }

    /**
     * Kept as fields so each direction can see and cancel the other's running animation.
     */
    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;
    /**
     * Hides or shows the operation bar as the scroll view is dragged. It returns false, so the
     * scroll view still receives and handles every event.
     */
    View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        float startY = 0;
        float lastY = 0;
        int lastDelta = 0;
        int delta = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down resets the reference point and both deltas, so each gesture starts
                    // fresh.
                    startY = event.getY();
                    lastY = event.getY();
                    lastDelta = delta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();
                    // Movement counts only once it passes the system touch slop from the reference
                    // point. Smaller jitters leave startY in place, so they can add up.
                    if (Math.abs(y - startY) > ViewConfiguration.get(LovehutDetailActivity.this).getScaledTouchSlop()) {
                        lastY = y;
                        delta = (int) (lastY - startY);
                        if (lastDelta != delta) {
                            // A negative delta means the finger moved up, which hides the bar; a
                            // positive one shows it. With a slop of 8 pixels, moving from y 300 to
                            // 290 gives -10 and hides the bar.
                            if (delta < 0) {
                                // slide up
                                hideOperateBar();
                            } else {
                                // slide down
                                showOperateBar();
                            }
                        }
                        // Moving the reference to this point makes the next check measure from
                        // here, so each further slop-sized step can fire again.
                        startY = lastY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastDelta = delta = 0;
                    break;
            }
            return false;
        }
    };

    private void showOperateBar() {
        // Cancelling the opposite animation first lets a reversal start from wherever the bar
        // stopped, because the new animator begins at the current translationY.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // A running show animation is left to finish and is not restarted on every move event.
        if (showAnimator == null || !showAnimator.isRunning()) {
            showAnimator = new AnimatorSet();
            ObjectAnimator ty = ObjectAnimator.ofFloat(operateLayout, "translationY", operateLayout.getTranslationY(), 0);
            ArrayList<Animator> animatorList = new ArrayList<>();
            animatorList.add(ty);
            showAnimator.setDuration(300).playTogether(animatorList);
            showAnimator.start();
        }
    }

    private void hideOperateBar() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            hideAnimator = new AnimatorSet();
            // Slides the bar down by its own full height, ending at that offset from its layout
            // position.
            ObjectAnimator ty = ObjectAnimator.ofFloat(operateLayout, "translationY", operateLayout.getTranslationY(), operateLayout.getHeight());
            ArrayList<Animator> animatorList = new ArrayList<>();
            animatorList.add(ty);
            hideAnimator.setDuration(300).playTogether(animatorList);
            hideAnimator.start();
        }
    }

    @android.support.annotation.NonNull
    private View.OnClickListener createPicClickListener(final int index) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The preview receives the full path list and the tapped index; load_type and
                // title_visibility are fixed values.
                Intent intent = new Intent();
                intent.putExtra("load_type", 1);
                intent.putExtra("title_visibility", false);
                intent.putExtra("images_current_index", index);
                intent.putStringArrayListExtra("images_extra_list", picUrls);
                intent.setClass(LovehutDetailActivity.this, PicsPreviewLoveActivity.class);
                startActivity(intent);

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored. A reload overwrites the comment
        // rows rather than appending to them, so nothing is duplicated.
        if (requestCode == REQUEST_ADD_COMMENT && resultCode == RESULT_OK) {
            sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
        }
    }
}
