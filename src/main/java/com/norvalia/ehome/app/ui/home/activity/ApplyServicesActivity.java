/*
 * Shows one service channel: a header with its name, background, subtitle, description and logo,
 * and one tab page per sub-channel that has a non-blank service name, each page a
 * HelpApplyFragment built for the current area and optional union. initViews reads the channel
 * data from the launching intent and picks area codes from the cached city and province or from
 * defaults. It then calls initTabs, which builds titles, fragments and adapter and links the
 * TabLayout to the ViewPager. A union returned to onActivityResult, or an area name delivered as
 * MSG_LOAD_UNION, updates the codes and calls rebuildPages, which recreates the fragments but
 * keeps the original tab titles.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.AreaInfo;
import com.norvalia.ehome.app.MainChannelMsg;
import com.norvalia.ehome.app.ChannelInfo;
import com.norvalia.ehome.app.UnionInfo;
import com.norvalia.ehome.app.AreaDatabase;
import com.norvalia.ehome.app.TitledFragmentPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.home.fragment.HelpApplyFragment;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请服务页面
 *
 */
public class ApplyServicesActivity extends BaseWorkerActivity {


    private static final String TAG = ApplyServicesActivity.class.getSimpleName();

    /**
     * Filled once in initTabs and never rebuilt; index i labels fragments.get(i) because both
     * lists come from the same filtered loop.
     */
    private List<String> tabTitles = new ArrayList<>();

    private TitledFragmentPagerAdapter pagerAdapter;
    @BindView(R.id.viewpager) ViewPager pager;

    /**
     * onTabReselected casts its entries to HelpApplyFragment, so only that type may be added.
     */
    private List<BaseWorkerFragment> fragments = new ArrayList<>();

    @BindView(R.id.tabLayout) TabLayout mTabLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView titleView;

    @BindView(R.id.channel_big_bg)
    ImageView channel_big_bg;
    @BindView(R.id.channel_logo)
    ImageView channel_logo;
    @BindView(R.id.channelmain_name)
    TextView mChannelname;
    @BindView(R.id.channel_brief)
    TextView mBrief;
    @BindView(R.id.channel_detail)
    TextView mDetail;
    private String channelId;

    private MainChannelMsg mainChannelMsg;
    private List<ChannelInfo> subChannelMsgs;

    private DisplayImageOptions displayOptions;//图片下载参数

