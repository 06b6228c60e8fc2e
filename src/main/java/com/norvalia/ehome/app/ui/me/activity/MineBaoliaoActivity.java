/*
 * Shows the user's ReportRecord rows in pages of six, with pull-to-refresh, load-more, a select
 * mode for deleting rows, and links to detail, edit, search and new-report screens. Listeners post
 * worker messages. onWorkerMessage builds a signed JSON body under the key "data" and posts it,
 * and each HTTP callback posts a UI message that onUiMessage applies to baoliaoList and the
 * adapter. Several paths share state: pageNum, which load-more advances and failure steps back;
 * companyInfo, which must arrive before search, new or edit can open; and selectedCount with each
 * row's check flag. Child screens report back through onActivityResult under BAOLIAO_STATUS.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ReportRecord;
import com.norvalia.ehome.app.OrganizationInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.IndexSelectListener;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.BaoliaoAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 我要报料<br>
 */

public class MineBaoliaoActivity extends BaseWorkerActivity implements View.OnClickListener, IndexSelectListener {
    /**
     * 加载更多消息
     */
    private static final int MSG_BACK_LOAD_MORE = 0x0005;
    /**
     * These codes are hex, so the sequence is not decimal. For example, 0x0010 is 16 and 0x0011 is
     * 17, which keeps each BACK code distinct in onWorkerMessage and each UI code distinct in
     * onUiMessage.
     */
    private static final int MSG_UI_LOAD_MORE_SUCCESS = 0x0003;
    private static final int MSG_UI_LOAD_MORE_FAILED = 0x0004;

    private static final int MSG_BACK_REFRESH = 0x0006;
    private static final int MSG_UI_REFRESH_SUCCESS = 0x0007;
    private static final int MSG_BACK_DELETE = 0x0008;
    private static final int MSG_UI_DELETE_SUCCESS = 0x0009;
    private static final int MSG_UI_DELETE_FAILED = 0x0010;
    private static final int MSG_BACK_GET_COMPANY = 0x0011;
    private static final int MSG_UI_GET_COMPANY_SUCCESS = 0x0012;
    private static final int MSG_UI_LOAD_FAILED = 0x0013;
    /**
     * 报料相关页面的请求码
     */
    public static final int BAOLIAO_STATUS = 0X0014;
    /**
     * 获取 公司 信息 失败
     */
    public static final int MSG_UI_GET_COMPANY_FAILED = 0x0015;

    /**
     * 刷新列表
     */
    protected static final int TYPE_REFRESH = 0x0107;
    /**
     * 加载更多
     */
    protected static final int TYPE_LOAD_MORE = 0x0108;

    /**
     * 刷新控件
     */
    private RefreshLayout refreshLayout;
    /**
     * listview布局
     */
    private ListView listView;
    /**
     * listview滑动的适配器
     */
    private BaoliaoAdapter listAdapter;
    /**
     * 记录当前点击的位置
     */
    private int clickedPosition;
    /**
     * Toolbar
     */
    private Toolbar toolbar;
    /**
     * 工具栏标题
     */
    private TextView toolbarTitle, toolbarRight;
    /**
     * 操作布局文件
     */
    private LinearLayout operateLayout;
    /**
     * 删除文本控件
     */
    private TextView deleteText;
    /**
     * 选择全选布局文件
     */
    private LinearLayout allSelectLayout;
    /**
     * 搜索布局控件
     */
    private LinearLayout searchLayout;
    /**
     * 全选 复选框
     */
    private CheckBox allSelectBox;
    /**
     * 选中的 条目数
     */
    private TextView selectedText;
    /**
     * 新建报料 布局文件
     */
    private LinearLayout newLayout;
    /**
     * 提交新的 工单
     */
    private Button newButton;
    /**
     * 加载提示布局
     */
    private TipsLayout tipsLayout;
    /**
     * 列表数据源
     */
    private List<ReportRecord> baoliaoList = new ArrayList<>();
    /**
     * 公司信息 类的 实例
     */
    private OrganizationInfo companyInfo;
    /**
     * 记录选中的数字
     */
    private int selectedCount = 0;
    /**
     * 待删除的 列表
     */
    private ArrayList<String> deleteIds;
    /**
     * 分页 页码
     */
    private int pageNum = 1;
    /**
     * 每页 显示的记录数
     */
    private int pageSize = 6;
    /**
     * This is recomputed on every list reply. A full page of pageSize rows enables the next
     * load-more, and a shorter page turns it off.
     */
    private boolean canLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_baoliao_layout;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarRight = (TextView)findViewById(R.id.toolbar_right);
        operateLayout = (LinearLayout)findViewById(R.id.operate_ll);
        deleteText = (TextView)findViewById(R.id.delete_tv);
        allSelectLayout = (LinearLayout)findViewById(R.id.allsele_ll);
        searchLayout = (LinearLayout)findViewById(R.id.search_ll);
        allSelectBox = (CheckBox)findViewById(R.id.allsele_cb);
        selectedText = (TextView)findViewById(R.id.selected_tv);
        newLayout = (LinearLayout)findViewById(R.id.bl_newone_ll);
        newButton = (Button)findViewById(R.id.newone_btn);
        tipsLayout = (TipsLayout)findViewById(R.id.tl_loading);

