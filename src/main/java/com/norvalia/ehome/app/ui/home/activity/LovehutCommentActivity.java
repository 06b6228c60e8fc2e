/*
 * Shows a paged list of comments for one hut, with pull-to-refresh, load-more on scroll, a header
 * with the total count, and a button that opens the add-comment screen. Load and refresh requests
 * are queued as worker messages. loadComments posts the signed page request and reports back as UI
 * messages, and applyComments either appends the page or replaces the list before pushing it to
 * the adapter. pageNum is shared by all paths: load-more increments it before requesting and a
 * failed load rolls it back, while refresh, retry and a returned comment reset it to 1.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ReviewComment;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.LoveHutCommentAdapter;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LovehutCommentActivity extends BaseWorkerActivity implements View.OnClickListener {

    // 列表初始化
    private static final int MSG_LOAD_MORE_REQ = 0x05;
    /**
     * Load-more results and failures come back to the UI handler under these codes.
     */
    private static final int MSG_LOAD_MORE_OK = 0x03;
    private static final int MSG_LOAD_FAIL = 0x04;

    // 刷新
    protected static final int MSG_REFRESH = 0x107;
    /**
     * MSG_REFRESH and MSG_LOAD_MORE are not message codes but the mode passed to loadComments and
     * applyComments; the _REQ and _OK constants are the actual message codes.
     */
    private static final int MSG_REFRESH_REQ = 0x06;
    private static final int MSG_REFRESH_OK = 0x07;

    // 加载更多
    protected static final int MSG_LOAD_MORE = 0x108;

    /**
     * Request code for the add-comment screen; only RESULT_OK with this code triggers a refresh.
     */
    private static final int REQ_ADD_COMMENT = 8;//添加留言

    private Toolbar toolbar;
    private TextView titleView;
    private ListView listView;
    /**
     * Holds every loaded page in order; the adapter is handed this list, and refresh or retry swap
     * in a new one.
     */
    private List<ReviewComment> comments = new ArrayList<>();
    private TextView countView;
    private LoveHutCommentAdapter adapter;
    private Button newButton;

    private TipsLayout tipsLayout;
    private RefreshLayout refreshLayout;

    private int pageNum = 1;
    /**
     * Also serves as the end-of-list test in applyComments.
     */
    private int pageSize = 10;
    private String hutId;
    /**
     * True when the last page came back full; mirrored into refreshLayout.setCanLoad.
     */
    private boolean canLoadMore = false;
    /**
     * Last count string from the server; kept as is when a response lacks a count.
     */
    private String commentCount;
    private View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_lovehut_comment;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        initSystemBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("爱心妈妈小屋评论");


        hutId = getIntent().getStringExtra("hutId");
        headerView = LayoutInflater.from(this).inflate(R.layout.lovehu_head_layout, null);
        countView = (TextView) headerView.findViewById(R.id.count_tv);
        listView = (ListView) findViewById(R.id.list_view);
        newButton = (Button) findViewById(R.id.newone_btn);
        newButton.setOnClickListener(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headerView);

        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int layoutId) {
                switch (layoutId) {
                    case R.id.layout_load_faile:
                        // Retry after a failure starts again from page 1 with a new empty list, so
                        // stale rows don't mix with the reloaded first page.
                        pageNum = 1;
                        comments = new ArrayList<>();
                        adapter.setComments(comments);
                        adapter.notifyDataSetChanged();
                        sendEmptyWorkerMessage(MSG_LOAD_MORE_REQ);
                        tipsLayout.setTipsState(1);
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off at once; the request 100 ms later reloads page 1 and
                // replaces the list.
                pageNum = 1;
                sendEmptyWorkerMessageDelayed(MSG_REFRESH_REQ, 100L);
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; if it fails, MSG_LOAD_FAIL rolls it
                // back.
                pageNum++;
                sendEmptyWorkerMessageDelayed(MSG_LOAD_MORE_REQ, 500L);
            }
        });

        adapter = new LoveHutCommentAdapter(this);
        listView.setAdapter(adapter);

        // The first load uses the load-more path with pageNum 1, so its page is appended to the
        // empty list.
        tipsLayout.setTipsState(1);
        sendEmptyWorkerMessage(MSG_LOAD_MORE_REQ);

    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_MORE_REQ:
                loadComments(MSG_LOAD_MORE);
                break;
            case MSG_REFRESH_REQ:
                loadComments(MSG_REFRESH);
                break;
        }
    }
    @Override
    protected void onUiMessage(Message msg) {
        // Every UI result hides the tips overlay and ends the load-more indicator before handling
        // its code.
        tipsLayout.hideTips();
        refreshLayout.setLoading(false);
        switch (msg.what) {
            case MSG_LOAD_MORE_OK:
                applyComments(MSG_LOAD_MORE, msg.obj.toString());
                break;
            case MSG_LOAD_FAIL:
                // Undoes the increment from onLoad so the next attempt asks for the same page;
                // page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                tipsLayout.setTipsState(2);
                break;
            case MSG_REFRESH_OK:
                applyComments(MSG_REFRESH, msg.obj.toString());
                break;
        }
    }
    /**
     * messageType only picks which UI code is sent; the request body is the same for both and uses
     * the current pageNum and pageSize.
     */
    private void loadComments(final int messageType) {
        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            jsonObject.put("modelId", hutId);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            data = CommonUtil.buildSignedJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", data);
        HttpTask.post(ApiUrls.LOVEHUT_COMMENT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    // Only load-more failures are reported; a failed refresh sends no UI message,
                    // so the list stays as it was.
                    if (messageType == MSG_LOAD_MORE) {
                        sendEmptyUiMessage(MSG_LOAD_FAIL);
                    }
                } else {
                    // The raw JSON text travels in msg.obj and is parsed on the UI side by
                    // applyComments.
                    Message msg = new Message();
                    msg.obj = result;
                    if (messageType == MSG_LOAD_MORE) {
                        msg.what = MSG_LOAD_MORE_OK;
                        sendUiMessage(msg);
                    } else {
                        msg.what = MSG_REFRESH_OK;
                        sendUiMessage(msg);
                    }
                }
            }
        }, false, false, true);
    }

    private void applyComments(int type, String json){
        List<ReviewComment> reviewComments = ResponseParser.getInstance().parseReviewComments(json);
        // A full page means more may exist. Example: with pageSize 10, a 10-item page keeps
        // loading enabled, and a 7-item page turns it off.
        canLoadMore = reviewComments.size() >= pageSize;
        refreshLayout.setCanLoad(canLoadMore);
        // Load-more appends; refresh replaces the list with the parsed page.
        if (type == MSG_LOAD_MORE){
            comments.addAll(reviewComments);
        } else {
            comments = reviewComments;
        }
        try {
            // Parse failures are swallowed, leaving the previous count in place.
            commentCount = new JSONObject(json).getString("count");
        } catch (Exception e){
        }
        countView.setText("所有评论("+commentCount+"条)");
        adapter.setComments(comments);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newone_btn:
                // Signed-out users go to the login screen, and no comment screen is opened.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(LovehutCommentActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, LovehutAddCommentActivity.class);
                    intent.putExtra("hutId", hutId);
                    // type 1 tells the add-comment screen which activity to name in its result
                    // intent.
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQ_ADD_COMMENT);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_ADD_COMMENT) {
            if (resultCode == RESULT_OK) {
                // After a successful add, the list reloads from page 1 so the new comment appears.
                pageNum = 1;
                sendEmptyWorkerMessage(MSG_REFRESH_REQ);

            }

        }
    }


}
