/*
 * Shows the signed-in user's surveys as a paged list with pull-to-refresh and a select mode for
 * deleting or signing several at once, and marks surveys completed when a matching local database
 * table exists. Clicks and lifecycle callbacks post messages to the worker side (onWorkerMessage),
 * which sends signed HTTP requests or scans the database. Results return through sendUiMessage to
 * onUiMessage, which updates dataList and the adapter. pageIndex, dataList, selectedIds and
 * requestData are fields shared by both sides. Each list change posts MSG_UPDATE_LIST so completed
 * marks are reapplied, and an opened survey reports its new state in onActivityResult.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.AppDatabaseHelper;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.IndexSelectListener;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.DiaoyanAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的调研
 */

public class MineDiaoYanActivity extends BaseWorkerActivity implements View.OnClickListener,IndexSelectListener  {

    /**
     * UI: 加载失败
     */
    private static final int MSG_LOAD_FAILED =  0x103;
    /**
     * Worker: re-requests page 1 as TYPE_REFRESH, so on success the list is replaced rather than
     * appended to.
     */
    private static final int MSG_REFRESH_LIST = 0x106;
    /**
     * UI: 刷新成功
     */
    private static final int MSG_REFRESH_SUCCESS = 0x107;
    /**
     * Worker: sends the ids in selectedIds to the delete endpoint.
     */
    private static final int MSG_DELETE = 0x108;
    /**
     * Request code shared by the question screen and the search screen; onActivityResult reads the
     * "dystatus" extra for either.
     */
    public static final int DIAOYAN_STATUS = 0x115;
    /**
     * UI: 删除成功
     */
    private static final int MSG_DELETE_SUCCESS = 0x109;
    /**
     * UI: 删除失败
     */
    private static final int MSG_DELETE_FAILED = 0x110;
    /**
     * worker: 更新已完成状态; UI: 刷新列表
     */
    private static final int MSG_UPDATE_LIST = 0x111;
    /**
     * worker: 签收选中项
     */
    private static final int MSG_MARK_READ = 0x112;
    /**
     * ui: 签收成功
     */
    private static final int MSG_SIGN_SUCCESS = 0x113;
    /**
     * ui: 签收失败
     */
    private static final int MSG_SIGN_FAILED = 0x114;

    private TipsLayout tipsLayout;
    private RefreshLayout refreshLayout;
    private DiaoyanAdapter adapter;
    /**
     * Ids of checked rows, rebuilt on the UI side just before MSG_DELETE or MSG_MARK_READ is
     * posted, and read by the worker when it sends the request.
     */
    private ArrayList<String> selectedIds ;
    /**
     * Signed payload of the most recent request; the list, delete and sign requests each write it
     * and then send it as the "data" parameter.
     */
    private String requestData;
    /**
     * Appended to by the first load and by load-more, and replaced by a new list on refresh and on
     * retry; each change is handed to the adapter with setItems.
     */
    private List<MessageBean> dataList = new ArrayList<>();
    /**
     * Count shown as "已选N条". It is kept by increments and resets, not recomputed from the beans:
     * onIndexSelected adds or subtracts one, select-all sets it to the list size or zero, and
     * refresh sets it to zero.
     */
    private int selectedCount = 0;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarRight;
    private LinearLayout operateLayout;
    private TextView deleteTv;
    private TextView hadReadTv;
    private LinearLayout allSelectLayout;
    private LinearLayout searchLayout;
    private CheckBox allSelectCheckBox;
    private TextView selectedTv;
    private ListView listView;
    /**
     * Id suffixes of local table names, rebuilt on each refreshReadStatus pass and handed to the
     * UI side as the MSG_UPDATE_LIST payload.
     */
    private ArrayList<String> tableNames = new ArrayList<String>();
    /**
     * Opened and closed inside each refreshReadStatus pass and not held open between passes.
     */
    private SQLiteDatabase database;
    private AppDatabaseHelper dbHelper;
    // ----------------------------------以下分页相关--------------------------
    protected static final int TYPE_REFRESH = 0x104;
    /**
     * Equals 0x105. Used for the first page as well as later pages, so any request of this type
     * appends to dataList.
     */
    protected static final int TYPE_LOAD_MORE = TYPE_REFRESH+1;
    // 是否还有更多
    private boolean hasMore = false;
    /**
     * Worker: requests page pageIndex and appends the result.
     */
    private static final int MSG_LOAD_PAGE = 0x101;
    // 页码
    private int pageIndex = 1;
    // 每页数量
    private int pageSize = 8;
    /**
     * UI: 请求成功
     */
    private static final int MSG_LOAD_SUCCESS = 0x102;
    /**
     * Row index opened last; onActivityResult writes the returned state into the bean at this
     * index.
     */
    private int clickedPosition;

