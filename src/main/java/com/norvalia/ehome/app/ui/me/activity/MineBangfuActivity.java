/*
 * Lists the user's WorkflowTask entries under the title 我的申请, and opens BangfuApplyDetailActivity
 * for a tapped row. initViews sets up the toolbar and adapter, then posts MSG_BACK_GET_LIST to the
 * worker handler. onWorkerMessage sends one signed post, and its callback passes the raw reply, or
 * a failure code, to onUiMessage. onUiMessage parses the reply into bangfuList and refreshes the
 * adapter. bangfuList is created on the first successful reply, and both the adapter and the click
 * listener read it.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.HardshipApplyAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Title:(我的帮扶) <br>
 */
public class MineBangfuActivity extends BaseWorkerActivity {
    @BindView(R.id.swipe_container) RefreshLayout mSwipeContainer;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.listview) ListView mListview;
    private List<WorkflowTask> bangfuList;
    private HardshipApplyAdapter listAdapter;

    /**
     * The BACK code is handled in onWorkerMessage and the UI codes in onUiMessage, so each code
     * only needs to be unique within its own switch.
     */
    private static final int MSG_BACK_GET_LIST = 0x0001;
    private static final int MSG_UI_GET_LIST_SUCCESS = 0x0002;
    private static final int MSG_UI_GET_LIST_FAILED = 0X0003;

    @Override protected int getLayoutId() {
        return R.layout.activity_mine_bangfu;
    }

    @Override protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("我的申请");

        listAdapter = new HardshipApplyAdapter(this);
        mListview.setAdapter(listAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MineBangfuActivity.this, BangfuApplyDetailActivity.class);
                // The position indexes bangfuList directly. That works because the adapter was
                // given this same list in onUiMessage, so its rows line up with the list.
                intent.putExtra("bangfu", (Serializable) bangfuList.get(position));
                startActivity(intent);
            }
        });
        // The list request is started only after the adapter and click listener exist, so the
        // reply always finds an adapter to fill.
        sendEmptyWorkerMessage(MSG_BACK_GET_LIST);
    }

    @Override protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_LIST:
                // A single request asks for up to 100 entries, starting at 1. There is no paging
                // or load-more on this screen.
                Hashtable<String, Object> dataMaps = new Hashtable<String, Object>();
                dataMaps.put("start", 1);
                dataMaps.put("limit", 100);
                // The signed map returned here, not dataMaps, is what gets posted.
                Hashtable<String, Object> signMaps = CommonUtil.addSignParams(dataMaps);

                HttpTask.post(ApiUrls.GET_MINE_BANGFU_LIST, signMaps, new HttpHandler<String>("", String.class) {
                    @Override public void onResult(String result, ResponseError error) {
                        // A failure goes to the UI handler with its own code, which shows a toast.
                        // The list stays as it was.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message failMsg = new Message();
                            failMsg.what = MSG_UI_GET_LIST_FAILED;
                            sendUiMessage(failMsg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_LIST_SUCCESS;
                            msg.obj = result;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_GET_LIST_SUCCESS:
                // The list is created lazily on the first successful reply. Until then bangfuList
                // is null and the adapter has no items.
                if (bangfuList == null) {
                    bangfuList = new ArrayList<WorkflowTask>();
                }
                // The reply reaches this handler as msg.obj and is turned back into text before
                // parsing. The parsed rows are appended to whatever bangfuList already holds.
                List<WorkflowTask> tempResults = ResponseParser.getInstance().parseBangfuList(msg.obj.toString());
                bangfuList.addAll(tempResults);
                // The empty-list toast checks the combined list, so it shows only when the reply
                // added nothing and no earlier rows were present.
                if (bangfuList.size() == 0) {
                    showToast("你还没有提交过帮扶申请!");
                }
                // The adapter is given the same list object each time, and notifyDataSetChanged
                // makes the ListView redraw from it.
                listAdapter.setItems(bangfuList);
                listAdapter.notifyDataSetChanged();
                break;
            case MSG_UI_GET_LIST_FAILED:
                showToast("获取帮扶申请列表失败");
                break;
        }
    }
}
