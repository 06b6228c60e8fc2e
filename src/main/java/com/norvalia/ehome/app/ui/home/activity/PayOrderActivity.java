/*
 * Lets a user enter a total spend and an optional amount charged at full price, shows the amount
 * to pay and the saving, and then hands these values to a payment-method screen. initViews reads
 * merchant data from the launching intent, picks the member or normal discount from AppDataCache,
 * and installs input filters and text watchers on both amount fields. The two afterTextChanged
 * watchers and checkOffer share originalPrice, offerAmount, realPay and offerPay. Each repeats one
 * formula: the spend minus offerAmount is scaled by discount/10, offerAmount is added back, and
 * the result is rounded half up to one decimal. pay uses realPay to decide whether to continue,
 * and onActivityResult closes the screen once the next step reports success.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ToastHelper;

import java.math.BigDecimal;

public class PayOrderActivity extends BaseWorkerActivity {

    private static final String TAG = PayOrderActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.cbOffer)
    CheckBox cbOffer;
    @BindView(R.id.llOffer)
    LinearLayout llOffer;
    @BindView(R.id.tvRealPay)
    TextView tvRealPay;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvBusinessTitle)
    TextView tvBusinessTitle;
    @BindView(R.id.etConsume)
    EditText etConsume;
    @BindView(R.id.etOfferConsume)
    EditText etOfferConsume;
    @BindView(R.id.tvOfferPay)
    TextView tvOfferPay;
    /**
     * Typed as TextView although the view is named as a button; castView only needs a TextView,
     * and a Button is one.
     */
    @BindView(R.id.btn_ok_pay)
    TextView btnPay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    /**
     * Raw text of etConsume, copied on every edit even when it is "." or out of range. The offer
     * watcher, checkOffer and pay read it as the total spend.
     */
    private String originalPrice;
    /**
     * Amount to pay, rounded to one decimal. Every reset path sets it to 0, and pay treats 0 as no
     * amount entered.
     */
    private float realPay;
    private float offerPay;
    /**
     * Part of the spend that the formula keeps at full price. It is 0 when the offer field is
     * empty or has been cleared.
     */
    private float offerAmount = 0f;

    /**
     * Kept as text and parsed on each calculation. It is on a scale of ten, so "8.5" makes the
     * discounted part cost 85 percent.
     */
    private String discount;//折扣值

    private String merchantId;//商家id
    /**
     * Request code for SelectPayWayActivity, matched in onActivityResult.
     */
    private static final int REQUEST_SELECT_PAY_WAY = 11;
    private String businessTitle;//商家名称
    private String businessTime;//营业时间
    private String normalDiscount;//普通折扣值
    private String memberDiscount;//会员折扣值
    private String startTime;//优惠起止时间
    private String endTime;//优惠起止时间

    @Override
    protected void initViews() {
        tvTitle.setText("确认买单");
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText("优惠说明");
        // Every value comes from the launching intent's string extras and is passed on unchanged
        // to the offer description and payment screens.
        businessTitle = getIntent().getStringExtra("businesstitle");
        normalDiscount = getIntent().getStringExtra("normal_discount");
        memberDiscount = getIntent().getStringExtra("member_discount");
        merchantId = getIntent().getStringExtra("merchant_id");
        businessTime = getIntent().getStringExtra("businesstime");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        tvBusinessTitle.setText(businessTitle);

        // discount is chosen only here, so every later calculation on this screen uses the
        // membership state as it was at start-up.
        discount = AppDataCache.getInstance().isMember() ? memberDiscount : normalDiscount;//判断是否为会员，会员用会员折扣
        tvDiscount.setText(String.format("%s折", discount));

        // Limits input to one digit after the decimal point; etOfferConsume gets the same filter
        // below.
        etConsume.setFilters(new InputFilter[]{new DecimalDigitsFilter()});

        etConsume.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action hides the keyboard; returning false leaves the event
                // unconsumed, so the field's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftInput(PayOrderActivity.this);
                }
                return false;
            }
        });

        etOfferConsume.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftInput(PayOrderActivity.this);
                }
                return false;
            }
        });

        etConsume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String consumeAmount = s.toString();
                // A lone "." is skipped because Float.parseFloat cannot parse it. Out-of-range
                // values only raise a toast here and stay in the field.
                if (!StringUtils.isEmpty(consumeAmount) && !consumeAmount.equals(".")) {
                    if (Float.parseFloat(consumeAmount) < 1 || Float.parseFloat(consumeAmount) > 100000) {
                        showToast("输入的金额数需在1~10万元之间");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String consumeAmount = s.toString();
                // Stored before validation, so the offer watcher and checkOffer always see the
                // latest text.
                originalPrice = consumeAmount;

                if (!StringUtils.isEmpty(consumeAmount)) {
                    if (consumeAmount.equals(".")) {
                        // Leaves realPay and the labels unchanged while only the point has been
                        // typed.
                        return;
                    }

                    // Values outside 1 to 100000 do not recalculate and reset the payable amount
                    // to 0.
                    if (Float.parseFloat(consumeAmount) >= 1 && Float.parseFloat(consumeAmount) <= 100000) {
                        // Rounding the spend first keeps the calculation at one decimal place,
                        // matching the input filter.
                        float consume = new BigDecimal(Float.parseFloat(consumeAmount)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                        // An offerAmount larger than the spend zeroes the result, which also
                        // blocks pay.
                        if (consume < offerAmount) {
                            realPay = 0;
                            tvRealPay.setText("￥0");
                            tvOfferPay.setText("￥0");
                            btnPay.setText("确认买单");
                        } else {
                            // Example: spend 100, offerAmount 20, discount "8.5": (100 - 20) * 8.5
                            // / 10 + 20 = 88, so realPay is 88.0.
                            BigDecimal payDec = new BigDecimal((consume - offerAmount) * Float.parseFloat(discount) / 10 + offerAmount);
                            realPay = payDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            // String.valueOf(88.0f) is "88.0", whose text after the point is "0",
                            // so the label and button show 88 without decimals; a value of 88.5
                            // keeps its decimal.
                            if (String.valueOf(realPay).substring(String.valueOf(realPay).indexOf(".") + 1).equals("0")) {
                                tvRealPay.setText("￥" + (int) realPay);
                                btnPay.setText(String.format("%s元 确认买单", String.valueOf((int) realPay)));
                            } else {
                                tvRealPay.setText("￥" + realPay);
                                btnPay.setText(String.format("%s元 确认买单", String.valueOf(realPay)));
                            }

                            // The saving is taken from the unrounded spend text. With the example
                            // above, 100 - 88 gives an offerPay of 12 and a label of ￥12.
                            BigDecimal offerDec = new BigDecimal(Float.parseFloat(consumeAmount) - realPay);
                            offerPay = offerDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            if (String.valueOf(offerPay).substring(String.valueOf(offerPay).indexOf(".") + 1).equals("0")) {
                                tvOfferPay.setText("￥" + (int) offerPay);
                            } else {
                                tvOfferPay.setText("￥" + offerPay);
                            }

                        }
                    } else {
                        realPay = 0;
                        tvRealPay.setText("￥0");
                        tvOfferPay.setText("￥0");
                        btnPay.setText("确认买单");
                    }
                } else {
                    realPay = 0;
                    tvRealPay.setText("￥0");
                    tvOfferPay.setText("￥0");
                    btnPay.setText("确认买单");
                }
            }
        });

        etOfferConsume.setFilters(new InputFilter[]{new DecimalDigitsFilter()});
        etOfferConsume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String offerConsume = s.toString();
                if (!StringUtils.isEmpty(offerConsume) && !offerConsume.equals(".")) {
                    if (Float.parseFloat(offerConsume) < 1 || Float.parseFloat(offerConsume) > 100000) {
                        showToast("输入的金额数需在1~10万元之间");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String offerConsume = s.toString();

                if (!StringUtils.isEmpty(offerConsume)) {
                    if (offerConsume.equals(".")) {
                        return;
                    }

                    // The parsed value is stored before the range check below, so later etConsume
                    // edits use it even when it lies outside 1 to 100000.
                    offerAmount = Float.parseFloat(offerConsume);
                } else {
                    offerAmount = 0;
                }

                // An offerAmount between 0 and 1, or above 100000, leaves realPay and every label
                // as they were. A value of 0 means the field is empty, and the totals are
                // recomputed with the discount applied to the whole spend.
                if ((offerAmount >= 1 && offerAmount <= 100000) || offerAmount == 0) {

                    // Without a valid spend there is nothing to compute, so the totals are reset
                    // to zero.
                    if (!StringUtils.isEmpty(originalPrice) && !originalPrice.equals(".")
                            && Float.parseFloat(originalPrice) >= 1 && Float.parseFloat(originalPrice) <= 100000) {
                        // The spend watcher zeroes silently in this case, but this path also warns
                        // that the amount exceeds the total spend.
                        if (offerAmount > Float.parseFloat(originalPrice)) {
                            realPay = 0;
                            tvRealPay.setText("￥0");
                            tvOfferPay.setText("￥0");
                            btnPay.setText("确认买单");
                            showToast("此金额数不得大于消费总额");
                        } else {
                            // Same formula as the spend watcher. With offerAmount 0 it reduces to
                            // spend * discount / 10; for example, 100 at "9" gives 90.
                            float consume = new BigDecimal(Float.parseFloat(originalPrice)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                            BigDecimal payDec = new BigDecimal((consume - offerAmount) * Float.parseFloat(discount) / 10 + offerAmount);
                            realPay = payDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            if (String.valueOf(realPay).substring(String.valueOf(realPay).indexOf(".") + 1).equals("0")) {
                                tvRealPay.setText("￥" + (int) realPay);
                                btnPay.setText(String.format("%s元 确认买单", String.valueOf((int) realPay)));
                            } else {
                                tvRealPay.setText("￥" + realPay);
                                btnPay.setText(String.format("%s元 确认买单", String.valueOf(realPay)));
                            }

                            BigDecimal offerDec = new BigDecimal(Float.parseFloat(originalPrice) - realPay);
                            offerPay = offerDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            if (String.valueOf(offerPay).substring(String.valueOf(offerPay).indexOf(".") + 1).equals("0")) {
                                tvOfferPay.setText("￥" + (int) offerPay);
                            } else {
                                tvOfferPay.setText("￥" + offerPay);
                            }
                        }
                    } else {
                        realPay = 0;
                        tvRealPay.setText("￥0");
                        tvOfferPay.setText("￥0");
                        btnPay.setText("确认买单");
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        super.onBackPressed();
    }

    @OnClick(R.id.btn_ok_pay)
    public void pay() {
        // Checked before realPay, so an endTime that is reported as already past refuses payment
        // even when an amount has been entered.
        if (DateUtils.isBeforeNow(endTime, "yyyy-MM-dd HH:mm:ss")) {//商家已下班
            ToastHelper.showToastAt(this, "非常抱歉，该商家在您支付过程中已下线，暂时无法支付！", R.drawable.no_data, Gravity.CENTER, true);
            // The result is delivered 3000 ms later so that the toast can be read first. RESULT_OK
            // is returned with an intent naming MallDetailActivity and carrying no extras.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(PayOrderActivity.this, MallDetailActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 3000);
        } else if (realPay == 0) {
            showToast("请先输入消费金额");
        } else {
            // original_price is sent as typed text, while realpay is formatted like the label,
            // dropping a trailing .0.
            hideSoftInput(this);

            Intent intent = new Intent(this, SelectPayWayActivity.class);
            intent.putExtra("businesstitle", businessTitle);
            intent.putExtra("original_price", originalPrice);
            intent.putExtra("discount", discount);
            intent.putExtra("merchant_id", merchantId);
            if (String.valueOf(realPay).substring(String.valueOf(realPay).indexOf(".") + 1).equals("0")) {
                intent.putExtra("realpay", String.valueOf((int) realPay));
            } else {
                intent.putExtra("realpay", String.valueOf(realPay));
            }
            startActivityForResult(intent, REQUEST_SELECT_PAY_WAY);
        }
    }

    @OnClick(R.id.cbOffer)
    public void checkOffer() {
        // CheckBox toggles its state before the click reaches this handler, so isChecked below is
        // the new state. With no spend entered, the box is forced back off.
        if (StringUtils.isEmpty(etConsume.getText().toString())) {
            showToast("请先输入消费总额");
            cbOffer.setChecked(false);
        } else {
            llOffer.setVisibility(cbOffer.isChecked() ? View.VISIBLE : View.GONE);
            if (!cbOffer.isChecked()) {
                // Clearing the text also triggers the offer watcher; the reset and recalculation
                // here then produce the totals with the whole spend discounted.
                etOfferConsume.setText("");
                offerAmount = 0;
                // A lone point or an out-of-range spend keeps the current labels. originalPrice is
                // non-empty here because etConsume was checked above and its watcher copies its
                // text.
                if (".".equals(originalPrice) || Float.parseFloat(originalPrice) < 1 || Float.parseFloat(originalPrice) > 100000) {
                    return;
                }
                // With offerAmount now 0, this is spend * discount / 10 rounded to one decimal.
                float consume = new BigDecimal(Float.parseFloat(originalPrice)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                BigDecimal payDec = new BigDecimal((consume - offerAmount) * Float.parseFloat(discount) / 10 + offerAmount);
                realPay = payDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if (String.valueOf(realPay).substring(String.valueOf(realPay).indexOf(".") + 1).equals("0")) {
                    tvRealPay.setText("￥" + (int) realPay);
                    btnPay.setText(String.format("%s元 确认买单", String.valueOf((int) realPay)));
                } else {
                    tvRealPay.setText("￥" + realPay);
                    btnPay.setText(String.format("%s元 确认买单", String.valueOf(realPay)));
                }

                BigDecimal offerDec = new BigDecimal(Float.parseFloat(originalPrice) - realPay);
                offerPay = offerDec.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if (String.valueOf(offerPay).substring(String.valueOf(offerPay).indexOf(".") + 1).equals("0")) {
                    tvOfferPay.setText("￥" + (int) offerPay);
                } else {
                    tvOfferPay.setText("￥" + offerPay);
                }
            }
        }
    }

    @OnClick(R.id.btn_send)
    public void toOfferPage() {//跳至优惠说明界面
        Intent intent = new Intent(this, OfferDescriptionActivity.class);
        intent.putExtra("businesstitle", businessTitle);
        intent.putExtra("businesstime", businessTime);
        intent.putExtra("normal_discount", normalDiscount);
        intent.putExtra("member_discount", memberDiscount);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        startActivity(intent);
    }

    /**
     * Keeps at most DECIMAL_PLACES digits after the decimal point by trimming text inserted after
     * an existing fractional digit.
     */
    class DecimalDigitsFilter implements InputFilter {
        private static final int DECIMAL_PLACES = 1;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Deletions arrive as empty source text and are let through unchanged.
            if ("".equals(source.toString())) {
                return null;
            }

            String dValue = dest.toString();
            // Once a digit follows the point, only insertions after the point are trimmed.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                String dotValue = splitArray[1];
                // Example: dest "12.3" and "4" typed at index 4 give dotValue "3" and diff = 1 + 1
                // - 1 = 1. subSequence(0, 0) then returns empty text, so the keystroke is dropped.
                int diff = dotValue.length() + 1 - DECIMAL_PLACES;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }

            // Returning null keeps the inserted text as it is.
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the payment-method screen closes this one; any other
        // result leaves the entered amounts in place.
        if (requestCode == REQUEST_SELECT_PAY_WAY) {
            if (resultCode == RESULT_OK) {
                finishWithFade();
            }
        }
    }
}
