/*
 * Runs the membership application form. On start it sets up the toolbar; when the "personinfo"
 * extra holds a JSON response, it fills the form from the first data entry and locks the company
 * choice. Each picker shows a wheel inside a TipDialog, keeps the scrolled value in a field, and
 * writes it to its TextView only on confirm; the company comes back from SearchEnterpriseActivity
 * through onActivityResult. submitOrder checks the fields in a fixed order, asks for confirmation
 * and calls submitApply, which posts a signed JSON payload. The HTTP callback passes the outcome
 * to onUiMessage through sendUiMessage, which either shows the error or finishes with RESULT_OK.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.OrganizationBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要入会
 */
public class ApplyBeVipActivity extends BaseWorkerActivity {
    /**
     * Log tag used when a submission fails in onUiMessage.
     */
    private static final String TAG = ApplyBeVipActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView titleRight;
    @BindView(R.id.etVIPName)
    ClearEditText etVIPName;
    @BindView(R.id.etVIPPhone)
    ClearEditText etVIPPhone;
    @BindView(R.id.etTicketIdCard)
    ClearEditText etTicketIdCard;

    /**
     * Shows the chosen company name; it is set by fillForm or onActivityResult, and submitOrder
     * checks it together with enterpriseId.
     */
    @BindView(R.id.tvMarriage)
    TextView tvEnterpriseName;

    /**
     * Optional field: submitApply sends its text as "position" only when it is not empty.
     */
    @BindView(R.id.tvDuty)
    ClearEditText ruhui_zhicheng;
    @BindView(R.id.ruhui_gongzhong)
    ClearEditText ruhui_gongzhong;

    /**
     * Used as Message.what so that onUiMessage can tell a failed submission from a successful one.
     */
    private static final int MSG_SUBMIT_FAILED = 222;
    private static final int MSG_SUBMIT_SUCCESS = 333;
    /**
     * Request code that onActivityResult matches to recognise the company search result.
     */
    private static final int REQUEST_SELECT_ENTERPRISE = 111;

