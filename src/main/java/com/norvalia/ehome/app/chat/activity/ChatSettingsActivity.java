/*
 * Shows the chat settings screen: a toolbar with a back arrow and a fixed title, with the layout
 * supplied by getLayoutId and views set up in initViews.
 */
package com.norvalia.ehome.app.chat.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

public class ChatSettingsActivity extends BaseWorkerActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_settings;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        // The action bar's own title is hidden so only the text in titleView shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("聊天设置");
    }
}
