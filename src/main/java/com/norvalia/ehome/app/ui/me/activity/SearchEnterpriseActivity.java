/*
 * Lets the user search union or enterprise records on the server and hand one chosen record back
 * to the caller. initViews runs searchUnions once with no keyword, and doSearch reads the trimmed
 * text, shows a loading dialog and runs it again. The HTTP callback dismisses the dialog and posts
 * a success or failure Message through sendUiMessage. onUiMessage then parses successful responses
 * into companies and a new CompanyAdapter. Tapping a row puts its OrganizationBean into an Intent
 * under "enterpriseModel", sets it as the RESULT_OK result and finishes.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.norvalia.ehome.app.OrganizationBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.CompanyAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.util.Hashtable;
import java.util.List;

public class SearchEnterpriseActivity extends BaseWorkerActivity {
    private final static String TAG = SearchEnterpriseActivity.class.getSimpleName();
    @BindView(R.id.etSearch)
    ClearEditText etSearch;

    @BindView(R.id.lv_result)
    ListView mListView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_search)
    TextView toolbar_search;

    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;

    /**
     * Null until the first doSearch, so the initial load sends no name filter; an empty trimmed
     * entry also sends none.
     */
    String searchKeyword;

    /**
     * Message codes passed between the HTTP callback and onUiMessage; their values only need to
     * differ from each other.
     */
    private static final int MSG_SEARCH_FAILED = 11;
    private static final int MSG_SEARCH_DONE = 22;

    CompanyAdapter adapter;
    List<OrganizationBean> companies;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_enterprise;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        // Loads the unfiltered list right after toolbar setup; no dialog is shown for this first
        // request, which the callback's null check allows for.
        searchUnions();
    }


    @OnClick(R.id.toolbar_search)
    void doSearch() {
        // hide the software keyboard
        hideSoftInput(this);
        searchKeyword = etSearch.getText().toString().trim();
        // The dialog is created on the first search and reused by later ones.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在搜索...");
        mLoadingDialog.show();
        searchUnions();

    }


    // loads the union list, filtered by the keyword when one was entered
    private void searchUnions() {
        try {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // Requests page 1 with up to 10000 rows, so all matches come back in one response and
            // no paging is handled here.
            params.put("page", "1");
            params.put("rows", "10000");
            if (!StringUtils.isEmpty(searchKeyword))
                params.put("orgain_name", searchKeyword);
            HttpTask.post(ApiUrls.GET_BASE_LABOR_UNION_LIST, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    // The dialog is dismissed before the result is checked, so it closes on
                    // failure as well as on success.
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                    if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                        Message msg = new Message();
                        msg.what = MSG_SEARCH_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(SearchEnterpriseActivity.this, response, error);
                        // View work is left to onUiMessage; the callback only packs the outcome
                        // into a Message.
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_SEARCH_DONE;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            // An exception while building or posting the request is only printed, and no UI
            // message follows it.
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message msg) {

        switch (msg.what) {
            case MSG_SEARCH_FAILED:
                // A failure is only logged: the error text in msg.obj is not shown and the
                // previous list stays as it was.
                AppLogger.debug(TAG, "搜索企业失败");
                break;
            case MSG_SEARCH_DONE:
                // For MSG_SEARCH_DONE, msg.obj is always the response string passed by
                // searchUnions.
                showResults(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    private void showResults(String response) {

        // A null or empty parse result shows the no-result view and clears the list.
        companies = ResponseParser.getInstance().parseUnionList(response);
        if (companies != null && companies.size() > 0) {
            llNoResult.setVisibility(View.GONE);
            // A fresh adapter is built for every result set, and this field is the one the click
            // listener reads from.
            adapter = new CompanyAdapter(this, companies);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(resultClickListener);
        } else {
            mListView.setAdapter(null);
            llNoResult.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Created as a field initializer, so it already exists when showResults attaches it to the
     * list.
     */
    AdapterView.OnItemClickListener resultClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A position equal to the adapter's count is ignored; e.g. with 3 companies, positions
            // 0 to 2 return a company and 3 does nothing.
            if (position != adapter.getCount()) {
                OrganizationBean item = adapter.getEnterpriseAt(position);
                // The intent goes to setResult, so the caller gets it as result data with the
                // chosen item under "enterpriseModel".
                Intent result = new Intent(SearchEnterpriseActivity.this, ApplyBeVipActivity.class);
                result.putExtra("enterpriseModel", item);
                setResult(RESULT_OK, result);
                finishWithFade();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the activity.
        hideSoftInput(this);
        super.onBackPressed();
    }
}
