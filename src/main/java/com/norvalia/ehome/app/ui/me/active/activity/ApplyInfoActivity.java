/*
 * Shows the details a user submitted for either an activity sign-up or a welfare application,
 * chosen by the "type" intent extra, and loads the matching record using the "id" extra. initViews
 * sets up the toolbar, hides the activity-only sections for the welfare case, and starts one POST
 * request. The request callback wraps the outcome in a Message with one of four what codes and
 * passes it to sendUiMessage. onUiMessage then parses the raw JSON string and fills the title,
 * banner image and key–value rows, plus time, place and an HTML section for activities.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ActivityDetail;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.KeyValuePair;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.WelfareBanner;
import com.norvalia.ehome.app.ApplyInfoAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.NoscrollListview;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 查看活动报名信息或福利申请信息
 */
public class ApplyInfoActivity extends BaseWorkerActivity {

    /**
     * The four codes separate errors from successes for each request kind, so onUiMessage knows
     * which parser to run on msg.obj.
     */
    private static final int MSG_ERROR = 1;

    private static final int MSG_ACTIVE_INFO = 2;

    private static final int MSG_WELFARE_ERROR = 3;

    private static final int MSG_WELFARE_INFO = 4;

    /**
     * These fields are filled by ApplyInfoActivity$$ViewBinder under the ids given here.
     */
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.big_bg)
    ImageView mBigBg;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.local_tv)
    TextView mLocalTv;
    @BindView(R.id.list_view)
    NoscrollListview mListview;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.subjoin_ll)
    LinearLayout mSubjoinLl;
    @BindView(R.id.scrollView_sv)
    ScrollView mScrollViewSv;
    @BindView(R.id.info_wv)
    NoScrollWebView mInfoWv;

    /**
     * Id from the "id" extra. It is sent under the activeId key or the welfareId key, depending on
     * applyType.
     */
    private String activeId;
    private String applyType;

    /**
     * Parsed responses, stored once onUiMessage handles a success message for their kind.
     */
    private ActivityDetail activeInfo;
    private WelfareBanner welfareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the views of this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_applyinfo_layout;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        // setSupportActionBar must come first, because it is what gives getSupportActionBar the
        // toolbar's action bar to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

        // The built-in title is turned off because mToolbarTitle shows the title text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        activeId = getIntent().getStringExtra("id");
        applyType = getIntent().getStringExtra("type");
        // Any type other than exactly "活动", including a missing extra, is treated as a welfare
        // application. Putting the literal first means a null extra compares as false instead of
        // throwing.
        if ("活动".equals(applyType)) {
            mToolbarTitle.setText("报名信息");
            mNameTv.setText("报名信息");
            loadActiveApplyInfo();
        } else {
            mToolbarTitle.setText("福利申请信息");
            // The welfare branch of onUiMessage never fills time, place or extra info, so those
            // views are hidden before the request starts.
            mTimeTv.setVisibility(View.GONE);
            mLocalTv.setVisibility(View.GONE);
            mSubjoinLl.setVisibility(View.GONE);
            mInfoWv.setVisibility(View.GONE);
            mNameTv.setText("福利申请信息");
            loadWelfareApplyInfo();
        }

    }

    @Override
    protected void onUiMessage(Message msg) {
        // Runs with the payload built in the request callbacks. obj holds either the error text or
        // the raw response string.
        switch (msg.what) {
            case MSG_ERROR:
                showToast(msg.obj.toString());
                break;
            case MSG_ACTIVE_INFO:
                // Parses the raw JSON string carried in msg.obj into the activity details.
                activeInfo = ResponseParser.getInstance().parseActivityDetailBean(msg.obj.toString());
                mTitleTv.setText(activeInfo.getActiveName());
                // Address and detail address are joined with no separator. For example, "A" and
                // "B" show as "AB".
                mLocalTv.setText(activeInfo.getActiveAddress() + activeInfo.getDetailAddress());
                // Start and end times are each formatted as yyyy-MM-dd HH:mm and joined by the
                // literal "至", so the text reads start, then 至, then end.
                mTimeTv.setText(DisPlayTimeUtil.formatDate(activeInfo.getActiveStartTime(), "yyyy-MM-dd HH:mm") + "至" + DisPlayTimeUtil.formatDate(activeInfo.getActiveEndTime(), "yyyy-MM-dd HH:mm"));
                // With no extra info the whole section is hidden. Otherwise the HTML is rendered
                // in the web view with a null base URL and UTF-8 encoding.
                if (StringUtils.isEmpty(activeInfo.getAdditionInfo())) {
                    mSubjoinLl.setVisibility(View.GONE);
                } else {
                    mInfoWv.loadDataWithBaseURL(null, activeInfo.getAdditionInfo(), "text/html", "utf-8", null);
                }

                List<KeyValuePair> list = activeInfo.getApplyInfo();
                // The adapter is attached only when there is at least one row, so a null or empty
                // apply info leaves the list without an adapter.
                if (list != null && list.size() > 0) {
                    ApplyInfoAdapter adapter = new ApplyInfoAdapter(this);
                    mListview.setAdapter(adapter);
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                }

                // The banner path is appended to the file host prefix. A placeholder shows while
                // the image loads, and RGB_565 stores two bytes per pixel instead of four.
                ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + activeInfo.getBannerUrl(), mBigBg, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_dingyue)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build());
                mScrollViewSv.scrollTo(0, 0);
                break;
            case MSG_WELFARE_ERROR:
                showToast(msg.obj.toString());
                break;
            case MSG_WELFARE_INFO:
                welfareInfo = ResponseParser.getInstance().parseWelfareBanner(msg.obj.toString());
                mTitleTv.setText(welfareInfo.getWelfareTitle());
                // Rows are built by hand: the apply-time row comes first, followed by every row in
                // the server's infoList.
                List<KeyValuePair> lists = new ArrayList<>();
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey("申请" + "时间");
                keyValuePair.setValue(DisPlayTimeUtil.formatDate(welfareInfo.getApplyTime(), "yyyy-MM-dd HH:mm"));
                lists.add(keyValuePair);
                lists.addAll(welfareInfo.getInfoList());
                if (lists != null && lists.size() > 0) {
                    ApplyInfoAdapter adapter = new ApplyInfoAdapter(this);
                    mListview.setAdapter(adapter);
                    adapter.setItems(lists);
                    adapter.notifyDataSetChanged();
                }
                // Loads the banner the same way as the activity branch, but no scroll reset
                // follows it here.
                ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + welfareInfo.getBannerUrl(), mBigBg, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_dingyue)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build());
                break;
        }
    }

    /**
     * 加载活动报名信息
     */
    private void loadActiveApplyInfo() {
        // Both values must be non-null, because Hashtable.put throws NullPointerException on a
        // null value.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("activeId", activeId);
        // onResult only posts a Message, so the response is handled on the UI side in onUiMessage,
        // not in this callback.
        HttpTask.post(ApiUrls.GET_APPLY_INFO, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // A failure, judged from either the body or the error object, becomes MSG_ERROR
                // carrying a readable message built from both.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message errorMsg = Message.obtain();
                    errorMsg.what = MSG_ERROR;
                    errorMsg.obj = ApiResponseUtils.getErrorMessage(ApplyInfoActivity.this, result, error);
                    sendUiMessage(errorMsg);
                    return;
                }
                // On success the raw string is forwarded unparsed, and parsing happens in
                // onUiMessage.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MSG_ACTIVE_INFO;
                sendUiMessage(msg);
            }
        }, false, false, true);
    }

    /**
     * 加载福利申请信息
     */
    private void loadWelfareApplyInfo() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        // The same activeId field holds the welfare id here and is sent under the welfareId key.
        params.put("welfareId", activeId);
        HttpTask.post(ApiUrls.GET_APPLY_WELFARE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // Failures use MSG_WELFARE_ERROR, which onUiMessage shows as a toast, the same way
                // as MSG_ERROR.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message errorMsg = Message.obtain();
                    errorMsg.what = MSG_WELFARE_ERROR;
                    errorMsg.obj = ApiResponseUtils.getErrorMessage(ApplyInfoActivity.this, result, error);
                    sendUiMessage(errorMsg);
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MSG_WELFARE_INFO;
                sendUiMessage(msg);
            }
        }, false, false, true);
    }
}