        refreshLayout = (RefreshLayout)findViewById(R.id.swipe_container);
        // The RefreshLayout is looked up before the listeners below, because they are registered
        // on it.
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("我要报料");
        toolbarRight.setText("操作");
        toolbarRight.setVisibility(View.VISIBLE);
        listView=(ListView)findViewById(R.id.list_view);

        toolbarRight.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        allSelectBox.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        newButton.setOnClickListener(this);
        listAdapter = new BaoliaoAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the status check, so it is recorded even when the
                // tap opens nothing.
                clickedPosition = position;

                String status = baoliaoList.get(position).getStatus();
                if (status == null) {
                    return;
                }
                // Only status strings "0", "1", "2" and "-2" open a screen. Any other value, or a
                // null status, leaves the tap without effect.
                switch (status) {
                    case "0":
                    case "1":
                        // 跳转到详情页面
                        Intent intent = new Intent(MineBaoliaoActivity.this,BaoliaoDetailActivity.class);
                        intent.putExtra("bean", (Serializable) baoliaoList.get(position));
                        startActivityForResult(intent, BAOLIAO_STATUS);
                        break;

                    case "2":
                    case "-2":
                        // Needs the company response to have set companyInfo. Like the
                        // new-report button, the tap does nothing until it has.
                        if (companyInfo == null) {
                            break;
                        }
                        Intent intent2 = new Intent(MineBaoliaoActivity.this, BaoliaoEditableActivity.class);
                        intent2.putExtra("bean", (Serializable) baoliaoList.get(position));
                        intent2.putExtra("company", companyInfo.getCompany());
                        startActivityForResult(intent2, BAOLIAO_STATUS);
                        break;
                }
            }
        });
        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override public void onTipsLayoutClick(int viewId) {
                switch (viewId){
                    case R.id.layout_load_faile:
                        // The retry goes through the load-more path, from page 1 when no rows are
                        // shown, else with the page after them. A missing company reply is asked again.
                        pageNum = baoliaoList.isEmpty() ? 1 : pageNum + 1;
                        if (companyInfo == null) {
                            sendEmptyWorkerMessage(MSG_BACK_GET_COMPANY);
                        }
                        sendEmptyWorkerMessage(MSG_BACK_LOAD_MORE);
                        tipsLayout.setTipsState(1);
                        break;
                }
            }
        });
        // The spinner is stopped at once. The list request goes out through the worker handler 100
        // ms later, starting from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                pageNum = 1;
                sendEmptyWorkerMessageDelayed(MSG_BACK_REFRESH,100);
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                // pageNum advances before the request and is stepped back on failure, so the next
                // load asks for the failed page again.
                pageNum++;
                sendEmptyWorkerMessageDelayed(MSG_BACK_LOAD_MORE, 500);
            }
        });
        // The adapter is also the source of per-row selection callbacks, which reach
        // onIndexSelected.
        listAdapter = new BaoliaoAdapter(this);
        listAdapter.setItemClickListener(this);
        listView.setAdapter(listAdapter);

        // 初始加载状态
        tipsLayout.setTipsState(1);
        // The company and list requests go out together. With pageNum at 1, the load-more path
        // fetches the first page and appends it to the empty list.
        sendEmptyWorkerMessage(MSG_BACK_GET_COMPANY);
        sendEmptyWorkerMessage(MSG_BACK_LOAD_MORE);
    }

    /**
     * Each case only starts a request. The replies come back as separate UI messages, so no result
     * is handled here.
     */
    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what){
            case MSG_BACK_GET_COMPANY:
                requestChairmanInfo();
                break;

            // 刷新
            case MSG_BACK_REFRESH:
                requestList(TYPE_REFRESH);
                break;
            // 加载更多
            case MSG_BACK_LOAD_MORE:
                requestList(TYPE_LOAD_MORE);
                break;
            case MSG_BACK_DELETE:
                deleteSelected();
                break;
        }
    }

    @Override protected void onUiMessage(Message msg) {
        switch (msg.what){
            case MSG_UI_GET_COMPANY_SUCCESS:
                // Only the list replies hide the loading tips, so an error state stays showing.
                companyInfo = ResponseParser.getInstance().parseOrganizationInfo(msg.obj.toString());
                break;
            case MSG_UI_GET_COMPANY_FAILED:
            case MSG_UI_LOAD_FAILED:
                tipsLayout.setTipsState(2);
                break;

            // Both success cases hide the tips before applyList runs. This lets a retry after an
            // error show the new rows.
            case MSG_UI_REFRESH_SUCCESS:
                refreshLayout.setRefreshing(false);
                tipsLayout.hideTips();
                applyList(TYPE_REFRESH, msg.obj.toString());
                break;
            case MSG_UI_LOAD_MORE_SUCCESS:
                refreshLayout.setLoading(false);
                tipsLayout.hideTips();
                applyList(TYPE_LOAD_MORE, msg.obj.toString());
                break;
            // pageNum is kept at or above 1. For example, with two pages shown, onLoad sets 3; on
            // failure this step brings it back to 2, and the retry in the tips listener then asks
            // for 3 again.
            case MSG_UI_LOAD_MORE_FAILED:
                if (pageNum > 1) {
                    pageNum--;
                }
                tipsLayout.setTipsState(2);
                break;
            // 删除成功
            case MSG_UI_DELETE_SUCCESS:
                showToast("删除成功");
                listAdapter.selectMode = false;
                allSelectBox.setChecked(false);
                selectedText.setText("已选"+selectedCount+"条");
                toolbarRight.setText("操作");
                operateLayout.setVisibility(View.GONE);
                allSelectLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                newLayout.setVisibility(View.VISIBLE);
                pageNum = 1;
                sendEmptyWorkerMessage(MSG_BACK_REFRESH);
                break;
            case MSG_UI_DELETE_FAILED:
                showToast("删除失败请稍后重试");
                break;
        }
        // Every UI message ends here, so any reply, including a failure, stops both the refresh
        // and load-more indicators.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * This runs only after the delete_tv click has filled deleteIds. With no checked rows, it
     * sends nothing and no UI message follows.
     */
    private void deleteSelected() {
        if (deleteIds.size()!=0) {
            Iterator<String> iterator=deleteIds.iterator();
            String idsString="";
            while (iterator.hasNext()) {
                // The ids are joined with a comma after each one, and the last comma is then cut
                // off. For example, ids "a" and "b" give "a,b," and then "a,b".
                idsString+=iterator.next()+",";
            }
            idsString=idsString.substring(0, idsString.length()-1);
            String positionString = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", AppDataCache.getInstance().getUserId());
                jsonObject.put("op", -1);
                jsonObject.put("ids", idsString);
                // op is sent as -1 together with the joined ids. If building the signed JSON
                // throws, the exception is printed and the post still goes out.
                positionString = CommonUtil.buildSignedJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Hashtable<String,Object> maps = new Hashtable<String, Object>();
            maps.put("data", positionString);
            HttpTask.post(ApiUrls.SEND_DELETE_BAOLIAO,maps, new HttpHandler<String>("",String.class) {
				@Override public void onResult(String result, ResponseError error) {
					if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_UI_DELETE_FAILED;
                        sendUiMessage(msg);
					}else{
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = MSG_UI_DELETE_SUCCESS;
						sendUiMessage(msg);
					}
				}
			}, false, false, true);
        }
    }

    /**
     * bz is TYPE_LOAD_MORE to append the parsed rows or TYPE_REFRESH to replace the list. A
     * refresh also clears the select-all box and the selected count.
     */
    private void applyList(int bz, String json) {
        List<ReportRecord> tempResults = ResponseParser.getInstance().parseReportRecords(json);
        // With pageSize 6, a reply of 6 rows enables load-more and a reply of 4 disables it. This
        // holds for refresh as well as load-more replies.
        canLoadMore = tempResults.size() >= pageSize;
        refreshLayout.setCanLoad(canLoadMore);
        if (bz==TYPE_LOAD_MORE) {
            baoliaoList.addAll(tempResults);
		}else {
            // A refresh takes the parsed list object itself, so the adapter is then handed that
            // new list.
            baoliaoList = tempResults;
            allSelectBox.setChecked(false);
            selectedCount = 0;
			selectedText.setText("已选"+selectedCount+"条");
		}

        listAdapter.setItems(baoliaoList);
        listAdapter.notifyDataSetChanged();
        // The scroll back to the top happens only on a refresh that returned rows. A load-more
        // keeps the current scroll position.
        if (bz == TYPE_REFRESH && tempResults.size() > 0) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_ll:
                // 搜索框
                if (companyInfo != null) {
                    Intent search=new Intent(MineBaoliaoActivity.this,BaoliaoSearchActivity.class);
                    search.putExtra("company", companyInfo.getCompany());
                    startActivityForResult(search, BAOLIAO_STATUS);
                }
                break;

            case R.id.newone_btn:
                // 发起报料控件
                if (companyInfo != null) {
                    Intent newone = new Intent(MineBaoliaoActivity.this,NewBaoliaoActivity.class);
                    newone.putExtra("company", companyInfo.getCompany());
                    startActivityForResult(newone, BAOLIAO_STATUS);
                }
                break;

            // 操作按钮
            case R.id.toolbar_right:
                if (listAdapter != null) {
                    // selectMode switches the adapter between normal and multi-select display. Both
                    // branches must keep the toolbar and bottom layouts in step.
                    listAdapter.selectMode = !listAdapter.selectMode;
                    if (listAdapter.selectMode) {
                        toolbarRight.setText("取消");
                        operateLayout.setVisibility(View.VISIBLE);
                        allSelectLayout.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.GONE);
                        newLayout.setVisibility(View.GONE);
                    }else {
                        toolbarRight.setText("操作");
                        operateLayout.setVisibility(View.GONE);
                        allSelectLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        newLayout.setVisibility(View.VISIBLE);
                    }
                    listAdapter.notifyDataSetChanged();
                }
                break;
            // The box state is read after the click has toggled it. The count becomes either all
            // rows, for example 6 of 6, or 0, and every row's check flag is set to match.
            case R.id.allsele_cb:
                boolean isChecked=allSelectBox.isChecked();
                if (isChecked) {
                    selectedCount=baoliaoList.size();
                    selectedText.setText("已选"+selectedCount+"条");
				}else {
                    selectedCount = 0;
                    selectedText.setText("已选"+selectedCount+"条");
				}
                for (ReportRecord bl:baoliaoList) {
                    bl.setIsCheck(isChecked);
                }
                listAdapter.setItems(baoliaoList);
                listAdapter.notifyDataSetChanged();
                break;
            // deleteIds is rebuilt from the rows' check flags at click time, so it follows what is
            // ticked now rather than selectedCount.
            case R.id.delete_tv:
                deleteIds = new ArrayList<String>();
                for (ReportRecord bl:baoliaoList) {
                    if (bl.getIsCheck()) {
                        deleteIds.add(bl.getId());
                    }
                }
                sendEmptyWorkerMessage(MSG_BACK_DELETE);
                break;
            default:
                break;
        }
    }

    /**
     * This is called by the adapter for a row tap in select mode. It flips that row's flag and
     * moves the count by one. For example, with 2 selected, tapping an unchecked row sets it
     * checked and shows 已选3条.
     */
    @Override
    public void onIndexSelected(int position) {
		boolean ischeck =!baoliaoList.get(position).getIsCheck();
        if (ischeck) {
            selectedCount++;
            selectedText.setText("已选"+selectedCount+"条");
		}else {
            selectedCount--;
            selectedText.setText("已选"+selectedCount+"条");
		}
        baoliaoList.get(position).setIsCheck(ischeck);
    }

    /**
     * The current pageNum and pageSize are read when the body is built, so listeners must set
     * pageNum before posting the message. what only decides which UI code the reply is sent with.
     */
    private void requestList(final int what) {
        String positionString = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppDataCache.getInstance().getUserId());
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            positionString = CommonUtil.buildSignedJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> maps = new Hashtable<String, Object>();
        maps.put("data", positionString);
        HttpTask.post(ApiUrls.GET_BAOLIAO_LIST, maps, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    // Only a failed load-more is reported. A failed refresh posts no message.
                    if (TYPE_LOAD_MORE == what) {
                        Message msg = new Message();
                        msg.what = MSG_UI_LOAD_MORE_FAILED;
                        sendUiMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    if (TYPE_LOAD_MORE == what) {
                        msg.what = MSG_UI_LOAD_MORE_SUCCESS;
                        sendUiMessage(msg);
                    } else {
                        msg.what = MSG_UI_REFRESH_SUCCESS;
                        sendUiMessage(msg);
                    }
                }
            }
        }, false, false, true);
    }

    /**
     * 功能说明：获取公司信息
     */
    private void requestChairmanInfo() {
        String positionString = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppDataCache.getInstance().getUserId());
            positionString = CommonUtil.buildSignedJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String,Object> maps = new Hashtable<String, Object>();
        maps.put("data", positionString);
        HttpTask.post(ApiUrls.GET_CHAIRMANINFO,maps, new HttpHandler<String>("",String.class) {
            @Override public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_COMPANY_FAILED;
                    sendUiMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_COMPANY_SUCCESS;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BAOLIAO_STATUS) {
            if (resultCode == RESULT_OK){
                // An Intent without "blstatus" gives the default 9, which matches no branch.
                // Values 0, 1, 2 and -2 rewrite the status of the row at clickedPosition. Values 3
                // and 4 reload the list from page 1.
                int temp = data.getIntExtra("blstatus", 9);
                if (0 == temp) {
                    baoliaoList.get(clickedPosition).setStatus("0");
                }else if (1 == temp) {
                    baoliaoList.get(clickedPosition).setStatus("1");
                }else if (2 == temp) {
                    baoliaoList.get(clickedPosition).setStatus("2");
                } else if (-2 == temp) {
                    baoliaoList.get(clickedPosition).setStatus("-2");
                }else if (3 == temp) {
                    pageNum = 1;
                    sendEmptyWorkerMessage(MSG_BACK_REFRESH);
                }else if (4 == temp) {
                    pageNum = 1;
                    sendEmptyWorkerMessage(MSG_BACK_REFRESH);
                }

                // The adapter is redrawn for every OK result, so a status change shows on its row
                // without a new request.
                listAdapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
