/*
 * Shows the current user's system messages from a local SQLite database and opens the screen that
 * each message type points to. Every load is a MSG_LOAD_DB worker message, queued on the first
 * visible hint, on pull-to-refresh, on a retry tap or by refresh. onWorkerMessage checks that a
 * table for the user's id exists, loadMessages reads it into messageList, and a MSG_LOADED or
 * MSG_EMPTY UI message updates the adapter. messageList is null until the first successful read,
 * and the click handler reads it.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.MessageDbHelper2;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.SystemMessageAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.MineApplyActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;

public class NotiSystemFragment extends BaseWorkerFragment {

    /**
     * Codes 3 and 4 are results handled in onUiMessage; code 5 is the worker request handled in
     * onWorkerMessage.
     */
    private static final int MSG_LOADED = 3;

    private static final int MSG_EMPTY = 4;

    private static final int MSG_LOAD_DB = 5;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    /**
     * Cached so the layout is inflated once, even when onCreateView runs again.
     */
    private View rootView;

    public NotiSystemFragment() {

    }

    /**
     * The type argument is not used; both constructors leave the fragment in the same state.
     */
    public NotiSystemFragment(String type) {

    }

    private MessageDbHelper2 dbHelper;

    private ArrayList<MessageBean> messageList;

    private SystemMessageAdapter adapter;

    /**
     * Limits the automatic load to the first time the page is shown to the user.
     */
    public boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_like_minelike, container, false);
        }
        ButterKnife.bind(this, rootView);
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        initView();
        return rootView;
    }

    private void initView() {
        dbHelper = new MessageDbHelper2(getContext());
        // initView itself queues no load, so the list stays empty until a visible hint, a refresh
        // or a pull.
        mTlLoading.hideTips();
        adapter = new SystemMessageAdapter(getContext());
        mListView.setAdapter(adapter);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                switch (id) {
                    case R.id.layout_load_faile:
                        sendEmptyWorkerMessage(MSG_LOAD_DB);
                        mTlLoading.setTipsState(1);
                        break;
                }
            }
        });


        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendEmptyWorkerMessage(MSG_LOAD_DB);
                // The indicator is cleared right away, and onUiMessage clears it again when the
                // load ends.
                mSwipeContainer.setRefreshing(false);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // messageList is null before the first load, so taps do nothing until then.
                if (messageList != null) {
                    MessageBean bean = messageList.get(position);
                    // Message types with no case here do nothing when tapped.
                    switch (bean.getType()) {
                        case "5":
                            if (!AppDataCache.getInstance().isLoggedIn()) {
                                LoginHelper.navigateToLogin(getActivity());
                                return;
                            }
                            String s = AppDataCache.getInstance().getAuditStatus();
                            // Audit status "3" shows a please-wait toast instead of opening the
                            // join screen.
                            if ("3".equals(s)) {
                                showToast("您的入会申请正在审核中,请耐心等待");
                                return;
                            }
                            startActivity(new Intent(getActivity(), JoinUnionActivity.class));
                            break;
                        case "6":
                        case "0":
                            if (!AppDataCache.getInstance().isLoggedIn()) {
                                LoginHelper.navigateToLogin(getActivity());
                                return;
                            }
                            Intent mIntent = new Intent(getActivity(), MineApplyActivity.class);
                            startActivity(mIntent);
                            break;
                        case "19":
                            // Types "19" and "20" open a detail screen only when the message
                            // carries a type id, which is passed as the extra.
                            if (!StringUtils.isEmpty(bean.getTypeId())) {
                                Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                                intent.putExtra("activeId", bean.getTypeId());
                                startActivity(intent);
                            }
                            break;
                        case "20":
                            if (!StringUtils.isEmpty(bean.getTypeId())) {
                                Intent intent = new Intent(getActivity(), WelfareDetaleActivity.class);
                                intent.putExtra("welfareId", bean.getTypeId());
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
    }


    @Override
    protected void onWorkerMessage(Message msg) {
        boolean hasCurrentTable = false;
        switch (msg.what) {
            case MSG_LOAD_DB:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // sqlite_master lists the tables, so the user's table can be checked for before it
                // is queried.
                String sql = "select name from sqlite_master where type='table' order by name";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(0);
                    String[] arr = tableName.split("_");
                    // Table names are split on "_". For user id "42", "message_42" gives
                    // ["message", "42"] and matches, "message_7" does not, and a name with no "_"
                    // fails the length check.
                    if (arr.length > 1 && tableName.startsWith("message") && AppDataCache.getInstance().getUserId().equals(arr[1])) {
                        hasCurrentTable = true;
                        // loadMessages runs while this cursor and database are still open; both
                        // are closed after the loop.
                        loadMessages();
                        break;
                    }
                }
                // With no matching table, MSG_EMPTY is sent so the list is cleared.
                if (!hasCurrentTable) {
                    sendEmptyUiMessage(MSG_EMPTY);
                }
                cursor.close();
                db.close();
                break;
        }

    }

    private void loadMessages() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Newest messages come first, ordered by id descending.
            String sql = "select * from message_" + AppDataCache.getInstance().getUserId() + " order by id desc";
            Cursor cursor = db.rawQuery(sql, null);
            ArrayList<MessageBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                MessageBean message = new MessageBean();
                // Columns are read by position: 1 to 4 become create time, title, type and type
                // id, and column 0 is not read. The table's column order must therefore stay
                // fixed.
                message.setCreatetime(cursor.getString(1));
                message.setTitle(cursor.getString(2));
                message.setType(cursor.getString(3));
                message.setTypeId(cursor.getString(4));
                list.add(message);
            }
            cursor.close();
            // The field is set only after the whole list has been read.
            messageList = list;
            sendEmptyUiMessage(MSG_LOADED);
        } catch (Exception e) {
            // Any failure while querying or reading is reported as MSG_EMPTY.
            sendEmptyUiMessage(MSG_EMPTY);
        }
    }


    @Override
    protected void onUiMessage(Message msg) {
        // Both outcomes hide the tips and stop the refresh indicator.
        mTlLoading.hideTips();
        mSwipeContainer.setRefreshing(false);
        switch (msg.what) {

            case MSG_LOADED:
                if (messageList != null) {
                    adapter.setItems(messageList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_EMPTY:
                // Clears the list from the last successful load, which was passed to setItems, and
                // then redraws.
                if (messageList != null) {
                    messageList.clear();
                }
                adapter.notifyDataSetChanged();
                break;

        }
    }

    public void refresh() {
        // Reloads from the database through the worker queue.
        sendEmptyWorkerMessage(MSG_LOAD_DB);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint triggers a load; later loads come from refresh,
        // pull-to-refresh or retry.
        if (isFirst && isVisibleToUser) {
            sendEmptyWorkerMessage(MSG_LOAD_DB);
            isFirst = false;
        }
    }
}
