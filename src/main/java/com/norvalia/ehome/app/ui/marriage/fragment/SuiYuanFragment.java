/*
 * Shows a paged feed of marriage photos and handles taps on each feed entry. Each successful load
 * parses one item from the server response and puts it at the top of the list that MarriageAdapter
 * displays. A pull-down moves to the next page, and the refresh button goes back to page 1. The
 * network callbacks only turn results into Messages; onUiMessage then updates views and data. A
 * tap stores values from the tapped item in fields, and praisePhoto, toggleLike and their result
 * handlers read those fields later. LikeEvents posted elsewhere update matching items; the
 * fragment registers for them in initViews and unregisters in onDestroy.
 */
package com.norvalia.ehome.app.ui.marriage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatMessageStore;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LikeEvent;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.MarryPhotoInfo;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.UserAvatar;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageDetailActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriagePariseActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.marriage.adapter.MarriageAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.PullToSwitchLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 随缘
 */
public class SuiYuanFragment extends BaseWorkerFragment {

    private static final String TAG = JingXuanFragment.class.getSimpleName();
    /**
     * These are the what codes handled by onUiMessage. Load, praise, cancel-like and add-like each
     * have an error and a success code, and refresh-complete stands alone.
     */
    private static final int MSG_REFRESH_COMPLETE = 0x01;
    private static final int MSG_LOAD_ERROR = 0x02;
    private static final int MSG_LOAD_SUCCESS = 0x03;
    private static final int MSG_PRAISE_ERROR = 0x04;
    private static final int MSG_PRAISE_SUCCESS = 0x05;
    private static final int MSG_CANCEL_LIKE_ERROR = 0x06;
    private static final int MSG_CANCEL_LIKE_SUCCESS = 0x07;
    private static final int MSG_ADD_LIKE_ERROR = 0x08;
    private static final int MSG_ADD_LIKE_SUCCESS = 0x09;
    /**
     * These hold values copied from the last tapped item, and the request methods read them
     * instead of taking parameters. They must be set before toggleLike or praisePhoto runs.
     */
    private String appUserId;
    private String followState;
    private String praiseState;
    /**
     * Pages are 1-based. A successful load clears the list only when pageIndex is 1.
     */
    private int pageIndex = 1;
    private List<MarryPhotoInfo> marriageList;
    private MarriageAdapter adapter;
    private String photoId;
    private Intent intent;
    /**
     * This flag is set when a praise request goes out and cleared by either praise result message.
     * While it is true, a further praise tap returns without sending.
     */
    private boolean isPraising = false;
    private LoadingDialog loadingDialog;
    /**
     * currentPosition changes only on a praise tap, while currentItem changes on every handled
     * tap. The like result handlers write back through both when the response arrives; the praise
     * result handler updates praisedItem in place.
     */
    private int currentPosition;
    private MarryPhotoInfo currentItem;
    /**
     * praisedItem is fixed when the praise request is sent. A later tap that replaces currentItem
     * therefore does not change which item the praise result updates.
     */
    private MarryPhotoInfo praisedItem;
    private ChatMessageStore helper;

