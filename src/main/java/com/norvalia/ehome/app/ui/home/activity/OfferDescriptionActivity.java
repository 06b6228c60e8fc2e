/*
 * Shows one merchant's offer details read from the launching Intent's extras: its name, business
 * hours, discount text and online period.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;

/**
 * 优惠说明
 */
public class OfferDescriptionActivity extends BaseWorkerActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.tvBusinessTitle)
    TextView tvBusinessTitle;
    @BindView(R.id.tvBusinessTime)
    TextView tvBusinessTime;
    @BindView(R.id.tvBusinessDiscount)
    TextView tvBusinessDiscount;
    @BindView(R.id.tvBusinessUpTime)
    TextView tvBusinessUpTime;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_offer_description;
    }

    @Override
    protected void initViews() {
        // The toolbar serves as the action bar with a back icon, and its built-in title is hidden
        // so that titleView carries the heading.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("优惠说明");
        //商家名称
        String businesstitle = getIntent().getStringExtra("businesstitle");
        tvBusinessTitle.setText(businesstitle);
        //营业时间
        String businesstime = getIntent().getStringExtra("businesstime");
        tvBusinessTime.setText(String.format("营业时间：%s",businesstime));
        //商家优惠
        String normal_discount = getIntent().getStringExtra("normal_discount");
        String member_discount = getIntent().getStringExtra("member_discount");
        // A regular discount of "10" selects the text saying registered users get no discount and
        // shows only the member rate; any other value, including null, prints both rates.
        if("10".equals(normal_discount)){
            tvBusinessDiscount.setText(String.format("享受优惠：注册用户不打折，工会会员%s折",member_discount));
        }else {
            tvBusinessDiscount.setText(String.format("享受优惠：注册用户%s折，工会会员%s折", normal_discount, member_discount));
        }
        //上线时间
        String start_time = getIntent().getStringExtra("start_time");
        String end_time = getIntent().getStringExtra("end_time");
        // Both ends of the period are reformatted as year-month-day by DisPlayTimeUtil.formatDate
        // and joined with a tilde.
        tvBusinessUpTime.setText(String.format("上线时间：%s~%s",DisPlayTimeUtil.formatDate(start_time,"yyyy-MM-dd"),DisPlayTimeUtil.formatDate(end_time,"yyyy-MM-dd")));
    }

}