    @BindView(R.id.tvNation)
    TextView tvNation;
    @BindView(R.id.tvPolitics)
    TextView tvPolitics;
    @BindView(R.id.tv_birth)
    TextView tv_birth;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tvManAddress)
    ClearEditText ruhui_jiguan;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    /**
     * Each holds the current picker value while a dialog is open; submitOrder overwrites sex,
     * nation, education and politics from their TextViews before sending.
     */
    private String sex;
    private String nation;
    private String education;
    private String politics;
    private String nativePlace;
    /**
     * Joined by selectBirth into the "year-month" text shown in tv_birth.
     */
    private String birthYear = "";
    private String birthMonth = "";

    /**
     * -1 means nothing has been chosen yet; the pickers then fall back to 1, and fillForm sets
     * educationIndex and politicalIndex from the server data.
     */
    private int educationIndex = -1, nationIndex = -1, politicalIndex = -1;
    private String reservedText1,reservedText2, reservedText3;
    /**
     * Required for submission; set only by fillForm or by the company search result.
     */
    private String enterpriseId;
    /**
     * When true, selectEnterprise shows a toast instead of opening the search.
     */
    private boolean enterpriseLocked = false;

    @Override
    protected int getLayoutId() {
        // The layout must contain every id the view binder looks up, or binding fails.
        return R.layout.activity_apply_be_vip;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        // The default title is hidden because titleView shows the screen title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("我要入会");
        // The right-hand toolbar text acts as the submit button; its clicks reach submitOrder
        // through the view binder.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("提交");

        //已入会时回填资料，单位不可修改
        String personinfo = getIntent().getStringExtra("personinfo");
        try {
            if(!StringUtils.isEmpty(personinfo)){
                // Locking happens before parsing, so the company stays locked even if the JSON
                // cannot be read.
                enterpriseLocked = true;
                JSONObject jsonObj = new JSONObject(personinfo);
                // Only the first element of the "data" array is used to fill the form.
                JSONObject  entity = jsonObj.optJSONArray("data").getJSONObject(0);
                if(entity!=null){
                    fillForm(entity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //回填已有的入会资料
    private void fillForm(JSONObject data) throws JSONException {
        // getString throws JSONException when a key is missing, which stops filling at that key.
        etVIPName.setText(data.getString("member_name"));
        // "1" shows as 男 and any other value as 女; submitApply uses the reverse mapping.
        tv_sex.setText(data.getString("sex").equals("1")?"男":"女");
        tv_birth.setText(data.getString("birthday"));
        etTicketIdCard.setText(data.getString("card_number"));
        etVIPPhone.setText(data.getString("mobile"));
        tvEnterpriseName.setText(data.getString("enterprise_name"));
        tvNation.setText(data.getString("nation"));
        tvEducation.setText(data.getString("qualifications_desc"));
        ruhui_jiguan.setText(data.getString("native"));
        ruhui_zhicheng.setText(data.getString("position"));
        ruhui_gongzhong.setText(data.getString("job"));
        tvPolitics.setText(data.getString("political_desc"));
        // Setting the id lets a prefilled form pass the company check in submitOrder without a new
        // search.
        enterpriseId = data.getString("enterprise_id");
        // Stored as ints so that the education and politics pickers open on the saved entry and
        // submitApply sends the codes back.
        educationIndex = Integer.parseInt(data.getString("qualifications"));
        politicalIndex = Integer.parseInt(data.getString("political"));
    }

    //提交申请
    @OnClick(R.id.toolbar_right)
    void submitOrder() {
        // Checks run in this order, and the first failing check shows its toast and returns, so at
        // most one error shows per tap.
        String memberName = etVIPName.getText().toString().trim();
        if (StringUtils.isBlank(memberName)) {
            showToast("请填写真实姓名");
            return;
        } else {
            if(!StringUtils.isChineseName(memberName)){
                showToast("姓名必须是中文，请检查姓名是否填写正确");
                return;
            }
        }

        // sex is reread from the TextView here, replacing any value left by a picker that was
        // scrolled and then dismissed.
        sex = tv_sex.getText().toString().trim();
        if (StringUtils.isEmpty(sex)) {
            showToast("请选择性别");
            return;
        }

        // Holds the picker's "year-month" text or the server's birthday from fillForm.
        String birthday = tv_birth.getText().toString().trim();
        if (StringUtils.isEmpty(birthday)) {
            showToast("请选择出生年月");
            return;
        }else if (StringUtils.isEmpty(birthday)) {
            showToast("请选择出生年月");
            return;
        }

        String personNo = etTicketIdCard.getText().toString().trim();
        if (StringUtils.isBlank(personNo)) {
            showToast("请填写身份证号");
            return;
        } else {
            if(!StringUtils.isIdCardNumber(personNo)){
                showToast("身份证号码不正确");
                return;
            }
        }

        String phone = etVIPPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            showToast("请填写手机号码");
            return;
        } else {
            if(!StringUtils.isMobileNumber(phone)){
                showToast("手机号码位数不正确");
                return;
            }
        }

        String companyName = tvEnterpriseName.getText().toString().trim();
        // The name is shown but cannot be typed, so both the id and the name must come from a
        // search result or from fillForm.
        if (StringUtils.isEmpty(enterpriseId)||StringUtils.isEmpty(companyName)) {
            showToast("请填写单位名称");
            return;
        }
        nation = tvNation.getText().toString().trim();
        if (StringUtils.isEmpty(nation)) {
            showToast("请选择民族");
            return;
        }

        nativePlace = ruhui_jiguan.getText().toString().trim();
        if(StringUtils.isEmpty(nativePlace))
        {
            showToast("请选择籍贯");
            return;
        }

        education = tvEducation.getText().toString().trim();
        if (StringUtils.isEmpty(education)) {
            showToast("请选择学历");
            return;
        }

        // Job title, job and politics are not checked; empty values are simply left out of the
        // request.
        String zhicheng = ruhui_zhicheng.getText().toString().trim();
        String gongzhong = ruhui_gongzhong.getText().toString().trim();
        politics = tvPolitics.getText().toString().trim();
        // Nothing is sent until the user confirms; cancelling leaves the form unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage("确定提交吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The loading dialog is created on first use and then reused by later submissions.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(ApplyBeVipActivity.this);
                }
                mLoadingDialog.setMessage("正在提交...");
                mLoadingDialog.show();
                // The checked strings are passed as arguments, while sex, nation, nativePlace and
                // politics reach submitApply through fields set above.
                submitApply(memberName,  birthday, personNo, phone, zhicheng, gongzhong);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void submitApply(String memberName,  String birthday, String personNo, String phone, String zhicheng, String gongzhong) {
        try {
            JSONObject json = new JSONObject();
            // The user id comes from the AppDataCache singleton rather than from the form.
            json.put("userId", AppDataCache.getInstance().getUserId());
            json.put("member_name", memberName);
            // 男 maps to "1" and any other text to "0", so 女 gives "0".
            json.put("sex", sex.equals("男")?"1":"0");
            json.put("birthday", birthday);
            json.put("card_number", personNo);

            json.put("mobile", phone);

            json.put("enterprise_id", enterpriseId);
            json.put("nation", nation);
            json.put("native", nativePlace);

            // By the time the checks pass, educationIndex has been set by fillForm or by
            // selectEducation, because only those two fill tvEducation.
            json.put("qualifications", educationIndex);
            // Sent as fixed values, whatever the form contains.
            json.put("province_id", "1000");
            json.put("city_id", "1000");
            json.put("area_id", "1000");
            // Optional fields are left out entirely rather than sent as empty strings.
            if(!StringUtils.isEmpty(zhicheng)) {
                json.put("position", zhicheng);
            }
            if(!StringUtils.isEmpty(gongzhong)) {
                json.put("job", gongzhong);
            }
            // politics holds the tvPolitics text from submitOrder, so political is sent only after
            // a politics value has been shown.
            if(!StringUtils.isEmpty(politics)) {
                json.put("political", politicalIndex);
            }
            // The signed JSON is sent as a single "data" form parameter.
            String contentString = CommonUtil.buildSignedJson(json);
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("data", contentString);
            HttpTask.post(ApiUrls.MS_RUHUI_APPLY, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    // The loading dialog is dismissed before either branch runs, so it closes on
                    // success and on failure alike.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }

                    // The outcome is handed to onUiMessage as a Message instead of touching the
                    // views here.
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message uiMsg = new Message();
                        uiMsg.what = MSG_SUBMIT_FAILED;
                        uiMsg.obj = ApiResponseUtils.getErrorMessage(ApplyBeVipActivity.this, result, error);
                        sendUiMessage(uiMsg);
                    } else {
                        Message uiMsg = new Message();
                        uiMsg.what = MSG_SUBMIT_SUCCESS;
                        uiMsg.obj = result;
                        sendUiMessage(uiMsg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Only the two submit codes are handled; any other what value is ignored.
        switch (msg.what) {
            // On failure the error text in msg.obj is shown as a toast, the failure is logged
            // and the screen stays open.
            case MSG_SUBMIT_FAILED: {
                AppLogger.debug(TAG, "入会请求失败");
                showToast(String.valueOf(msg.obj));
            }
            break;
            case MSG_SUBMIT_SUCCESS: {
                showToast("提交成功");
                // RESULT_OK tells the calling screen that the application was accepted before this
                // screen closes.
                setResult(RESULT_OK);
                finish();
            }
            break;
        }
    }

    @OnClick(R.id.tv_sex)
    void selectSex() {
        // sex is preset to the first entry, so confirming without scrolling writes 女.
        final String[] sexStrs = {"女", "男"};
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(1);
        wv.setItems(Arrays.asList(sexStrs));
        sex = sexStrs[0];
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int selectedIndex, String item) {
                // Scrolling changes only the field; tv_sex changes only when the sure button is
                // pressed.
                sex = item;
            }
        });
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sure button writes the choice; any other click leaves the current text
                // as it was.
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        tv_sex.setText(sex);
                        break;
                    default:
                        break;
                }
            }
        });
        tipDialog.setTitleText("请选择性别");
        tipDialog.setTitleColor(getResources().getColor(R.color.common_white));
        tipDialog.setCustomContent(outerView);
        tipDialog.setSureText("确定");
        tipDialog.show();
    }

    @OnClick(R.id.rlCompanyName)
    void selectEnterprise() {
        // Locked only when the screen was opened with "personinfo".
        if(!enterpriseLocked) {
            Intent intent = new Intent(this, SearchEnterpriseActivity.class);
            // The chosen company comes back in onActivityResult under REQUEST_SELECT_ENTERPRISE.
            startActivityForResultWithFade(intent, REQUEST_SELECT_ENTERPRISE);
        }
        else{
            showToast("入会后单位不可修改！");
        }

    }

    @OnClick(R.id.tv_birth)
    void selectBirth() {
        // Year entries run from the current year backwards: with year Y the list is Y, Y-1, … down
        // to Y-99, 100 entries.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        final String[] years = new String[100];
        final String[] months = new String[12];
        for (int index = 0; index < 100; index++) {
            years[index] = String.valueOf(nowYear - index);
        }

        for (int index = 0; index < 12; index++) {
            // Month entries are "1" to "12" with no zero padding, so March gives a birthday ending
            // "-3".
            months[index] = String.valueOf(index + 1);
        }

        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_two_view, null);
        WheelView wv1 = (WheelView) outerView.findViewById(R.id.wheel_view_wv1);
        WheelView wv2 = (WheelView) outerView.findViewById(R.id.wheel_view_wv2);
        wv1.setOffset(1);
        wv1.setItems(Arrays.asList(years));
        // The entry at index 26 is preselected, and birthYear is set to the same value so that
        // confirming without scrolling writes Y-26.
        wv1.setSeletion(26);
        birthYear = years[26];
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int selectedIndex, String item) {
                birthYear = item;
            }
        });

        wv2.setOffset(1);
        wv2.setItems(Arrays.asList(months));
        wv2.setSeletion(0);
        // Month defaults to "1" in both the wheel and the field.
        birthMonth = months[0];
        wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int selectedIndex, String item) {
                birthMonth = item;
            }
        });
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        // For example, years[26] with month "3" gives years[26] + "-3".
                        tv_birth.setText(birthYear + "-" + birthMonth);
                        break;
                    default:
                        break;
                }
            }
        });
        tipDialog.setTitleText("请选择出生年月");
        tipDialog.setTitleColor(getResources().getColor(R.color.common_white));
        tipDialog.setCustomContent(outerView);
        tipDialog.setSureText("确定");
        tipDialog.show();
    }

    @OnClick(R.id.rl_education)
    void selectEducation() {
        // Eight entries; educationIndex counts from 1, so index 1 is schoolStrs[0].
        final String[] schoolStrs = {"小学", "初中", "高中", "大专", "本科", "硕士", "博士", "其他"};
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(1);
        // An unset index becomes 1; a saved index n preselects schoolStrs[n - 1], so 4 from
        // fillForm opens on schoolStrs[3].
        educationIndex = educationIndex != -1 ? educationIndex : 1;
        education = schoolStrs[educationIndex - 1];
        wv.setSeletion(educationIndex - 1);
        wv.setItems(Arrays.asList(schoolStrs));
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int selectedIndex, String item) {
                // The wheel's selectedIndex is stored as given; the next opening subtracts 1 from
                // it to choose the preselected entry and text.
                educationIndex = selectedIndex;
                education = item;
            }
        });
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        tvEducation.setText(education);
                        break;
                    default:
                        break;
                }
            }
        });
        tipDialog.setTitleText("请选择文化程度");
        tipDialog.setTitleColor(getResources().getColor(R.color.common_white));
        tipDialog.setCustomContent(outerView);
        tipDialog.setSureText("确定");
        tipDialog.show();
    }

    @OnClick(R.id.rl_nation)
    void selectNation() {

        // 56 entries, indexed from 1 through nationIndex in the same way as the education picker.
        final String[] nationStrs = {"汉族",
                "蒙古族",
                "回族",
                "藏族",
                "维吾尔族",
                "苗族",
                "彝族",
                "壮族",
                "布依族",
                "朝鲜族",
                "满族",
                "侗族",
                "瑶族",
                "白族",
                "土家族",
                "哈尼族",
                "哈萨克族",
                "傣族",
                "黎族",
                "傈僳族",
                "佤族",
                "畲族",
                "高山族",
                "拉祜族",
                "水族",
                "东乡族",
                "纳西族",
                "景颇族",
                "柯尔克孜族",
                "土族",
                "达斡尔族",
                "仫佬族",
                "羌族",
                "布朗族",
                "撒拉族",
                "毛南族",
                "仡佬族",
                "锡伯族",
                "阿昌族",
                "普米族",
                "塔吉克族",
                "怒族",
                "乌孜别克族",
                "俄罗斯族",
                "鄂温克族",
                "德昂族",
                "保安族",
                "裕固族",
                "京族",
                "塔塔尔族",
                "独龙族",
                "鄂伦春族",
                "赫哲族",
                "门巴族",
                "珞巴族",
                "基诺族"};
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(1);
        // fillForm sets only the nation text, so this index starts at 1 on each new screen until
        // the wheel is scrolled.
        nationIndex = nationIndex != -1 ? nationIndex : 1;
        nation = nationStrs[nationIndex - 1];
        wv.setSeletion(nationIndex - 1);
        wv.setItems(Arrays.asList(nationStrs));
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int selectedIndex, String item) {
                nationIndex = selectedIndex;
                nation = item;
            }
        });
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        tvNation.setText(nation);
                        break;
                    default:
                        break;
                }
            }
        });
        tipDialog.setTitleText("请选择民族");
        tipDialog.setTitleColor(getResources().getColor(R.color.common_white));
        tipDialog.setCustomContent(outerView);
        tipDialog.setSureText("确定");
        tipDialog.show();
    }

    @OnClick(R.id.rl_politics)
    void selectPolitics() {
        // Three entries; politicalIndex comes from fillForm or from an earlier scroll.
        final String[] politicsStrs = {"党员", "团员", "群众"};
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(1);
        // An unset index becomes 1, so the first entry is preselected and copied into politics.
        politicalIndex = politicalIndex != -1 ? politicalIndex : 1;
        politics = politicsStrs[politicalIndex - 1];
        wv.setSeletion(politicalIndex - 1);
        wv.setItems(Arrays.asList(politicsStrs));
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int selectedIndex, String item) {
                politicalIndex = selectedIndex;
                politics = item;
            }
        });
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        tvPolitics.setText(politics);
                        break;
                    default:
                        break;
                }
            }
        });
        tipDialog.setTitleText("请选择政治面貌");
        tipDialog.setTitleColor(getResources().getColor(R.color.common_white));
        tipDialog.setCustomContent(outerView);
        tipDialog.setSureText("确定");
        tipDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that carries no Intent, such as a cancelled search, is ignored before the
        // request code is checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_ENTERPRISE:
                if (resultCode == RESULT_OK) {
                    // The search screen returns the company as a Serializable OrganizationBean
                    // under "enterpriseModel".
                    OrganizationBean organizationBean = (OrganizationBean) data.getSerializableExtra("enterpriseModel");
                    if (organizationBean != null) {
                        tvEnterpriseName.setText(organizationBean.getEnterpriseName());
                        // Name and id are updated together, so the company check in submitOrder
                        // then passes.
                        enterpriseId = organizationBean.getEnterpriseId();
                    }
                }
                break;
            default:
                break;
        }
    }
}
