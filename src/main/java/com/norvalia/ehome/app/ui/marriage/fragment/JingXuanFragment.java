/*
 * Shows one featured marriage photo per loaded page in a list, and lets the user page, refresh,
 * praise photos, like their owners, chat and open detail screens. Network requests go through
 * HttpTask, and each callback only turns the outcome into a Message for sendUiMessage; onUiMessage
 * then updates the views, the items list and the adapter. Item taps from MarriageAdapter store the
 * tapped item and its ids in shared fields that toggleLike, praise and the later success handlers
 * read, so those fields must be set before a request method runs. LikeEvent posts from other
 * screens update the same items through EventBus, registered in initViews and unregistered in
 * onDestroy.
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

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LikeEvent;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.MarryPhotoInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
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
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.PullToSwitchLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 精选 Marriage fragment
 */
public class JingXuanFragment extends BaseWorkerFragment {
 
    private static final String TAG = JingXuanFragment.class.getSimpleName();

    /**
     * These are the what codes of the Messages that request callbacks send to onUiMessage. Each
     * request has a failed code and a success code, plus one code that ends the pull gesture.
     */
    private static final int MSG_STOP_REFRESH = 1;
    private static final int MSG_LOAD_FAILED = 2;
    private static final int MSG_LOAD_SUCCESS = 3;
    private static final int MSG_PRAISE_FAILED = 4;
    private static final int MSG_PRAISE_SUCCESS = 5;
    private static final int MSG_UNLIKE_FAILED = 6;
    private static final int MSG_UNLIKE_SUCCESS = 7;
    private static final int MSG_LIKE_FAILED = 8;
    private static final int MSG_LIKE_SUCCESS = 9;

    @BindView(R.id.tl_loading)
    TipsLayout tl_loading;