    /**
     * The database helper is built once per activity instance and reused by every
     * refreshReadStatus pass.
     */
    public MineDiaoYanActivity() {
        dbHelper = new AppDatabaseHelper(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_diaoyan_layout;
    }

    /**
     * Binds views, wires listeners and attaches the adapter, then shows the loading tip and posts
     * the first MSG_LOAD_PAGE, whose page is appended to the empty dataList.
     */
    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarRight = (TextView) findViewById(R.id.toolbar_right);
        operateLayout = (LinearLayout) findViewById(R.id.operate_ll);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        hadReadTv = (TextView) findViewById(R.id.hadread_tv);
        allSelectLayout = (LinearLayout) findViewById(R.id.allsele_ll);
        searchLayout = (LinearLayout) findViewById(R.id.search_ll);
        allSelectCheckBox = (CheckBox) findViewById(R.id.allsele_cb);
        selectedTv = (TextView) findViewById(R.id.selected_tv);
        tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Load-more stays off until applyListResult sees a full page and sets hasMore.
        refreshLayout.setCanLoad(false);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("我的调研");
        toolbarRight.setText("操作");
        toolbarRight.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.list_view);

        toolbarRight.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        hadReadTv.setOnClickListener(this);
        allSelectCheckBox.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        adapter = new DiaoyanAdapter(this);

