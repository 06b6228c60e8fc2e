/*
 * Shows the user's own profile page: avatar, name, signature, membership badge, gold and like
 * counts, and wallet balance, with rows that open related screens. onCreateView binds the views,
 * then initData registers a broadcast receiver and fills the page from AppDataCache. That receiver
 * later redraws the header, reloads counts or the unread total, or resets the page to logged-out
 * values. HTTP callbacks and the avatar thread hand their results to onUiMessage through
 * sendUiMessage, keyed by the MSG_ constants, and onUiMessage applies them to the views. Most
 * click handlers first send a logged-out user to login. Activity results tagged with the REQUEST_
 * codes trigger count or badge refreshes.
 */
package com.norvalia.ehome.app.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.LikeEvent2;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.MessageItem;
import com.norvalia.ehome.app.MessageDatabase;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.AccountAsset;
import com.norvalia.ehome.app.ProcessRecord;
import com.norvalia.ehome.app.UserEntity;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.eplan.activity.MyEplanActivity;
import com.norvalia.ehome.app.ui.home.activity.ConnectProActivity;
import com.norvalia.ehome.app.ui.home.activity.StaffFeedbackActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.me.active.activity.MyActActivity;
import com.norvalia.ehome.app.ui.me.activity.InviteFriendActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.MineApplyActivity;
import com.norvalia.ehome.app.ui.me.activity.MineTicketActivity;
import com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity;
import com.norvalia.ehome.app.ui.me.activity.MyConsumeActivity;
import com.norvalia.ehome.app.ui.me.activity.MyGoldActivity;
import com.norvalia.ehome.app.ui.me.activity.NewMineInfoActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.ui.other.setting.activity.AboutUsActivity;
import com.norvalia.ehome.app.ui.other.setting.activity.SettingActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * sendUiMessage and sendEmptyUiMessage come from BaseWorkerFragment and lead to onUiMessage below.
 */
public class MainMinePageFragment extends BaseWorkerFragment {

    private static final String TAG = MainMinePageFragment.class.getSimpleName();

    /**
     * REQUEST_* codes are passed to startActivityForResult and checked in onActivityResult. MSG_*
     * values are Message.what codes switched on in onUiMessage. All the values are distinct.
     */
    private static final int REQUEST_EDIT_INFO = 1;
    private static final int MSG_APPLY_LIST = 2;
    private static final int MSG_AVATAR_LOADED = 3;
    private static final int REQUEST_BALANCE = 4;
    private static final int REQUEST_BIND_PHONE = 5;
    private static final int MSG_USER_NUM_FAILED = 6;
    private static final int MSG_USER_NUM_LOADED = 7;
    private static final int REQUEST_JOIN_UNION = 8;
    private static final int MSG_WALLET_FAILED = 9;
    private static final int MSG_WALLET_LOADED = 16;
    private static final int REQUEST_REFRESH = 18;

    private UserEntity userInfo;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;

    private LoadingDialog loadingDialog;

    /**
     * Kept so initData can unregister an earlier receiver before registering a new one, and so
     * onDestroy can unregister it.
     */
    private MainMinePageFragment.UserInfoReceiver userInfoReceiver;
    /**
     * Set to true when the delayed like events from ll_loveme or ll_mineLove have been posted.
     */
    private boolean likeTabPending;
    /**
     * Unread mine messages from MessageDatabase; loadCircles passes their count to
     * showCircleCount.
     */
    private List<MessageItem> circles;
    /**
     * Last parsed wallet response; its money value is shown in mBalanceTv.
     */
    private AccountAsset wallet;

    /**
     * Written by the avatar loader thread, then read in the MSG_AVATAR_LOADED case of onUiMessage.
     */
    Bitmap avatarBitmap = null;