    @BindView(R.id.ptsl)
    PullToSwitchLayout ptsl;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.rlMask)
    RelativeLayout rlMask;

    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    @BindView(R.id.tvPageIndex)
    TextView tvPageIndex;

    @BindView(R.id.tvPageSize)
    TextView tvPageSize;

    private Intent intent;
    /**
     * Page number sent with each home request. Pulling increments it, the refresh button resets it
     * to 1, and a successful response while it is 1 clears the list first.
     */
    private int page = 1;
    private MarriageAdapter adapter;
    /**
     * Backing list shared with the adapter; each change here is followed by
     * adapter.notifyDataSetChanged so the ListView shows it.
     */
    private List<MarryPhotoInfo> items;
    private String photoId;
    private String praised;
    /**
     * True from sending a praise request until its result arrives, so taps on the praise area are
     * ignored in between.
     */
    private boolean praising = false;
    private LoadingDialog loadingDialog;

    private String appUserId;
    private String likeState;

    /**
     * Item of the last tapped child view. The like and unlike success handlers update this item,
     * while praise copies it into praiseItem.
     */
    private MarryPhotoInfo currentItem;
    private int currentPosition;
    private MarryPhotoInfo praiseItem;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jing_xuan, container, false);
        // Binding must happen here, because onViewCreated calls initViews, which uses the bound
        // fields right away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // mask
        if (AppDataCache.getInstance().isShowMask()) {
            rlMask.setVisibility(View.GONE);
        } else {
            rlMask.setVisibility(View.VISIBLE);
        }

        ptsl.setOnRefreshListener(new PullToSwitchLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToSwitchLayout ptsl) {
                // Each pull asks for the next page, and its photo is inserted at the top of the
                // list.
                page++;
                loadMarriageHome();
                // The pull indicator is stopped by a message sent right after the request starts,
                // not when the response arrives.
                sendEmptyUiMessage(MSG_STOP_REFRESH);
            }
        });

        // Tips state 1 is set before a load and state 2 on load failure; tapping the tips layout
        // goes back to 1 and retries the current page.
        tl_loading.setTipsState(1);
        tl_loading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                tl_loading.setTipsState(1);
                loadMarriageHome();
            }
        });

        // The list and adapter exist before the first load, because the success handler adds to
        // items and notifies the adapter.
        items = new ArrayList<>();
        adapter = new MarriageAdapter(getActivity(), items);
        mListView.setAdapter(adapter);
        adapter.setListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int viewId, int position) {

                switch (viewId) {
                    case R.id.ivAvator:
                        currentItem = adapter.getMarriageItem(position);
                        appUserId = currentItem.getAppMarryPhotoDto().getAppUserId();
                        intent = new Intent(getActivity(), PersonMarriageActivity.class);
                        intent.putExtra("appUserId", appUserId);
                        getActivity().startActivity(intent);
                        break;
                    // Position, item, current like status and user id are stored so toggleLike can
                    // choose its endpoint and update this item on success.
                    case R.id.tvFollow:
                        currentPosition = position;
                        currentItem = adapter.getMarriageItem(position);
                        likeState = currentItem.getAppMarryPhotoDto().getLikeStatus();
                        appUserId = currentItem.getAppMarryPhotoDto().getAppUserId();
                        toggleLike();
                        break;
                    case R.id.tvChat:
                        currentItem = adapter.getMarriageItem(position);
                        currentItem.getAppMarryPhotoDto().getUserAccount();
                        appUserId = currentItem.getAppMarryPhotoDto().getAppUserId();
                        intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("appUserId", appUserId);
                        intent.putExtra("appUserNickname", currentItem.getAppMarryPhotoDto().getNickName());
                        intent.putExtra("appUserPortrait", currentItem.getAppMarryPhotoDto().getPortrait());
                        getActivity().startActivity(intent);
                        break;
                    case R.id.ivBigPhoto:
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        intent = new Intent(getActivity(), MarriageDetailActivity.class);
                        intent.putExtra("photoId", photoId);
                        getActivity().startActivity(intent);
                        break;
                    case R.id.llComment:
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        intent = new Intent(getActivity(), MarriageDetailActivity.class);
                        intent.putExtra("photoId", photoId);
                        getActivity().startActivity(intent);
                        break;
                    // A request is sent only when the photo has an id and no praise is pending;
                    // praise itself refuses photos already marked as praised.
                    case R.id.llParise:
                        currentPosition = position;
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        praised = currentItem.getAppMarryPhotoDto().getPraised();
                        if (!StringUtils.isEmpty(photoId) && !praising) {
                            praise();
                        }
                        break;
                    // The praisers list opens only when the count is non-empty and not "0". The
                    // block's local intent leaves the intent field unchanged.
                    case R.id.tvPariseCount: {
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        String praiseCount = currentItem.getAppMarryPhotoDto().getPraiseCount();
                        if (!StringUtils.isEmpty(praiseCount) && !"0".equals(praiseCount)) {
                            Intent intent = new Intent(getActivity(), MarriagePariseActivity.class);
                            intent.putExtra("photoId", photoId);
                            getActivity().startActivity(intent);
                        }
                        break;
                    }
                    case R.id.tvCheckAllComments:
                        currentItem = adapter.getMarriageItem(position);
                        photoId = currentItem.getAppMarryPhotoDto().getPhotoId();
                        intent = new Intent(getActivity(), MarriageDetailActivity.class);
                        intent.putExtra("photoId", photoId);
                        getActivity().startActivity(intent);
                        break;
                }
            }

            @Override
            public void onItemExtraClick(int fromposition, int toPosition, int ite) {
            }

            @Override
            public void onItemViewClick(int action, View view, int position, int w, int h) {

            }
        });
        // Emojis are loaded before the first request. The fragment then registers so LikeEvent
        // posts reach onEventMainThread.
        EmojiManager.getInstance().loadEmojis(getContext());
        loadMarriageHome();
        EventBus.getDefault().register(this);
    }

    private void loadMarriageHome() {
        // The current page is sent along with the user id. The handler touches no views: it only
        // posts MSG_LOAD_FAILED with an error text, or MSG_LOAD_SUCCESS with the raw response.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("marryDemand", 11);
        params.put("page", page);
        params.put("sourceDevice", "3");
        HttpTask.post(ApiUrls.GET_MARRIAGE_HOME, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                    Message message = new Message();
                    message.what = MSG_LOAD_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(getActivity(), response, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_LOAD_SUCCESS;
                    message.obj = response;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_STOP_REFRESH:
                ptsl.refreshComplete();
                break;
            case MSG_LOAD_FAILED:
                // On failure the tips layout is put in state 2, where a tap retries the load.
                AppLogger.debug(TAG, message.obj.toString());
                tl_loading.setTipsState(2);
                break;
            case MSG_LOAD_SUCCESS:
                tl_loading.hideTips();
                AppLogger.debug(TAG, message.obj.toString());
                // Page 1 comes from the first load or the refresh button, so old items are dropped
                // before the new one is added.
                if (page == 1) {
                    items.clear();
                }
                addPhotoItem(message.obj.toString());
                break;
            case MSG_PRAISE_FAILED:
                praising = false;
                AppLogger.debug(TAG, message.obj.toString());
                break;
            case MSG_PRAISE_SUCCESS:
                praising = false;
                AppLogger.debug(TAG, message.obj.toString());
                praised = "1";
                // The result goes to the item that was tapped when the praise request was sent.
                praiseItem.getAppMarryPhotoDto().setPraised(praised);
                // An empty count is read as 0, so "" becomes "1" and "4" becomes "5".
                praiseItem.getAppMarryPhotoDto().setPraiseCount(String.valueOf(Integer.parseInt(StringUtils.isEmpty(praiseItem.getAppMarryPhotoDto().getPraiseCount()) ? "0" : praiseItem.getAppMarryPhotoDto().getPraiseCount()) + 1));

                // The check reads the count after the increment: a photo going from 4 to 5 praises
                // gets the user's avatar, and one going from 5 to 6 does not.
                if (Integer.parseInt(StringUtils.isEmpty(praiseItem.getAppMarryPhotoDto().getPraiseCount()) ? "0" : praiseItem.getAppMarryPhotoDto().getPraiseCount()) < 6) {
                    praiseItem.getAppMarryPhotoDto().getAvatars().add(new UserAvatar(AppDataCache.getInstance().getUserId(), AppDataCache.getInstance().getHeadUrl()));
                }
                replaceItem(praiseItem);
                adapter.notifyDataSetChanged();

                // A reward toast is shown whenever the parsed gold count is not "0".
                String praiseGoldCount = ResponseParser.getInstance().parsePraiseGoldCount(message.obj.toString());
                if (!"0".equals(praiseGoldCount)) {
                    showToastAt(" + " + praiseGoldCount, R.drawable.ico_money03, Gravity.CENTER, false);
                }
                break;
            case MSG_UNLIKE_FAILED:
                AppLogger.debug(TAG, message.obj.toString());
                showToast("取消喜欢失败");
                break;
            case MSG_UNLIKE_SUCCESS:
                AppLogger.debug(TAG, message.obj.toString());
                // Unlike sets the status to "0" and like sets it to "1" on currentItem, so the
                // next tap on tvFollow sends the opposite request.
                likeState = "0";
                currentItem.getAppMarryPhotoDto().setLikeStatus(likeState);
                replaceItem(currentItem);
                adapter.notifyDataSetChanged();
                break;
            case MSG_LIKE_FAILED:
                AppLogger.debug(TAG, message.obj.toString());
                showToast("喜欢失败");
                break;
            case MSG_LIKE_SUCCESS:
                AppLogger.debug(TAG, message.obj.toString());
                likeState = "1";
                currentItem.getAppMarryPhotoDto().setLikeStatus(likeState);
                replaceItem(currentItem);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The item has already been changed in place. This writes it back at the position indexOf
     * finds, and does nothing when the item is no longer in the list, for example after a page-1
     * reload cleared it.
     */
    private void replaceItem(MarryPhotoInfo item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
        }
    }

    private void addPhotoItem(String response) {
        // Each response is parsed into a single photo. A null result, or one without its photo
        // data, is dropped, and the page indicator is left as it was.
        MarryPhotoInfo marryPhoto = ResponseParser.getInstance().parseMarriageDetail(response);
        if (marryPhoto != null && marryPhoto.getAppMarryPhotoDto() != null) {
            tvPageIndex.setText(String.valueOf(page));
            tvPageSize.setText(marryPhoto.getPhotoNumber());
            // Inserting at index 0 puts the photo of the latest loaded page at the top.
            items.add(0, marryPhoto);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers LikeEvent posts here on the main thread. Every item whose photo id matches
     * the event is updated, and the list is refreshed for each match.
     */
    public void onEventMainThread(LikeEvent event) {
        for (MarryPhotoInfo marryPhoto: items) {
            if (marryPhoto.getAppMarryPhotoDto().getPhotoId().equals(event.getPhotoId())) {
                // 1: praised, 2: commented
                if (event.getType() == 1) {
                    String praiseCount = marryPhoto.getAppMarryPhotoDto().getPraiseCount();
                    // The count is bumped as after a local praise, with an empty count read as 0.
                    // Here the user's avatar is added with no count limit.
                    marryPhoto.getAppMarryPhotoDto().setPraiseCount(String.valueOf(Integer.parseInt( StringUtils.isEmpty(praiseCount) ? "0" : praiseCount) + 1));
                    marryPhoto.getAppMarryPhotoDto().setPraised("1");
                    marryPhoto.getAppMarryPhotoDto().getAvatars().add(new UserAvatar(AppDataCache.getInstance().getUserId(), AppDataCache.getInstance().getHeadUrl()));
                } else if (event.getType() == 2) {
                    String commentCount = marryPhoto.getAppMarryPhotoDto().getCommentCount();
                    marryPhoto.getAppMarryPhotoDto().setCommentCount(String.valueOf(Integer.parseInt(StringUtils.isEmpty(commentCount) ? "0" : commentCount) + 1));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The host activity is cast to MarriageActivity so it can switch to its fragment at index 0.
     */
    @OnClick(R.id.ivBack)
    public void back() {
        ((MarriageActivity) getActivity()).switchFragment(0);
    }

    @OnClick(R.id.ivRefresh)
    public void refresh() {
        // The icon spins one turn around its centre, repeated once for two turns of 500 ms each,
        // and keeps its final angle.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(1);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        ivRefresh.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The reload starts from page 1 when the animation begins, so the success handler
                // clears the list before adding.
                page = 1;
                loadMarriageHome();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @OnClick({R.id.rlMask, R.id.tvIKonw})
    public void hideMask() {
        // Storing true makes initViews keep the mask hidden the next time the fragment is shown.
        rlMask.setVisibility(View.GONE);
        AppDataCache.getInstance().setShowMask(true);
    }

    /**
     * 喜欢或取消喜欢
     */
    public void toggleLike() {
        // Status "1" sends the cancel request with loveAppUserId. Any other value, null included,
        // takes the add path with arrayId.
        if (!StringUtils.isEmpty(likeState) && "1".equals(likeState)) {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("loveAppUserId", appUserId);
            // The dialog is created on first use and then reused; each response dismisses it
            // before posting its message.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();

            HttpTask.post(ApiUrls.GET_MESSAGE_CANCEL_LIKE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                        Message message = new Message();
                        message.what = MSG_UNLIKE_FAILED;
                        message.obj = ApiResponseUtils.getErrorMessage(getActivity(), response, error);
                        sendUiMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_UNLIKE_SUCCESS;
                        message.obj = response;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);

        } else {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("arrayId", appUserId);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();

            HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                        Message message = new Message();
                        message.what = MSG_LIKE_FAILED;
                        message.obj = ApiResponseUtils.getErrorMessage(getActivity(), response, error);
                        sendUiMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_LIKE_SUCCESS;
                        message.obj = response;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);

        }
    }


    /**
     * 点赞
     */
    public void praise() {
        // A photo already marked "1" only gets a toast, and no request is sent.
        if ("1".equals(praised)) {
            showToast("你已经赞过这张照片了哦");
        } else {
            if (!praising) {
                praising = true;
            }
            // praiseItem keeps the item tapped now, so later taps that replace currentItem do not
            // redirect the success update.
            praiseItem = currentItem;

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("photoId", photoId);
            params.put("sourceDevice", "3");
            HttpTask.post(ApiUrls.DO_PARISE_MARRIAGE_PHOTO, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                        Message message = new Message();
                        message.what = MSG_PRAISE_FAILED;
                        message.obj = ApiResponseUtils.getErrorMessage(getActivity(), response, error);
                        sendUiMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_PRAISE_SUCCESS;
                        message.obj = response;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the register call in initViews, so events stop reaching this
        // fragment once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
