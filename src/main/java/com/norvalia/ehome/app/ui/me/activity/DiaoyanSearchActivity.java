/*
 * Lists surveys for the current user and filters them by title as the user types. initViews sets
 * up the list, search field and tips layout, then asks the worker to fetch up to 2000 surveys in
 * one page. When the response arrives, it is parsed into diaoyanList and shown. A worker pass then
 * scans the SQLite table names and sets status 5 on matching surveys whose isread is 2, after
 * which the UI reapplies the current keyword. Tapping a row opens QuestionMainActivity with that
 * survey. Leaving through the search button or back returns RESULT_OK with dystatus 7.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.AppDatabaseHelper;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.DiaoyanAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：问卷调查
 */
public class DiaoyanSearchActivity extends BaseWorkerActivity implements View.OnClickListener {

    /**
     * MSG_LOAD_LIST and MSG_FILTER_LOCAL are handled by onWorkerMessage; the other three codes are
     * handled by onUiMessage.
     */
    private static final int MSG_LOAD_LIST = 1;
    private static final int MSG_LIST_LOADED = 2;
    private static final int MSG_REQUEST_FAILED = 3;
    private static final int MSG_FILTER_LOCAL = 4;
    private static final int MSG_REFRESH_LIST = 5;

    private ClearEditText searchEdit;
    private ListView listView;
    private TextView searchButton;
    private TipsLayout tipsLayout;

