/*
 * Searches enterprises by name on the server and returns the chosen one to the caller as the
 * "enterpriseModel" extra with RESULT_OK. Keywords come from the search field or from a saved
 * history list, kept in default shared preferences as one separator-joined string.
 * searchEnterprises posts a signed request for one page of ten. The reply reaches onUiMessage,
 * which either adds the page to the shared enterprises list or rolls back the page counter.
 * pageNum, keyword and hasMore are shared by the search button, history taps, pull-to-refresh and
 * load-more, and each of these sets pageNum before calling searchEnterprises.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.EnterpriseBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.EnterpriseAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class SearchCompanyActivity extends BaseWorkerActivity {
    private static final String TAG = SearchCompanyActivity.class.getSimpleName();
    private static final int MSG_SEARCH_FAILED = 11;
    private static final int MSG_SEARCH_RESULT = 22;


    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.tvHistory)
    TextView tvHistory;
    @BindView(R.id.lv_histoty)
    ListView lv_histoty;
    @BindView(R.id.lv_result)
    ListView mListView;
    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;
    @BindView(R.id.llSearchHistory)
    LinearLayout llSearchHistory;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar_search)
    TextView toolbar_search;

    @OnClick(R.id.toolbar_search)
    void doSearch() {
        hideSoftInput(this);
        keyword= etSearch.getText().toString().trim();
        // Each search appends the keyword plus the "`~`" separator to the stored string, e.g.
        // "a`~`" plus "b" becomes "a`~`b`~`". Only the preference changes here; the visible
        // history list is built once in initViews.
        String historys = preferences.getString("companies_search_history", "")+keyword+"`~`";
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("companies_search_history", historys);
        editor.commit();

        // One loading dialog is created lazily and reused across searches; the network callback
        // dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在搜索...");
        mLoadingDialog.show();
        // A new search restarts at page 1, which makes showSearchResults clear the previous
        // results.
        pageNum = 1;
       searchEnterprises(keyword);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_company;
    }

    SharedPreferences preferences;
    ArrayAdapter historyAdapter;
    EnterpriseAdapter enterpriseAdapter;
    List<EnterpriseBean> enterprises;

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

        etSearch.setHint("搜索企业关键词");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String historys = preferences.getString("companies_search_history", "");
        if (!StringUtils.isBlank(historys)) {
            llSearchHistory.setVisibility(View.VISIBLE);
            // String.split drops the trailing empty piece left by the final separator, so
            // "a`~`b`~`" gives the two entries a and b.
            String[] historyList = historys.split("`~`");

            historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    Arrays.asList(historyList));


            lv_histoty.setAdapter(historyAdapter);

            TextView clearHistoryView = new TextView(SearchCompanyActivity.this);
            clearHistoryView.setText("清空搜索历史");
            clearHistoryView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT , ListView.LayoutParams.WRAP_CONTENT));
            clearHistoryView.setGravity(Gravity.CENTER);
            clearHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SearchCompanyActivity.this,R.style.MyAlertDialogStyle);
                    dialog.setMessage("确定清空吗？");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing hides the panel and empties the stored string; the adapter
                            // keeps its entries until the screen is built again.
                            llSearchHistory.setVisibility(View.GONE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("companies_search_history", "");
                            editor.commit();
                        }
                    });
                    dialog.setNegativeButton("取消",null);
                    dialog.create().show();


                }
            });
            lv_histoty.addFooterView(clearHistoryView);
        }

        // The list is created once and shared with the adapter. Later pages are added to it in
        // place, so the adapter shows them after notifyDataSetChanged.
        if (enterprises == null) {
            enterprises = new ArrayList<EnterpriseBean>();
        }
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        enterpriseAdapter = new EnterpriseAdapter(this, enterprises);
        mListView.setAdapter(enterpriseAdapter);
        mListView.setOnItemClickListener(resultClickListener);
        lv_histoty.setOnItemClickListener(historyClickListener);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                searchEnterprises(keyword);
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more moves to the next page only while the last reply was a full page.
                if (hasMore) {
                    pageNum++;
                    searchEnterprises(keyword);
                }
            }
        });
    }

    boolean hasMore = false;
    int pageNum = 1;
    String keyword;

    private void searchEnterprises(String entName) {
        try {

            JSONObject data = new JSONObject();
            data.put("enterprise_name", entName);
            // Paging values go as strings. The page size of 10 must match the full-page check in
            // showSearchResults.
            data.put("pageNum", String.valueOf(pageNum));
            data.put("pageSize", String.valueOf(10));

            // The signed JSON string, not the raw object, is sent as the single "data" parameter.
            String signedData = CommonUtil.buildSignedJson(data);

            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("data", signedData);
            HttpTask.post(ApiUrls.GET_ENTERPRISES, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // success and failure.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message message = new Message();
                        message.what = MSG_SEARCH_FAILED;
                        // The error text rides on the message, but onUiMessage only logs a fixed
                        // line for this case.
                        message.obj = ApiResponseUtils.getErrorMessage(SearchCompanyActivity.this, result, error);
                        sendUiMessage(message);
                        return;
                    }
                    Message message = new Message();
                    message.what = MSG_SEARCH_RESULT;
                    message.obj = result;
                    sendUiMessage(message);

                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AdapterView.OnItemClickListener resultClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions from 0 to getCount() - 1 are data rows, and a tap at getCount() is the row
            // just after them.
            if (position != enterpriseAdapter.getCount()) {//排除Footer
                EnterpriseBean enterpriseModel = enterpriseAdapter.getEnterprise(position);
                Intent resIntent = new Intent(SearchCompanyActivity.this, OrderTicketActivity.class);
                resIntent.putExtra("enterpriseModel", enterpriseModel);
                setResult(RESULT_OK, resIntent);
                finishWithFade();
            }
        }
    };

    AdapterView.OnItemClickListener historyClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped history text becomes the keyword. Unlike doSearch, this path shows no
            // loading dialog and adds nothing to the history.
            keyword = (String) historyAdapter.getItem(position);
            pageNum = 1;
            searchEnterprises(keyword);
        }
    };


    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEARCH_FAILED:
                AppLogger.debug(TAG, "搜索企业失败");
                // Undoes the increment made by onLoad, so the next load-more asks for the same
                // page again, e.g. a failed page 3 leaves pageNum at 2. Page 1 is never
                // decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
                break;
            case MSG_SEARCH_RESULT:
                showSearchResults(msg.obj.toString());
                break;
            default:
                break;
        }
        // Both the refresh and the load-more indicators are stopped after every result, success or
        // failure.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);

    }


    private void showSearchResults(String response) {
        // Page 1 replaces the current results; later pages are appended.
        if (pageNum == 1) {
            enterprises.clear();
        }
        List<EnterpriseBean> tmpList = ResponseParser.getInstance().parseEnterprises(response);
        if (tmpList != null && tmpList.size() > 0) {

            mRefreshLayout.setVisibility(View.VISIBLE);
            llNoResult.setVisibility(View.GONE);
            llSearchHistory.setVisibility(View.GONE);
            // A full page of ten means more may follow: 10 rows sets hasMore true, while 7 rows
            // sets it false and turns off load-more.
            hasMore = tmpList.size() < 10 ? false : true;
            mRefreshLayout.setCanLoad(hasMore);
            enterprises.addAll(tmpList);
            enterpriseAdapter.notifyDataSetChanged();
            return;
        }
        // An empty page 1 swaps in the no-result panel. An empty later page keeps the current list
        // and only stops further loading.
        if (pageNum == 1) {
            llNoResult.setVisibility(View.VISIBLE);
            llSearchHistory.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
        }
        mRefreshLayout.setCanLoad(false);
    }
}
