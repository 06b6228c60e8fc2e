/*
 * Shows one person's plans. A header carries their portrait, background, signature, ID, name, plan
 * counts and a follow button, and below it is a paged list of their plans with like and comment
 * actions. The person comes from the "eplan" intent extra; initViews wires the listeners and posts
 * four load requests. onWorkerMessage builds each HTTP request, and its callback posts either a
 * success message carrying the raw response or a failure message; onUiMessage then parses that
 * response and updates the views. page, hasMore, followState and planList are the state shared by
 * the listeners, the requests and the UI handling.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.MineItemAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.RoundImageView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonEplanActivity extends BaseWorkerActivity {

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.totop_iv)
    ImageView mTotopIv;
    /**
     * Codes 1, 4, 19 and 21 are sent to the worker and start requests in onWorkerMessage. The
     * other codes are results posted to onUiMessage.
     */
    private static final int MSG_LOAD_LIST = 1;
    private static final int MSG_LOAD_LIST_SUCCESS = 2;
    private static final int MSG_LOAD_LIST_FAILED = 3;
    private static final int MSG_LOAD_PLAN_NUM = 4;
    private static final int MSG_LOAD_PLAN_NUM_SUCCESS = 5;
    private static final int MSG_LOAD_PLAN_NUM_FAILED = 6;
    private static final int MSG_LIKE_FAILED = 7;
    private static final int MSG_LIKE_SUCCESS = 8;
    private static final int MSG_FOLLOW_FAILED = 9;
    private static final int MSG_FOLLOW_SUCCESS = 16;
    private static final int MSG_CANCEL_FOLLOW_FAILED = 17;
    private static final int MSG_CANCEL_FOLLOW_SUCCESS = 18;
    private static final int MSG_LOAD_FOLLOW_STATE = 19;
    private static final int MSG_LOAD_FOLLOW_STATE_SUCCESS = 20;
    private static final int MSG_LOAD_BACKGROUND = 21;
    private static final int MSG_LOAD_BACKGROUND_SUCCESS = 22;
    private static final int MSG_LOAD_BACKGROUND_FAILED = 23;
    /**
     * The detail and comment screens share this request code, and onActivityResult reloads page 1
     * when either of them returns OK.
     */
    private static final int REQUEST_CODE_PLAN = 23;
    private RoundImageView userHead;
    private ImageView headImageView;
    private ImageView likeView;
    private ImageView chatView;
    private ImageView backView;
    private TextView signText;
    private TextView uuidText;
    private TextView nameText;
    private TextView successNumText;
    private TextView planNumText;
    private DisplayImageOptions headOptions;
    private DisplayImageOptions backgroundOptions;
    private MineItemAdapter adapter;
    /**
     * page is 1-based and is sent as "page". Refresh, retry and activity results reset it to 1,
     * which makes the next list success replace planList instead of appending to it. pageSize is
     * sent as "rows" and is also the threshold for deciding whether another page exists.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 1 means the viewed person is followed; any other value is treated as not followed. It is set
     * from the follow-state response and by a successful follow or unfollow.
     */
    private int followState;
    private int likePosition;
    /**
     * True only when the last parsed page was full; onLoad checks it before advancing page.
     */
    private boolean hasMore;
    private EplanBean user;
    /**
     * Holds every loaded page in order. The adapter is given this same list, and the click
     * handlers index into it.
     */
    private ArrayList<EplanBean> planList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_eplan_minelist;
    }

    @Override
    protected void initViews() {
        // Inflated without a parent because it becomes the list header below. All header widgets
        // are looked up in this view, not in the activity layout.
        View eplanView = LayoutInflater.from(this).inflate(R.layout.activity_person_eplan_layout, null);
        this.userHead = (RoundImageView) eplanView.findViewById(R.id.iv_user_head);
        this.headImageView = (ImageView) eplanView.findViewById(R.id.ivHeadImg);
        this.likeView = (ImageView) eplanView.findViewById(R.id.ivLike);
        this.chatView = (ImageView) eplanView.findViewById(R.id.ivChat);
        this.backView = (ImageView) eplanView.findViewById(R.id.ivBack);
        this.signText = (TextView) eplanView.findViewById(R.id.sign_tv);
        this.uuidText = (TextView) eplanView.findViewById(R.id.uuid_tv);
        this.nameText = (TextView) eplanView.findViewById(R.id.name_tv);
        this.successNumText = (TextView) eplanView.findViewById(R.id.successNum_tv);
        this.planNumText = (TextView) eplanView.findViewById(R.id.planNum_tv);
        this.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login. Otherwise the button toggles: it
                // unfollows when followState is 1 and follows in every other case. The icon
                // changes only after the server answers.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(PersonEplanActivity.this);
                } else if (1 == PersonEplanActivity.this.followState) {
                    PersonEplanActivity.this.requestCancelFollow();
                } else {
                    PersonEplanActivity.this.requestFollow();
                }
            }
        });
        this.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(PersonEplanActivity.this);
                } else {
                    Intent intent = new Intent(PersonEplanActivity.this, ChatActivity.class);
                    intent.putExtra("appUserId", PersonEplanActivity.this.user.getAppUserId());
                    intent.putExtra("appUserPortrait", PersonEplanActivity.this.user.getPortrait());
                    // An empty nickname is replaced by a fixed fallback name, so the nickname
                    // extra is never empty.
                    if (StringUtils.isEmpty(PersonEplanActivity.this.user.getNickName())) {
                        intent.putExtra("appUserNickname", "职友");
                    } else {
                        intent.putExtra("appUserNickname", PersonEplanActivity.this.user.getNickName());
                    }
                    PersonEplanActivity.this.startActivity(intent);
                }
            }
        });
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonEplanActivity.this.finish();
            }
        });
        // The portrait shows the default avatar both while loading and on failure. The background
        // shows one placeholder while loading and a different plan picture on failure. RGB_565
        // uses two bytes per pixel instead of the four used by ARGB_8888.
        this.headOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_me).showImageOnFail(R.drawable.default_me).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.backgroundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.pic_plan_default).showImageOnLoading(R.drawable.default_dingyue).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The header is added before setAdapter below, because older platform releases reject
        // headers added after an adapter is set.
        this.mListView.addHeaderView(eplanView);
        this.mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header shifts list positions by one: position 0 is the header, and positions
                // 1 to count map to planList. With 3 plans, tapping position 2 opens
                // planList.get(1), while position 4 (count + 1) lies past the last plan and is
                // ignored.
                if (position != 0 && position != PersonEplanActivity.this.adapter.getCount() + 1) {
                    Intent intent = new Intent(PersonEplanActivity.this, EplanDetailActivity.class);
                    intent.putExtra("eplan", (Serializable) PersonEplanActivity.this.planList.get(position - 1));
                    PersonEplanActivity.this.startActivityForResult(intent, REQUEST_CODE_PLAN);
                }
            }
        });
        this.mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int rsId) {
                switch (rsId) {
                    // Only the load-failed tip reacts to a click. It restarts from page 1 and
                    // switches the tips to state 1, which onUiMessage hides when any result
                    // arrives.
                    case R.id.layout_load_faile:
                        PersonEplanActivity.this.page = 1;
                        PersonEplanActivity.this.sendEmptyWorkerMessage(MSG_LOAD_LIST);
                        PersonEplanActivity.this.mTlLoading.setTipsState(1);
                        return;
                    default:
                        return;
                }
            }
        });
        this.mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once and the reload is sent 100 ms later; onUiMessage
                // stops the spinner again when the result arrives.
                PersonEplanActivity.this.page = 1;
                PersonEplanActivity.this.sendEmptyWorkerMessageDelayed(MSG_LOAD_LIST, 100L);
                PersonEplanActivity.this.mSwipeContainer.setRefreshing(false);
            }
        });
        this.mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Without hasMore the callback does nothing, so page never advances past a short
                // page. For example, after page 1 returns 7 rows with pageSize 10, further
                // pull-ups send no request for page 2.
                if (PersonEplanActivity.this.hasMore) {
                    PersonEplanActivity.this.page++;
                    PersonEplanActivity.this.sendEmptyWorkerMessageDelayed(MSG_LOAD_LIST, 100L);
                }
            }
        });
        this.mLoadingDialog = new LoadingDialog(this);
        this.adapter = new MineItemAdapter(this);
        this.mListView.setAdapter(this.adapter);
        this.mListView.setDividerHeight(20);
        this.adapter.setItemClickListener(new RecyclerCallback() {
            @Override
            public void onItemViewClick(int eventId, View view, int position, int pos2, int pos3) {
            }

            @Override
            public void onItemChildClick(int eventId, int position) {
                // Stored before the login check; MSG_LIKE_SUCCESS finds its row by
                // the plan id the request was sent for, not by this index.
                PersonEplanActivity.this.likePosition = position;
                // Positions here come from the adapter and index planList directly, without the
                // header shift used by the row click. A plan whose isLike is "1" is not liked
                // again; a toast is shown instead.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(PersonEplanActivity.this);
                } else if ("1".equals(PersonEplanActivity.this.planList.get(position).getIsLike())) {
                    PersonEplanActivity.this.showToast("已点赞");
                } else {
                    PersonEplanActivity.this.requestLike(PersonEplanActivity.this.planList.get(position).getId());
                }
            }

            @Override
            public void onItemExtraClick(int eventId, int position, int pos2) {
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(PersonEplanActivity.this);
                    return;
                }
                Intent intent = new Intent(PersonEplanActivity.this, EplanCommentActivity.class);
                // The comment screen is opened under the same request code as the detail screen,
                // so an OK result from either one reloads the list.
                intent.putExtra("eplan", (Serializable) PersonEplanActivity.this.planList.get(position));
                PersonEplanActivity.this.startActivityForResult(intent, REQUEST_CODE_PLAN);
            }
        });
        // The starting intent must carry the person as a serializable EplanBean under "eplan". The
        // header setup and every request except the like read from it, and a missing extra makes
        // the next line throw a NullPointerException.
        this.user = (EplanBean) getIntent().getSerializableExtra("eplan");
        ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(this.user.getPortrait()), this.userHead, this.headOptions);
        if (!StringUtils.isEmpty(this.user.getSignature())) {
            this.signText.setText(this.user.getSignature());
        } else {
            this.signText.setText("这个人很懒,什么都没留下...");
        }
        this.uuidText.setText("UID :" + this.user.getAppUserId());
        if (!StringUtils.isEmpty(this.user.getNickName())) {
            // Names longer than 10 characters are cut to their first 10 characters plus "...", so
            // a 12-character name shows its first 10 characters followed by the dots. An empty
            // name leaves the layout's text unchanged.
            if (this.user.getNickName().length() > 10) {
                this.nameText.setText(this.user.getNickName().substring(0, 10) + "...");
            } else {
                this.nameText.setText(this.user.getNickName());
            }
        }
        this.mTotopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonEplanActivity.this.mListView.setSelection(0);
            }
        });
        // The four loads are independent, and their results may come back in any order; none of
        // their UI cases depends on another having run first.
        sendEmptyWorkerMessage(MSG_LOAD_PLAN_NUM);
        sendEmptyWorkerMessage(MSG_LOAD_FOLLOW_STATE);
        sendEmptyWorkerMessage(MSG_LOAD_LIST);
        sendEmptyWorkerMessage(MSG_LOAD_BACKGROUND);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_LIST:
                // The cached user id is sent as appUserId and the viewed person as onesUserId,
                // together with the 1-based page and pageSize as rows.
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("onesUserId", this.user.getAppUserId());
                params.put("page", this.page);
                params.put("rows", this.pageSize);
                HttpTask.post(ApiUrls.EPLAN_PERSON_LIST, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // On failure only MSG_LOAD_LIST_FAILED is sent. On success the raw
                        // response string travels in msg.obj and is parsed on the UI side.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            PersonEplanActivity.this.sendEmptyUiMessage(MSG_LOAD_LIST_FAILED);
                            return;
                        }
                        Message messages = new Message();
                        messages.obj = result;
                        messages.what = MSG_LOAD_LIST_SUCCESS;
                        PersonEplanActivity.this.sendUiMessage(messages);
                    }
                }, false, false, true);
                return;
            case MSG_LOAD_PLAN_NUM:
                Hashtable<String, Object> params2 = new Hashtable<>();
                // The counts are requested for the viewed person, not the viewer; the response is
                // parsed in MSG_LOAD_PLAN_NUM_SUCCESS.
                params2.put("appUserId", this.user.getAppUserId());
                params2.put("flag", 0);
                HttpTask.post(ApiUrls.GET_EPLAN_NUM, params2, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            PersonEplanActivity.this.sendEmptyUiMessage(MSG_LOAD_PLAN_NUM_FAILED);
                            return;
                        }
                        Message message = new Message();
                        message.obj = result;
                        message.what = MSG_LOAD_PLAN_NUM_SUCCESS;
                        PersonEplanActivity.this.sendUiMessage(message);
                    }
                }, false, false, true);
                return;
            case MSG_LOAD_FOLLOW_STATE:
                // Without a login no request is made, so followState stays at its initial 0 and
                // the button keeps its layout icon.
                if (AppDataCache.getInstance().isLoggedIn()) {
                    Hashtable<String, Object> params23 = new Hashtable<>();
                    params23.put("appUserId", AppDataCache.getInstance().getUserId());
                    params23.put("followAppUserId", this.user.getAppUserId());
                    HttpTask.post(ApiUrls.EPLAN_IS_FOCUS, params23, new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String result, ResponseError error) {
                            if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                                AppLogger.error("ysx", "获取是否关注失败");
                                return;
                            }
                            // followState is assigned here in the callback, before the UI message
                            // that redraws the icon. A body without an integer "data" is dropped,
                            // which leaves both the state and the icon unchanged.
                            try {
                                JSONObject object = new JSONObject(result);
                                PersonEplanActivity.this.followState = object.getInt("data");
                                PersonEplanActivity.this.sendEmptyUiMessage(MSG_LOAD_FOLLOW_STATE_SUCCESS);
                            } catch (Exception e) {
                            }
                        }
                    }, false, false, true);
                    return;
                }
                return;
            case MSG_LOAD_BACKGROUND:
                Hashtable<String, Object> params3 = new Hashtable<>();
                // Requests the viewed person's background. The "data" string in the response is
                // later appended to the file base URL.
                params3.put("appUserId", this.user.getAppUserId());
                HttpTask.post(ApiUrls.EPLAN_GET_BACKGROUND, params3, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            // Background failure skips the worker and goes straight to the UI
                            // handler as MSG_LOAD_BACKGROUND_FAILED.
                            PersonEplanActivity.this.sendEmptyUiMessage(MSG_LOAD_BACKGROUND_FAILED);
                            return;
                        }
                        Message message = new Message();
                        message.obj = result;
                        message.what = MSG_LOAD_BACKGROUND_SUCCESS;
                        PersonEplanActivity.this.sendUiMessage(message);
                    }
                }, false, false, true);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message, like and follow results included, first hides the tips layout and
        // stops both the refresh spinner and the load-more indicator.
        boolean fullPage = true;
        this.mTlLoading.hideTips();
        this.mSwipeContainer.setLoading(false);
        this.mSwipeContainer.setRefreshing(false);
        switch (msg.what) {
            case MSG_LOAD_LIST_SUCCESS:
                // Page 1 replaces the list and later pages append to it. A page with fewer than
                // pageSize rows ends paging: 10 rows keeps hasMore and load-more on, while 7 rows
                // turns both off. If parsing returns null, only load-more is switched off, and
                // hasMore and the adapter are left alone.
                if (this.page == 1) {
                    this.planList.clear();
                }
                List<EplanBean> planLists = ResponseParser.getInstance().parseEplans(msg.obj.toString());
                if (planLists != null) {
                    if (planLists.size() < this.pageSize) {
                        fullPage = false;
                    }
                    this.hasMore = fullPage;
                    this.mSwipeContainer.setCanLoad(fullPage);
                    this.planList.addAll(planLists);
                    this.adapter.setItems(this.planList);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                this.mSwipeContainer.setCanLoad(false);
                return;
            case MSG_LOAD_LIST_FAILED:
                this.mTlLoading.setTipsState(2);
                return;
            case MSG_LOAD_PLAN_NUM_SUCCESS:
                try {
                    // Expects "data" to be an array whose first object holds "total" and
                    // "success". A missing array or key lands in the catch and leaves both counts
                    // as they were.
                    JSONArray dataArray = new JSONObject(msg.obj.toString()).optJSONArray("data");
                    String total = dataArray.optJSONObject(0).getString("total");
                    String success = dataArray.optJSONObject(0).getString("success");
                    this.successNumText.setText(success);
                    this.planNumText.setText(total);
                    return;
                } catch (Exception e) {
                    return;
                }
            case MSG_LOAD_PLAN_NUM_FAILED:
                AppLogger.error("ysx", "获取计划总数失败");
                return;
            case MSG_LIKE_FAILED:
                showToast("点赞失败");
                return;
            case MSG_LIKE_SUCCESS:
                // Every plan with the returned id is updated. The like count is kept as a string,
                // and an empty count is treated as 0, so "" becomes "1" and "5" becomes "6".
                for (EplanBean plan : this.planList) {
                    if (msg.obj != null && msg.obj.equals(plan.getId())) {
                        plan.setIsLike("1");
                        plan.setLikes(((StringUtils.isEmpty(plan.getLikes()) ? 0 : Integer.parseInt(plan.getLikes())) + 1) + "");
                    }
                }
                this.adapter.notifyDataSetChanged();
                return;
            case MSG_FOLLOW_FAILED:
                showToast("关注失败");
                return;
            case MSG_FOLLOW_SUCCESS:
                // The local state and the icon change only when the server reports success; a
                // failure leaves both as they were and shows a toast.
                this.followState = 1;
                this.likeView.setImageResource(R.drawable.btn_details_added);
                return;
            case MSG_CANCEL_FOLLOW_FAILED:
                showToast("取消关注失败");
                return;
            case MSG_CANCEL_FOLLOW_SUCCESS:
                this.followState = 0;
                this.likeView.setImageResource(R.drawable.btn_details_add);
                return;
            case MSG_LOAD_FOLLOW_STATE_SUCCESS:
                // A value of 1 shows the followed icon; any other value shows the add icon.
                if (1 == this.followState) {
                    this.likeView.setImageResource(R.drawable.btn_details_added);
                    return;
                } else {
                    this.likeView.setImageResource(R.drawable.btn_details_add);
                    return;
                }
            case MSG_LOAD_BACKGROUND_SUCCESS:
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    // getString throws when "data" is absent, and the catch then leaves the header
                    // image unchanged. Otherwise the value is appended to HTTP_URL_NEW_FILE as a
                    // path.
                    String backimage = object.getString("data");
                    if (backimage != null) {
                        ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + backimage, this.headImageView, this.backgroundOptions);
                        return;
                    } else {
                        this.headImageView.setImageResource(R.drawable.pic_plan_default);
                        return;
                    }
                } catch (Exception e2) {
                    return;
                }
            case MSG_LOAD_BACKGROUND_FAILED:
                // A failure shows the same plan picture that the image options use for a failed
                // image load, plus a toast.
                this.headImageView.setImageResource(R.drawable.pic_plan_default);
                showToast("网络出错");
                return;
            default:
                return;
        }
    }

    /**
     * Follow and unfollow send the same two ids to different endpoints. Unlike the loads, they use
     * isFailedResponse rather than the strict check, and they post their result straight to the UI
     * handler.
     */
    private void requestFollow() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("followAppUserId", this.user.getAppUserId());
        HttpTask.post(ApiUrls.EPLAN_ADD_FOCUS, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    PersonEplanActivity.this.sendEmptyUiMessage(MSG_FOLLOW_FAILED);
                } else {
                    PersonEplanActivity.this.sendEmptyUiMessage(MSG_FOLLOW_SUCCESS);
                }
            }
        }, false, false, true);
    }

    private void requestCancelFollow() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("followAppUserId", this.user.getAppUserId());
        HttpTask.post(ApiUrls.EPLAN_CANCEL_FOCUS, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    PersonEplanActivity.this.sendEmptyUiMessage(MSG_CANCEL_FOLLOW_FAILED);
                } else {
                    PersonEplanActivity.this.sendEmptyUiMessage(MSG_CANCEL_FOLLOW_SUCCESS);
                }
            }
        }, false, false, true);
    }

    /**
     * Likes a plan. The success handler updates the row with this plan id.
     */
    private void requestLike(final String id) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("planId", id);
        HttpTask.post(ApiUrls.EPLAN_LIKE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    PersonEplanActivity.this.sendEmptyUiMessage(MSG_LIKE_FAILED);
                } else {
                    Message message = new Message();
                    // id is captured as final, so the success message carries back the exact plan
                    // id that was sent, whatever likePosition holds by then.
                    message.obj = id;
                    message.what = MSG_LIKE_SUCCESS;
                    PersonEplanActivity.this.sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled detail or comment screen leaves the list as is.
        if (requestCode == REQUEST_CODE_PLAN && resultCode == RESULT_OK) {
            // Resetting to page 1 makes the reload replace planList instead of appending to it.
            this.page = 1;
            sendEmptyWorkerMessage(MSG_LOAD_LIST);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
