/*
 * Shows the current user's report records in a list that narrows by title as the search text
 * changes, and opens a detail or edit screen for a tapped record. Loading runs on the worker
 * thread: initViews and onRestart queue MSG_LOAD_LIST, loadBaoliaoList posts a signed request, and
 * its callback hands the raw response to the UI thread as MSG_LOAD_SUCCESS or MSG_LOAD_FAILURE. On
 * success the parsed records are kept in beans and the loaded flag is set. After that, each text
 * change rebuilds the adapter contents from beans. Leaving through the search button or back
 * returns RESULT_OK with blstatus 4, and onDestroy empties the dydatas table.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.AppDatabaseHelper;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ReportRecord;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.BaoliaoAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoliaoSearchActivity extends BaseWorkerActivity implements View.OnClickListener{

    private static final int MSG_LOAD_LIST = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILURE = 3;

    private BaoliaoAdapter adapter;
    /**
     * Created at field initialization with this activity as context; the database it opens is used
     * only in onDestroy.
     */
    private AppDatabaseHelper dbHelper= new AppDatabaseHelper(this);
    private SQLiteDatabase database;
    private ListView listView;
    private ClearEditText searchEdit;
    private TextView searchButton;
    /**
     * Holds the full parsed result of the last successful load. Filtering builds new lists from it
     * and never changes it, so clearing the search text restores every record.
     */
    private List<ReportRecord> beans;
    /**
     * Stays false until the first successful response is shown, so typing before then leaves the
     * list untouched instead of reading beans while it is still null.
     */
    private boolean loaded;
    private TipsLayout tipsLayout;
    private String company;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_localsearch_dy;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        searchEdit = (ClearEditText) findViewById(R.id.etSearch);
        searchButton = (TextView) findViewById(R.id.toolbar_search);
        tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        // This value is passed on only to the edit screen, not to the detail screen.
        company = getIntent().getStringExtra("company");
        searchButton.setOnClickListener(this);

        adapter = new BaoliaoAdapter(this);
        listView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the whole current text rather than the edited span, so every keystroke
                // filters again from the full list.
                String str = searchEdit.getText().toString();
                filterList(str);

            }
        });
        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {

                switch (id) {
                    // A tap on the failure tip queues the same worker load as the first start and
                    // puts the tips back into state 1 while it runs.
                    case R.id.layout_load_faile:
                        sendEmptyWorkerMessage(MSG_LOAD_LIST);
                        tipsLayout.setTipsState(1);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's items, which after filtering are a subset of
                // beans. A null status, or any value other than the four listed, makes the tap do
                // nothing.
                String status = adapter.getBaoliaoItem(position).getStatus();
                if (status != null) {
                    switch (status) {
                        case "0":
                        case "1":
                            Intent intent = new Intent(BaoliaoSearchActivity.this,
                                    BaoliaoDetailActivity.class);
                            // The record is sent as a Serializable extra, so ReportRecord has to
                            // implement Serializable for this cast to succeed.
                            intent.putExtra("bean", (Serializable) adapter.getBaoliaoItem(position));
                            startActivity(intent);
                            break;
                        case "2":
                        case "-2":
                            Intent intent2 = new Intent(BaoliaoSearchActivity.this,
                                    BaoliaoEditableActivity.class);
                            intent2.putExtra("bean", (Serializable) adapter.getBaoliaoItem(position));
                            // Edit-screen launches also carry the company value taken from this
                            // activity's own launch intent.
                            intent2.putExtra("company", company);
                            startActivity(intent2);
                            break;
                    }
                }
            }
        });
        listView.setFocusable(true);
        tipsLayout.setTipsState(1);
        // The first load is queued after all listeners are in place, so a result that arrives
        // early already finds the adapter attached.
        sendEmptyWorkerMessage(MSG_LOAD_LIST);
    }



    private void onOnlineSelected() {

    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_LIST:
                loadBaoliaoList();
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            // The tips layout is hidden only on success. On failure a toast is shown and the
            // tips layout shows its failure tip, whose tap retries.
            case MSG_LOAD_SUCCESS:
                tipsLayout.hideTips();
                // msg.obj is the raw response string set in loadBaoliaoList, so parsing happens
                // here on the UI thread.
                showResults(msg.obj.toString());
                break;
            case MSG_LOAD_FAILURE:
                showToast("失败失败");
                tipsLayout.setTipsState(2);
                break;
        }
    }

    private void showResults(String response) {
        beans = ResponseParser.getInstance().parseReportRecords(response);
        adapter.setItems(beans);
        adapter.notifyDataSetChanged();
        loaded = true;
    }

    private void filterList(String str) {
        if (loaded){
            List<ReportRecord> filteredList = new ArrayList<>();
            for (ReportRecord record : beans) {
                // Matching is a case-sensitive substring test. For titles "Road" and "Roof", "Ro"
                // keeps both, "Roa" keeps one, and an empty string keeps all.
                if (record.getTitle().contains(str)) {
                    filteredList.add(record);
                }
            }
            adapter.setItems(filteredList);
            adapter.notifyDataSetChanged();
        }

    }

    private void loadBaoliaoList() {
        // If building or signing the JSON throws, data stays empty and the request is still posted
        // with it.
        String data = "";
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AppDataCache.getInstance().getUserId());
            json.put("pageNum", 1);
            // Page 1 with a size of 2000 asks for the whole list in one request, since this screen
            // never requests further pages.
            json.put("pageSize", 2000);
            data = CommonUtil.buildSignedJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> query = new Hashtable<>();
        query.put("data", data);

        // The callback only builds messages and hands them to the UI thread; no view is touched
        // here.
        HttpTask.post(ApiUrls.GET_BAOLIAO_LIST, query, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message failMsg = new Message();
                    failMsg.what = MSG_LOAD_FAILURE;
                    sendUiMessage(failMsg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_LOAD_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onClick(View v) {
        // The search button does not run a search. Like back, it closes the screen and returns
        // blstatus 4 to the caller.
        Intent intent = new Intent(BaoliaoSearchActivity.this,MineBaoliaoActivity.class);
        intent.putExtra("blstatus",4);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(BaoliaoSearchActivity.this,MineBaoliaoActivity.class);
        intent.putExtra("blstatus",4);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
    @Override
    protected void onRestart() {
        // Coming back from a detail or edit screen reloads the list, so changes made there appear.
        // The reloaded list is shown in full, whatever the search box holds, until the text next
        // changes.
        sendEmptyWorkerMessage(MSG_LOAD_LIST);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // A writable handle is opened only to delete every row of dydatas, then closed before the
        // base class tears down.
        database = dbHelper.getWritableDatabase();
        database.execSQL("delete from dydatas");
        database.close();
        super.onDestroy();
    }
}
