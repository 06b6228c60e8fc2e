/*
 * Shows one channel's page: header text and images, a subscribe toggle, an apply entry and one tab
 * per qualifying sub-channel. initViews hides the content behind a progress view and posts
 * MSG_REFRESH to the worker handler, where requestChannelPage sends the request. The HTTP callback
 * turns the outcome into MSG_LOAD_SUCCESS or MSG_LOAD_FAIL for onUiMessage. On success
 * loadChannelData parses both the sub-channels and the main channel, and bindChannelData fills the
 * views, builds the pager and swaps the progress view for the content. channelInfo and subChannels
 * are then shared with the click handlers, which read and update the subscription flag.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ChannelChangeEvent;
import com.norvalia.ehome.app.ChannelInfo;
import com.norvalia.ehome.app.DiscoverMySubFragment;
import com.norvalia.ehome.app.DiscoverSubListFragment;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.MainChannelMsg;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TitledFragmentPagerAdapter;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.home.activity.ApplyServicesActivity;
import com.norvalia.ehome.app.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 类 名 称：ChannelActivity
 * 类 描 述：新的频道分类界面
 */

public class ChannelActivity extends BaseWorkerActivity implements
        View.OnClickListener {

    /**
     * MSG_REFRESH is handled in onWorkerMessage; the two load codes below are handled in
     * onUiMessage.
     */
    private final static int MSG_REFRESH = 0;

    private final static int MSG_LOAD_FAIL = 1;
    private final static int MSG_LOAD_SUCCESS = 2;

    private CoordinatorLayout coordinatorLayout;

    private RelativeLayout loadProgressBar;

    /**
     * Shared by every ImageLoader call in bindChannelData. It is built in initViews before the
     * load starts, so it is always set by the time a response is bound.
     */
    private DisplayImageOptions imageOptions;

    private ImageView bigBackgroundView;
    private ImageView logoView;


    private TextView toolbarTitle;
    private Toolbar toolbar;                                 //Toolbar
    private TextView nameView;
    private TextView briefView;
    private TextView detailView;
    private TextView subscribeView;
    private TextView serverNumView;
    private TextView applyView;
    private ImageView instructionView;

    private ViewPager viewPager;
    private TitledFragmentPagerAdapter pagerAdapter;

    /**
     * Sent as channel_id in the page request and in both subscription requests, and passed on to
     * ApplyServicesActivity.
     */
    private String channelId;

    /**
     * Main channel parsed from the page response. It is null until a load succeeds, and its isTake
     * flag is changed locally after each successful subscribe or cancel call.
     */
    private MainChannelMsg channelInfo;

    /**
     * Parallel lists: entry i of tabTitles labels page i of tabPages in the pager adapter.
     * bindChannelData only appends to them and never clears them.
     */
    List<String> tabTitles = new ArrayList<String>();
    List<BaseWorkerFragment> tabPages = new ArrayList<BaseWorkerFragment>();


    /**
     * Child channels from the same response. They become the tabs, and the whole list is handed to
     * ApplyServicesActivity as a Serializable extra.
     */
    private List<ChannelInfo> subChannels;


    /**
     * Filled by the generated ChannelActivity$$ViewBinder. initViews looks up every other view
     * itself with findViewById.
     */
    @BindView(R.id.llviewpager)
    LinearLayout llviewpager;
    private TabLayout tabLayout;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_new_layout;
    }

    @Override
    protected void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        loadProgressBar = (RelativeLayout) findViewById(R.id.load_progress_bar);

        // The toolbar becomes the action bar with a custom back icon and no built-in title. The
        // channel name goes into toolbarTitle instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The content stays hidden until bindChannelData swaps the two views. A failed load only
        // shows a toast, so the progress view stays on screen.
        loadProgressBar.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);



        // The channelId extra is required. Hashtable rejects null values, so a missing extra
        // throws in requestChannelPage.
        channelId = getIntent().getStringExtra("channelId");
        subscribeView = (TextView) findViewById(R.id.tvvvvvv);
        serverNumView = (TextView) findViewById(R.id.server_num);
        nameView = (TextView) findViewById(R.id.channelmain_name);
        briefView = (TextView) findViewById(R.id.channel_brief);
        detailView = (TextView) findViewById(R.id.channel_detail);
        logoView = (ImageView) findViewById(R.id.channel_logo);
        bigBackgroundView = (ImageView) findViewById(R.id.channel_big_bg);
        applyView = (TextView) findViewById(R.id.tvApply);
        instructionView = (ImageView) findViewById(R.id.ivInstruction);
        instructionView.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        applyView.setOnClickListener(this);

        // Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
        // per pixel instead of the four used by ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The load starts only after every view and listener above is set, because the response
        // path writes to them.
        sendEmptyWorkerMessage(MSG_REFRESH);
    }

    /**
     * Needs channelInfo to be non-null, which loadChannelData checks. It also needs subChannels to
     * be non-null, because the tab loop calls size() on it.
     */
    private void bindChannelData() {

        toolbarTitle.setText(channelInfo.getChannelName());
        nameView.setText(channelInfo.getChannelName());

        // The apply entry is only ever made visible here, never hidden, so for channels without a
        // service name its visibility comes from the layout.
        if (!StringUtils.isEmpty(channelInfo.getServiceName())) {
            applyView.setVisibility(View.VISIBLE);
        }
        // Image paths in the response are relative: each one is appended to HTTP_URL_IMG_HOME
        // before it is handed to ImageLoader.
        ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + channelInfo.getBgimg(), bigBackgroundView, imageOptions);

        briefView.setText(channelInfo.getChannelSubName());
        detailView.setText(channelInfo.getChannelDesc());
        // A default-subscribed channel whose id matches one of the listed ids gets a bundled icon.
        // Every other channel, default or not, loads its logo from the server.
        if (channelInfo.getIsDefaultTake() == 1) {
            if (channelInfo.getId().equals("100019")) {
                logoView.setImageResource(R.drawable.icon_law);
            } else if (channelInfo.getId().equals("100018")) {
                logoView.setImageResource(R.drawable.icon_help);
            } else if (channelInfo.getId().equals("100014")) {
                logoView.setImageResource(R.drawable.icon_building);
            } else if (channelInfo.getId().equals("100013")) {
                logoView.setImageResource(R.drawable.icon_protect);
            } else if (channelInfo.getId().equals("100012")) {
                logoView.setImageResource(R.drawable.icon_education);
            } else if (channelInfo.getId().equals("100011")) {
                logoView.setImageResource(R.drawable.icon_woman);
            } else if (channelInfo.getId().equals("100009")) {
                logoView.setImageResource(R.drawable.icon_inhelp);
            } else if (channelInfo.getId().equals("100008")) {
                logoView.setImageResource(R.drawable.icon_match);
            } else if (channelInfo.getId().equals("100007")) {
                logoView.setImageResource(R.drawable.icon_voice);
            } else if (channelInfo.getId().equals("100006")) {
                logoView.setImageResource(R.drawable.icon_service_station);
            } else {
                ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + channelInfo.getLogo(), logoView, imageOptions);
            }
        } else {
            ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + channelInfo.getLogo(), logoView, imageOptions);
        }

        serverNumView.setVisibility(View.GONE);
        // Logged-out users always see the plain subscribe style, whatever isTake says. Tapping it
        // then sends them to login in onClick.
        if (AppDataCache.getInstance().isLoggedIn()) {
            if (channelInfo.getIsTake() == 1) {
                subscribeView.setText("已订阅√");
                subscribeView.setBackgroundResource(R.drawable.channel_item_yidingyue_bg);
                subscribeView.setTextColor(getResources().getColor(R.color.yidingyue_bg));
            } else {
                subscribeView.setText("订阅");
                subscribeView.setTextColor(getResources().getColor(R.color.dingyue_bg));
                subscribeView.setBackgroundResource(R.drawable.channel_item_dingyue_bg);
            }
        } else {
            subscribeView.setText("订阅");
            subscribeView.setTextColor(getResources().getColor(R.color.dingyue_bg));
            subscribeView.setBackgroundResource(R.drawable.channel_item_dingyue_bg);
        }
        // A sub-channel with a non-empty service name gets no tab. channelType 1 builds
        // DiscoverMySubFragment from the whole record, and any other type passes only the id to
        // DiscoverSubListFragment. Example: three sub-channels where only the second has a service
        // name give two tabs, at indexes 0 and 1.
        for (int i = 0; i < subChannels.size(); i++) {
            ChannelInfo subChannel = subChannels.get(i);
            if ((StringUtils.isEmpty(subChannel.getServiceName()))) {
                tabTitles.add(subChannel.getChannelName());
                tabLayout.addTab(tabLayout.newTab().setText(subChannel.getChannelName()));
                if (subChannel.getChannelType() == 1) {
                    tabPages.add(DiscoverMySubFragment.newInstance(subChannel));
                } else {
                    tabPages.add(DiscoverSubListFragment.newInstance(subChannel.getId()));
                }
            }
        }

        // With at least one page, the tab strip scrolls and is linked to the pager. With none, the
        // tab strip, its container and the pager are all hidden.
        if (this.tabPages.size() > 0) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(),
                    tabTitles, tabPages);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Opens on the first page without a scroll animation.
            viewPager.setCurrentItem(0, false);
            pagerAdapter.notifyDataSetChanged();

            // Selecting a tab moves the pager to that tab's position. Unselecting or reselecting a
            // tab does nothing.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Swipe-back is only enabled on the first page
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                              int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mSwipeBackLayout.setSwipeBackEnable(position == 0);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } else {

            tabLayout.setVisibility(View.GONE);
            llviewpager.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

        }

        // Reached only after a successful parse, so the content appears already filled in.
        loadProgressBar.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onWorkerMessage(Message msg) {

        // Only MSG_REFRESH is handled on the worker side; any other code is ignored.
        switch (msg.what) {
            case MSG_REFRESH:
                requestChannelPage();
                break;
        }
    }


    @Override
    protected void onUiMessage(Message msg) {

        switch (msg.what) {
            case MSG_LOAD_FAIL:
                // The error text that requestChannelPage put in msg.obj is not used here. A fixed
                // load-fail string resource is shown instead.
                showToastResource(R.string.load_fail_pl);
                break;
            case MSG_LOAD_SUCCESS:
                // msg.obj holds the raw response body passed along by requestChannelPage.
                loadChannelData(msg.obj.toString());
                break;
        }
    }


    /**
     * Both parsers read the same body. subChannels is replaced before the main channel is checked,
     * so if the main channel does not parse, nothing is bound and the progress view stays up.
     */
    private void loadChannelData(String body) {

        subChannels = ResponseParser.getInstance().parseChildChannels(body);


        channelInfo = ResponseParser.getInstance().parseFirstChannelMsg(body);
        if (channelInfo != null) {
            bindChannelData();
        }


    }

    /**
     * Called from onWorkerMessage and only sends the request; the result arrives later in the
     * HttpHandler callback. The page size and page number are fixed at 3 and 1.
     */
    public void requestChannelPage() {

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("pageSize", 3);
        params.put("pageNum", 1);

        params.put("userId", AppDataCache.getInstance().getUserId());
        params.put("channel_id", channelId);

        HttpTask.post(ApiUrls.DISCOVER_MAINCHNNEL, params,
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String response, ResponseError error) {
                        // Both outcomes go to onUiMessage as a Message, so no view work is done
                        // inside this callback.
                        if (ApiResponseUtils.isFailedResponse(response, error)) {
                            Message msg = new Message();
                            msg.what = MSG_LOAD_FAIL;
                            msg.obj = ApiResponseUtils.getErrorMessage(ChannelActivity.this, response, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_LOAD_SUCCESS;
                            msg.obj = response;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the channel description in a dialog whose only button just closes it. A tap
            // before the page has loaded does nothing.
            case R.id.ivInstruction:
                if (channelInfo != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                    builder.setMessage(channelInfo.getChannelDesc());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
                break;
            // Logged-out users are sent to login. Otherwise isTake picks the action, and a
            // default-subscribed channel that is already subscribed only gets a toast. The loading
            // dialog is created once, reused, and dismissed by the callback of the request that
            // follows.
            case R.id.tvvvvvv:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(this);
                    return;
                }
                if (channelInfo.getIsTake() == 1) {
                    if (channelInfo.getIsDefaultTake() == 1) {
                        showToast("默认频道不可取消订阅");
                        return;
                    }
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage("取消订阅中...");
                    mLoadingDialog.show();
                    cancelSubscription(channelInfo.getId() + "");
                } else {

                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage("订阅中...");
                    mLoadingDialog.show();
                    subscribeChannel(channelInfo.getId() + "");
                }
                break;
            // Logged-out users go to login first. Otherwise the channel id, the main channel and
            // the full sub-channel list are passed to ApplyServicesActivity.
            case R.id.tvApply:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(this);
                    return;
                }
                Intent intent = new Intent(this, ApplyServicesActivity.class);
                intent.putExtra("channelId", channelId);
                intent.putExtra("mMainChMsg", channelInfo);
                intent.putExtra("mSbuChMsgs", (Serializable) subChannels);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 订阅
     */
    private void subscribeChannel(final String id) {
        // The request is built from the channelId field with optype add. On success the button
        // takes the subscribed style, isTake becomes 1 so the next tap cancels, and a
        // ChannelChangeEvent with action add is posted on the default EventBus. On failure only a
        // toast appears. Both paths dismiss the dialog opened in onClick.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("optype", "add");
        params.put("user_id", AppDataCache.getInstance().getUserId());
        params.put("channel_id", channelId);

        HttpTask.post(ApiUrls.DISCOVER_TAKE_CHANNEL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    showToast("订阅失败,请稍后重试");
                    mLoadingDialog.dismiss();
                } else {
                    showToast("订阅成功");
                    subscribeView.setText("已订阅√");
                    subscribeView.setBackgroundResource(R.drawable.channel_item_yidingyue_bg);
                    subscribeView.setTextColor(getResources().getColor(R.color.yidingyue_bg));
                    channelInfo.setIsTake(1);
                    mLoadingDialog.dismiss();
                    EventBus.getDefault().post(new ChannelChangeEvent("add", channelId, 0));
                }
            }
        }, false, false, true);
    }

    /**
     * 取消订阅
     */
    private void cancelSubscription(final String id) {
        // Mirrors subscribeChannel with optype cancle. Success restores the plain subscribe style,
        // sets isTake to 0 and posts a ChannelChangeEvent with action cancel. Failure only shows a
        // toast, and both paths dismiss the dialog.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("optype", "cancle");
        params.put("user_id", AppDataCache.getInstance().getUserId());
        params.put("channel_id", channelId);

        HttpTask.post(ApiUrls.DISCOVER_TAKE_CHANNEL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    showToast("取消订阅失败,请稍后重试");
                    mLoadingDialog.dismiss();
                } else {
                    showToast("取消订阅成功");
                    subscribeView.setText("订阅");
                    subscribeView.setTextColor(getResources().getColor(R.color.dingyue_bg));
                    subscribeView.setBackgroundResource(R.drawable.channel_item_dingyue_bg);
                    channelInfo.setIsTake(0);
                    mLoadingDialog.dismiss();
                    EventBus.getDefault().post(new ChannelChangeEvent("cancel", channelId, 0));

                }

            }
        }, false, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sleeps the calling UI thread for 500 ms on every resume. Before the first successful
        // bind, the adapter is null and the refresh below is skipped.
        SystemClock.sleep(500);
        if (viewPager != null && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