    private DiaoyanAdapter adapter;
    /**
     * False until a list has been put into the adapter. filterByKeyword does nothing before then,
     * because diaoyanList may still be null.
     */
    private boolean listLoaded;
    private List<MessageBean> diaoyanList;
    /**
     * The helper doubles as the lock for both database accesses in this class, so the table scan
     * and the clean-up in onDestroy cannot overlap.
     */
    private AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
    private SQLiteDatabase database;
    /**
     * Holds the second underscore-separated segment of each table name, for comparison with survey
     * ids; for example, a table named dy_17 contributes 17.
     */
    private ArrayList<Object> localNames;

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
        searchButton.setOnClickListener(this);
        adapter = new DiaoyanAdapter(this);
        listView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than using the Editable argument. Every edit
                // refilters the full list, and a cleared field shows every survey again, since
                // every title contains the empty string.
                String keyword = searchEdit.getText().toString();
                filterByKeyword(keyword);
            }
        });

        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int tipsType) {
                switch (tipsType) {
                    // Only the load-failed tip reacts: it requests the list again and returns to
                    // state 1, the same state set before the first load.
                    case R.id.layout_load_faile:
                        sendEmptyWorkerMessage(MSG_LOAD_LIST);
                        tipsLayout.setTipsState(1);
                        break;
                    default:
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent nextIntent = new Intent(DiaoyanSearchActivity.this, QuestionMainActivity.class);
                // The position indexes the adapter's current items, which may be the filtered
                // list, so the tapped survey is taken from the adapter rather than from
                // diaoyanList. The cast requires the returned item to be Serializable.
                nextIntent.putExtra("dyBean", (Serializable) adapter.getSurveyItem(position));
                startActivity(nextIntent);
            }
        });
        listView.setFocusable(true);
        // Tips state 1 is shown while loading; state 2 is set on failure, and hideTips clears it
        // once data arrives.
        tipsLayout.setTipsState(1);
        sendEmptyWorkerMessage(MSG_LOAD_LIST);
    }

    /**
     * Appends six sample surveys to diaoyanList, creating the list if needed. They have ids 0 to
     * 5, status 1 and isread 1. The method then shows the list and marks it loaded.
     */
    private void addSampleItems() {
        tipsLayout.hideTips();
        if (diaoyanList == null) {
            diaoyanList = new ArrayList<>();
        }
        for (int i = 0; i < 6; i++) {
            MessageBean messageBean = new MessageBean();
            messageBean.setTitle(i + "调研的体现地方大幅度");
            messageBean.setStatus("1");
            messageBean.setIsread("1");
            messageBean.setId("" + i);
            diaoyanList.add(messageBean);
        }
        adapter.setItems(diaoyanList);
        adapter.notifyDataSetChanged();
        listLoaded = true;
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_LIST:
                requestDiaoyanList();
                break;
            case MSG_FILTER_LOCAL:
                markLocalDiaoyans();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST_LOADED:
                tipsLayout.hideTips();
                // The loading tip is hidden before the parsed list replaces the adapter contents.
                applyListResult(msg.obj.toString());
                break;
            case MSG_REQUEST_FAILED:
                showToast("失败失败");
                tipsLayout.setTipsState(2);
                break;
            case MSG_REFRESH_LIST:
                // Reapplies the typed keyword, so the adapter again shows only matching surveys,
                // now with the statuses set by markLocalDiaoyans.
                filterByKeyword(searchEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Replaces diaoyanList with the parsed response and shows it unfiltered, then hands status
     * marking to the worker. Filtering follows through MSG_REFRESH_LIST once marking finishes.
     */
    private void applyListResult(String result) {
        diaoyanList = ResponseParser.getInstance().parseMessageList(result);
        adapter.setItems(diaoyanList);
        adapter.notifyDataSetChanged();
        listLoaded = true;
        sendEmptyWorkerMessage(MSG_FILTER_LOCAL);
    }

    /**
     * Builds a fresh list of surveys whose title contains the keyword, case-sensitively, and
     * leaves diaoyanList untouched so each later keyword filters from the full list. For keyword
     * ab, the titles abc and xab match but a b does not.
     */
    private void filterByKeyword(String keyword) {
        if (listLoaded) {
            ArrayList<MessageBean> filterList = new ArrayList<>();
            for (MessageBean messageBean : diaoyanList) {
                if (messageBean.getTitle().contains(keyword)) {
                    filterList.add(messageBean);
                }
            }
            adapter.setItems(filterList);
            adapter.notifyDataSetChanged();
        }
    }

    private void requestDiaoyanList() {

        String requestData = "";
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("userId", AppDataCache.getInstance().getUserId());
            // A single page of up to 2000 entries is requested, so the whole list arrives at once
            // and searching happens locally.
            jObject.put("pageNum", 1);
            jObject.put("pageSize", 2000);
            requestData = CommonUtil.buildSignedJson(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("data", requestData);

        HttpTask.post(ApiUrls.GET_LSIT_DIAOYAN, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String r, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(r, error)) {
                    Message msg = new Message();
                    msg.what = MSG_REQUEST_FAILED;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = r;
                    msg.what = MSG_LIST_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Lists every table name from sqlite_master and keeps the second underscore-separated segment
     * of each. It then sets status 5 on every survey whose id equals such a segment and whose
     * isread is 2. For example, a table dy_17 combined with a survey of id 17 and isread 2 gives
     * that survey status 5.
     */
    private void markLocalDiaoyans() {
        localNames = new ArrayList<>();
        synchronized (dbHelper) {
            database = dbHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery(
                    "select name from sqlite_master where type='table' order by name", null);
            while (cursor.moveToNext()) {
                String[] s = cursor.getString(0).split("_");
                // Names without an underscore split into a single segment and are skipped.
                if (s.length > 1) {
                    localNames.add(s[1]);
                }
            }
            cursor.close();
            database.close();
        }
        // The status is changed on the same objects diaoyanList holds, so the refreshed filter
        // shows it without parsing again.
        List<MessageBean> beans = diaoyanList;
        for (int i = 0; i < localNames.size(); i++) {
            for (int j = 0; j < beans.size(); j++) {
                // getId and getIsread are called on every bean compared, so both must be non-null.
                if (beans.get(j).getId().equals(localNames.get(i)) && beans.get(j).getIsread().equals("2")) {
                    beans.get(j).setStatus("5");
                }
            }
        }
        sendEmptyUiMessage(MSG_REFRESH_LIST);
    }

    @Override
    public void onClick(View v) {
        // The search button and the back key both return RESULT_OK with dystatus 7 to the caller.
        Intent doneIntent = new Intent(this, MineBaoliaoActivity.class);
        doneIntent.putExtra("dystatus", 7);
        setResult(RESULT_OK, doneIntent);
        finish();
    }

    @Override
    protected void onRestart() {
        // Fetches the list again each time the activity is restarted, so the list and the local
        // marks are rebuilt.
        sendEmptyWorkerMessage(MSG_LOAD_LIST);
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        Intent doneIntent = new Intent(this, MineBaoliaoActivity.class);
        doneIntent.putExtra("dystatus", 7);
        setResult(RESULT_OK, doneIntent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        synchronized (dbHelper) {
            database = dbHelper.getWritableDatabase();
            // Empties the dydatas table when the activity is destroyed, under the same lock as the
            // table scan.
            database.execSQL("delete from dydatas");
            database.close();
        }
        super.onDestroy();
    }
}
