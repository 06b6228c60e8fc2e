/*
 * Searches unions by keyword, pages through the results ten at a time, and returns the tapped
 * union to the calling activity as the result. A search from the toolbar button or the keyboard's
 * search action resets pageNum to 1 and calls requestUnions. Pull-to-refresh does the same with
 * the stored keyword, and load-more advances pageNum while hasMore holds. requestUnions posts the
 * name and page to the server and hands the outcome to sendUiMessage, and onUiMessage handles that
 * message. showUnions then clears the list for page 1 or appends to it for later pages, and
 * derives hasMore from the page size.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.UnionInfo;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.UnionAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 搜索企业工会页面
 */
public class SearchUnionActivity extends BaseWorkerActivity {
    private static final String TAG = SearchUnionActivity.class.getSimpleName();
    /**
     * Message codes that onUiMessage switches on; they only need to differ from each other.
     */
    private static final int MSG_ERROR = 0x0b;
    private static final int MSG_SUCCESS = 0x16;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;

    @BindView(R.id.etSearch)
    ClearEditText etSearch;

    @BindView(R.id.lv_result)
    ListView mListView;

    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;

    /**
     * The adapter wraps the unions list itself, and showUnions changes that same list in place
     * before calling notifyDataSetChanged, so unions must not be replaced after initViews.
     */
    UnionAdapter adapter;
    List<UnionInfo> unions;
    /**
     * This is the page that requestUnions asks for. It starts at 1, and a new search or a refresh
     * puts it back to 1.
     */
    int pageNum = 1;
    /**
     * True when the last non-empty page held 10 items, meaning another page may exist; onLoad does
     * nothing while it is false.
     */
    boolean hasMore = false;

    /**
     * The trimmed text of the last search. Refresh and load-more reuse it, so paging stays on the
     * same query even if the box has been edited since.
     */
    String keyword;

    @OnClick(R.id.toolbar_search)
    void doSearch() {
        hideSoftInput(this);
        keyword = etSearch.getText().toString().trim();
        pageNum = 1;
        // The dialog is created once and then reused for later searches; the request callback
        // dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在搜索...");
        mLoadingDialog.show();
        requestUnions(keyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_union;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

        etSearch.setHint("搜索企业工会关键词");
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // An existing list is kept; the adapter below is built on this exact instance, which
        // showUnions later fills.
        if (unions == null) {
            unions = new ArrayList<UnionInfo>();
        }
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        adapter = new UnionAdapter(this, unions);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestUnions(keyword);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Without hasMore the load request is ignored, so pageNum does not advance past
                // the last page.
                if (hasMore) {
                    pageNum++;
                    requestUnions(keyword);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position equal to the adapter count lies past the last union, such as a footer
            // row, so that click does nothing.
            if (position != adapter.getCount()) {//防止点击到尾部
                UnionInfo union = adapter.getUnionAt(position);
                Intent intent = new Intent(SearchUnionActivity.this, OrderTicketActivity.class);
                intent.putExtra("unionModel", union);
                // The chosen union travels back to the caller in the "unionModel" extra with
                // RESULT_OK.
                SearchUnionActivity.this.setResult(RESULT_OK, intent);
                finishWithFade();
            }

        }
    };

    private void requestUnions(String name) {
        try {
            Hashtable<String, Object> params = new Hashtable<>();
            // A null name is sent as an empty string. pageSize is fixed at 10, the same count
            // showUnions uses to set hasMore.
            params.put("union_name", name == null ? "" : name);
            params.put("pageNum", String.valueOf(pageNum));
            params.put("pageSize", String.valueOf(10));

            HttpTask.post(ApiUrls.GET_UNIONS, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {

                    // The dialog is dismissed for both outcomes before the message is posted.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        msg.obj = ApiResponseUtils.getErrorMessage(SearchUnionActivity.this, result, error);
                        // The callback does not touch views itself; it passes the error text or
                        // raw result through sendUiMessage for onUiMessage to handle.
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_SUCCESS;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);

        } catch (Exception e) {
            // An exception while building or posting the request is printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_ERROR:
                // A failure only writes a debug log; the list keeps its previous contents.
                AppLogger.debug(TAG, "搜索企业失败");
                break;
            case MSG_SUCCESS:
                showUnions(msg.obj.toString());
                break;
        }
        // Both indicators are stopped for either outcome, which ends any refresh or load-more in
        // progress.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    private void showUnions(String result) {
        // Page 1 replaces the list contents; any later page appends to them.
        if (pageNum == 1) {
            unions.clear();
        }
        List<UnionInfo> unionlist = ResponseParser.getInstance().parseUnionInfos(result);
        if (unionlist != null
                && unionlist.size() > 0) {

            mRefreshLayout.setVisibility(View.VISIBLE);
            llNoResult.setVisibility(View.GONE);
            // For example, a page of 10 sets hasMore and enables load-more, while a page of 7
            // marks the last page.
            hasMore = unionlist.size() < 10 ? false : true;
            mRefreshLayout.setCanLoad(hasMore);

            unions.addAll(unionlist);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the no-result view in place of the list. An empty later
            // page only turns off load-more and keeps the rows already shown.
            if (pageNum == 1) {
                llNoResult.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
            mRefreshLayout.setCanLoad(false);
        }
    }
}
