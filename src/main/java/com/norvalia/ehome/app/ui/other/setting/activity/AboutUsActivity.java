/*
 * Shows the About Us screen. getLayoutId supplies the layout, and initViews sets up the toolbar
 * with a back arrow and a fixed title and writes the app version into a text view. Tapping the
 * custom layout opens a confirm dialog whose positive button opens the phone dialer with a preset
 * number.
 */
package com.norvalia.ehome.app.ui.other.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DeviceUtils;

public class AboutUsActivity extends BaseWorkerActivity {
    /**
     *  标题栏
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.tv_about_version)
    TextView tv_about_version;

    private String version;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);

        // These calls assume initSystemBar has left a support action bar in place; otherwise
        // getSupportActionBar returns null and they throw. The built-in title is hidden so
        // titleView alone shows the title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        titleView.setText("关于我们");
        showVersion();
    }

    private void showVersion() {
        //版本号
        version = DeviceUtils.getVersionName(getApplicationContext());
        // The version name is prefixed with V, so a version name of 1.2.0 is shown as V1.2.0.
        tv_about_version.setText("V" + version);
    }

    /**
     * 点击弹出拨打客服电话的对话框
     */
    @OnClick(R.id.Layout_about_custom)
    public void callPhone() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(AboutUsActivity.this, R.style.MyAlertDialogStyle);
        dialog.setMessage(R.string.customerCall);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "02000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // A null listener means the negative button only dismisses the dialog.
        dialog.setNegativeButton("取消", null);

        dialog.create().show();
    }
}
