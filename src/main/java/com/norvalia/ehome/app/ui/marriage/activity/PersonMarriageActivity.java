/*
 * Shows one member's dating profile and lets the viewer like or unlike, chat with, share, report
 * or block that member. initViews reads the target's appUserId and calls loadProfile. Each network
 * callback packs its outcome into a Message for sendUiMessage, and onUiMessage applies it to the
 * views, with showPersonInfo filling the page from the parsed MemberProfile. targetPortrait,
 * targetNickname and likeStatus are set by showPersonInfo and read later by chat, the share board
 * and doFollow, so those actions see unset values until a profile loads. A photo deleted in
 * MarriageDetailActivity triggers a full reload through onActivityResult.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.MemberProfile;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.StatusBarHelper;
import com.norvalia.ehome.app.chat.activity.ChatActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.TipsLayout;
import com.norvalia.ehome.app.view.ToastHelper;

import java.util.Hashtable;

/**
 * 功能简述:个人婚恋页面
 */
public class PersonMarriageActivity extends BaseWorkerActivity {

    /**
     * These fields are filled by PersonMarriageActivity$$ViewBinder during bind and set back to
     * null by its unbind, so they are only usable in between; each id must be present in the bound
     * layout or bind throws.
     */
    @BindView(R.id.tl_loading)
    TipsLayout tl_loading;
    @BindView(R.id.ivHeadImg)
    ImageView ivHeadImg;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.rlLikeAndChat)
    LinearLayout rlLikeAndChat;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.tvPhotoTips)
    TextView tvPhotoTips;
    @BindView(R.id.tvPhotoCount)
    TextView tvPhotoCount;
    @BindView(R.id.hsvPhotoList)
    HorizontalScrollView hsvPhotoList;
    @BindView(R.id.llPhotoList)
    LinearLayout llPhotoList;
    @BindView(R.id.tvSelfIntrodution)
    TextView tvSelfIntrodution;
    @BindView(R.id.llSelfIntroductionPart)
    LinearLayout llSelfIntroductionPart;
    @BindView(R.id.ivCollaps)
    ImageView ivCollaps;
    @BindView(R.id.rlUnionPart)
    RelativeLayout rlUnionPart;
    @BindView(R.id.tvUnionName)
    TextView tvUnionName;
    @BindView(R.id.tvUnionRealName)
    TextView tvUnionRealName;
    @BindView(R.id.ivMemberStatus)
    ImageView ivMemberStatus;
    @BindView(R.id.tvUnionPosition)
    TextView tvUnionPosition;
    @BindView(R.id.tvAppUserId)
    TextView tvAppUserId;
    @BindView(R.id.tvUserHeight)
    TextView tvUserHeight;
    @BindView(R.id.tvUserAge)
    TextView tvUserAge;
    @BindView(R.id.tvUserEducation)
    TextView tvUserEducation;
    @BindView(R.id.tvUserStar)
    TextView tvUserStar;
    @BindView(R.id.tvUserIncome)
    TextView tvUserIncome;
    @BindView(R.id.tvUserWorkplace)
    TextView tvUserWorkplace;
    @BindView(R.id.llFamilyPart)
    LinearLayout llFamilyPart;
    @BindView(R.id.llFamilys)
    LinearLayout llFamilys;
    @BindView(R.id.llFamilysTwo)
    LinearLayout llFamilysTwo;
    @BindView(R.id.llInterestPart)
    LinearLayout llInterestPart;
    @BindView(R.id.llInerests)
    LinearLayout llInerests;
    @BindView(R.id.llInerestsTwo)
    LinearLayout llInerestsTwo;
    @BindView(R.id.llInerestsThree)
    LinearLayout llInerestsThree;
    @BindView(R.id.llInerestsFour)
    LinearLayout llInerestsFour;

    /**
     * Log tag for the debug output of the profile, shield and like flows.
     */
    private static final String TAG = PersonMarriageActivity.class.getSimpleName();
    /**
     * MSG_LOAD_FAILED is sent when the profile request fails and carries the error text;
     * onUiMessage then switches the tips layout to its failure state.
     */
    private final static int MSG_LOAD_FAILED = 1;
    /**
     * MSG_LOAD_OK is sent when the profile request succeeds and carries the raw response, which
     * onUiMessage parses and renders.
     */
    private static final int MSG_LOAD_OK = 2;
    /**
     * MSG_SHIELD_FAILED is sent when the shield request fails and is only logged. MSG_SHIELD_OK is
     * sent on success and shows the toast.
     */
    private static final int MSG_SHIELD_FAILED = 3;
    //shield_result
    private static final int MSG_SHIELD_OK = 4;
    //delete_photo_result
    private static final int REQUEST_DELETE_RESULT = 5;

    //取消喜欢失败
    private static final int MSG_UNLIKE_FAILED = 6;
    //取消喜欢成功
    private static final int MSG_UNLIKE_OK = 7;
    //喜欢失败
    private static final int MSG_LIKE_FAILED = 8;
    //喜欢成功
    private static final int MSG_LIKE_OK = 9;

    /**
     * Read from the appUserId intent extra and used as the target in the profile, like, unlike and
     * shield requests and in the chat intent.
     */
    private String targetUserId;//被关注的人的ID

    /**
     * Set only when the profile has a non-empty portrait; chat passes it on, and the share actions
     * append it to the file base URL.
     */
    private String targetPortrait;//用户头像
    private String targetNickname;//用户昵称

    /**
     * Set by the report or block button right before requestShield, and read again in onUiMessage
     * when MSG_SHIELD_OK arrives to choose which toast to show.
     */
    private int operatorType;//1:举报，2：拉黑

    private ImageLoader imageLoader;

    /**
     * Taken from the profile, then flipped to "1" or "0" when a like or unlike succeeds; doFollow
     * treats anything other than "1", including null, as not liked.
     */
    private String likeStatus;//1：标识已经喜欢  0:标识未喜欢


    private String infoId;//婚恋信息的ID



    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_marriage;
    }

    /**
     * Runs before loadProfile so the target id is known. Tips state 1 is shown while a request is
     * pending and state 2 after a failure, and tapping the tips layout resets it to 1 and requests
     * again, which is the retry path after a failed load.
     */
    @Override
    protected void initViews() {
        if (getIntent().hasExtra("appUserId")) {
            targetUserId = getIntent().getStringExtra("appUserId");
        }

        // One shared loader instance serves the portrait and every photo thumbnail.
        imageLoader = ImageLoader.getInstance();

        tl_loading.setTipsState(1);
        tl_loading. setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int connectState) {
                tl_loading.setTipsState(1);
                loadProfile();
            }
        });
        loadProfile();
    }


    /**
     * Posts the target id together with the logged-in user's id. The callback never touches views
     * itself but forwards either the error text or the raw response to onUiMessage, which turns
     * them into the failure state or a rendered profile.
     */
    private void loadProfile() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", targetUserId);
        params.put("loginAppUserId", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.CHECK_PERSONAL_MARRIAGE_INFO, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(PersonMarriageActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_OK;
                    msg.obj = response;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Handles every result sent by the request callbacks. Each like and unlike outcome, success or
     * failure, makes ivLike clickable again, undoing the setClickable(false) in doFollow, so a new
     * tap cannot start until the previous request has answered.
     */
    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FAILED: {
                AppLogger.debug(TAG, msg.obj.toString());
                tl_loading.setTipsState(2);
                break;
            }
            case MSG_LOAD_OK: {
                AppLogger.debug(TAG, msg.obj.toString());
                // The tips layout is hidden before parsing, so a response that parses to null
                // leaves an empty page rather than the retry state.
                tl_loading.hideTips();
                //初始化
                MemberProfile memberProfile = ResponseParser.getInstance().parseMemberProfile(msg.obj.toString());
                showPersonInfo(memberProfile);
                break;
            }
            case MSG_SHIELD_FAILED: {
                AppLogger.debug(TAG, msg.obj.toString());
                break;
            }
            case MSG_SHIELD_OK: {
                AppLogger.debug(TAG, msg.obj.toString());
                // Any other operatorType gives no toast; only the two share-board buttons set 1 or
                // 2.
                if (operatorType == 1) {
                    ToastHelper.showToast(PersonMarriageActivity.this, "举报成功", true);
                } else if (operatorType == 2) {
                    ToastHelper.showToast(PersonMarriageActivity.this, "已拉黑", true);
                }
                break;
            }

            case MSG_UNLIKE_OK: {
                ivLike.setClickable(true);
                AppLogger.debug(TAG, msg.obj.toString());
                // Updating likeStatus together with the icon is what makes the next doFollow call
                // send the opposite request.
                likeStatus = "0";
                ivLike.setImageResource(R.drawable.btn_follow);
                break;
            }
            case MSG_UNLIKE_FAILED: {
                ivLike.setClickable(true);
                AppLogger.debug(TAG, msg.obj.toString());
                showToast("取消喜欢失败");
                break;
            }
            case MSG_LIKE_OK: {
                ivLike.setClickable(true);
                AppLogger.debug(TAG, msg.obj.toString());
                likeStatus = "1";
                ivLike.setImageResource(R.drawable.btn_followed);
                break;
            }
            case MSG_LIKE_FAILED: {
                ivLike.setClickable(true);
                AppLogger.debug(TAG, msg.obj.toString());
                showToast("喜欢失败");
                break;
            }

            default:
                break;
        }
    }

    //展示个人信息
    private void showPersonInfo(MemberProfile memberProfile) {
        // Every section below is shown or hidden from the profile alone, so calling this again
        // after a reload redraws the page; the dynamic lists are emptied before they are refilled
        // for the same reason.
        if (memberProfile != null) {
            //获取婚恋信息的ID
            infoId = memberProfile.getInfoId();

            if (StringUtils.isEmpty(memberProfile.getUserInfo().getPortrait())) {
                //头像
                ivHeadImg.setImageResource(R.drawable.default_me);
            } else {
                targetPortrait = memberProfile.getUserInfo().getPortrait();
                // Only a real portrait is stretched to a square as wide as the screen; the default
                // image keeps the layout's size.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth());
                ivHeadImg.setLayoutParams(layoutParams);
                imageLoader.displayImage(UrlUtils.resolveUrl(targetPortrait), ivHeadImg);
            }

            //用户昵称
            targetNickname = memberProfile.getUserInfo().getNickname();
            // With an empty nickname the text view keeps whatever it already showed.
            if (!StringUtils.isEmpty(targetNickname)) {
                tvUserName.setText(targetNickname);
            }

            //地址Location
            String location = memberProfile.getUserInfo().getLocation();
            tvLocation.setText(StringUtils.isEmpty(location) ? "" : "工作生活在："+location);

            //是否需要显示喜欢 与 聊聊
            likeStatus = memberProfile.getLikeStatus();
            // A missing like status hides both the like and chat buttons; any non-empty value
            // shows them, with "1" selecting the followed icon.
            if (StringUtils.isEmpty(likeStatus)) {
                rlLikeAndChat.setVisibility(View.GONE);
            } else {
                rlLikeAndChat.setVisibility(View.VISIBLE);
                if ("1".equals(likeStatus)) {
                    ivLike.setImageResource(R.drawable.btn_followed);
                } else {
                    ivLike.setImageResource(R.drawable.btn_follow);
                }
            }

            //照片列表
            if(memberProfile.getPhotoList() != null && memberProfile.getPhotoList().size() > 0){
                // With at least one photo the tip is hidden and the count and strip are shown; for
                // example, three photos give a count label with 3 and three 120dp thumbnails.
                tvPhotoTips.setVisibility(View.GONE);
                tvPhotoCount.setVisibility(View.VISIBLE);
                hsvPhotoList.setVisibility(View.VISIBLE);
                tvPhotoCount.setText(String.format("照片（%d）", memberProfile.getPhotoList().size()));
                // Emptied first so a reload after deleting a photo does not append a second set of
                // thumbnails.
                llPhotoList.removeAllViews();
                for (int i=0; i<memberProfile.getPhotoList().size(); i++){
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DisplayUtils.dpToPx(120f),DisplayUtils.dpToPx(120f));
                    // Only thumbnails after the first get a 5dp left margin, so spacing appears
                    // between images and not before the first one.
                    if(i!=0){
                        params.setMargins(DisplayUtils.dpToPx(5f),0,0,0);
                    }
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // default_me stays visible until the image loader replaces it with the
                    // downloaded photo.
                    imageView.setImageResource(R.drawable.default_me);
                    // Thumbnails load from the file base URL plus each photo's path, while the
                    // portrait goes through UrlUtils.resolveUrl.
                    imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + memberProfile.getPhotoList().get(i).getPath(),imageView);
                    // Copied into a final local on each iteration so each thumbnail's listener
                    // opens its own photo.
                    final String photoId = memberProfile.getPhotoList().get(i).getPhotoId();
                    llPhotoList.addView(imageView);
                    imageView.setClickable(true);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonMarriageActivity.this,MarriageDetailActivity.class);
                            intent.putExtra("photoId",photoId);
                            // Started for a result so that a deletion reported by
                            // MarriageDetailActivity reaches onActivityResult.
                            startActivityForResult(intent,REQUEST_DELETE_RESULT);
                        }
                    });
                }
            }else{
                tvPhotoTips.setVisibility(View.VISIBLE);
                tvPhotoCount.setVisibility(View.GONE);
                hsvPhotoList.setVisibility(View.GONE);
            }

            //自我介绍部分
            if(StringUtils.isEmpty(memberProfile.getUserInfo().getSelfIntroduction())){
                llSelfIntroductionPart.setVisibility(View.GONE);
            }else{
                llSelfIntroductionPart.setVisibility(View.VISIBLE);
                tvSelfIntrodution.setText(memberProfile.getUserInfo().getSelfIntroduction());
                // getLineCount is only meaningful after layout, so the check is posted to run once
                // the text has been laid out; the toggle arrow appears only for more than three
                // lines.
                tvSelfIntrodution.post(new Runnable() {
                    @Override
                    public void run() {
                        ivCollaps.setVisibility(tvSelfIntrodution.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    }
                });
                ivCollaps.setOnClickListener(new View.OnClickListener() {
                    // Each showPersonInfo call installs a new listener, so a reload starts
                    // collapsed again; the flag flips on every tap.
                    boolean expanded;

                    @Override
                    public void onClick(View v) {
                        expanded = !expanded;
                        // Stopping a running height animation first makes getHeight the height
                        // shown now, so a tap in mid-animation continues from the current size.
                        tvSelfIntrodution.clearAnimation();
                        final int height = tvSelfIntrodution.getHeight();
                        int delta;
                        if (expanded) {
                            // Example: line height 40px, 6 lines and current height 120px give
                            // delta 40*6-120 = 120, growing to 240px; collapsing from 240px gives
                            // 40*3-240 = -120, back to three lines.
                            delta = tvSelfIntrodution.getLineHeight() * tvSelfIntrodution.getLineCount() - height;
                            RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setDuration(350);
                            // setFillAfter keeps the arrow at its final angle, 180 when expanded
                            // and 0 when collapsed.
                            rotateAnimation.setFillAfter(true);
                            ivCollaps.startAnimation(rotateAnimation);
                        } else {
                            delta = tvSelfIntrodution.getLineHeight() * 3 - height;
                            RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setDuration(350);
                            rotateAnimation.setFillAfter(true);
                            ivCollaps.startAnimation(rotateAnimation);
                        }
                        final int newDelta = delta;
                        // Each frame sets the height to the start height plus delta scaled by
                        // interpolatedTime, so it reaches height+delta when the 350ms run ends.
                        Animation animation = new Animation() {
                            @Override
                            protected void applyTransformation(float interpolatedTime, Transformation t) {
                                tvSelfIntrodution.setHeight((int) (height + newDelta * interpolatedTime));
                            }
                        };
                        animation.setDuration(350);
                        tvSelfIntrodution.startAnimation(animation);
                    }
                });
            }

            //工会信息
            if(memberProfile.getUnionInfo() == null || StringUtils.isEmpty(memberProfile.getUnionInfo().getUnionName())){
                rlUnionPart.setVisibility(View.GONE);
            }else{
                rlUnionPart.setVisibility(View.VISIBLE);
                //工会名称部分
                String unionName = memberProfile.getUnionInfo().getUnionName();
                // Masks the union name: more than six characters keep the first two and everything
                // from index 6 on, so "ABCDEFGH" becomes "AB****GH"; six or fewer keep at most
                // two, so "ABCD" becomes "AB****".
                if(!StringUtils.isEmpty(unionName) && unionName.length() > 6){
                    tvUnionName.setText(unionName.substring(0,2)+"****"+unionName.substring(6));
                }else if(!StringUtils.isEmpty(unionName) && unionName.length() <= 6){
                    tvUnionName.setText(unionName.substring(0,Math.min(2, unionName.length())) + "****");
                }
                //姓名
                String unionRealName = memberProfile.getUnionInfo().getRealName();
                // Masks the real name's second character: "ABC" becomes "A*C" and "AB" becomes
                // "A*"; a one-character name gets a star appended, so "A" becomes "A*".
                if(!StringUtils.isEmpty(unionRealName) && unionRealName.length() >= 2){
                    tvUnionRealName.setText(unionRealName.substring(0,1)+"*"+unionRealName.substring(2));
                }else if(!StringUtils.isEmpty(unionRealName) && unionRealName.length() < 2){
                    tvUnionRealName.setText(unionRealName.substring(0,1)+ "*");
                }
                //职务
                String position = memberProfile.getUnionInfo().getPosition();
                tvUnionPosition.setText(StringUtils.isEmpty(position) ? "" : position);
                //会员标识
                String memberType = memberProfile.getUnionInfo().getMemberType();
                // Only memberType "1" shows the member badge; an empty or any other value hides
                // it.
                if (!StringUtils.isEmpty(memberType) && "1".equals(memberType)) {
                    ivMemberStatus.setVisibility(View.VISIBLE);
                }else{
                    ivMemberStatus.setVisibility(View.GONE);
                }
            }


            //基本信息 工号-生活工作城市-年龄-身高-收入-学历-星座
            tvAppUserId.setText(memberProfile.getUserInfo().getAppUserId());
            tvUserHeight.setText(StringUtils.isEmpty(memberProfile.getUserInfo().getHeight()) ? "" : memberProfile.getUserInfo().getHeight());
            // Shows DateUtils.yearsSince of the birthday with the 岁 suffix; an empty birthday
            // shows nothing.
            tvUserAge.setText(StringUtils.isEmpty(memberProfile.getUserInfo().getBirthday()) ? "" : DateUtils.yearsSince(memberProfile.getUserInfo().getBirthday())+"岁");

            // Shows the raw location, unlike tvLocation above, which adds a prefix and blanks out
            // on empty.
            tvUserWorkplace.setText(memberProfile.getUserInfo().getLocation());

            String xian_myeducation;
            String xian_star;
            String xian_income;
            try{
                // Each stored code is one-based, so code "3" reads index 2 of its dictionary
                // array. A non-numeric or out-of-range code throws, is caught below and logged,
                // and the fields after it in this block stay unset.
                xian_myeducation = StringUtils.isEmpty(memberProfile.getUserInfo().getEducation()) ? "" : DictLists.educationArray[Integer.parseInt(memberProfile.getUserInfo().getEducation())-1];
                tvUserEducation.setText(xian_myeducation);
                xian_star = StringUtils.isEmpty(memberProfile.getUserInfo().getStar()) ? "" : DictLists.info_star[Integer.parseInt(memberProfile.getUserInfo().getStar())-1];
                tvUserStar.setText(xian_star);
                xian_income = StringUtils.isEmpty(memberProfile.getUserInfo().getIncome()) ? "" : DictLists.info_income[Integer.parseInt(memberProfile.getUserInfo().getIncome())-1];
                tvUserIncome.setText(xian_income);
            }catch (Exception e){
                AppLogger.error("dev","字典出错:"+e.getMessage());
            }

            // Row width budget in pixels: screen width minus 20dp, compared against the running
            // widths below.
            int screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20f);

            //家庭好友信息
            if(memberProfile.getFamilyList() != null && memberProfile.getFamilyList().size() > 0){
                llFamilyPart.setVisibility(View.VISIBLE);

                // Both rows are emptied so a reload redistributes the items from scratch.
                llFamilys.removeAllViews();
                llFamilysTwo.removeAllViews();

                // Running width of all family items so far; the float added each turn is narrowed
                // back to int by the compound assignment.
                int len_count = 0;
                for(int i=0; i<memberProfile.getFamilyList().size(); i++){
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DisplayUtils.dpToPx(10f),0,0,0);
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // familyType is one-based and indexes both familyArray and familyIcon, so it
                    // must lie between 1 and their length.
                    textView.setText(DictLists.familyArray[memberProfile.getFamilyList().get(i).getFamilyType()-1]);
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(this,DictLists.familyIcon[memberProfile.getFamilyList().get(i).getFamilyType()-1]),
                            null,null,null);
                    textView.setCompoundDrawablePadding(5);

                    //字符串的长度
                    len_count += textView.getPaint().measureText(
                            DictLists.familyArray[memberProfile.getFamilyList().get(i).getFamilyType()-1])*2 + DisplayUtils.dpToPx(10f);
                    // Each item adds twice its measured text width plus 10dp. Because the total
                    // only grows, once it passes screenWidth this item and every later one go to
                    // the second row; with a 1000px budget and 300px per item, the fourth item
                    // starts row two.
                    if(len_count > screenWidth){
                        llFamilysTwo.setVisibility(View.VISIBLE);
                        llFamilysTwo.addView(textView);
                    }else{
                        llFamilys.addView(textView);
                    }
                }

            }else{
                llFamilyPart.setVisibility(View.GONE);
            }

            //兴趣信息
            if(memberProfile.getInterestList() != null && memberProfile.getInterestList().size() > 0){
                llInterestPart.setVisibility(View.VISIBLE);

                // All four rows are emptied so a reload redistributes the items from scratch.
                llInerests.removeAllViews();
                llInerestsTwo.removeAllViews();
                llInerestsThree.removeAllViews();
                llInerestsFour.removeAllViews();

                int len_count_interest = 0;
                for(int i=0; i<memberProfile.getInterestList().size(); i++){
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DisplayUtils.dpToPx(5f),0,0,0);
                    textView.setPadding(DisplayUtils.dpToPx(11f), DisplayUtils.dpToPx(3f), DisplayUtils.dpToPx(11f), DisplayUtils.dpToPx(3f));
                    textView.setBackground(ContextCompat.getDrawable(PersonMarriageActivity.this, R.drawable.ticket_cancel_sure_bg));
                    textView.setLayoutParams(params);
                    textView.setText(DictLists.info_interest[memberProfile.getInterestList().get(i).getInterestType()-1]);

                    len_count_interest += textView.getPaint().measureText(
                            DictLists.info_interest[memberProfile.getInterestList().get(i).getInterestType()-1])+ DisplayUtils.dpToPx(30f);
                    // Interest items add text width plus 30dp to the running total, and the total
                    // picks the row: over one screenWidth goes to the second row, over two to the
                    // third, over three to the fourth. With a 1000px budget and 450px items,
                    // totals 450 and 900 stay in row one, 1350 and 1800 go to row two, 2250 and
                    // 2700 to row three, and 3150 to row four.
                    if(len_count_interest > screenWidth*3){
                        llInerestsFour.setVisibility(View.VISIBLE);
                        llInerestsFour.addView(textView);
                    }else if(len_count_interest > screenWidth*2 && len_count_interest < screenWidth*3){
                        llInerestsThree.setVisibility(View.VISIBLE);
                        llInerestsThree.addView(textView);
                    }else if(len_count_interest > screenWidth && len_count_interest < screenWidth*2){
                        llInerestsTwo.setVisibility(View.VISIBLE);
                        llInerestsTwo.addView(textView);
                    }else{
                        llInerests.addView(textView);
                    }
                }

            }else{
                llInterestPart.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Passes the target's id, portrait and nickname to ChatActivity; before a profile has loaded,
     * the last two are still null.
     */
    @OnClick(R.id.ivChat)
    public void chat(){

        Intent chatIntent = new Intent(PersonMarriageActivity.this, ChatActivity.class);
        chatIntent.putExtra("appUserId", targetUserId);
        chatIntent.putExtra("appUserPortrait", targetPortrait);
        chatIntent.putExtra("appUserNickname", targetNickname);
        startActivity(chatIntent);
    }


    /**
     * Disables the button until onUiMessage receives the result, then sends a like when likeStatus
     * is anything but "1" and an unlike otherwise. The two endpoints name the target differently:
     * arrayId for like, loveAppUserId for unlike.
     */
    @OnClick(R.id.ivLike)
    public void doFollow() {
        //点击了喜欢按钮
        ivLike.setClickable(false);
        if (StringUtils.isEmpty(likeStatus) || !"1".equals(likeStatus)) {
            //未喜欢 去喜欢
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());//登录人ID
            params.put("arrayId", targetUserId);

            // The loading dialog is created on first use and reused by later taps.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(PersonMarriageActivity.this);
            }
            mLoadingDialog.show();
            HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    // The dialog is dismissed in the callback itself, before the result is queued
                    // for onUiMessage.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // Failure sends the error text built by ApiResponseUtils and success the raw
                    // response; either way onUiMessage makes ivLike clickable again.
                    if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                        Message msg = new Message();
                        msg.what = MSG_LIKE_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(PersonMarriageActivity.this, response, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_LIKE_OK;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } else {
            //已喜欢 去取消喜欢
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());//登录人ID
            params.put("loveAppUserId", targetUserId);
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(PersonMarriageActivity.this);
            }
            mLoadingDialog.show();
            HttpTask.post(ApiUrls.GET_MESSAGE_CANCEL_LIKE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                        Message msg = new Message();
                        msg.what = MSG_UNLIKE_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(PersonMarriageActivity.this, response, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_UNLIKE_OK;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    @OnClick(R.id.ivBack)
    public void back(){
        // Uses the normal back handling, so leaving through this button behaves like the system
        // back key.
        onBackPressed();
    }

    @OnClick(R.id.ivShare)
    public void showShareDialog(){

        // Opens the share board with four built-in platforms plus three extra buttons: a Sina
        // share built by hand, report, and block. Built-in platforms share the same title, text,
        // portrait image and link as the Sina path, and all results go to shareListener.
        new ShareAction(PersonMarriageActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .addButton("share_button_jubao", "share_button_jubao", "jubao", "jubao")
                .addButton("share_button_lahei", "share_button_lahei", "lahei", "lahei")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(com.umeng.socialize.shareboard.SnsPlatform boardItem, SHARE_MEDIA platform) {
                        // a null platform means one of the custom buttons was pressed
                        if (platform == null) {
                            // Custom buttons are told apart by mShowWord, which is compared with
                            // the keys passed to addButton above.
                            if (boardItem.mShowWord.equals("sina_share")) {
                                new ShareAction(PersonMarriageActivity.this)
                                        .withTitle(targetNickname + "：我在这里，来为我点赞吧！")
                                        .withText("让工会来把关，谈一场真实的恋爱")
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .withMedia(new com.umeng.socialize.media.UMImage(PersonMarriageActivity.this, ApiUrls.HTTP_URL_NEW_FILE + targetPortrait))
                                        .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.norvalia.ehome.app")
                                        .setCallback(shareListener)
                                        .share();
                            } else if (boardItem.mShowWord.equals("share_button_jubao")) {
                                // operatorType must be set before requestShield, since onUiMessage
                                // reads it when the response arrives.
                                operatorType = 1;
                                requestShield();
                            } else if (boardItem.mShowWord.equals("share_button_lahei")) {
                                operatorType = 2;
                                requestShield();
                            }
                        } else {
                            new ShareAction(PersonMarriageActivity.this)
                                    .withTitle(targetNickname + "：我在这里，来为我点赞吧！")
                                    .withText("让工会来把关，谈一场真实的恋爱")
                                    .setPlatform(platform)
                                    .withMedia(new com.umeng.socialize.media.UMImage(PersonMarriageActivity.this, ApiUrls.HTTP_URL_NEW_FILE + targetPortrait))
                                    .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.norvalia.ehome.app")
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                }).open();
    }


    /**
     * On Lollipop and newer, the window draws its own status bar background instead of being
     * translucent; on KitKat the bar is made translucent and StatusBarHelper tints it; older
     * versions are left unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    /**
     * Created with the activity and shared by both share paths. A success on WEIXIN_FAVORITE is
     * logged without the success toast, while errors and cancels always show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            AppLogger.debug("platform", "platform:" + platform);
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                showToast("分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
            if (t != null) {
                AppLogger.debug("onError", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("取消分享");
            AppLogger.debug("onCancel", "platform:" + platform);
        }
    };


    /**
     * Sends the current operatorType (1 report, 2 block) with the viewer and target ids and a
     * fixed clickType of 0; onUiMessage only logs a failure, while a success shows the matching
     * toast.
     */
    private void requestShield(){
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("operatorType", operatorType);
        params.put("createUserId", AppDataCache.getInstance().getUserId());
        params.put("marryUserId",targetUserId);
        //点击动作的类型
        params.put("clickType",0);
        // Both outcomes are forwarded through sendUiMessage; the response text itself is only
        // logged.
        HttpTask.post(ApiUrls.MARRIAGE_DO_SHIELDING, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_SHIELD_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(PersonMarriageActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_SHIELD_OK;
                    msg.obj = response;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }


    /**
     * Reloads the whole profile only when MarriageDetailActivity finished with RESULT_OK and the
     * delete extra is true; other results leave the page as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == REQUEST_DELETE_RESULT){
            if(data.getBooleanExtra("delete",false)){
                loadProfile();
            }
        }
    }
}
