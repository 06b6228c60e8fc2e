/*
 * Shows a list of attachment file paths handed over by the launching intent and refreshes it when
 * a "com.finishdown.connect" broadcast arrives. initViews reads the "filePath" extra, gives it to
 * the adapter and registers a receiver, which onDestroy unregisters. On that broadcast the
 * receiver calls CommonUtil.stopDiaoyanDownload, redraws the list and sets the adapter's isFinish
 * flag.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.AttachmentDownloadAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;

import java.util.ArrayList;

public class AccessoryDownActivity extends BaseWorkerActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private ListView listView;
    private ArrayList<String> filePaths;
    private FinishDownReceiver finishReceiver;
    private AttachmentDownloadAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("附件下载");

        // The cast is unchecked, so the launching intent must put an ArrayList of path strings
        // under the "filePath" key.
        filePaths = (ArrayList<String>) getIntent().getSerializableExtra("filePath");
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new AttachmentDownloadAdapter(AccessoryDownActivity.this);
        listView.setAdapter(adapter);
        adapter.setFiles(filePaths);
        adapter.notifyDataSetChanged();

        finishReceiver = new FinishDownReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.finishdown.connect");
        // Registered against the activity context, so it must be unregistered before the activity
        // goes away; onDestroy does that.
        registerReceiver(finishReceiver, intentFilter);

    }


    /**
     * An inner class so onReceive can reach the activity's adapter and pass the activity itself to
     * CommonUtil.
     */
    private class FinishDownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.finishdown.connect")) {
                // adapter is assigned in initViews before the receiver is registered; the check
                // only guards the field.
                if (adapter != null) {
                    CommonUtil.stopDiaoyanDownload(AccessoryDownActivity.this);
                    adapter.notifyDataSetChanged();
                    adapter.isFinish = true;
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // finishReceiver is set only in initViews, so this skips unregistering a receiver that was
        // never created or registered.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
