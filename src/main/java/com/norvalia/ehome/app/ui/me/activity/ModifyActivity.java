/*
 * Lets the user edit one profile text field: the nickname, the signature or the WeChat id. Which
 * field is edited is chosen by which old_* extra the launching intent carries. The old value fills
 * the edit box. On confirm, saveInfo returns the new text to the caller through setResult, using
 * result code 2, 3 or 4 with the extra name, signature or weixin, and then closes the screen.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.view.ClearEditText;

public class ModifyActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    @BindView(R.id.et_info_modify)
    ClearEditText et_modify;

    /**
     * 2 = nickname, 3 = signature, 4 = WeChat id; stays 0 if none of the three extras is present.
     */
    private int mode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_info_motify;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setText("确定");
        Intent intent = getIntent();

        // getExtras() must be non-null here; all three keys are read whether or not they are set.
        String old_name = intent.getExtras().getString("old_name");
        String old_signature = intent.getExtras().getString("old_signature");
        String old_weix = intent.getExtras().getString("old_weix");

        // The checks run in order and each overrides the one before, so if both old_name and
        // old_weix are set the mode ends as 4 with the WeChat title.
        if (old_name!=null){
            et_modify.setText(old_name);
            // setMaxEms limits the field's width, not its length; the 20-character limit is
            // checked in saveInfo.
            et_modify.setMaxEms(20);
            titleView.setText("修改昵称");
            mode = 2;
        }
        if (old_signature != null){
            et_modify.setText(old_signature);
            titleView.setText("修改个性签名");
            mode = 3;
        }
        if (old_weix != null){
            et_modify.setText(old_weix);
            titleView.setText("修改微信号");
            mode = 4;
        }
    }

    @OnClick(R.id.toolbar_right)
    public void saveInfo() {
        String content = et_modify.getText().toString();
        // The intent only carries the result data back; setResult passes it to the caller, whose
        // onActivityResult receives the mode as the result code.
        Intent intent = new Intent(ModifyActivity.this, NewMineInfoActivity.class);
        if (mode == 2) {
            // An over-long nickname, e.g. 21 characters, shows the toast and returns before
            // finish, so the screen stays open for correction.
            if (content.length() > 20) {
                showToast("亲，昵称不能超过20个字符！");;
                return;
            }
            intent.putExtra("name", content);
            setResult(2, intent);
        } if (mode == 3) {
            intent.putExtra("signature", content);
            setResult(3, intent);
        } if (mode == 4) {
            intent.putExtra("weixin", content);
            setResult(4, intent);
        }
        // Finishes whatever the mode; with mode 0 no result is set.
        finish();
    }


}
