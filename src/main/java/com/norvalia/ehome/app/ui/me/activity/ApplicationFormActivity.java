/*
 * Shows a screen whose toolbar carries a centered custom title and a back indicator. The toolbar
 * and title fields are injected through @BindView, so they must be bound before initViews runs.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

public class ApplicationFormActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("入会申请书");
        // Wrap-content params with center gravity put the title in the middle of the toolbar
        // instead of at its start.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(layoutParams);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        // Hides the built-in title so that only the custom TextView is shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
