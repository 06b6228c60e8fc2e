/*
 * Lets a user submit a transfer of a member's file from one enterprise to another. initViews reads
 * the member id and a JSON detail string from the intent to fill in the outgoing enterprise. The
 * incoming enterprise comes back from SearchEnterpriseActivity, and a birth year and month can be
 * picked on two wheels. submitOrder validates the ID card number and the incoming enterprise, asks
 * for confirmation, and posts a signed request. The callback dismisses the loading dialog and
 * routes the result to onUiMessage, which either toasts the error or finishes with RESULT_OK.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：转档
 */
public class FileChangeActivity extends BaseWorkerActivity {
    private static final String TAG = FileChangeActivity.class.getSimpleName();

    /**
     * MSG_CHANGE_FAILED and MSG_CHANGE_SUCCESS are handled in onUiMessage;
     * REQUEST_SELECT_ENTERPRISE identifies the enterprise picker's result in onActivityResult.
     */
    private static final int MSG_CHANGE_FAILED = 11;
    private static final int MSG_CHANGE_SUCCESS = 22;
    private static final int REQUEST_SELECT_ENTERPRISE = 44;

    /**
     * The bound fields are package-private so the view binder can assign and clear them directly.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView titleRight;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.cb_man)
    CheckBox cb_man;
    @BindView(R.id.cb_women)
    CheckBox cb_women;
    @BindView(R.id.tv_birth)
    TextView tv_birth;
    @BindView(R.id.etTicketIdCard)
    ClearEditText etTicketIdCard;
    @BindView(R.id.etTicketPhone)
    ClearEditText etTicketPhone;
    @BindView(R.id.tvCompanyName_out)
    TextView tvCompanyName_out;
    @BindView(R.id.tvEnterpriseName_in)
    TextView tvCompanyName_in;

    /**
     * Read from the member_id extra and sent as member_id.
     */
    private String memberId;

    /**
     * Set only when the enterprise picker returns a bean, together with the incoming name text.
     */
    private String inEnterpriseId;

    /**
     * Parsed in initViews from the first entry of the personinfo data array. It stays null if that
     * extra is empty or the parse fails before reaching it.
     */
    private String outEnterpriseId;

