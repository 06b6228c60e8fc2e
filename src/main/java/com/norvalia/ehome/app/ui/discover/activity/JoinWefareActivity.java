/*
 * Shows a sign-up form whose text rows come from a list of field names passed in the launching
 * intent, checks the entries and posts them as JSON to one of two endpoints. initViews reads the
 * intent extras and calls showFormRows, which reveals up to five labelled rows plus an optional
 * sex picker row. initViews then ties the submit button's enabled state to the last visible row. A
 * submit click validates each visible row, and then submitForm packs the values and postApplyForm
 * sends them. The HTTP result returns through sendUiMessage to onUiMessage, which on success opens
 * ApplySuccessActivity with the same extras and finishes.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.DebouncedClickListener;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.google.gson.Gson;
import com.norvalia.ehome.app.KeyValuePair;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class JoinWefareActivity extends BaseWorkerActivity {

    /**
     * The what codes for messages posted by the HTTP callback to onUiMessage. onUiMessage ignores
     * any other code.
     */
    private static final int MSG_ERROR = 2;

    private static final int MSG_SUCCESS = 1;

    @BindView(R.id.five_et)
    ClearEditText mFiveEt;
    @BindView(R.id.five_rl)
    RelativeLayout mFiveRl;
    @BindView(R.id.five_tv)
    TextView mFiveTv;
    @BindView(R.id.four_et)
    ClearEditText mFourEt;
    @BindView(R.id.four_rl)
    RelativeLayout mFourRl;
    @BindView(R.id.four_tv)
    TextView mFourTv;
    @BindView(R.id.one_et)
    ClearEditText mOneEt;
    @BindView(R.id.one_rl)
    RelativeLayout mOneRl;
    @BindView(R.id.one_tv)
    TextView mOneTv;
    @BindView(R.id.sex_rl)
    RelativeLayout mSexRl;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.three_et)
    ClearEditText mThreeEt;
    @BindView(R.id.three_rl)
    RelativeLayout mThreeRl;
    @BindView(R.id.three_tv)
    TextView mThreeTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.two_et)
    ClearEditText mTwoEt;
    @BindView(R.id.two_rl)
    RelativeLayout mTwoRl;
    @BindView(R.id.two_tv)
    TextView mTwoTv;
    /**
     * Intent extras kept so onUiMessage can pass them on to ApplySuccessActivity. activityId is
     * also sent as the form's target id.
     */
    private String activityId;

    private String applyAudit;

    /**
     * A value of 1 selects the activity sign-up: its title, the activeId key, SAVE_ACTIVE_FORM and
     * the coin toast. Any other value selects the welfare application. The value defaults to 1
     * when the extra is absent.
     */
    private int applyType;

    private String bannerUrl;

    private TipDialog sexDialog;

    private String details;

    private ArrayList<String> formFields;

    private String itemName;

    private String selectedSex;

    /**
     * Shared by onClick and its wheel listener. It stays -1 until the picker first opens, which
     * then treats it as 1.
     */
    private int selectedSexIndex = -1;

    private View wheelContentView;

    private WheelView sexWheel;

    private String[] sexOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_wefare;
    }

    @Override
    protected void initViews() {
        // Submit starts disabled. Only showFormRows, the text watcher below, or the absence of
        // any text row ever enables it.
        mSubmitTv.setEnabled(false);
        this.initSystemBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // showFormRows removes the sex entry from this list, so after it runs the list holds
        // only the names of text fields.
        this.formFields = ((ArrayList) getIntent().getSerializableExtra("forms"));
        this.activityId = getIntent().getStringExtra("id");
        this.itemName = getIntent().getStringExtra("name");
        this.details = getIntent().getStringExtra("details");
        this.bannerUrl = getIntent().getStringExtra("bannerUrl");
        this.applyAudit = getIntent().getStringExtra("applyAudit");
        this.applyType = getIntent().getIntExtra("type", 1);

        // The title depends only on applyType: 1 shows the sign-up title, and any other value
        // shows the application title.
        if(1 == this.applyType)
            this.mToolbarTitle.setText("报名参加");
        else
            this.mToolbarTitle.setText("我要申请");

        mSubmitTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Checks run on sex first, then rows five down to one, and stop at the first
                // failure, so a tap shows at most one toast. A hidden row is never checked.
                if (JoinWefareActivity.this.mSexRl.getVisibility() == View.VISIBLE && "".equals(mTvSex.getText().toString().trim())) {
                    JoinWefareActivity.this.showToast("请选择性别");
                    return;
                }
                if ((JoinWefareActivity.this.mFiveRl.getVisibility() == View.VISIBLE) && !JoinWefareActivity.this.validateField(JoinWefareActivity.this.mFiveTv, JoinWefareActivity.this.mFiveEt)) {
                    return;
                }
                if ((JoinWefareActivity.this.mFourRl.getVisibility() == View.VISIBLE) && !JoinWefareActivity.this.validateField(JoinWefareActivity.this.mFourTv, JoinWefareActivity.this.mFourEt)) {
                    return;
                }
                if ((JoinWefareActivity.this.mThreeRl.getVisibility() == View.VISIBLE) && !JoinWefareActivity.this.validateField(JoinWefareActivity.this.mThreeTv, JoinWefareActivity.this.mThreeEt)) {
                    return;
                }
                if ((JoinWefareActivity.this.mTwoRl.getVisibility() == View.VISIBLE) && !JoinWefareActivity.this.validateField(JoinWefareActivity.this.mTwoTv, JoinWefareActivity.this.mTwoEt)) {
                    return;
                }
                if ((JoinWefareActivity.this.mOneRl.getVisibility() == View.VISIBLE) && !JoinWefareActivity.this.validateField(JoinWefareActivity.this.mOneTv, JoinWefareActivity.this.mOneEt)) {
                    return;
                }
                // Reached only when the sex check and every visible row's validateField have
                // passed.
                JoinWefareActivity.this.submitForm();
            }
        });
        // showFormRows must run before the watcher choice below, because that choice reads the row
        // visibilities it sets.
        showFormRows();
        // Submit is enabled only while the last visible field has content, or at once when no text
        // row is shown
        if(mFiveRl.getVisibility() == View.VISIBLE){
            // Only one watcher is attached, to the highest-numbered visible row. For example, with
            // three fields, typing in row three enables submit even while rows one and two are
            // empty; the click handler's validation then reports those rows.
            mFiveEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        mSubmitTv.setEnabled(true);
                    }else{
                        mSubmitTv.setEnabled(false);
                    }
                }
            });
        }else if(mFourRl.getVisibility() == View.VISIBLE){
            mFourEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        mSubmitTv.setEnabled(true);
                    }else{
                        mSubmitTv.setEnabled(false);
                    }
                }
            });
        }else if(mThreeRl.getVisibility() == View.VISIBLE){
            mThreeEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        mSubmitTv.setEnabled(true);
                    }else{
                        mSubmitTv.setEnabled(false);
                    }
                }
            });
        }else if(mTwoRl.getVisibility() == View.VISIBLE){
            mTwoEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        mSubmitTv.setEnabled(true);
                    }else{
                        mSubmitTv.setEnabled(false);
                    }
                }
            });
        }else if(mOneRl.getVisibility() == View.VISIBLE){
            mOneEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        mSubmitTv.setEnabled(true);
                    }else{
                        mSubmitTv.setEnabled(false);
                    }
                }
            });
        }else{
            // No text row is shown because the list was empty or held only the sex entry, so no
            // watcher can drive the button. The click handler still demands a sex choice when that
            // row is visible.
            mSubmitTv.setEnabled(true);
        }
    }

    // Shows one input row per requested form field; the sex field uses its own picker row
    private void showFormRows() {
        // ArrayList.remove(Object) drops only the first matching entry. The later entries shift
        // down, so the first text field lands in row one.
        if (formFields.contains("性别")) {
            formFields.remove("性别");
            this.mSexRl.setVisibility(View.VISIBLE);
        }
        // The list position picks the row, from index 0 for row one up to index 4 for row five.
        // Entries past the fifth match no case, so they are neither shown nor submitted.
        for (int i = 0; i < this.formFields.size(); i++) {
            String fieldName = formFields.get(i);
            switch (i) {
                // Row one is prefilled with the cached phone number, whatever its label. The
                // row-one watcher is attached after this setText and would not react to it, so the
                // button state is decided here. It is enabled only when the number is non-empty
                // and this is the only text field; for example, two fields with a cached number
                // still leave submit disabled.
                case 0:
                    this.mOneRl.setVisibility(View.VISIBLE);
                    this.mOneTv.setText(fieldName);
                    this.mOneEt.setHint("请填写" + fieldName);
                    this.mOneEt.setText(AppDataCache.getInstance().getPhone());
                    if (!StringUtils.isEmpty(AppDataCache.getInstance().getPhone()) && formFields.size() == 1) {
                        mSubmitTv.setEnabled(true);
                    }else{
                        mSubmitTv.setEnabled(false);
                    }
                    break;
                case 1:
                    this.mTwoRl.setVisibility(View.VISIBLE);
                    this.mTwoTv.setText(fieldName);
                    this.mTwoEt.setHint("请填写" + fieldName);
                    break;
                case 2:
                    this.mThreeRl.setVisibility(View.VISIBLE);
                    this.mThreeTv.setText(fieldName);
                    this.mThreeEt.setHint("请填写" + fieldName);
                    break;
                case 3:
                    this.mFourRl.setVisibility(View.VISIBLE);
                    this.mFourTv.setText(fieldName);
                    this.mFourEt.setHint("请填写" + fieldName);
                    break;
                case 4:
                    this.mFiveRl.setVisibility(View.VISIBLE);
                    this.mFiveTv.setText(fieldName);
                    this.mFiveEt.setHint("请填写" + fieldName);
                    break;
            }
        }

    }

    /**
     * Returns true when the input is not empty and, for the four labels it knows (ID card, email,
     * QQ, mobile), passes the matching StringUtils check. Any other label needs only non-empty
     * text. Each failure shows one toast and returns false.
     */
    private boolean validateField(TextView labelView, EditText input) {
        if (StringUtils.isEmpty(input.getText().toString())) {
            showToast("请完善内容");
            return false;
        }

        // The label text is the field name set by showFormRows, so a format check applies only
        // when the passed-in name matches one of these strings exactly after trimming.
        if ("身份证".equals(labelView.getText().toString().trim())) {
            if (!StringUtils.isIdCardNumber(input.getText().toString().trim())) {
                showToast("身份证号码不正确");
                return false;
            }
        } else if ("邮箱".equals(labelView.getText().toString().trim())) {
            if (!StringUtils.isEmail(input.getText().toString().trim())) {
                showToast("邮箱格式不正确");
                return false;
            }
        } else if ("QQ".equals(labelView.getText().toString().trim())) {
            if (!StringUtils.isQQ(input.getText().toString().trim())) {
                showToast("QQ账号格式不正确");
                return false;
            }
        } else if ("手机".equals(labelView.getText().toString().trim())) {
            if (!StringUtils.isMobileNumber(input.getText().toString().trim())) {
                showToast("手机号码格式错误");
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the sex picker. The wheel view and dialog are rebuilt on every tap, and the earlier
     * choice carries over only through selectedSexIndex.
     */
    @OnClick({R.id.tv_sex})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.tv_sex:
                this.sexOptions = DictLists.sexArray;
                this.wheelContentView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                this.sexWheel = (WheelView) this.wheelContentView.findViewById(R.id.wheel_view_wv);
                // The stored index is one above the array position, since both the lookup and
                // setSeletion subtract 1. On the first open it becomes 1, so sexOptions[0] is
                // preselected; a stored 2 would select sexOptions[1].
                this.selectedSexIndex = this.selectedSexIndex == -1 ? 1 : this.selectedSexIndex;
                this.selectedSex = this.sexOptions[(this.selectedSexIndex - 1)];
                this.sexWheel.setSeletion(this.selectedSexIndex - 1);
                this.sexWheel.setOffset(1);
                this.sexWheel.setItems(Arrays.asList(this.sexOptions));
                // The wheel listener only records the choice. mTvSex changes only when the
                // dialog's confirm button is pressed.
                this.sexWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String selectedItem) {
                        JoinWefareActivity.this.selectedSexIndex = selectedIndex;
                        JoinWefareActivity.this.selectedSex = selectedItem;
                    }
                });
                this.sexDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any dialog click other than the confirm button returns without writing,
                        // so the previous sex text stays.
                        switch (v.getId()) {
                            default:
                                return;
                            case R.id.dialog_btn_sure:
                                // selectedSex is preset before the dialog opens, so confirming
                                // without scrolling still writes the preselected option.
                                JoinWefareActivity.this.mTvSex.setText(JoinWefareActivity.this.selectedSex);
                                return;
                        }
                    }
                });
                this.sexDialog.setTitleText("请选择性别");
                this.sexDialog.setTitleColor(this.getResources().getColor(R.color.common_white));
                this.sexDialog.setCustomContent(this.wheelContentView);
                this.sexDialog.setSureText("确定");
                this.sexDialog.show();
        }
    }

    /**
     * Builds a list of label/value pairs and serialises it with Gson into the applyInfo string.
     * Sex goes first when chosen, then rows five down to one, so the array runs in reverse screen
     * order; for example, fields [name, phone] give [sex, phone, name].
     */
    private void submitForm() {
        ArrayList formValues = new ArrayList();
        // Sex is keyed by its fixed label and is added whenever its text is non-empty, without
        // checking whether its row is visible.
        if (!"".equals(mTvSex.getText().toString().trim())) {
            KeyValuePair sexPair = new KeyValuePair();
            sexPair.setKey("性别");
            sexPair.setValue(this.mTvSex.getText().toString());
            formValues.add(sexPair);
        }
        // Only rows shown by showFormRows are sent.
        if (this.mFiveRl.getVisibility() == View.VISIBLE) {
            KeyValuePair fivePair = new KeyValuePair();
            fivePair.setKey(this.mFiveTv.getText().toString());
            fivePair.setValue(this.mFiveEt.getText().toString());
            formValues.add(fivePair);
        }
        if (this.mFourRl.getVisibility() == View.VISIBLE) {
            KeyValuePair fourPair = new KeyValuePair();
            fourPair.setKey(this.mFourTv.getText().toString());
            fourPair.setValue(this.mFourEt.getText().toString());
            formValues.add(fourPair);
        }
        if (this.mThreeRl.getVisibility() == View.VISIBLE) {
            KeyValuePair threePair = new KeyValuePair();
            threePair.setKey(this.mThreeTv.getText().toString());
            threePair.setValue(this.mThreeEt.getText().toString());
            formValues.add(threePair);
        }
        if (this.mTwoRl.getVisibility() == View.VISIBLE) {
            KeyValuePair twoPair = new KeyValuePair();
            twoPair.setKey(this.mTwoTv.getText().toString());
            twoPair.setValue(this.mTwoEt.getText().toString());
            formValues.add(twoPair);
        }
        if (this.mOneRl.getVisibility() == View.VISIBLE) {
            KeyValuePair onePair = new KeyValuePair();
            onePair.setKey(this.mOneTv.getText().toString());
            onePair.setValue(this.mOneEt.getText().toString());
            formValues.add(onePair);
        }

        String applyInfo = new Gson().toJson(formValues);
        // applyType picks the id key: activeId for 1 and welfareId otherwise. postApplyForm picks
        // the matching URL from the same field, so the key and the endpoint always agree.
        if (this.applyType == 1) {
            postApplyForm("activeId", applyInfo);
            return;
        }
        postApplyForm("welfareId", applyInfo);
    }

    /**
     * Sends the target id under idKey together with the cached user id and the JSON form. The
     * callback only posts a Message, and onUiMessage does all the screen work after sendUiMessage.
     */
    private void postApplyForm(String idKey, String applyInfo) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put(idKey, this.activityId);
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("applyInfo", applyInfo);
        HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // A failure message carries the readable error text from ApiResponseUtils. A
                // success message carries the raw response string, which onUiMessage parses for
                // coins.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message message = Message.obtain();
                    message.what = MSG_ERROR;
                    message.obj = ApiResponseUtils.getErrorMessage(JoinWefareActivity.this, result, error);
                    JoinWefareActivity.this.sendUiMessage(message);
                    return;
                }
                Message message = Message.obtain();
                message.what = MSG_SUCCESS;
                message.obj = result;
                JoinWefareActivity.this.sendUiMessage(message);
            }
        };
        HttpTask.post(this.applyType == 1 ? ApiUrls.SAVE_ACTIVE_FORM : ApiUrls.SAVE_WELFARE_FORM, params, handler, false, false, true);
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case MSG_SUCCESS:
                if (this.applyType == 1) {
                    // Coins are read only for activity sign-ups. A value of "0" skips the coin
                    // toast, and any other string is shown as " + " followed by the value.
                    String coins = ResponseParser.getInstance().parseGoldCoins(message.obj.toString());

                    if (!"0".equals(coins)) {
                        showToastAt(" + " + coins, R.drawable.ico_money03, Gravity.CENTER, false);
                    }
                }
                showToast("提交成功");
                // The success screen receives the same extras this activity was started with, so
                // it can describe the same item.
                Intent intent = new Intent(this, ApplySuccessActivity.class);
                intent.putExtra("id", activityId);
                intent.putExtra("type", applyType);
                intent.putExtra("name", itemName);
                intent.putExtra("details", details);
                intent.putExtra("bannerUrl", bannerUrl);
                intent.putExtra("applyAudit", applyAudit);
                startActivity(intent);
                // RESULT_OK tells the caller the submission went through.
                this.setResult(RESULT_OK);
                finish();
                return;
            case MSG_ERROR:
                // On error only the message is shown; the fields and button state are left as they
                // were.
                showToast(message.obj.toString());
                return;
        }
    }

}
