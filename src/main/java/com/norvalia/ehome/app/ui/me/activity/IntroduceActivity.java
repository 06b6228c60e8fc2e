/*
 * Lets the user edit a self-introduction and hands the text back to the caller as an activity
 * result. initViews fills the field from the "old_introduce" extra and shows a character counter
 * out of 300, which a TextWatcher keeps current. The bound toolbar_right save button returns the
 * trimmed text, and pressing back with a non-empty field asks before discarding.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.StringUtils;

/**
 * 描述：自我介绍编辑
 */

public class IntroduceActivity extends BaseWorkerActivity {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.content_et)
    EditText mContentEt;
    @BindView(R.id.number_tv)
    TextView mNumberTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("自我介绍");
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(layoutParams);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setText("保存");
        // The extra must be present, because its length is taken directly below; a null value ends
        // initViews with an exception.
        String old_introduce = getIntent().getStringExtra("old_introduce");
        mContentEt.setText(old_introduce);
        // The counter shows the raw length, spaces included: for "  hi " it shows 5/300, while the
        // saved text is "hi".
        mNumberTv.setText(old_introduce.length() + "/300");
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s; both hold the same edited text, so the
                // counter matches after every change.
                String content = mContentEt.getText().toString();
                mNumberTv.setText(content.length() + "/300");
            }
        });
    }

    @OnClick(R.id.toolbar_right)
    public void onClick() {
        Intent intent = new Intent();
        intent.putExtra("introduce", mContentEt.getText().toString().trim());
        // The caller recognises this result by code 5 and reads the text under the "introduce"
        // key; because of the trim, leading and trailing spaces are never returned.
        setResult(5, intent);
        finish();
    }

    /**
     * When the field is not empty, the discard dialog is shown and only its confirm button leaves;
     * otherwise super.onBackPressed() runs.
     */
    @Override
    public void onBackPressed() {
        if (!StringUtils.isEmpty(mContentEt.getText().toString())) {
            TipDialog saveDialog = new TipDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_btn_sure:
                            finishWithFade();
                            break;
                        default:
                            break;
                    }
                }
            });
            saveDialog.setMessageText("修改未提交\n确认放弃 ?");
            saveDialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
