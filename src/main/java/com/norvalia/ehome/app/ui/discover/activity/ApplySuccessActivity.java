/*
 * Shows the result screen after a sign-up, either for an activity when the type extra is 1 or for
 * a welfare item otherwise. initViews reads that type and the other extras, inflates a header into
 * the list and wires its two buttons: one opens the sign-up details, the other opens a share
 * board. For activities it also requests recommended activities. Network callbacks post Messages
 * whose what codes onUiMessage switches on to fill the list, show an error or show a coin reward.
 * A completed share runs reportShare, which records the share on the server for a logged-in user.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ActivityBanner;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecommendAdapter;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ApplyInfoActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class ApplySuccessActivity extends BaseWorkerActivity {

    /**
     * Codes for messages handled in onUiMessage. MSG_TOAST marks a failed recommendation request,
     * MSG_LOAD_ACTIVES a successful one, and MSG_LOAD_MONEY the reply to a recorded share.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_LOAD_ACTIVES = 2;
    private static final int MSG_LOAD_MONEY = 3;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * These header views are found by hand in initViews because the header is inflated separately.
     * headLayout is hidden for welfare items, on a failed request and on an empty recommendation
     * list.
     */
    private TextView        lookTextView;
    private LinearLayout    headLayout;
    @BindView(R.id.list_view)
    ListView                mListView;
    /**
     * Set at startup so the header shows before any data arrives. A successful recommendation load
     * replaces it with a new adapter.
     */
    private RecommendAdapter adapter;
    private String name;//活动或福利名称
    private String activityId;
    /**
     * Defaults to 1 when the intent has no type extra, so a missing extra is treated as an
     * activity.
     */
    private int    type;//1为活动，否则为福利
    private String bannerUrl;//活动图片
    private String details;
    private String applyAudit;

    /**
     * Both share paths use this listener, the platform list and the custom Sina button. Only
     * onResult goes on to report the share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.debug("platform", "platform:" + platform);
            // Only WEIXIN_FAVORITE skips the success toast; it still falls through to
            // reportShare, so saving to favorites is recorded like a share.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                showToast("分享成功");
            }
            reportShare();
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_success;
    }

    @Override
    protected void initViews() {
        // The toolbar's own title is turned off because mToolbarTitle carries the screen title
        // instead.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View         view        = mInflater.inflate(R.layout.apply_success_header, null);
        TextView     nameTextView, titleTextView, desTextView, applyTextView, shareTextView;
        nameTextView = (TextView) view.findViewById(R.id.name_tv);
        titleTextView = (TextView) view.findViewById(R.id.title_tv);
        desTextView = (TextView) view.findViewById(R.id.desc_tv);
        applyTextView = (TextView) view.findViewById(R.id.btn1_tv);
        shareTextView = (TextView) view.findViewById(R.id.btn2_tv);
        lookTextView = (TextView) view.findViewById(R.id.look_tv);
        headLayout = (LinearLayout) view.findViewById(R.id.head_ll);
        // The header is added before the adapter is set, so it sits at list position 0 and item
        // positions are shifted by one.
        mListView.addHeaderView(view);
        adapter = new RecommendAdapter(this);
        mListView.setAdapter(adapter);
        applyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看报名信息
                Intent intent = new Intent(ApplySuccessActivity.this, ApplyInfoActivity.class);
                // The type is passed on as its label text, "活动" or "福利", not as the int.
                intent.putExtra("type", type == 1 ? "活动" : "福利");
                intent.putExtra("id", activityId);
                intent.putExtra("bannerUrl", bannerUrl);
                startActivity(intent);
            }
        });
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the current type and id. For example, type 1 with id
                // "42" gives ApiUrls.ACT_ACTIVE_SHARE + "42", and any other type gives
                // ApiUrls.ACT_WELFARE_SHARE + "42".
                String targetUrl = type == 1 ? ApiUrls.ACT_ACTIVE_SHARE + activityId : ApiUrls.ACT_WELFARE_SHARE + activityId;

                ShareAction shareAction = new ShareAction(ApplySuccessActivity.this);
                // The board lists four platforms plus two custom buttons, one for Sina and one for
                // copying the link, each added with the same key as its label.
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                           .addButton("sina_share", "sina_share",
                                   "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                           .addButton("share_button_copy", "share_button_copy", "ico_copylink", "ico_copylink")
                           .setShareboardclickCallback(new ShareBoardlistener() {
                               @Override
                               public void onclick(com.umeng.socialize.shareboard.SnsPlatform item, SHARE_MEDIA snsPlatform) {
                                   // A null platform is handled as one of the two custom buttons,
                                   // which are told apart by mShowWord.
                                   if (snsPlatform == null) {
                                       if (item.mShowWord.equals("sina_share")) {
                                           // The share text is details with HTML stripped and any
                                           // leftover "img {width:100%}" style text removed. If
                                           // nothing remains, a fixed invitation line is used.
                                           String des = CommonUtil.stripHtml(details)
                                                                  .replaceAll("img \\{width:100%\\}", "");
                                           if (StringUtils.isEmpty(des)) {
                                               des = "职友精彩活动，等你参与！";
                                           }
                                           new ShareAction(ApplySuccessActivity.this)
                                                   .withTitle(name)
                                                   .withText(des)
                                                   .setPlatform(SHARE_MEDIA.SINA)
                                                   .withMedia(new UMImage(ApplySuccessActivity.this, ApiUrls.HTTP_URL_NEW_FILE + bannerUrl))
                                                   .withTargetUrl(targetUrl)
                                                   .setCallback(shareListener)
                                                   .share();
                                       } else if (item.mShowWord.equals("share_button_copy")) {
                                           // Copying puts only the target link on the clipboard.
                                           // Nothing is shared, so shareListener and reportShare
                                           // are not reached.
                                           ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                           cm.setText(targetUrl);
                                           showToast("复制成功");
                                       }
                                   } else {
                                       // Any listed platform is shared with the same title, text,
                                       // banner image and link as the Sina path.
                                       String des = CommonUtil.stripHtml(details)
                                                              .replaceAll("img \\{width:100%\\}", "");
                                       if (StringUtils.isEmpty(des)) {
                                           des = "职友精彩活动，等你参与！";
                                       }

                                       new ShareAction(ApplySuccessActivity.this)
                                               .withTitle(name)
                                               .withText(des)
                                               .setPlatform(snsPlatform)
                                               .withMedia(new UMImage(ApplySuccessActivity.this, ApiUrls.HTTP_URL_NEW_FILE + bannerUrl))
                                               .withTargetUrl(targetUrl)
                                               .setCallback(shareListener)
                                               .share();
                                   }
                               }
                           }).open();
            }
        });


        // The extras are read after the listeners are wired, which works because the listeners
        // read these fields only when clicked. They must still be read before
        // loadRecommendActives, which sends activityId.
        type = getIntent().getIntExtra("type", 1);
        name = getIntent().getStringExtra("name");
        activityId = getIntent().getStringExtra("id");
        bannerUrl = getIntent().getStringExtra("bannerUrl");
        details = getIntent().getStringExtra("details");
        applyAudit = getIntent().getStringExtra("applyAudit");
        //判断来自活动报名
        if (type == 1) {
            //加载推荐活动
            loadRecommendActives();
            // Only activities show the header block that leads to the recommendations.
            headLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(name);
            nameTextView.setText("活动名称");
            applyTextView.setText("查看报名信息");
            mToolbarTitle.setText("报名成功");

            // "1" is a sign-up that waits for the organiser's review; null or any other value shows
            // the no-review wording.
            if (!"1".equals(applyAudit)) {
                desTextView.setText("报名成功,请尽情享受活动吧");
            } else {
                desTextView.setText("报名成功，请耐心等待审核");
            }


        } else {
            titleTextView.setText(name);
            nameTextView.setText("福利名称");
            // The audit rule matches the activity branch: only "1" shows the wording about waiting
            // for review.
            if (!"1".equals(applyAudit)) {
                desTextView.setText("申请成功,请尽情享受福利吧");
            } else {
                desTextView.setText("申请成功，请耐心等待审核");
            }
            applyTextView.setText("查看福利信息");
            lookTextView.setText("查看您申请的福利");
            mToolbarTitle.setText("申请成功");
            // Welfare items load no recommendations, so the header block stays hidden.
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a user who is not logged in. Otherwise it posts the user id and item id to
     * an endpoint chosen by type.
     */
    private void reportShare() {
        if (AppDataCache.getInstance().isLoggedIn()) {
            String url;
            String idKey;
            // Activities use SAVE_SHARE_RECORD with the key "activeId", and welfare items use
            // GET_WELFARE_SHARE with the key "welfareId".
            if (type == 1) {
                url = ApiUrls.SAVE_SHARE_RECORD;
                idKey = "activeId";
            } else {
                url = ApiUrls.GET_WELFARE_SHARE;
                idKey = "welfareId";
            }
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put(idKey, activityId);
            HttpTask.post(url, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String data, ResponseError error) {
                    // A failed response is dropped without a message. Only a success goes on to
                    // the coin-reward handling.
                    if (!ApiResponseUtils.isFailedResponse(data, error)) {
                        Message message = Message.obtain();
                        message.what = MSG_LOAD_MONEY;
                        message.obj = data;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {

            case MSG_TOAST:
                showToast(msg.obj.toString());
                // When the recommendation request fails, the error text is shown and the header
                // block is hidden.
                headLayout.setVisibility(View.GONE);
                break;

            case MSG_LOAD_ACTIVES:
                List<ActivityBanner> list = ResponseParser.getInstance().parseActivityBanners(msg.obj.toString());
                // A null or empty list hides the header and returns, keeping the empty startup
                // adapter.
                if (list == null || list.size() == 0) {
                    headLayout.setVisibility(View.GONE);
                    return;
                }
                // The new adapter replaces the startup one. The header view stays because it
                // belongs to the ListView, not to the adapter.
                final RecommendAdapter listAdapter = new RecommendAdapter(this);
                listAdapter.setItems(list);
                mListView.setAdapter(listAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the header, so it is ignored, and later positions map to
                        // position - 1. For example, a tap at position 3 opens entry 2.
                        if (position >= 1) {
                            ActivityBanner banner = listAdapter.getEntry(position - 1);
                            Intent intent = new Intent(ApplySuccessActivity.this, ActiveDetailActivity.class);
                            intent.putExtra("activeId", banner.getId());
                            startActivity(intent);
                        }
                    }
                });
                break;

            case MSG_LOAD_MONEY:
                // A reward of "0" shows nothing. For any other value, such as "5", a centered
                // toast reads " + 5" with a coin icon.
                String money = ResponseParser.getInstance().parseGoldCoins(msg.obj.toString());
                if (!"0".equals(money)) {
                    showToastAt(" + " + money, R.drawable.ico_money03, Gravity.CENTER, false);
                }

                break;
        }
    }

    /**
     * Runs only for activities. It sends the current activity id and turns the reply into a
     * MSG_TOAST or MSG_LOAD_ACTIVES message.
     */
    private void loadRecommendActives() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("id", activityId);
        HttpTask.post(ApiUrls.GET_RECO_ACTIVES, params, new HttpHandler<String>("",
                String.class) {
            @Override
            public void onResult(String data, ResponseError error) {
                // On a failed response the error text for the user is worked out here and sent as
                // the toast message.
                if (ApiResponseUtils.isFailedResponseStrict(data, error)) {
                    Message message = new Message();
                    message.what = MSG_TOAST;
                    message.obj = ApiResponseUtils.getErrorMessage(ApplySuccessActivity.this, data, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = data;
                    message.what = MSG_LOAD_ACTIVES;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);

    }

}