    /**
     * ButterKnife.bind fills these fields in onCreateView. They must be set before initViews
     * touches them.
     */
    @BindView(R.id.tl_loading)
    TipsLayout tl_loading;
    @BindView(R.id.ptsl)
    PullToSwitchLayout ptsl;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tvPageIndex)
    TextView tvPageIndex;
    @BindView(R.id.tvPageSize)
    TextView tvPageSize;
    @BindView(R.id.rlMask)
    RelativeLayout rlMask;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sui_yuan, container, false);
        // Binding has to happen here, before onViewCreated runs initViews, because initViews uses
        // the bound views at once.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {

        // hideMask sets the flag to true, so once the mask has been dismissed it stays hidden on
        // later visits.
        if (AppDataCache.getInstance().isShowMask()) {
            rlMask.setVisibility(View.GONE);
        } else {
            rlMask.setVisibility(View.VISIBLE);
        }

        helper = new ChatMessageStore(getContext());
        // 自定义下拉刷新
        ptsl.setOnRefreshListener(new PullToSwitchLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToSwitchLayout ptsl) {
                // Each pull loads the next page. The refresh-complete message is posted right
                // after the request starts, so the pull indicator stops before the response
                // arrives.
                pageIndex++;
                loadMarriageList();
                // 刷新完成
                sendEmptyUiMessage(MSG_REFRESH_COMPLETE);
            }
        });

        // State 1 is set before each load, and onUiMessage sets state 2 on a load error. Tapping
        // the tips layout goes back to state 1 and retries the same page.
        tl_loading.setTipsState(1);
        tl_loading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                tl_loading.setTipsState(1);
                loadMarriageList();
            }
        });

        marriageList = new ArrayList<>();
        adapter = new MarriageAdapter(getActivity(), marriageList);
        mListView.setAdapter(adapter);
        adapter.setListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int viewId, int position) {
                // Each case first reads the item at the tapped position from the adapter. Most
                // cases then open another screen with that item's photo or user id.
                switch (viewId) {
                    case R.id.tvChat:// 聊一下
                        currentItem = adapter.getMarriageItem(position);
                        currentItem.getAppMarryPhotoDto().getUserAccount();
                        appUserId = currentItem.getAppMarryPhotoDto().getAppUserId();
                        intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("appUserId", appUserId);
                        intent.putExtra("appUserNickname", currentItem.getAppMarryPhotoDto().getNickName());
                        intent.putExtra("appUserPortrait", currentItem.getAppMarryPhotoDto().getPortrait());
                        getActivity().startActivity(intent);
                        break;
                    case R.id.llParise:// 点赞
                        // The position, item, photoId and praiseState are overwritten even when a
                        // praise is still in flight and the tap then returns. The pending result
                        // is still applied to praisedItem.
                        currentPosition = position;
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        praiseState = currentItem.getAppMarryPhotoDto().getPraised();
                        if (!StringUtils.isEmpty(photoId)) {
                            if (isPraising) {
                                return;
                            }
                            praisePhoto();
                        }
                        break;
                    case R.id.llComment:// 评论
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        intent = new Intent(getActivity(), MarriageDetailActivity.class);
                        intent.putExtra("photoId", photoId);
                        getActivity().startActivity(intent);
                        break;
                    case R.id.ivAvator:// 头像
                        currentItem = adapter.getMarriageItem(position);
                        appUserId = currentItem.getAppMarryPhotoDto().getAppUserId();
                        intent = new Intent(getActivity(), PersonMarriageActivity.class);
                        intent.putExtra("appUserId", appUserId);
                        getActivity().startActivity(intent);
                        break;
                    case R.id.ivBigPhoto:// 大图
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        intent = new Intent(getActivity(), MarriageDetailActivity.class);
                        intent.putExtra("photoId", photoId);
                        getActivity().startActivity(intent);
                        break;
                    case R.id.tvFollow:// 喜欢/取消喜欢
                        // followState decides the action inside toggleLike: "1" cancels the like,
                        // and any other value adds one.
                        currentPosition = position;
                        currentItem = adapter.getMarriageItem(position);
                        followState = currentItem.getAppMarryPhotoDto().getLikeStatus();
                        appUserId = currentItem.getAppMarryPhotoDto().getAppUserId();
                        toggleLike();
                        break;
                    case R.id.tvPariseCount:// 显示点赞人数
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        String parisedCount = currentItem.getAppMarryPhotoDto().getPraiseCount();
                        // With no praisers there is nothing to list, so "" or "0" returns early
                        // and a count such as "3" opens the list.
                        if (StringUtils.isEmpty(parisedCount) || "0".equals(parisedCount)) {
                            return;
                        }
                        Intent praiseIntent = new Intent(getActivity(), MarriagePariseActivity.class);
                        praiseIntent.putExtra("photoId", photoId);
                        getActivity().startActivity(praiseIntent);
                        break;
                    case R.id.tvCheckAllComments:// 查看全部评论
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        intent = new Intent(getActivity(), MarriageDetailActivity.class);
                        intent.putExtra("photoId", photoId);
                        getActivity().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemViewClick(int viewId, View view, int viewType, int value, int position) {

            }

            @Override
            public void onItemExtraClick(int viewType, int position, int count) {

            }
        });

        // 加载表情
        EmojiManager.getInstance().loadEmojis(getContext());

        // This loads page 1 on first display. Registering here is paired with the unregister call
        // in onDestroy.
        loadMarriageList();
        EventBus.getDefault().register(this);
    }

    private void loadMarriageList() {
        // Hashtable throws NullPointerException on a null value, so the user id and marry demand
        // from AppDataCache must be non-null here.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("marryDemand", AppDataCache.getInstance().getMarryDemand());
        params.put("page", pageIndex);
        params.put("sourceDevice", "3");

        HttpTask.post(ApiUrls.GET_MARRIAGE_HOME, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String res, ResponseError error) {
                // On failure, msg.obj carries the error text. On success it carries the raw
                // response, which addMarriageItem parses.
                if (ApiResponseUtils.isFailedResponseStrict(res, error)) {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_ERROR;
                    msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), res, error);
                    sendUiMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_SUCCESS;
                    msg.obj = res;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                // This stops the pull indicator that onRefresh left running.
                ptsl.refreshComplete();
                break;
            case MSG_LOAD_ERROR:
                AppLogger.debug(TAG, msg.obj.toString());
                tl_loading.setTipsState(2);
                break;
            case MSG_LOAD_SUCCESS:
                tl_loading.hideTips();
                AppLogger.debug(TAG, msg.obj.toString());
                // A load with pageIndex 1 replaces the list. Later pages are prepended, so after
                // two pulls the page-3 item sits above the pages 2 and 1.
                if (pageIndex == 1) {
                    marriageList.clear();
                }
                addMarriageItem(msg.obj.toString());
                break;
            case MSG_PRAISE_ERROR:
                isPraising = false;
                AppLogger.debug(TAG, msg.obj.toString());
                break;
            case MSG_PRAISE_SUCCESS:
                isPraising = false;
                AppLogger.debug(TAG, msg.obj.toString());
                // An empty count is treated as 0, so "" becomes "1" and "4" becomes "5". The
                // user's avatar is added only while the new count is below 6: a count of 5 adds it
                // and 6 does not.
                praiseState = "1";
                praisedItem.getAppMarryPhotoDto().setPraised(praiseState);
                praisedItem.getAppMarryPhotoDto().setPraiseCount(String.valueOf(Integer.parseInt(StringUtils.isEmpty(praisedItem.getAppMarryPhotoDto().getPraiseCount()) ? "0" : praisedItem.getAppMarryPhotoDto().getPraiseCount()) + 1));
                if (Integer.parseInt(StringUtils.isEmpty(praisedItem.getAppMarryPhotoDto().getPraiseCount()) ? "0" : praisedItem.getAppMarryPhotoDto().getPraiseCount()) < 6) {
                    praisedItem.getAppMarryPhotoDto().getAvatars().add(new UserAvatar(AppDataCache.getInstance().getUserId(), AppDataCache.getInstance().getHeadUrl()));
                }
                adapter.notifyDataSetChanged();
                // A gold-coin toast appears only when the parsed reward is not "0".
                String parisetGoldCount = ResponseParser.getInstance().parsePraiseGoldCount(msg.obj.toString());
                if (!"0".equals(parisetGoldCount)) {
                    showToastAt(" + " + parisetGoldCount, R.drawable.ico_money03, Gravity.CENTER, false);
                }
                break;
            case MSG_CANCEL_LIKE_ERROR:
                AppLogger.debug(TAG, msg.obj.toString());
                showToast("取消喜欢失败");
                break;
            case MSG_CANCEL_LIKE_SUCCESS:
                AppLogger.debug(TAG, msg.obj.toString());
                // The new like status is written back into the list at the position recorded when
                // the like toggle was tapped.
                followState = "0";
                currentItem.getAppMarryPhotoDto().setLikeStatus(followState);
                marriageList.set(currentPosition, currentItem);
                adapter.notifyDataSetChanged();
                break;
            case MSG_ADD_LIKE_ERROR:
                AppLogger.debug(TAG, msg.obj.toString());
                showToast("喜欢失败");
                break;
            case MSG_ADD_LIKE_SUCCESS:
                AppLogger.debug(TAG, msg.obj.toString());
                followState = "1";
                currentItem.getAppMarryPhotoDto().setLikeStatus(followState);
                marriageList.set(currentPosition, currentItem);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;

        }
    }

    /**
     * This parses one item from the response. A null item, or one without its photo data, leaves
     * both the list and the page labels unchanged.
     */
    private void addMarriageItem(String data) {
        MarryPhotoInfo item = ResponseParser.getInstance().parseMarriageDetail(data);
        if (item == null || item.getAppMarryPhotoDto() == null) {
            return;
        }
        tvPageIndex.setText(String.valueOf(pageIndex));
        tvPageSize.setText(item.getPhotoNumber());
        // New items go to index 0, so the latest page is shown at the top.
        marriageList.add(0, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * greenrobot EventBus delivers LikeEvent to onEventMainThread on the main thread. Every item
     * whose photoId matches is updated. Type 1 adds a praise, marks the photo praised and adds the
     * user's avatar, with no count cap unlike the praise success handler. Type 2 adds one to the
     * comment count, treating empty as 0.
     */
    public void onEventMainThread(LikeEvent event) {
        for (MarryPhotoInfo item : marriageList) {
            if (item.getAppMarryPhotoDto().getPhotoId().equals(event.getPhotoId())) {
                if (event.getType() == 1) {
                    String parisedCount = item.getAppMarryPhotoDto().getPraiseCount();
                    item.getAppMarryPhotoDto().setPraiseCount(String.valueOf(Integer.parseInt(StringUtils.isEmpty(parisedCount) ? "0" : parisedCount) + 1));
                    item.getAppMarryPhotoDto().setPraised("1");
                    item.getAppMarryPhotoDto().getAvatars().add(new UserAvatar(AppDataCache.getInstance().getUserId(), AppDataCache.getInstance().getHeadUrl()));
                } else if (event.getType() == 2) {
                    String commentCount = item.getAppMarryPhotoDto().getCommentCount();
                    item.getAppMarryPhotoDto().setCommentCount(String.valueOf(Integer.parseInt(StringUtils.isEmpty(commentCount) ? "0" : commentCount) + 1));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This casts the host activity, so the fragment must be hosted by MarriageActivity.
     */
    @OnClick(R.id.ivBack)
    public void back() {
        ((MarriageActivity) getActivity()).switchFragment(0);
    }

    @OnClick(R.id.ivRefresh)
    public void refresh() {
        // The view turns 360 degrees about its center in 500 ms and repeats once, so it spins for
        // about a second in total. fillAfter keeps the end pose.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ivRefresh.startAnimation(rotateAnimation);
        // startAnimation only schedules the animation to begin on the next draw, so this listener
        // is in place before onAnimationStart fires. That callback resets to page 1 and starts the
        // load.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                pageIndex = 1;
                loadMarriageList();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick({R.id.tvIKonw, R.id.rlMask})
    public void hideMask() {
        // Saving the flag keeps initViews from showing the mask again on later visits.
        rlMask.setVisibility(View.GONE);
        AppDataCache.getInstance().setShowMask(true);
    }

    /**
     * 喜欢或取消喜欢
     */
    public void toggleLike() {
        // The two endpoints name the other user differently: loveAppUserId for cancel and arrayId
        // for add.
        if (!StringUtils.isEmpty(followState) && "1".equals(followState)) {// 取消喜欢
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("loveAppUserId", appUserId);

            // A single dialog is created lazily and reused by both branches. Each callback
            // dismisses it before checking the outcome, so it closes on failure too.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();

            HttpTask.post(ApiUrls.GET_MESSAGE_CANCEL_LIKE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String data, ResponseError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                        Message msg = new Message();
                        msg.what = MSG_CANCEL_LIKE_ERROR;
                        msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), data, error);
                        sendUiMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = MSG_CANCEL_LIKE_SUCCESS;
                        msg.obj = data;
                        sendUiMessage(msg);
                    }
                }

            }, false, false, true);
        } else {// 加关注
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("arrayId", appUserId);

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();

            HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String data, ResponseError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                        Message msg = new Message();
                        msg.what = MSG_ADD_LIKE_ERROR;
                        msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), data, error);
                        sendUiMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = MSG_ADD_LIKE_SUCCESS;
                        msg.obj = data;
                        sendUiMessage(msg);
                    }
                }

            }, false, false, true);
        }
    }

    /**
     * 点赞
     */
    public void praisePhoto() {
        // An already praised photo only shows a toast and no request is sent. Otherwise the
        // request is sent without a loading dialog, guarded only by isPraising.
        if ("1".equals(praiseState)) {
            showToast("你已经赞过这张照片了哦");
        } else {
            if (!isPraising) {
                isPraising = true;
            }
            // The tapped item is captured here so that MSG_PRAISE_SUCCESS updates the item that
            // was actually praised.
            praisedItem = currentItem;
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("photoId", photoId);
            params.put("sourceDevice", "3");

            HttpTask.post(ApiUrls.DO_PARISE_MARRIAGE_PHOTO, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String data, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                        Message msg = new Message();
                        msg.what = MSG_PRAISE_ERROR;
                        msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), data, error);
                        sendUiMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = MSG_PRAISE_SUCCESS;
                        msg.obj = data;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the register call in initViews, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