    /**
     * Wheel selections. selectBirth seeds them with the default positions, so confirming without
     * scrolling still produces a value.
     */
    private String selectedYear = "";
    private String selectedMonth = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_file;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("档案转移");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("提交");
        memberId = getIntent().getStringExtra("member_id");
        String memberdetailData = getIntent().getStringExtra("personinfo");
        try {
            // Expects an object whose data array holds at least one entry with enterprise_name and
            // enterprise_id. A missing key throws JSONException, which is printed and stops the
            // parse at that point.
            if (!StringUtils.isEmpty(memberdetailData)) {
                JSONObject jsonObject1 = new JSONObject(memberdetailData);
                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    tvCompanyName_out.setText(jsonObject.getString("enterprise_name"));
                    outEnterpriseId = jsonObject.getString("enterprise_id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: ID number present, ID number well formed, incoming enterprise chosen.
     * The first failure shows a toast and returns. Only after the confirm dialog does the loading
     * dialog appear and the request go out.
     */
    @OnClick(R.id.toolbar_right)
    void submitOrder() {
        // Trimmed before validation, so surrounding spaces neither fail the checks nor reach the
        // request; it is final so the dialog listener can pass it on.
        final String idcard = etTicketIdCard.getText().toString().trim();
        if (StringUtils.isEmpty(idcard)) {
            showToast("请填写身份证号");
            return;
        }

        if (!StringUtils.isIdCardNumber(idcard)) {
            showToast("身份证号码不正确");
            return;
        }
        String company_out = tvCompanyName_out.getText().toString().trim();
        String company_in = tvCompanyName_in.getText().toString().trim();
        if (StringUtils.isEmpty(company_in)) {
            showToast("请选择转入单位");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage("确定提交吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The loading dialog is created on first use and reused on later submits; the
                // request callback dismisses it.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(FileChangeActivity.this);
                }
                mLoadingDialog.setMessage("正在提交...");
                mLoadingDialog.show();
                submitFileChange(idcard);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();

    }

    /**
     * Signs a JSON body holding the user id, member id, both enterprise ids and the card number,
     * then posts it under the form key data. An exception while building or signing is only
     * printed, and no request is sent.
     */
    private void submitFileChange(String idcard) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", AppDataCache.getInstance().getUserId());
            jsonObject.put("member_id", memberId);
            jsonObject.put("in_enterprice_id", inEnterpriseId);
            jsonObject.put("out_enterprice_id", outEnterpriseId);
            jsonObject.put("card_number", idcard);
            String requestData = CommonUtil.buildSignedJson(jsonObject);
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("data", requestData);
            HttpTask.post(ApiUrls.MS_CHANGE_FILE, params, new HttpHandler<String>("",
                    String.class) {
                @Override
                public void onResult(String r, ResponseError error) {
                    // Dismissed before branching, so it closes on both success and failure.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(r, error)) {
                        Message msg = new Message();
                        msg.what = MSG_CHANGE_FAILED;
                        // The error text is built here and carried in msg.obj; onUiMessage toasts
                        // it through String.valueOf.
                        msg.obj = ApiResponseUtils.getErrorMessage(FileChangeActivity.this,
                                r, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_CHANGE_SUCCESS;
                        msg.obj = r;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHANGE_FAILED:
                AppLogger.debug(TAG, "入会请求失败");
                showToast(String.valueOf(msg.obj));
                break;
            case MSG_CHANGE_SUCCESS:
                showToast("提交成功");
                // RESULT_OK is returned without data to tell the caller the transfer was
                // submitted.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.rlCompanyName_in)
    void selectEnterpriseIn() {
        Intent nextIntent = new Intent(this, SearchEnterpriseActivity.class);
        // The picker's result returns through onActivityResult under REQUEST_SELECT_ENTERPRISE.
        startActivityForResultWithFade(nextIntent, REQUEST_SELECT_ENTERPRISE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are read. The bean is fetched under enterpriseModel before the request
        // code is checked, so data must be non-null for any OK result.
        if (resultCode == RESULT_OK) {
            OrganizationBean organizationBean = (OrganizationBean) data.getSerializableExtra("enterpriseModel");
            switch (requestCode) {
                case REQUEST_SELECT_ENTERPRISE:
                    // The name and id are set together, so the text shown and the id sent stay in
                    // step.
                    if (organizationBean != null) {
                        tvCompanyName_in.setText(organizationBean.getEnterpriseName());
                        inEnterpriseId = organizationBean.getEnterpriseId();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a two-wheel picker with years from the current year back 99 years and months 1 to 12.
     * The defaults are index 36 and index 5, so with current year Y the wheels start at Y minus 36
     * and month 6. Those values are stored at once, so confirming without scrolling still fills
     * the field.
     */
    @OnClick(R.id.tv_birth)
    void selectBirth() {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); //获取年
        String[] wheelYears = new String[100];
        String[] wheelMonths = new String[12];
        for (int i = 0; i < 100; i++) {
            // Index 0 is the current year and index i is i years earlier, down to index 99.
            wheelYears[i] = String.valueOf(year - i);
        }
        for (int i = 0; i < 12; i++) {
            wheelMonths[i] = String.valueOf(i + 1);
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.wheel_two_view, null);
        WheelView wheelview1 = (WheelView) view.findViewById(R.id.wheel_view_wv1);
        WheelView wheelview2 = (WheelView) view.findViewById(R.id.wheel_view_wv2);

        wheelview1.setOffset(1);
        wheelview1.setItems(Arrays.asList(wheelYears));
        wheelview1.setSeletion(36);
        selectedYear = wheelYears[36];
        wheelview1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int index, String s) {
                selectedYear = s;
            }
        });

        wheelview2.setOffset(1);
        wheelview2.setItems(Arrays.asList(wheelMonths));
        wheelview2.setSeletion(5);
        selectedMonth = wheelMonths[5];
        wheelview2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onWheelSelected(int index, String s) {
                selectedMonth = s;
            }
        });
        TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_btn_sure:
                        // Only the confirm button writes the field, as the year followed by 年 and
                        // the month followed by 月, unpadded; for example, month 6 gives Y年6月.
                        tv_birth.setText("" + selectedYear + "年" + selectedMonth + "月");
                        break;
                }
            }
        });
        tipDialog.setTitleText("请选择出生年月");
        tipDialog.setTitleColor(getResources().getColor(R.color.common_white));
        tipDialog.setCustomContent(view);
        tipDialog.setSureText("确定");
        tipDialog.show();
    }
}