        // The tapped bean is passed to the question screen; its outcome comes back through
        // onActivityResult under DIAOYAN_STATUS.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = position;
                Intent intent = new Intent(MineDiaoYanActivity.this, QuestionMainActivity.class);
                intent.putExtra("dyBean",dataList.get(position));
                startActivityForResult(intent, DIAOYAN_STATUS);
            }
        });
        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
                @Override
                public void onTipsLayoutClick(int btnViewId) {
                    switch (btnViewId) {
                        // 刷新
                        case R.id.layout_load_faile:
                            // Retry after a failed load asks for page 1 into a fresh empty list.
                            // MSG_LOAD_PAGE appends, so the list has to be emptied first or the
                            // old rows would stay above the reloaded page.
                            pageIndex = 1;
                            dataList = new ArrayList<>();
                            adapter.setItems(dataList);
                            adapter.notifyDataSetChanged();
                            sendEmptyWorkerMessage(MSG_LOAD_PAGE);
                            tipsLayout.setTipsState(1);
                            break;
                    }
                }
            });
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Page 1 is requested after 100 ms; the spinner is stopped at once, not
                        // when the response arrives.
                        pageIndex = 1;
                        sendEmptyWorkerMessageDelayed(MSG_REFRESH_LIST, 100);
                        refreshLayout.setRefreshing(false);
                    }
                });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page number is advanced before the request; if that request fails,
                // MSG_LOAD_FAILED steps it back.
                pageIndex++;
                sendEmptyWorkerMessageDelayed(MSG_LOAD_PAGE, 500);
            }
                });
        // This second adapter replaces the one made above; it is the instance that gets the check
        // listener and is attached to the list.
        adapter = new DiaoyanAdapter(this);
        adapter.setItemClickListener(MineDiaoYanActivity.this);
        listView.setAdapter(adapter);
        tipsLayout.setTipsState(1);
        sendEmptyWorkerMessage(MSG_LOAD_PAGE);
    }

    /**
     * Fills the list with eight placeholder beans, ids "0" to "7", status "1" and isread "1", then
     * runs the read-status pass on them.
     */
    private void addSampleItems() {
        tipsLayout.hideTips();
        for (int i=0;i<8;i++){
            MessageBean bean = new MessageBean();
            bean.setTitle(i+"调研的体现地方大幅度");
            bean.setStatus("1");
            bean.setIsread("1");
            bean.setId(""+i);
            dataList.add(bean);
        }
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
        sendEmptyWorkerMessage(MSG_UPDATE_LIST);
    }

    @Override
    protected void onWorkerMessage(Message message) {
        // MSG_LOAD_PAGE appends a page, and MSG_REFRESH_LIST replaces the list. MSG_UPDATE_LIST
        // starts the table scan, whose result comes back under the same code on the UI side.
        switch (message.what){
            case MSG_LOAD_PAGE:
                requestList(TYPE_LOAD_MORE);
                break;
            case MSG_REFRESH_LIST:
                requestList(TYPE_REFRESH);
                break;
            case MSG_DELETE:
                deleteSelected();
                break;
            case MSG_MARK_READ:
                signSelected();
                break;
            case MSG_UPDATE_LIST:
                refreshReadStatus();
                break;
        }

    }

    @Override
    protected void onUiMessage(Message message) {

        switch (message.what) {
            case MSG_LOAD_SUCCESS:
                refreshLayout.setLoading(false);
                tipsLayout.hideTips();
                // message.obj carries the raw response string from requestList.
                applyListResult(TYPE_LOAD_MORE,message.obj.toString());
                break;
            case MSG_LOAD_FAILED:
                // Undoes the page increment from onLoad so the next load-more asks for the same
                // page: a failure while loading page 3 sets pageIndex back to 2, and the next
                // onLoad tries 3 again. Only load-more requests post this message; a failed
                // refresh posts nothing and leaves the list as it was.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                tipsLayout.setTipsState(2);
                break;
            case MSG_REFRESH_SUCCESS:
                refreshLayout.setRefreshing(false);
                tipsLayout.hideTips();
                applyListResult(TYPE_REFRESH,message.obj.toString());
                break;
            case MSG_DELETE_SUCCESS:
                showToast("删除成功");
                // Leaves select mode and restores the toolbar and bars, then reloads page 1. The
                // refreshed list brings new beans, so the old check marks go with it.
                adapter.selectMode = false;
                allSelectCheckBox.setChecked(false);
                toolbarRight.setText("操作");
                operateLayout.setVisibility(View.GONE);
                allSelectLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                pageIndex = 1;
                sendEmptyWorkerMessage(MSG_REFRESH_LIST);
                break;
            case MSG_DELETE_FAILED:
                showToast("删除失败,请稍后重试");
                break;
            case MSG_UPDATE_LIST:
                List<String> names = (List<String>) message.obj;
                for(int i=0;i<names.size();i++){
                    for(int j=0;j<dataList.size();j++){
                       // A bean is marked completed (status "5") only when its id equals a
                       // table-name suffix and its isread is "2". Example: a table named "t_42"
                       // gives suffix "42"; a bean with id "42" and isread "2" gets status "5",
                       // while one with isread "1" is left as it was.
                       if (dataList.get(j).getId().equals(names.get(i))&&dataList.get(j).getIsread().equals("2")){
                           dataList.get(j).setStatus("5");
                       }
                    }
                }
                adapter.setItems(dataList);
                adapter.notifyDataSetChanged();
                break;
            case MSG_SIGN_FAILED:
                showToast("网络出错,请稍后重试");
                break;
            case MSG_SIGN_SUCCESS:
                // Same exit from select mode as after a delete, followed by a reload of page 1 so
                // the signed rows show their new state.
                adapter.selectMode = false;
                allSelectCheckBox.setChecked(false);
                toolbarRight.setText("操作");
                operateLayout.setVisibility(View.GONE);
                allSelectLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
               pageIndex = 1;
                sendEmptyWorkerMessage(MSG_REFRESH_LIST);
                break;
            default:
                break;
        }
        // Both indicators are stopped after every UI message, whatever its code.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

    }


    /**
     * Parses the response and either appends it (load-more) or makes it the new list (refresh). A
     * refresh also clears the select-all box and the selected count.
     */
    private void applyListResult(int type, String listJson) {
        List<MessageBean> data = ResponseParser.getInstance().parseMessageList(listJson);
        // A full page means more may follow: with pageSize 8, a page of 8 turns load-more on and a
        // page of 5 turns it off.
        hasMore = data.size() >= pageSize;
        refreshLayout.setCanLoad(hasMore);
        if (type == TYPE_LOAD_MORE) {
            dataList.addAll(data);
        } else {
            dataList = data;
            allSelectCheckBox.setChecked(false);
            selectedCount = 0;
            selectedTv.setText("已选"+selectedCount+"条");
        }
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
        // Every list change is followed by a worker pass that finds locally answered surveys.
        // That pass posts MSG_UPDATE_LIST back, where they are marked completed and redrawn.
        sendEmptyWorkerMessage(MSG_UPDATE_LIST);

        // Only a refresh that returned rows scrolls back to the top; appended pages keep the
        // current position.
        if (type == TYPE_REFRESH && data.size() > 0) {
            listView.smoothScrollToPosition(0);
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_ll:
                // Search results return under the same request code, so onActivityResult handles
                // them as well.
                Intent intent = new Intent(this,DiaoyanSearchActivity.class);
                startActivityForResult(intent, DIAOYAN_STATUS);
                break;

            case R.id.toolbar_right:
                if (adapter!=null) {
                    // Toggles select mode. In it the toolbar reads "取消", the operate and
                    // select-all bars show and search hides; leaving it swaps these back. The
                    // adapter is notified so rows redraw for the mode.
                    adapter.selectMode = !adapter.selectMode;
                    if (adapter.selectMode) {
                        toolbarRight.setText("取消");
                        operateLayout.setVisibility(View.VISIBLE);
                        allSelectLayout.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        toolbarRight.setText("操作");
                        operateLayout.setVisibility(View.GONE);
                        allSelectLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.allsele_cb:
                boolean bool = allSelectCheckBox.isChecked();
                if (bool){
                    // Checks or unchecks every bean to match the box, and sets the count to the
                    // list size or zero.
                    selectedCount = dataList.size();
                    selectedTv.setText("已选"+selectedCount+"条");
                } else {
                    selectedCount = 0;
                    selectedTv.setText("已选"+selectedCount+"条");
                }
                for (MessageBean bean : dataList){
                    bean.setIsCheck(bool);
                }
                adapter.setItems(dataList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_tv:
                // Collects the ids of checked beans on the UI side before the worker sends them.
                // With none checked, deleteSelected sends nothing and the screen stays in select
                // mode.
                selectedIds = new ArrayList<String>();
                for (MessageBean bean : dataList){
                    if (bean.getIsCheck()){
                        selectedIds.add(bean.getId());
                    }
                }
                sendEmptyWorkerMessage(MSG_DELETE);
                break;
            case R.id.hadread_tv:
                // Same id collection as for delete, followed by the sign request on the worker
                // side.
                selectedIds = new ArrayList<String>();
                for (MessageBean bean : dataList){
                    if (bean.getIsCheck()){
                        selectedIds.add(bean.getId());
                    }
                }
                sendEmptyWorkerMessage(MSG_MARK_READ);
                break;
            default:
                break;
        }

    }


    @Override
    public void onIndexSelected(int index) {
        boolean bool;

        if (!dataList.get(index).getIsCheck()){
            bool = true;
        } else {
            bool = false;
        }
        if (bool){
            selectedCount++;
            selectedTv.setText("已选"+selectedCount+"条");
        } else {
            selectedCount--;
            selectedTv.setText("已选"+selectedCount+"条");
        }
        dataList.get(index).setIsCheck(bool);

    }
   /*
  全部调研列表接口
*/
    private void requestList(final int type) {
        // Builds userId, pageNum and pageSize into JSON, signs it with CommonUtil.buildSignedJson
        // and posts it as the "data" field; the callback routes the response by type.
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", AppDataCache.getInstance().getUserId());
            jo.put("pageNum", pageIndex);
            jo.put("pageSize", pageSize);
            requestData = CommonUtil.buildSignedJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", requestData);
        HttpTask.post(ApiUrls.GET_LSIT_DIAOYAN, params,new HttpHandler<String>("",String.class) {
                    @Override
                    public void onResult(String responseStr, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponse(responseStr, error)) {
                            // Only load-more reports a failure to the UI side.
                            if (type == TYPE_LOAD_MORE) {
                                Message msg = new Message();
                                msg.what = MSG_LOAD_FAILED;
                                sendUiMessage(msg);
                            }

                        } else {
                            Message msg = new Message();
                            msg.obj = responseStr;
                            if (type == TYPE_LOAD_MORE) {
                                msg.what = MSG_LOAD_SUCCESS;
                                sendUiMessage(msg);
                            } else {
                                msg.what = MSG_REFRESH_SUCCESS;
                                sendUiMessage(msg);
                            }
                        }
                    }
                }, false, false, true);

    }

    // 本地已有答题表的已签收调研标为已完成
    private void refreshReadStatus() {
        // Reads every table name from sqlite_master and keeps the segment after the first
        // underscore, skipping names that have none. The cursor and database are closed before the
        // result is posted.
        tableNames = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' order by name", null);
        while (cursor.moveToNext()) {
            //遍历出表名
            String name = cursor.getString(0);
            // Example: "t_42" splits to ["t", "42"] and adds "42"; "a_7_x" adds "7"; "meta" gives
            // one segment and adds nothing.
            String [] names = name.split("_");
            if (names.length>1) {
                tableNames.add(names[1]);
            }
        }
        cursor.close();
        database.close();
        // Posts the names back to the UI thread, which marks the matching beans and redraws.
        Message msg = new Message();
        msg.what = MSG_UPDATE_LIST;
        msg.obj = tableNames;
        sendUiMessage(msg);
    }

    /*
  调研删除接口
*/
    private void deleteSelected() {
        // An empty selection returns without a request or a message. The guard also makes sure ids
        // ends in a comma for substring to strip.
        if (selectedIds.size() != 0) {
            Iterator<String> iterator = selectedIds.iterator();
            String ids = "";
            while (iterator.hasNext()) {
                ids = ids + iterator.next() + ",";
            }
            // Example: ids "3" and "7" build "3,7,", and dropping the last comma sends "3,7".
            String diaoy = ids.substring(0,ids.length()-1);

                    JSONObject jo = new JSONObject();
            try {
                jo.put("userId", AppDataCache.getInstance().getUserId());
                jo.put("rids", diaoy);
                requestData = CommonUtil.buildSignedJson(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", requestData);
            HttpTask.post(ApiUrls.MSG_DIAOYAN_DELETE, params,new HttpHandler<String>("",String.class) {
                        @Override
                        public void onResult(String responseStr, ResponseError error) {
                            // A failure shows a toast; a success leaves select mode and reloads
                            // page 1 in onUiMessage.
                            if (ApiResponseUtils.isFailedResponse(responseStr, error)) {
                                Message msg = new Message();
                                msg.what = MSG_DELETE_FAILED;
                                sendUiMessage(msg);

                            } else {
                                Message msg = new Message();
                                msg.obj = responseStr;
                                msg.what = MSG_DELETE_SUCCESS;
                                sendUiMessage(msg);
                            }
                        }
                    },false,false,true);
        }



    }

    /*
  调研签收接口
*/
    private void signSelected() {
        // Same joining and empty-selection rule as deleteSelected, sent to the sign endpoint
        // instead; a failure shows a network-error toast.
        if (selectedIds.size() != 0) {
            Iterator<String> iterator = selectedIds.iterator();
            String ids = "";
            while (iterator.hasNext()) {
                ids = ids + iterator.next() + ",";
            }
            String diaoy = ids.substring(0,ids.length()-1);

                    JSONObject jo = new JSONObject();
            try {
                jo.put("userId", AppDataCache.getInstance().getUserId());
                jo.put("rids", diaoy);
                requestData = CommonUtil.buildSignedJson(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", requestData);
            HttpTask.post(ApiUrls.MSG_DIAOYAN_SIGN, params,new HttpHandler<String>("",String.class) {
                        @Override
                        public void onResult(String responseStr, ResponseError error) {
                            if (ApiResponseUtils.isFailedResponse(responseStr, error)) {
                                Message msg = new Message();
                                msg.what = MSG_SIGN_FAILED;
                                sendUiMessage(msg);

                            } else {
                                Message msg = new Message();
                                msg.obj = responseStr;
                                msg.what = MSG_SIGN_SUCCESS;
                                sendUiMessage(msg);
                            }
                        }
                    },false,false,true);
        }



    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies the survey's returned state to the bean at clickedPosition. Example: dystatus 6
        // sets status "1", isread "2" and isexp "2". A missing extra reads as 9, matches no branch
        // and only triggers a redraw.
        if (requestCode == DIAOYAN_STATUS && resultCode == RESULT_OK) {
            int dystatus = data.getIntExtra("dystatus", 9);
            if (1 == dystatus) {
                dataList.get(clickedPosition).setStatus("1");
                dataList.get(clickedPosition).setIsread("2");
            } else if (2==dystatus){
                dataList.get(clickedPosition).setStatus("2");
                dataList.get(clickedPosition).setIsread("2");
            }else if (5==dystatus){
                dataList.get(clickedPosition).setStatus("5");
                dataList.get(clickedPosition).setIsread("2");
            } else if (6 == dystatus){
                dataList.get(clickedPosition).setStatus("1");
                dataList.get(clickedPosition).setIsread("2");
                dataList.get(clickedPosition).setIsexp("2");
            }else if (7 == dystatus){
                // State 7 reloads page 1 and returns early, skipping the redraw and
                // super.onActivityResult.
                pageIndex = 1;
                sendEmptyWorkerMessage(MSG_REFRESH_LIST);
                return;
            }

            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