    private String cityName;
    private String provinceName;
    private String provinceCode;
    private String cityCode;
    //服务类型
    private int channelType = -1;
    /**
     * The three union fields stay null until onActivityResult fills them; initTabs passes null
     * explicitly.
     */
    private String unionId;
    private String unionName;
    private String unionType;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_services;
    }

    @Override
    protected void initViews() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //显示图片用
        displayOptions=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        //接收渠道信息
        channelId = getIntent().getStringExtra("channelId");
        // Both extras are needed: mainChannelMsg is dereferenced right away and subChannelMsgs is
        // iterated in initTabs, so a missing extra throws a NullPointerException.
        mainChannelMsg = (MainChannelMsg) getIntent().getSerializableExtra("mMainChMsg");
        subChannelMsgs = (List<ChannelInfo>) getIntent().getSerializableExtra("mSbuChMsgs");
        titleView.setText(mainChannelMsg.getChannelName());
        //将渠道信息显示到界面上
        mChannelname.setText(mainChannelMsg.getChannelName());
        // The image URL is the home image prefix joined to the channel's background path.
        ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + mainChannelMsg.getBgimg(),channel_big_bg,displayOptions);
        mBrief.setText(mainChannelMsg.getChannelSubName());
        mDetail.setText(mainChannelMsg.getChannelDesc());

        // When neither id matches, or isDefaultTake is not 1, the logo keeps its layout image and
        // channelType stays -1.
        if (mainChannelMsg.getIsDefaultTake() == 1) {
            if (mainChannelMsg.getParentId().equals("100019")) {
                channel_logo.setImageResource(R.drawable.icon_law);
                channelType = 2;
            } else if (mainChannelMsg.getParentId().equals("100018")) {
                channel_logo.setImageResource(R.drawable.icon_help);
                channelType = 1;
            }
        }

        //没有缓存的区域时使用默认区域
        if (StringUtils.isEmpty(AppDataCache.getInstance().getCityId())){
            cityCode = "440100";
        }else{
            cityCode = AppDataCache.getInstance().getCityId();
        }
        if (StringUtils.isEmpty(AppDataCache.getInstance().getProvinceId())){
            provinceCode = "440000";
        }else{
            provinceCode = AppDataCache.getInstance().getProvinceId();
        }

        // Must run after the area codes are set, because they are passed into each fragment when
        // it is created.
        initTabs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//处理工会选择结果
        // Any other request code or a cancelled result leaves the current pages unchanged.
        if (requestCode == REQUEST_UNION && resultCode == RESULT_OK) {
            UnionInfo unionInfo = (UnionInfo) data.getSerializableExtra("unionModel");
            unionId = unionInfo.getUnionChairId();
            unionName = unionInfo.getUnionName();
            // The union's area replaces the cached or default area, and its getCityId value is
            // stored as unionType; all five values go into the rebuilt fragments.
            provinceCode = unionInfo.getAreaIdParent();
            cityCode = unionInfo.getAreaId();
            unionType = unionInfo.getCityId();
            rebuildPages();
        }
    }

    @OnClick(R.id.ivInstruction)
    void showInstruction() {
        // Does nothing until initViews has read the channel.
        if (mainChannelMsg != null) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(mainChannelMsg.getChannelDesc());
            // The button handler is empty; the dialog simply closes when the button is pressed.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int idx) {

                }
            });
            builder.create().show();
        }
    }

    private static final int MSG_LOAD_UNION = 333;
    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {

            case MSG_LOAD_UNION:
                // Null or blank names are ignored; otherwise the name is looked up in AreaDatabase
                // and that area's id and parent id become the city and province codes.
                if (msg.obj!=null&&!StringUtils.isBlank(msg.obj.toString())){
                    AreaInfo area = AreaDatabase.getInstance().findAreaByName(msg.obj.toString());
                    cityCode = area.getAreaId();
                    provinceCode = area.getAreaParentId();
                    rebuildPages();
                }



                break;
        }
    }

    private static final int REQUEST_UNION = 444;
    private void rebuildPages() {
        // Moves to the first page before the fragment list is replaced.
        pager.setCurrentItem(0);
        fragments.clear();

        // tabTitles is not rebuilt, so this loop must apply the same blank-service-name filter as
        // initTabs to keep titles and pages aligned.
        for (int i = 0; i < subChannelMsgs.size(); i++) {
            ChannelInfo channel = subChannelMsgs.get(i);
            if (!StringUtils.isBlank(channel.getServiceName())) {
                fragments.add(HelpApplyFragment.newInstance(channel.getId(),provinceCode,cityCode,channelType,unionId,unionName,unionType));
            }
        }
        //更新一下
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        // The rebuilt list is wrapped in a new adapter with the unchanged titles and set on the
        // pager.
        pager.setAdapter(pagerAdapter);
    }

    /**
     * 初始化标签页
     */
    private void initTabs() {

        //定义标题
        for (int i = 0; i < subChannelMsgs.size(); i++) {
            ChannelInfo channel = subChannelMsgs.get(i);
            if (!StringUtils.isBlank(channel.getServiceName())) {
                tabTitles.add(channel.getChannelName());
                mTabLayout.addTab(mTabLayout.newTab().setText(channel.getChannelName()));
                fragments.add(HelpApplyFragment.newInstance(channel.getId(),provinceCode,cityCode,channelType, null, null, null));
            }
        }
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        pager.setAdapter(pagerAdapter);

        // Links the tabs to the pages so that changing one changes the other.
        mTabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(0,false);
        pagerAdapter.notifyDataSetChanged();

        // Selecting a tab moves the pager to that page; reselecting scrolls that page's fragment
        // to the top, and the empty check avoids indexing when no sub-channel passed the filter.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (pager != null) {
                    pager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (fragments.size() == 0) {
                    return;
                }
                ((HelpApplyFragment) fragments.get(tab.getPosition())).scrollToTop();

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipe-back is turned on only while the first page is showing and off on every
                // other page.
                mSwipeBackLayout.setSwipeBackEnable(i==0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
