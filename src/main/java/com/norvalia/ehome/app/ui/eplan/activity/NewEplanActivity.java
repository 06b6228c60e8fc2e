/*
 * Lets a user compose a plan: a required goal, an optional detail text, up to four editable plan
 * lines and a pledge amount picked from a fixed grid, then hands the result to
 * CalendarSelectActivity. initViews wires the toolbar, plan list and money grid and queues a
 * banner request as a worker message. The worker posts the request and, on success, forwards the
 * response text to the UI side, which shows the first banner's icon or a fallback image.
 * Submitting validates the inputs and packs the detail and plan lines into one '+'-joined string
 * on an EplanBean. This screen finishes once the calendar screen returns RESULT_OK.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ActivityFunctionItem;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.EditableStringAdapter;
import com.norvalia.ehome.app.ui.eplan.adapter.MoneyAdapter;
import com.norvalia.ehome.app.ui.eplan.view.ItemActionListener;
import com.norvalia.ehome.app.ui.eplan.view.ItemRemoveRecyclerView;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewEplanActivity extends BaseWorkerActivity {
    /**
     * Request code for the calendar screen; onActivityResult matches on it before finishing.
     */
    private static final int REQUEST_CALENDAR_SELECT = 1;
    /**
     * MSG_REQUEST_BANNER is handled in onWorkerMessage and starts the banner request;
     * MSG_BANNER_LOADED is the UI-side reply carrying the raw response string.
     */
    private static final int MSG_REQUEST_BANNER = 2;
    private static final int MSG_BANNER_LOADED = 3;
    /**
     * Once the list reaches this size the add button is disabled, and it is re-enabled when a
     * delete takes the count below it.
     */
    private static final int MAX_PLAN_COUNT = 4;// 限制最高计划数
    @BindView(R.id.ir_view)
    ItemRemoveRecyclerView mIrView;
    @BindView(R.id.add_iv)
    ImageView mAddIv;
    @BindView(R.id.gv_money_list)
    NoscrollGridview mGvMoneyList;
    @BindView(R.id.payMoney_tv)
    TextView mPayMoneyTv;
    private MoneyAdapter moneyAdapter;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.title_et)
    ClearEditText mTitleEt;
    @BindView(R.id.detail_et)
    ClearEditText mDetailEt;
    @BindView(R.id.background_iv)
    ImageView mBackgroundIv;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private DisplayImageOptions bannerOptions;
    private EditableStringAdapter planAdapter;
    private ArrayList<String> planItems;
    /**
     * Numeric values parallel to the labels built in initViews and indexed by the same grid
     * position; both hold nine entries, so a tap at position 4 shows "50" and later submits "50".
     */
    private String[] amounts = new String[]{"5", "10", "15", "20", "50", "100", "200", "300", "500"};
    /**
     * -1 means no amount has been chosen yet; submit refuses to proceed while it stays -1.
     */
    private int selectedMoneyIndex = -1;
    @Override
    protected int getLayoutId() {

        return R.layout.activity_eplan_new_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("发布计划");
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(params);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置是否显示返回键
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mIrView.setFocusable(false);
        planItems = new ArrayList<>();
        planAdapter = new EditableStringAdapter(this,planItems);
        mIrView.setLayoutManager(new LinearLayoutManager(this));
        mIrView.setAdapter(planAdapter);
        mIrView.setOnItemClickListener(new ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            // Removes the line, then restores the add icon and clickability once the count is
            // below MAX_PLAN_COUNT; deleting one of four lines leaves three and re-enables adding.
            @Override
            public void onItemDelete(int position) {
                planAdapter.removeItem(position);
                if (planItems.size() < MAX_PLAN_COUNT) {
                    mAddIv.setImageResource(R.drawable.ico_addplan);
                    mAddIv.setClickable(true);
                }
            }
        });

        // Banners are cached in memory and on disk, show a placeholder while loading and the
        // default banner on failure, and are decoded as RGB_565, which uses two bytes per pixel
        // against four for ARGB_8888.
        bannerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.eplan_bander)
                .showImageOnLoading(R.drawable.default_dingyue)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Queues the banner fetch as a worker message; onWorkerMessage issues the request, and a
        // successful reply comes back through onUiMessage.
        sendEmptyWorkerMessage(MSG_REQUEST_BANNER);
        ArrayList<String> moneyList = new ArrayList<>();
        moneyList.add("5元");
        moneyList.add("10元");
        moneyList.add("15元");
        moneyList.add("20元");
        moneyList.add("50元");
        moneyList.add("100元");
        moneyList.add("200元");
        moneyList.add("300元");
        moneyList.add("500元");
        int padding = DisplayUtils.dpToPx(5.0F);
        int spacing = DisplayUtils.dpToPx(16.0F);
        int screenWidth = DisplayUtils.getScreenWidth();
        // Three columns share the width left after padding on both sides and the two gaps between
        // columns; with a 1080px screen, 15px padding and 48px spacing this gives (1080 - 30 - 96)
        // / 3 = 318px, and integer division drops any remainder.
        int columnWidth = (screenWidth - padding * 2 - spacing * 2) / 3; // 中间两个间距
        mGvMoneyList.setColumnWidth(columnWidth);
        moneyAdapter = new MoneyAdapter(this, moneyList);
        mGvMoneyList.setAdapter(moneyAdapter);
        mGvMoneyList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Highlights the tapped cell, remembers its index for submit, and shows
                        // the bare number from amounts rather than the labelled text.
                        moneyAdapter.setSelectPosition(position);
                        selectedMoneyIndex = position;
                        mPayMoneyTv.setText(amounts[position]);
                    }


                });
    }
    @OnClick({R.id.submit_tv, R.id.add_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                // The title is required; input made only of whitespace counts as empty.
                if (StringUtils.isEmpty(mTitleEt.getText().toString().trim())) {
                    showToast("计划实现目标不能为空");
                    return;
                }
                // Builds the detail as a '+'-terminated list: the trimmed detail text first if
                // present, then each non-blank plan line.
                String detailStr  = "";
                if(StringUtils.isEmpty(mDetailEt.getText().toString().trim())){

                }else  {
                    // Any '+' inside a piece is replaced, so '+' appears only as a separator.
                    String detailstr= mDetailEt.getText().toString().trim().replace("+", "%2c");
                    detailStr += detailstr + "+";
                }
                // Reads the lines from the adapter's mListDate; blank or whitespace-only lines are
                // skipped.
                ArrayList<String> mListDate = planAdapter.mListDate;
                for (int i = 0; i < mListDate.size(); i++) {
                    String item = mListDate.get(i).trim();
                    if (!StringUtils.isEmpty(item)) {
                        String itemStr= item.replace("+", "%2c");
                        detailStr += itemStr + "+";
                    }
                }
                // Empty only when the detail text and every plan line are blank.
                if(StringUtils.isEmpty(detailStr)){
                    showToast("至少要有一项计划明细");
                    return;
                }
                if (selectedMoneyIndex == -1) {
                    showToast("请选择表决金");
                    return;
                }

                EplanBean eplanBean = new EplanBean();
                eplanBean.setTitle(mTitleEt.getText().toString().trim());
                if(!StringUtils.isEmpty(detailStr)){
                    // Drops the trailing separator: detail "a+b" with lines "x", " " and "y" gives
                    // "a%2cb+x+y+", which becomes "a%2cb+x+y".
                    detailStr=detailStr.substring(0,detailStr.length()-1);
                }
                eplanBean.setPlanMoney(amounts[selectedMoneyIndex]);
                eplanBean.setContent(detailStr);
                Intent intent = new Intent(this,CalendarSelectActivity.class);
                intent.putExtra("eplan",eplanBean);
                // The calendar screen's answer arrives in onActivityResult under
                // REQUEST_CALENDAR_SELECT.
                startActivityForResult(intent,REQUEST_CALENDAR_SELECT);
                break;
            case R.id.add_iv://计划的添加
                planAdapter.addItem("");
                // Checked after the add, so the fourth add disables the button; the size read here
                // is that of planItems, the list passed to the adapter's constructor.
                if(planItems.size()>=MAX_PLAN_COUNT){
                    mAddIv.setImageResource(R.drawable.ico_planadded);
                    mAddIv.setClickable(false);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_BANNER_LOADED:
                // msg.obj is the raw response string passed on by the worker; only the first
                // parsed banner is used, cast to ActivityFunctionItem, with its icon path appended
                // to the file base URL.
                List banners = ResponseParser.getInstance().parseAdBanners(msg.obj.toString());
                if(banners.size()>0) {
                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + ((ActivityFunctionItem)banners.get(0)).getIcon(), mBackgroundIv, bannerOptions);
                } else {
                    // With no banners in the response, the default banner image is shown.
                    mBackgroundIv.setImageResource(R.drawable.eplan_bander);
                }
                break;
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_BANNER:
                Hashtable<String, Object> params = new Hashtable<>();
                // Posts to the banner list endpoint with an empty parameter table.
                HttpTask.post(ApiUrls.EPLAN_BANNER_LIST, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // Only a response that passes the strict failure check is forwarded;
                        // otherwise no UI message is sent and this code leaves the banner view
                        // unchanged.
                        if (!ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message _msg = new Message();
                            _msg.obj = result;
                            _msg.what = MSG_BANNER_LOADED;
                            sendUiMessage(_msg);
                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when the calendar screen reports success; any other result returns the
        // user to this screen.
        if (requestCode == REQUEST_CALENDAR_SELECT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler after the base class's creation has
        // run.
        ButterKnife.bind(this);

    }
}
