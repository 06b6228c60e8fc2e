/*
 * Edits one text value and returns it to the caller. The intent extras chooseBy and data choose
 * the title and the input rules and prefill the field. initViews must run findViews before
 * initFromIntent, because the latter uses the views. Saving checks the text and, when accepted,
 * finishes with RESULT_OK and the text under inputText; the back icon finishes without setting a
 * result.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

public class InputTextActivity extends BaseWorkerActivity implements View.OnClickListener {

    // view
    private ImageView backIcon;
    private Button sendButton;
    private TextView titleView;
    private ClearEditText inputEdit;

    /**
     * Key sent by the caller that picks the title, hint and checks; initFromIntent and onClick
     * compare it against four fixed keys.
     */
    private String chooseBy;
    private String data = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_text;
    }

    @Override
    protected void initViews() {

        findViews();
        initFromIntent();
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        sendButton = (Button) findViewById(R.id.btn_send);
        titleView = (TextView) findViewById(R.id.tv_title);
        inputEdit = (ClearEditText) findViewById(R.id.cet_input);

        backIcon.setOnClickListener(InputTextActivity.this);
        sendButton.setOnClickListener(InputTextActivity.this);
    }

    private void initFromIntent() {
        // The intent must carry extras that include chooseBy; if chooseBy is missing, the equals
        // calls below throw NullPointerException.
        chooseBy = getIntent().getExtras().getString("chooseBy");
        data = getIntent().getExtras().getString("data");

        if (chooseBy.equals("rl_zj_mz")) {
            titleView.setText("填写名字");
            // An empty or missing previous value shows a hint; otherwise the field starts with
            // that value.
            if(StringUtils.isEmpty(data)){
                inputEdit.setHint("请输入名字");
            }else{
                inputEdit.setText(data);
            }
        } else if (chooseBy.equals("rl_zj_sfz")) {
            titleView.setText("填写身份证号码");
            if(StringUtils.isEmpty(data)){
                inputEdit.setHint("请输入身份证号码");
            }else{
                inputEdit.setText(data);
            }
            // For the ID number only digits and an upper-case X are accepted from keys, and
            // getInputType reports a numeric class.
            inputEdit.setKeyListener(new NumberKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_NUMBER;
                }

                @Override
                protected char[] getAcceptedChars() {
                    //只有以下的字符可以输入、粘贴
                    return new char[]{'X','1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                }
            });
        } else if (chooseBy.equals("rl_zj_ysr")) {
            titleView.setText("填写月收入");
            if(StringUtils.isEmpty(data)){
                inputEdit.setHint("请输入月收入");
            }else{
                inputEdit.setText(data);
            }
            // The monthly income field is switched to numeric input.
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (chooseBy.equals("rl_zj_dwhxx")) {
            titleView.setText("填写单位或学校");
            if(StringUtils.isEmpty(data)){
                inputEdit.setHint("请输入单位或学校");
            }else{
                inputEdit.setText(data);
            }

        }
        // Any other key keeps the layout's title and adds no special rules, but the save button is
        // still shown, and saving then only needs some text.
        sendButton.setText("保存");
        sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:{
                finishWithFade();
                break;
            }
            case R.id.btn_send: {
                // The checks run in order and stop at the first failure, which shows a toast. They
                // test for empty text, then the ID format for the ID key, then the Chinese-name
                // format for the name key. Other keys only need some text, and text of only spaces
                // counts as filled in.
                if(inputEdit.getText().toString().equals("")){
                    showToast("请填写相关信息！");
                }else if(chooseBy.equals("rl_zj_sfz") && !StringUtils.isIdCardNumber(inputEdit.getText().toString())){
                    showToast("请正确填写身份证号码！");
                }else if(chooseBy.equals("rl_zj_mz") && !StringUtils.isChineseName(inputEdit.getText().toString())){
                    showToast("请正确填写姓名，只能为中文字符！");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("inputText", inputEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finishWithFade();
                }
                break;
            }

            default:
                break;
        }
    }
}