    /**
     * These fields have no access modifier because MainMinePageFragment$$ViewBinder assigns them
     * directly from the same package.
     */
    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.rl_mine_circle)
    RelativeLayout rl_mine_circle;
    @BindView(R.id.tv_mine_circle_number)
    TextView tv_mine_circle_number;
    @BindView(R.id.rl_mine_bangfu)
    RelativeLayout rl_mine_bangfu;
    @BindView(R.id.tv_mine_bangfu_number)
    TextView tv_mine_bangfu_number;
    @BindView(R.id.rl_mine_aixin)
    RelativeLayout rl_mine_aixin;
    @BindView(R.id.rl_mine_connect)
    RelativeLayout rl_mine_connect;
    @BindView(R.id.rl_mine_consume)
    RelativeLayout rl_mine_consume;
    @BindView(R.id.rl_mine_setting)
    RelativeLayout rl_mine_setting;
    @BindView(R.id.rl_mine_feedback)
    RelativeLayout rl_mine_feedback;

    @BindView(R.id.iv_user_menber)
    ImageView mIvUserMenber;
    @BindView(R.id.goldNum)
    TextView mGoldNum;
    @BindView(R.id.lovemeNum)
    TextView mLovemeNum;
    @BindView(R.id.mineLoveNum)
    TextView mMineLoveNum;
    @BindView(R.id.ll_balance)
    LinearLayout mLlBalance;
    @BindView(R.id.balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.rl_mine_eplan)
    RelativeLayout mRlMineEplan;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment's container receive the view later, not
        // during inflation.
        View view = inflater.inflate(R.layout.fragment_main_mine_page, container, false);
        // Must run before setupAvatarClick and initData, because both read the bound fields.
        ButterKnife.bind(this, view);

        setupAvatarClick(view);

        initData();

        return view;
    }

    /**
     * Besides the avatar listener, this sets the connect row's visibility. The row is shown only
     * for union-chair status "1" or "2", the same values myConnect accepts. The avatar gets a
     * plain listener, not a debounced one.
     */
    private void setupAvatarClick(View view) {
        String unionStatus = AppDataCache.getInstance().getUnionChairStatus();
        if ("1".equals(unionStatus) || "2".equals(unionStatus)) {
            rl_mine_connect.setVisibility(View.VISIBLE);
        } else {
            rl_mine_connect.setVisibility(View.GONE);
        }
        iv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to login. A logged-in user opens profile editing under
                // REQUEST_EDIT_INFO.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                }else {
                    Intent intent = new Intent(getActivity(), NewMineInfoActivity.class);
                    startActivityForResult(intent, REQUEST_EDIT_INFO);
                }
            }
        });
    }

    @OnClick(R.id.rl_mine_connect)
    public void myConnect(){
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(getActivity());
            return;
        }
        String unionStatus = AppDataCache.getInstance().getUnionChairStatus();
        if ("1".equals(unionStatus) || "2".equals(unionStatus)) {
            startActivity(new Intent(getActivity(), ConnectProActivity.class));
        } else {
            showToast("该功能只对工会主席开放");
        }
    }

    @OnClick(R.id.rl_mine_consume)
    public void checkMyConsume() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(getActivity());
            return;
        }
        startActivity(new Intent(getActivity(), MyConsumeActivity.class));
    }

    @OnClick(R.id.rl_mine_address)
    public void checkAddress() {
    }

    @OnClick(R.id.rl_mine_invitate)
    public void InviteFriend() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(getActivity());
            return;
        }
        if (StringUtils.isBlank(AppDataCache.getInstance().getInvitationCode())) {
            showToast("您暂无邀请码");
        } else {
            startActivity(new Intent(getActivity(), InviteFriendActivity.class));
        }
    }

    @OnClick(R.id.rl_mine_about_us)
    public void checkAboutUs() {
        // Opens without any login check.
        startActivity(new Intent(getContext(), AboutUsActivity.class));
    }

    @OnClick(R.id.rl_mine_feedback)
    public void checkFeedBack() {
        // Opens the feedback screen without a login check and passes feedback_type -1 as an extra.
        Intent intent = new Intent(getActivity(), StaffFeedbackActivity.class);
        intent.putExtra("feedback_type", -1);
        startActivity(intent);
    }

    /**
     * Registers the receiver for the three update actions and caches the user, the ImageLoader and
     * the avatar options. It then shows the logged-out name, or fills the header and unread count
     * for a logged-in user.
     */
    private void initData() {
        // Unregistering any earlier receiver first ensures only one stays registered if initData
        // runs again.
        if (null != userInfoReceiver)
            getActivity().unregisterReceiver(userInfoReceiver);
        userInfoReceiver = new MainMinePageFragment.UserInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.user.info");
        intentFilter.addAction("com.update.user.info.by.logout");
        intentFilter.addAction("com.update.mine.message.redhot.stasus");
        // The receiver is registered on the Activity, so it stays active until onDestroy
        // unregisters it.
        getActivity().registerReceiver(userInfoReceiver, intentFilter);

        userInfo = AppDataCache.getInstance().getAppUser();
        imageLoader = ImageLoader.getInstance();
        // These options, built around default_me, are used by every displayImage call in
        // refreshUserInfo.
        avatarOptions = ImageOptionsCache.getOptions(R.drawable.default_me);

        if (!AppDataCache.getInstance().isLoggedIn()) {
            tv_name.setText("请登录");
        } else {
            refreshUserInfo();
            loadCircles();
        }
    }

    /**
     * Reloads the user from AppDataCache and redraws the header. A null user hides the badge and
     * shows 0 for every count. For a present user, the avatar source is chosen first. A portrait
     * starting with "http" is loaded on a new thread. Otherwise a cached head URL starting with
     * "/upload" is shown with HTTP_URL_NEW_FILE in front. For example, "/upload/a.png" becomes
     * HTTP_URL_NEW_FILE + "/upload/a.png". The last fallback puts HTTP_URL_IMG in front of the
     * head URL.
     */
    private void refreshUserInfo() {
        userInfo = AppDataCache.getInstance().getAppUser();

        if (null == userInfo) {
            mIvUserMenber.setVisibility(View.GONE);
            mGoldNum.setText("0");
            mLovemeNum.setText("0");
            mMineLoveNum.setText("0");

        } else {
            mIvUserMenber.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(userInfo.getPortrait()) && userInfo.getPortrait().startsWith("http")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // loadImageSync blocks until the image is loaded, which is why it runs on
                        // its own thread. The bitmap is stored in avatarBitmap and sent to
                        // onUiMessage as MSG_AVATAR_LOADED.
                        avatarBitmap = ImageLoader.getInstance().loadImageSync(userInfo.getPortrait());
                        Message message = new Message();
                        message.what = MSG_AVATAR_LOADED;
                        message.obj = avatarBitmap;
                        sendUiMessage(message);
                    }
                }).start();

            } else {

                if(!StringUtils.isBlank(AppDataCache.getInstance().getHeadUrl()) && AppDataCache.getInstance()
                        .getHeadUrl().startsWith("/upload")){
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+ AppDataCache.getInstance()
                            .getHeadUrl(), iv_user_head, avatarOptions);
                } else if(!StringUtils.isBlank(AppDataCache.getInstance().getAppUser().getPortrait())
                        && AppDataCache.getInstance().getAppUser().getPortrait().startsWith("http")){
                    imageLoader.displayImage(AppDataCache.getInstance().getAppUser().getPortrait(), iv_user_head, avatarOptions);
                }else{
                    imageLoader.displayImage(ApiUrls.HTTP_URL_IMG+ AppDataCache.getInstance()
                            .getHeadUrl(), iv_user_head, avatarOptions);
                }

            }

            // An empty nickname is replaced by a fixed placeholder text.
            tv_name.setText(StringUtils.isEmpty(userInfo.getNickName()) ? "未填写" : userInfo.getNickName());

            tv_signature.setVisibility(View.VISIBLE);

            tv_signature.setText(userInfo.getSelfIntroduction());

            // Audit status "1" or "3" shows the member label, and any other value shows the apply
            // label. onActivityResult applies the same rule after the join screen returns.
            String unionStatus = AppDataCache.getInstance().getAuditStatus();
            if ("1".equals(unionStatus) || "3".equals(unionStatus)) {
                mIvUserMenber.setImageResource(R.drawable.label_menber);
            } else {
                mIvUserMenber.setImageResource(R.drawable.lable_apply_02);
            }

            // These counts come from the cache; the MSG_USER_NUM_LOADED response replaces them
            // when refreshCounts completes.
            mGoldNum.setText(AppDataCache.getInstance().getMyGold());

            mLovemeNum.setText(AppDataCache.getInstance().getAppUser().getLoveMeNum());

            mMineLoveNum.setText(AppDataCache.getInstance().getAppUser().getMyLoveNum());

        }
    }

    /**
     * Posts the user id to GET_WEIQUAN_LIST. On failure it sends what=1 with an error text for a
     * toast; on success it sends MSG_APPLY_LIST with the raw response body.
     */
    private void loadApplyList() {
        Hashtable params = new Hashtable();
        params.put("userId", AppDataCache.getInstance().getUserId());

        // The params go through CommonUtil.addSignParams here, unlike the two posts in
        // refreshCounts.
        HttpTask.post(ApiUrls.GET_WEIQUAN_LIST, CommonUtil.addSignParams(params),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponse(result, error)) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                            sendUiMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = MSG_APPLY_LIST;
                            message.obj = result;
                            sendUiMessage(message);
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onUiMessage(Message msg) {
        switch (msg.what) {
            // what=1 carries the error text built in loadApplyList; any open loadingDialog is
            // dismissed before the toast is shown.
            case 1:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_APPLY_LIST:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                AppLogger.error(TAG, msg.obj.toString());

                // A null or empty list shows a toast and stops. Otherwise the list goes to
                // MineApplyActivity as a Serializable extra.
                List<ProcessRecord> recordList = ResponseParser.getInstance().parseWeiquanList(msg.obj.toString());
                if (null == recordList || recordList.size() == 0) {
                    showToast("您当前没有任何申请记录！");
                    break;
                }
                Intent intent = new Intent(getActivity(), MineApplyActivity.class);
                intent.putExtra("weiquanList", (Serializable) recordList);
                startActivity(intent);
                // falls through
            case MSG_USER_NUM_LOADED:
                try {
                    // Expects a "data" object with goldCoinsNum, loveMeNum and myLoveNum. A
                    // missing data object or key throws before any setText runs, and the empty
                    // catch leaves all three counts unchanged. For example, data
                    // {goldCoinsNum:"12", loveMeNum:"3", myLoveNum:"5"} shows 12, 3 and 5.
                    JSONObject userNumObject = new JSONObject(msg.obj.toString())
                            .optJSONObject("data");

                    String goldNum = userNumObject.getString("goldCoinsNum");

                    String loveMeNum = userNumObject.getString("loveMeNum");

                    String myLoveNum = userNumObject.getString("myLoveNum");

                    mGoldNum.setText(goldNum);

                    mLovemeNum.setText(loveMeNum);

                    mMineLoveNum.setText(myLoveNum);

                    // Gold is cached so refreshUserInfo and onActivityResult can show the new
                    // value without another request.
                    AppDataCache.getInstance().setMyGold(goldNum);

                }catch (Exception e){

                }
                break;
            case MSG_AVATAR_LOADED:
                // avatarBitmap holds the same bitmap as msg.obj.
                iv_user_head.setImageBitmap(avatarBitmap);
                break;
            case MSG_WALLET_FAILED:
                showToast("获取钱包信息失败");
                break;
            case MSG_WALLET_LOADED:
                // The parsed money value is shown through its toString.
                wallet = ResponseParser.getInstance().parseAccountAsset(msg.obj.toString());

                mBalanceTv.setText(wallet.getMoney().toString());

                break;
        }
    }

    @OnClick({R.id.head_rl, R.id.edit_iv, R.id.modyfy_iv,R.id.ll_gold, R.id.ll_mineLove, R.id.ll_loveme,R.id.ll_mine_bangfu, R.id.ll_mine_goupiao, R.id.ll_mine_activities,
            R.id.ll_mine_pic,R.id.iv_user_menber, R.id.tv_name,R.id.ll_balance})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_iv: // 设置
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.modyfy_iv: // 修改个人信息
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }
                startActivityForResult(new Intent(getActivity(), NewMineInfoActivity.class), REQUEST_EDIT_INFO);
                break;
            case R.id.ll_mine_bangfu:  //我的请求
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }

                if(!"".equals(AppDataCache.getInstance().getAuditStatus())){
                    if("2".equals(AppDataCache.getInstance().getAuditStatus())){
                    }
                }

                startActivity(new Intent(getActivity(), MineApplyActivity.class));

                break;
            case R.id.ll_mine_goupiao:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }
                startActivity(new Intent(getActivity(), MineTicketActivity.class));
                break;
            case R.id.ll_mine_activities:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }
                startActivity(new Intent(getActivity(), MyActActivity.class));
                break;
            case R.id.ll_balance:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }
                // The balance screen needs a bound phone number. Without one, a toast appears and
                // BindingPhoneActivity opens instead. The balance screen opens under
                // REQUEST_BALANCE, so returning OK refreshes the counts.
                if(StringUtils.isBlank(AppDataCache.getInstance().getPhone())){
                    showToast("请先绑定手机号码");
                    startActivity(new Intent(getContext(),BindingPhoneActivity.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), MyBlanceActivity.class),REQUEST_BALANCE);
                }
                break;
            case R.id.ll_gold:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }
                // Gold reuses REQUEST_BALANCE, so an OK result refreshes the counts in the same
                // way.
                startActivityForResult(new Intent(getActivity(), MyGoldActivity.class),REQUEST_BALANCE);

                break;

            case R.id.ll_loveme:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }

                // Broadcasts switch_tab with index 3 so the host changes tab.
                Intent intent_loveme = new Intent();
                intent_loveme.setAction("switch_tab");
                intent_loveme.putExtra("index", 3);
                getActivity().sendBroadcast(intent_loveme);

                // Delays posting the EventBus events by 500 ms after the tab broadcast. Because
                // the interval equals the total duration, onTick has nothing to do and only
                // onFinish acts.
                new CountDownTimer(500, 500) {

                    @Override
                    public void onTick(long arg0) {

                    }

                    @Override
                    public void onFinish() {

                        // Same as ll_mineLove, except the second event carries "likeMe" instead of
                        // "myLike".
                        EventBus.getDefault().post(new LikeEvent2("like", 3));
                        EventBus.getDefault().post(new LikeEvent2("likeMe", 2));
                        likeTabPending = true;
                    }
                }.start();

                break;

            case R.id.ll_mineLove:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }

                Intent intent_mineLove = new Intent();
                intent_mineLove.setAction("switch_tab");
                intent_mineLove.putExtra("index", 3);
                getActivity().sendBroadcast(intent_mineLove);

                new CountDownTimer(500, 500) {

                    @Override
                    public void onTick(long arg0) {

                    }

                    @Override
                    public void onFinish() {

                        EventBus.getDefault().post(new LikeEvent2("like", 3));
                        EventBus.getDefault().post(new LikeEvent2("myLike", 2));
                        likeTabPending = true;
                    }
                }.start();


                break;

            case R.id.ll_mine_pic:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }
                if(StringUtils.isBlank(AppDataCache.getInstance().getPhone())){
                    showToast("请先绑定手机号码");
                    startActivity(new Intent(getContext(),BindingPhoneActivity.class));
                } else {
                    // A blank height calls openMarriage on the host, and this cast requires the
                    // host to be MainActivity. Otherwise the user's own profile opens with
                    // appUserId set.
                    if(StringUtils.isBlank(AppDataCache.getInstance().getAppUser().getHeight())){
                        ((MainActivity) getActivity()).openMarriage();
                    } else {
                        Intent resume = new Intent(getContext(), PersonMarriageActivity.class);
                        resume.putExtra("appUserId",AppDataCache.getInstance().getUserId());
                        getContext().startActivity(resume);
                    }
                }

                break;

            case R.id.iv_user_menber:  //入会申请

                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    break;
                }

                if(StringUtils.isBlank(AppDataCache.getInstance().getPhone())){
                    showToast("请先绑定手机号码");
                    startActivity(new Intent(getContext(),BindingPhoneActivity.class));
                } else {

                    // Status "3" only shows a toast. Any other status opens the join screen under
                    // REQUEST_JOIN_UNION, whose OK result updates the badge.
                    if("3".equals(AppDataCache.getInstance().getAuditStatus())){
                        showToast("您的入会申请正在审核中,请耐心等待");
                    } else {
                        startActivityForResult(new Intent(getActivity(), JoinUnionActivity.class), REQUEST_JOIN_UNION);
                    }
                }
                break;

        }
    }

    @OnClick(R.id.rl_mine_eplan)
    public void onClick() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(getActivity());
            return;
        }
        startActivity(new Intent(getContext(), MyEplanActivity.class));
    }

    /**
     * Resets every header field, the unread count and every total to logged-out values; the logout
     * broadcast calls it.
     */
    private void showLoggedOut() {
        tv_name.setText("请登录");
        tv_name.setCompoundDrawables(null, null, null, null);
        tv_signature.setText("");
        iv_user_head.setImageDrawable(getResources().getDrawable(R.drawable.default_me));
        showCircleCount(0);
        mIvUserMenber.setVisibility(View.GONE);
        mGoldNum.setText("0");
        mLovemeNum.setText("0");
        mMineLoveNum.setText("0");
        mBalanceTv.setText("0");
    }

    /**
     * Does nothing without a non-blank user id. Otherwise it sends two independent posts, one for
     * user counts and one for the wallet. Each reports its own MSG_*_FAILED or MSG_*_LOADED
     * message with the raw body, so the two results can arrive in either order.
     */
    public void refreshCounts() {
        if (!StringUtils.isBlank(AppDataCache.getInstance().getUserId())) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());


            HttpTask.post(ApiUrls.GET_USER_NUM, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    // Uses isFailedResponseStrict, where loadApplyList uses isFailedResponse.
                    if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                        sendEmptyUiMessage(MSG_USER_NUM_FAILED);
                    } else {
                        Message message = new Message();
                        message.obj = result;
                        message.what = MSG_USER_NUM_LOADED;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);

            Hashtable<String, Object> walletParams = new Hashtable<String, Object>();
            walletParams.put("userId", AppDataCache.getInstance().getUserId());

            HttpTask.post(ApiUrls.GET_MINE_WALLET, walletParams, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                        sendEmptyUiMessage(MSG_WALLET_FAILED);
                    } else {
                        Message message = new Message();
                        message.obj = result;
                        message.what = MSG_WALLET_LOADED;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);
        }
    }


    public void showCircleCount(int count) {

    }

    /**
     * Reads unread mine messages from MessageDatabase and passes their count to showCircleCount.
     */
    private void loadCircles() {
        if (null == circles) {
            circles = new ArrayList<MessageItem>();
        }

        circles = MessageDatabase.getInstance().getUnreadMineMessages(getActivity());

        showCircleCount(circles.size());
    }

    /**
     * Dispatches by action. A user-info update redraws the header and re-requests the counts. The
     * red-dot status action reloads the unread count. Logout resets the page.
     */
    private class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.update.user.info")) {
                refreshUserInfo();
                refreshCounts();
            } else if (intent.getAction().equals("com.update.mine.message.redhot.stasus")) {
                loadCircles();
            } else if (intent.getAction().equals("com.update.user.info.by.logout")) {
                showLoggedOut();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same Activity that initData registered on.
        if (null != userInfoReceiver)
            getActivity().unregisterReceiver(userInfoReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode== REQUEST_BALANCE&& resultCode == Activity.RESULT_OK) {
            refreshCounts();
            mGoldNum.setText(AppDataCache.getInstance().getMyGold());

        }else if(requestCode == REQUEST_JOIN_UNION && resultCode == Activity.RESULT_OK) {

            String unionStatus = AppDataCache.getInstance().getAuditStatus();

            if (!("1".equals(unionStatus) || "3".equals(unionStatus))) {
                mIvUserMenber.setImageResource(R.drawable.lable_apply_02);
            } else {
                mIvUserMenber.setImageResource(R.drawable.label_menber);
            }
        }else if (requestCode == REQUEST_REFRESH && resultCode == Activity.RESULT_OK) {
            refreshCounts();
        }
        // Runs for every request code, so the base class also receives each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
