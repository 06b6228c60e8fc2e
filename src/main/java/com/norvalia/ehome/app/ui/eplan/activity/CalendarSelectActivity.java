/*
 * Lets the user pick a start and end day on a scrolling month calendar, shows the day count, and
 * saves the plan to the server before opening EplanSureActivity. initViews reads the plan passed
 * as the "eplan" extra and builds the months and a CalendarSelector. The selector's listener
 * checks each tap and records startDay, endDay, payMoney and rangeSelected. onClick copies these
 * into the plan and posts MSG_SAVE_PLAN to the worker handler; requestSavePlan sends the form, and
 * its callback posts MSG_SAVE_SUCCESS or MSG_SAVE_FAILED back to onUiMessage. savePlan and the
 * submit view's clickable state allow only one save in flight.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tubb.calendarselector.library.CalendarSelector;
import com.tubb.calendarselector.library.FullDay;
import com.tubb.calendarselector.library.MonthView;
import com.tubb.calendarselector.library.SCMonth;
import com.tubb.calendarselector.library.IntervalSelectListener;
import com.tubb.calendarselector.library.SCDateUtils;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class CalendarSelectActivity extends BaseWorkerActivity {

    /**
     * MSG_SAVE_PLAN is handled on the worker handler and the other two codes on the UI handler.
     */
    private static final int MSG_SAVE_PLAN = 0x01;
    private static final int MSG_SAVE_SUCCESS = 0x02;
    private static final int MSG_SAVE_FAILED = 0x03;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.payMoney_tv)
    TextView mPayMoneyTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Day count of the chosen range from SCDateUtils.countDays; it is shown in mPayMoneyTv and
     * stored as the plan's period.
     */
    private int payMoney;
    private CalendarSelector calendarSelector;
    private RecyclerView calendarList;
    private List<SCMonth> months;
    private EplanBean plan;
    /**
     * Set only in onIntervalSelect and cleared on every single-day tap, so onClick refuses a range
     * that has only one end.
     */
    private boolean rangeSelected;
    private FullDay startDay;
    private FullDay endDay;
    /**
     * Set when a submit starts and cleared on failure or when the returned id is empty; while it
     * is set, onClick does nothing.
     */
    private boolean savePlan;
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_calendar_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("选择日期");
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(layoutParams);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        progressDialog=new LoadingDialog(this);
        // The plan must come in as a Serializable "eplan" extra; onClick and requestSavePlan use
        // it without a null check.
        plan = (EplanBean) getIntent().getSerializableExtra("eplan");
        calendarList = (RecyclerView) findViewById(R.id.rvCalendar);
        calendarList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) calendarList.getItemAnimator()).setSupportsChangeAnimations(false);

        months = createMonths();
        setupCalendar();

    }

    /**
     * The same months list goes to the selector and to MonthAdapter, so adapter positions match
     * the positions the selector is bound with in bindMonth.
     */
    private void setupCalendar() {
        months = createMonths();
        calendarSelector = new CalendarSelector(months, 1);
        calendarSelector.setIntervalSelectListener(new IntervalSelectListener() {
            @Override
            public void onIntervalSelect(FullDay startDay, FullDay endDay) {
                rangeSelected = true;
                payMoney = SCDateUtils.countDays(startDay.getYear(), startDay.getMonth(), startDay.getDay(),
                        endDay.getYear(), endDay.getMonth(), endDay.getDay());
                mPayMoneyTv.setText(payMoney + "");
                CalendarSelectActivity.this.startDay = startDay;
                CalendarSelectActivity.this.endDay = endDay;
            }

            @Override
            public boolean onInterceptSelect(FullDay day) {
                rangeSelected = false;
                // The day's string is parsed with the pattern yyyy-MM-dd. If that yields the day's
                // midnight, a tap on today at 23:30 is 23.5 hours past and is rejected.
                long time = DisPlayTimeUtil.parseDateToMillis(day.toString(), "yyyy-MM-dd");
                long now = System.currentTimeMillis();
                AppLogger.error("dev", "选择" + time + "现在" + now);
                // days that began more than 23 hours ago count as past
                if (now - time > 23 * 60 * 60 * 1000L) {
                    CalendarSelectActivity.this.showToast("不可选择以前的时间");
                    // Returning true here skips super.onInterceptSelect(day) after the toast.
                    return true;
                } else {
                    mPayMoneyTv.setText("0");
                    // Limits are checked only when no end day and a start day are selected; the start
                    // day is then used.
                    if (calendarSelector.getEndDay() == null && calendarSelector.getStartDay() != null) {
                        FullDay startDay = calendarSelector.getStartDay();
                        // The count runs from the chosen start to the tapped day. A tapped day
                        // earlier than the start gives a negative count, which becomes its
                        // magnitude plus 2; for example, -5 becomes 7 and passes the lower bound.
                        int period = SCDateUtils.countDays(startDay.getYear(), startDay.getMonth(), startDay.getDay(),
                                day.getYear(), day.getMonth(), day.getDay());
                        if (period < 0) {
                            period = Math.abs(period) + 2;
                        }
                        // Accepted periods are 7 to 100 inclusive: 6 and 101 are refused, while 7
                        // and 100 pass.
                        if (Math.abs(period) < 7) {
                            CalendarSelectActivity.this.showToast("计划周期必须大于7天");
                            return true;
                        }

                        if (Math.abs(period) > 100) {
                            CalendarSelectActivity.this.showToast("计划周期必须小于100天");
                            return true;
                        }
                    }

                }

                return super.onInterceptSelect(day);
            }

            @Override
            public boolean onInterceptSelect(FullDay startDay, FullDay endDay) {
                int selectDays = SCDateUtils.countDays(startDay.getYear(), startDay.getMonth(), startDay.getDay(),
                        endDay.getYear(), endDay.getMonth(), endDay.getDay());
                if (selectDays > 100) {
                    Toast.makeText(CalendarSelectActivity.this, "Selected days can't more than 10", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return super.onInterceptSelect(startDay, endDay);
            }

            @Override
            public void onStartDaySelect(FullDay day) {
                super.onStartDaySelect(day);
            }
        });
        calendarList.setAdapter(new MonthAdapter(months));
    }

    /**
     * Months run from the current year and month to the same month of the next year.
     */
    public List<SCMonth> createMonths() {
        return SCDateUtils.generateMonths(SCDateUtils.nowYear(), SCDateUtils.nowMonth(), SCDateUtils.nowYear() + 1, SCDateUtils.nowMonth(), 2);
    }


    /**
     * Holds the title text and the MonthView from one inflated item_calendar row.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView monthTitle;
        MonthView monthView;

        public MonthViewHolder(View view) {
            super(view);
            monthTitle = (TextView) view.findViewById(R.id.tvMonthTitle);
            monthView = (MonthView) view.findViewById(R.id.ssMv);
        }
    }

    class MonthAdapter extends RecyclerView.Adapter {
        List<SCMonth> months;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMonth((MonthViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createMonthHolder(parent, viewType);
        }

        public MonthAdapter(List<SCMonth> months) {
            this.months = months;
        }

        public MonthViewHolder createMonthHolder(ViewGroup parent, int viewType) {
            return new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_calendar, parent, false));
        }

        /**
         * The title is year and month joined by a dash without zero padding, so March shows its
         * month as 3. Binding the MonthView to the selector with its position lets recycled rows
         * show the current selection.
         */
        public void bindMonth(MonthViewHolder holder, int position) {
            SCMonth month = months.get(position);
            holder.monthTitle.setText(String.format("%d-%d", month.getYear(),
                    month.getMonth()));

            holder.monthView.setSCMonth(month);
            calendarSelector.bind(calendarList, holder.monthView, position);
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }

    @OnClick(R.id.submit_tv)
    public void onClick() {
        if(savePlan){
            return;
        }
        savePlan=true;
        if(!rangeSelected){
            savePlan=false;
            showToast("请选择周期");
        }else {
            // The button is re-enabled by MSG_SAVE_FAILED or an empty saved id; on success the
            // activity finishes instead.
            mSubmitTv.setClickable(false);
            // Shows the dialog only if it is not already visible, so a shown dialog is never shown
            // twice.
            if(!progressDialog.isShowing()){
                progressDialog.setMessage("提交中...");
                progressDialog.show();
            }
            plan.setPeriod(payMoney);
            plan.setBeginDate(startDay.toString());
            plan.setEndDate(endDay.toString());
            AppLogger.error("dev", plan.toString());
            sendEmptyWorkerMessage(MSG_SAVE_PLAN);
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVE_PLAN:
                requestSavePlan();
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVE_SUCCESS:
                try {
                    // The response JSON carries the new plan id under "data". A parse error is
                    // swallowed and leaves the id as it was, and the empty check below then
                    // decides the outcome.
                    JSONObject object = new JSONObject(msg.obj.toString());
                    plan.setId(object.getString("data"));
                } catch (Exception ignored) {
                }
                if(StringUtils.isEmpty(plan.getId())){
                    savePlan=false;
                    mSubmitTv.setClickable(true);
                    showToast("网络出错");
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    return;
                }
                // The content is URL-encoded before the plan is passed to EplanSureActivity.
                plan.setContent(URLEncoder.encode(plan.getContent()));
                Intent intent = new Intent(this, EplanSureActivity.class);
                intent.putExtra("eplan",plan);
                startActivity(intent);
                // RESULT_OK tells the caller that the plan was saved before this screen closes.
                setResult(RESULT_OK);
                finish();
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                break;
            case MSG_SAVE_FAILED:
                savePlan=false;
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                mSubmitTv.setClickable(true);
                showToast("网络出错");
                break;
        }
    }

    /**
     * Builds the form from the plan and the cached user id and posts it to EPLAN_SAVE_NEW. The
     * callback reports back only through UI messages, so views are touched only in onUiMessage.
     */
    private void requestSavePlan() {
        Hashtable<String, Object> form = new Hashtable<>();
        form.put("appUserId", AppDataCache.getInstance().getUserId());
        form.put("title", plan.getTitle());
        // String.replace is case-sensitive, so only lowercase "%2c" is sent as "+"; "%2C" stays as
        // is.
        form.put("content", plan.getContent().replace("%2c", "+"));
        form.put("period", plan.getPeriod());
        form.put("beginDate", plan.getBeginDate());
        form.put("endDate", plan.getEndDate());
        form.put("planMoney", plan.getPlanMoney());
        HttpTask.post(ApiUrls.EPLAN_SAVE_NEW, form, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String o, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(o, error)) {
                    sendEmptyUiMessage(MSG_SAVE_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = o;
                    msg.what = MSG_SAVE_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }
}
