/*
 * Shows the attachment file paths passed in through the "filePath" extra as a list, using
 * AttachmentDownloadAdapter as the list's adapter. It also listens for a broadcast that marks the
 * downloads finished. The broadcast receiver is registered at the end of initViews and
 * unregistered in onDestroy, so the two calls form a pair over the activity's life.
 */
package com.norvalia.ehome.app.ui.home.activity;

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

public class AccessoryDownActivity extends BaseWorkerActivity{

    private Toolbar toolbar;
    private TextView titleView;
    private AttachmentDownloadAdapter adapter;
    private ArrayList<String> filePaths;
    private ListView listView;
    private DownloadFinishReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accessory_download;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("附件下载");
        // The extra must hold an ArrayList of strings, because the unchecked cast throws
        // ClassCastException for any other serializable type.
        filePaths = (ArrayList<String>)getIntent().getSerializableExtra("filePath");
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new AttachmentDownloadAdapter(this);
        listView.setAdapter(adapter);
        adapter.setFiles(filePaths);
        adapter.notifyDataSetChanged();

        // Registered on the activity context, so the receiver stays active until onDestroy removes
        // it.
        receiver = new DownloadFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.finishdown.connect");
        registerReceiver(receiver, filter);

    }

    private class DownloadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive may be reached for any intent sent to
            // this receiver. The adapter null guard covers a broadcast that arrives before
            // initViews has set it.
            if(intent.getAction().equals("com.finishdown.connect") && adapter != null) {
                CommonUtil.stopDiaoyanDownload(AccessoryDownActivity.this);
                // First ends the download through CommonUtil, then refreshes the list, then sets
                // the adapter's isFinish flag.
                adapter.notifyDataSetChanged();
                adapter.isFinish = true;
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Skips unregistering when initViews never ran and no receiver was created.
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
