/*
 * Shows the user's invitation code and shares an invite link to one of five social platforms,
 * chosen by tapping that platform's layout. onClick maps the tapped view to a SHARE_MEDIA value
 * stored in share_media. On API 23 and later it then checks that READ_PHONE_STATE is granted and
 * requests it if not. shareInvite runs either directly or from onRequestPermissionsResult once the
 * grant arrives. It builds the share from fixed text and title, a link ending in the invitation
 * code and the launcher icon, and umShareListener reports the outcome as toasts.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

/**
 * 描述：邀请好友Activity
 */

public class InviteFriendActivity extends BaseWorkerActivity implements  View.OnClickListener{
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private LinearLayout wechatLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout circleLayout;
    private LinearLayout zoneLayout;
    private TextView inviteCodeView;
    /**
     * Starts empty and is replaced in initViews by the cached code, which is shown on screen and
     * appended to the shared link.
     */
    private String inviteCode="";
    private ShareAction mShareAction;
    private UMImage shareImage;
    /**
     * Kept as a field because shareInvite may run later from the permission callback and must
     * still know which platform was tapped; it is never reset, so it holds the last choice.
     */
    SHARE_MEDIA share_media = null;
    //读取设备信息的权限
    private static final int REQUEST_PHONE_STATE = 1;

    /**
     * Success shows a toast for every platform except one whose enum name is WEIXIN_FAVORITE; an
     * error shows a toast and logs the cause's message when there is one; cancelling does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if(!platform.name().equals("WEIXIN_FAVORITE")){
                showToast("分享成功啦");
            }

        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败了");
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_invitefriend;
    }

    @Override
    protected void initViews() {
        toolbar= (Toolbar)findViewById(R.id.toolbar);
        toolbarTitle= (TextView)findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("邀请好友");
        inviteCode= AppDataCache.getInstance().getInvitationCode();
        inviteCodeView =(TextView)findViewById(R.id.invitate_tv);
        wechatLayout= (LinearLayout)findViewById(R.id.wechet_ll);
        weiboLayout= (LinearLayout)findViewById(R.id.wobo_ll);
        qqLayout= (LinearLayout)findViewById(R.id.qq_ll);
        circleLayout= (LinearLayout)findViewById(R.id.chat_circle_ll);
        zoneLayout= (LinearLayout)findViewById(R.id.zone_ll);
        wechatLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        zoneLayout.setOnClickListener(this);
        inviteCodeView.setText(inviteCode);
        inviteCodeView.setTypeface(Typeface.DEFAULT_BOLD);
        // Built once from the launcher icon and reused for every share.
        shareImage= new UMImage(this, R.drawable.ic_launcher);
    }

    @Override
    public void onClick(View view) {
        // Any view other than the five layouts leaves share_media unchanged, so the earlier
        // choice, or null before any tap, decides what follows.
        switch (view.getId()){
            case R.id.wechet_ll:
                share_media= SHARE_MEDIA.WEIXIN;
                break;
            case R.id.wobo_ll:
                share_media= SHARE_MEDIA.SINA;
                break;
            case R.id.qq_ll:
                share_media= SHARE_MEDIA.QQ;
                break;
            case R.id.chat_circle_ll:
                share_media= SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.zone_ll:
                share_media= SHARE_MEDIA.QZONE;
                break;
        }
        if (share_media != null) {
            // Below API 23 permissions are granted at install time, so sharing starts at once.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//判断是否有读取设备信息的权限
                    // Sharing waits for the permission result instead of starting now.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
                } else {
                    shareInvite();
                }
            } else {
                shareInvite();
            }
        }
    }
    private void shareInvite() {
        mShareAction=new ShareAction(InviteFriendActivity.this);
        mShareAction.withText("职友是职工服务与社交平台。立志于服务职工，提供便捷、利民的职工服务，包括生活帮扶、助学、维权等等，还提供了职工社交圈子、聊天、通讯录等功能...");
        mShareAction.withTitle("享受工会服务，找职友!");
        mShareAction.withTargetUrl(ApiUrls.SHARE_INVITE_CODE+inviteCode);
        mShareAction.withMedia(shareImage);
        // Uses the platform chosen in onClick; setCallback sends the result to umShareListener.
        mShareAction.setPlatform(share_media).setCallback(umShareListener).share();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_STATE:
                // Only a grant leads to sharing; a denial or an empty result array ends the tap
                // with nothing shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意读取设备信息
                    shareInvite();
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Drops the last ShareAction, which was built with this activity, before teardown.
        this.mShareAction = null;
        super.onDestroy();
    }
}
