/*
 * Collects a ticket booking: name, phone and ID card are typed in, while the enterprise, ride date
 * and start and end stations are picked from other screens or a date picker. Views and click
 * handlers come from the view binder. Picked items arrive in onActivityResult, which fills the
 * label and keeps the matching id in enterpriseId, startStationId or endStationId. submitOrder
 * checks the form, asks for confirmation and calls sendOrder, whose HTTP callback posts
 * MSG_ORDER_FAILED or MSG_ORDER_SUCCESS to onUiMessage. An optional "ticketbean" extra pre-fills
 * the form.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EnterpriseBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.Station;
import com.norvalia.ehome.app.TicketInfo;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 功能描述: 订票
 */

public class OrderTicketActivity extends BaseWorkerActivity implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = OrderTicketActivity.class.getSimpleName();
    /**
     * The REQUEST_ codes tell the three pickers apart in onActivityResult, and the MSG_ codes
     * carry the order outcome to onUiMessage. Values only need to be distinct within each group.
     */
    private final static int REQUEST_COMPANY = 11;
    private final static int REQUEST_START_STATION = 22;
    private final static int REQUEST_END_STATION = 33;
    private final static int MSG_ORDER_FAILED = 44;
    private final static int MSG_ORDER_SUCCESS = 55;
    /**
     * These fields are assigned by the view binder, so they cannot be private, and they are null
     * again after unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView titleRight;
    @BindView(R.id.etOrderName)
    ClearEditText etOrderName;
    @BindView(R.id.etTicketPhone)
    ClearEditText etTicketPhone;
    @BindView(R.id.etTicketIdCard)
    ClearEditText etTicketIdCard;
    @BindView(R.id.tvMarriage)
    TextView tvEnterpriseName;
    @BindView(R.id.tvRideTime)
    TextView tvRideTime;
    @BindView(R.id.tvStartStation)
    TextView tvStartStation;
    @BindView(R.id.tvEndStation)
    TextView tvEndStation;
    @BindView(R.id.cbRideTimeAdjust)
    CheckBox cbRideTimeAdjust;

    /**
     * Created once in initViews with today's date preselected, and reused for every ride date
     * pick.
     */
    DatePickerDialog dateDialog;

    /**
     * Server ids kept alongside the displayed names. submitOrder checks only the labels, while
     * sendOrder sends these ids.
     */
    String enterpriseId, startStationId, endStationId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_ticket;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("我要订票");

        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("提交");

        Calendar now = Calendar.getInstance();
        dateDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), false);

        // When the extra is absent, the form starts empty and the ids stay null until something is
        // picked.
        TicketInfo ticketInfo = (TicketInfo) getIntent().getSerializableExtra("ticketbean");

        if(ticketInfo != null) {
            tvEnterpriseName.setText(ticketInfo.getEnterpriseName());
            enterpriseId = ticketInfo.getEnterpriseId();

            tvStartStation.setText(ticketInfo.getStartStationName());
            startStationId = ticketInfo.getStartStationId();

            tvEndStation.setText(ticketInfo.getEndStationName());
            endStationId = ticketInfo.getEndStationId();

            etOrderName.setText(ticketInfo.getUserName());
            etTicketPhone.setText(ticketInfo.getPhone());
            etTicketIdCard.setText(ticketInfo.getIdcard());

            tvRideTime.setText(ticketInfo.getStartTime());

            // Any value other than "0" checks the box, mirroring the 1 or 0 that sendOrder writes
            // to "is_agree".
            cbRideTimeAdjust.setChecked(!ticketInfo.getIsAgree().equals("0"));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own toast: name,
     * phone, ID card, enterprise, ride date, start station, end station. Example: a valid Chinese
     * name with an empty phone shows the phone prompt, and nothing after it is checked.
     */
    @OnClick(R.id.toolbar_right)
    void submitOrder() {
        // The trimmed values are final so the confirm button's listener can pass them on to
        // sendOrder.
        final String orderName = etOrderName.getText().toString().trim();
        if (StringUtils.isEmpty(orderName)) {
            showToast("请填写真实姓名");
        } else if (!StringUtils.isChineseName(orderName)) {
            showToast("姓名必须是中文，请检查姓名是否填写正确");
        } else {
            final String phone = etTicketPhone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                showToast("请填写手机号码");
            } else if (!StringUtils.isMobileNumber(phone)) {
                showToast("手机号码位数不正确");
            } else {
                final String idCard = etTicketIdCard.getText().toString().trim();
                if (StringUtils.isEmpty(idCard)) {
                    showToast("请填写身份证号");
                } else if (!StringUtils.isIdCardNumber(idCard)) {
                    showToast("身份证号码不正确");
                } else if (StringUtils.isEmpty(tvEnterpriseName.getText().toString())) {
                    showToast("请选择你的企业");
                } else {
                    final String rideTime = tvRideTime.getText().toString();
                    if (StringUtils.isEmpty(rideTime)) {
                        showToast("请选择乘车日期");
                    } else if (StringUtils.isEmpty(tvStartStation.getText().toString())) {
                        showToast("请选择出发站");
                    } else if (StringUtils.isEmpty(tvEndStation.getText().toString())) {
                        showToast("请选择到达站");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                        builder.setMessage("确定提交吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loading dialog is created on first use and reused
                                // afterwards, and sendOrder's callback dismisses it.
                                if (mLoadingDialog == null) {
                                    mLoadingDialog = new LoadingDialog(OrderTicketActivity.this);
                                }

                                mLoadingDialog.show();
                                sendOrder(orderName, phone, idCard, rideTime);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                }
            }
        }
    }

    /**
     * startTime is the ride date text as shown, either written by onDateSet in year-month-day form
     * or taken from ticketbean.
     */
    private void sendOrder(String userName, String phone, String idCard, String startTime) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("userId", AppDataCache.getInstance().getUserId());
            dataJson.put("user_name", userName);
            dataJson.put("phone", phone);
            dataJson.put("idcard", idCard);
            dataJson.put("start_time", startTime);
            // The checkbox state is sent as 1 when checked and 0 otherwise.
            dataJson.put("is_agree", cbRideTimeAdjust.isChecked() ? 1 : 0);
            dataJson.put("enterprise_id", enterpriseId);
            dataJson.put("start_station_id", startStationId);
            dataJson.put("end_station_id", endStationId);

            // The whole JSON object goes through CommonUtil.buildSignedJson, and the result is the
            // only request parameter, "data".
            String signedData = CommonUtil.buildSignedJson(dataJson);
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", signedData);
            HttpTask.post(ApiUrls.ORDER_TICKET, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String content, ResponseError error) {
                    // The dialog is dismissed before the outcome is checked, so it closes on both
                    // success and failure.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(content, error)) {
                        Message msg = new Message();
                        msg.what = MSG_ORDER_FAILED;
                        // The failure text is resolved here from content and error, so onUiMessage
                        // only has to show it.
                        msg.obj = ApiResponseUtils.getErrorMessage(OrderTicketActivity.this, content, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_ORDER_SUCCESS;
                        msg.obj = content;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_ORDER_FAILED:
                // The error text in msg.obj is logged and shown to the user.
                AppLogger.debug(TAG, "订票请求失败");
                showToast(message.obj != null ? message.obj.toString() : "订票请求失败");
                break;

            case MSG_ORDER_SUCCESS:
                showToast("提交成功");
                // Sets RESULT_OK for the calling screen before this one closes.
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.rlCompanyName)
    void searchCompany() {
        hideSoftInput(this);
        // The chosen company comes back in onActivityResult under REQUEST_COMPANY.
        startActivityForResultWithFade(new Intent(this, SearchCompanyActivity.class), REQUEST_COMPANY);
    }

    @OnClick(R.id.rlRideTime)
    void selectTime() {
        hideSoftInput(this);
        // The allowed year range is set again on each open, before show; "ehome" is the fragment
        // tag.
        dateDialog.setYearRange(1950, 2035);
        dateDialog.show(getSupportFragmentManager(), "ehome");
    }

    @OnClick(R.id.rlStartStation)
    void selectStartStation() {
        // selectEndStation passes the start id to the end picker, so a new start pick clears the
        // old end choice. Clearing happens before the picker opens, so even cancelling the start
        // picker leaves the end empty.
        endStationId = null;
        tvEndStation.setText("");

        hideSoftInput(this);
        Intent intent = new Intent(this, SelectStationActivity.class);
        // station_type "1" is sent for the start picker and "2" for the end picker.
        intent.putExtra("station_type", "1");
        startActivityForResultWithFade(intent, REQUEST_START_STATION);
    }

    @OnClick(R.id.rlEndStation)
    void selectEndStation() {
        hideSoftInput(this);
        // Without a start id the end picker is not opened, because it is given start_station_id.
        if (StringUtils.isEmpty(startStationId)) {
            showToast("请先选择出发站");
        } else {
            Intent intent = new Intent(this, SelectStationActivity.class);
            intent.putExtra("station_type", "2");
            intent.putExtra("start_station_id", startStationId);
            startActivityForResultWithFade(intent, REQUEST_END_STATION);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month arrives zero-based, hence the +1, and both parts are zero-padded to two digits.
        // Example: month 0 and day 7 give "01" and "07", so the text ends in "-01-07".
        String monthStr = String.valueOf(month + 1);
        String dayStr = String.valueOf(day);
        if ((month + 1) < 10) {
            monthStr = "0" + (month + 1);
        }
        if (day < 10) {
            dayStr = "0" + day;
        }

        tvRideTime.setText(year + "-" + monthStr + "-" + dayStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes, such as a cancelled picker, leave the current choice unchanged, and
        // so does a null bean or station.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMPANY:
                    EnterpriseBean bean = (EnterpriseBean) data.getSerializableExtra("enterpriseModel");
                    if (bean != null) {
                        tvEnterpriseName.setText(bean.getEnterpriseName());
                        enterpriseId = bean.getId();
                    }
                    break;
                case REQUEST_START_STATION:
                    // The start and end pickers both return their choice under "stationModel", so
                    // the request code decides which label and id are filled.
                    Station station = (Station) data.getSerializableExtra("stationModel");
                    if (station != null) {
                        tvStartStation.setText(station.getStationName());
                        startStationId = station.getId();
                    }
                    break;
                case REQUEST_END_STATION:
                    Station endStation = (Station) data.getSerializableExtra("stationModel");
                    if (endStation != null) {
                        tvEndStation.setText(endStation.getStationName());
                        endStationId = endStation.getId();
                    }
                    break;
            }
        }

    }
}
