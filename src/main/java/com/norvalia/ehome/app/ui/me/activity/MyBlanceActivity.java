/*
 * Shows the user's balance in a list header, with a paged list of cash records below it that
 * supports pull-to-refresh and load-more. Requests start in onWorkerMessage on the worker side of
 * BaseWorkerActivity. Their callbacks post the outcome as UI messages, which onUiMessage applies
 * to the views. A pay-password check decides whether the deposit button opens the deposit screen
 * or pay-password setup. Results from the child screens refresh the data or the password flag, and
 * a back press reports RESULT_OK to the caller.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CashOrder;
import com.norvalia.ehome.app.AccountAsset;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.GoldRecordAdapter2;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 *  我的余额页面
 */

public class MyBlanceActivity extends BaseWorkerActivity{

    /**
     * Request codes 1, 4 and 8 are handled in onWorkerMessage; the result codes are handled in
     * onUiMessage.
     */
    private static final int MSG_LOAD_DETAILS = 1;
    private static final int MSG_NETWORK_ERROR = 2;
    private static final int MSG_DETAILS_LOADED = 3;
    private static final int MSG_LOAD_WALLET = 4;
    private static final int MSG_WALLET_FAILED = 5;
    private static final int MSG_WALLET_LOADED = 6;
    private static final int MSG_CHECK_PAY_PASS = 8;
    private static final int MSG_PAY_PASS_RESULT = 9;


    /**
     * REQUEST_CHARGE and REQUEST_DEPOSIT share the value 16, and 16 is also the UI message code
     * that carries a successful pay-password check.
     */
    private static final int REQUEST_CHARGE = 16;
    private static final int REQUEST_DEPOSIT = 16;
    private static final int REQUEST_PAY_PASSWORD = 17;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list_view)
    ListView mListview;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    private GoldRecordAdapter2 adapter;
    private TextView allGoldText;
    private TextView chargeText;
    private TextView depositText;

    private AccountAsset wallet;
    /**
     * This is the 1-based page counter. Every path that reloads from scratch resets it to 1 before
     * sending MSG_LOAD_DETAILS.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Set after each non-empty page and true only when that page was full; the load-more listener
     * checks it before advancing.
     */
    private boolean canLoadMore;

    /**
     * Accumulates records across pages. It is emptied when page 1 arrives and handed to the
     * adapter again after each change.
     */
    private ArrayList<CashOrder> details = new ArrayList<>();
    /**
     * Stays -1 until the check succeeds. A value of 1 opens the deposit screen, 0 opens
     * pay-password setup, and any other value makes the deposit button do nothing.
     */
    private int payPasswordStatus = -1;

    @Override
    protected void initViews() {

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("我的余额");

        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        // Only the load-failed area reacts. A tap there restarts from page 1, shows the loading
        // tips and refetches both the records and the wallet.
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                switch (id) {
                    case R.id.layout_load_faile:

                        pageIndex = 1;
                        mTlLoading.setTipsState(1);
                        sendEmptyWorkerMessage(MSG_LOAD_DETAILS);
                        sendEmptyWorkerMessage(MSG_LOAD_WALLET);
                        break;
                    default:
                        break;
                }
            }
        });
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);

        // Pull-to-refresh reloads only the records, not the wallet balance.
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                sendEmptyWorkerMessage(MSG_LOAD_DETAILS);
            }
        });
        // Load-more moves to the next page only if the previous page was full; otherwise the event
        // is ignored.
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (canLoadMore) {
                    pageIndex++;
                    sendEmptyWorkerMessage(MSG_LOAD_DETAILS);
                }
            }
        });

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(params);


        //头布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header scrolls with the list and holds the balance text plus the charge and deposit
        // buttons.
        View headerView = inflater.inflate(R.layout.mine_blance_header, null);

        allGoldText = (TextView) headerView.findViewById(R.id.allGold_tv);
        chargeText = (TextView) headerView.findViewById(R.id.charge_tv);
        depositText = (TextView) headerView.findViewById(R.id.deposit_tv);

        chargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyBlanceActivity.this, BlanceChargeActivity.class);
                startActivityForResult(intent, REQUEST_CHARGE);
            }
        });
        depositText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == payPasswordStatus) {
                    Intent intent = new Intent(MyBlanceActivity.this, BlanceDepositActivity.class);
                    // The current balance is passed as the "money" extra only once the wallet has
                    // loaded; before that the deposit screen gets no amount.
                    if (wallet != null) {
                        intent.putExtra("money", wallet.getMoney().doubleValue());
                    }
                    startActivityForResult(intent, REQUEST_DEPOSIT);
                } else if (payPasswordStatus == 0) {
                    Intent intent = new Intent(MyBlanceActivity.this, PayPasswordActivity.class);
                    startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                }
            }
        });
        // The header is added before setAdapter, as older ListView versions require, so it sits
        // above the records at position 0.
        mListview.addHeaderView(headerView);

        adapter = new GoldRecordAdapter2(this);
        mListview.setAdapter(adapter);
        mTlLoading.setTipsState(1);
        // All three requests start together, and their results reach onUiMessage independently in
        // whatever order they complete.
        sendEmptyWorkerMessage(MSG_CHECK_PAY_PASS);
        sendEmptyWorkerMessage(MSG_LOAD_WALLET);
        sendEmptyWorkerMessage(MSG_LOAD_DETAILS);

    }

    @Override
    protected void onWorkerMessage(Message msg) {

        // Each case only builds parameters and posts a request; the callback turns the outcome
        // into a UI message.
        switch (msg.what) {
            case MSG_LOAD_DETAILS:
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("userId", AppDataCache.getInstance().getUserId());
                // iDisplayStart is sent the page counter itself (2 for the second page), and
                // pageSize is sent as the length.
                params.put("iDisplayStart",pageIndex);
                params.put("iDisplayLength", pageSize);
                HttpTask.post(ApiUrls.GET_MINE_WALLET_DETAIL, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // A failure sends only the message code; the UI side then shows the failed
                        // tips, rolls back a load-more page and toasts.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyUiMessage(MSG_NETWORK_ERROR);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_DETAILS_LOADED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
            case MSG_LOAD_WALLET:
                Hashtable<String, Object> params2 = new Hashtable<>();
                params2.put("userId", AppDataCache.getInstance().getUserId());
                HttpTask.post(ApiUrls.GET_MINE_WALLET, params2, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyUiMessage(MSG_WALLET_FAILED);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_WALLET_LOADED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;

            case MSG_CHECK_PAY_PASS:
                Hashtable<String, Object> params3 = new Hashtable<>();
                params3.put("userId", AppDataCache.getInstance().getUserId());
                HttpTask.post(ApiUrls.GET_HAVE_PAYPASS, params3, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // A failure carries a readable error message for a toast. A success
                        // carries the raw JSON under message code REQUEST_DEPOSIT.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message msg = new Message();
                            msg.what = MSG_PAY_PASS_RESULT;
                            msg.obj = ApiResponseUtils.getErrorMessage(MyBlanceActivity.this, result, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = REQUEST_DEPOSIT;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
        }

    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message stops both the load-more and refresh indicators, whichever request it
        // came from.
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        switch (msg.what) {

            case REQUEST_DEPOSIT:
                try {
                    // The integer "data" field of the check response becomes the status. If
                    // parsing fails, the exception is swallowed and the previous value is kept.
                    payPasswordStatus = new JSONObject(msg.obj.toString()).getInt("data");
                } catch (Exception e) {

                }
                break;
            case MSG_DETAILS_LOADED:
                mTlLoading.hideTips();
                List<CashOrder> gold = ResponseParser.getInstance().parseCashOrders(msg.obj.toString());
                // Page 1 replaces the list: it is emptied and the adapter refreshed before the new
                // records are appended.
                if (pageIndex == 1) {
                    details.clear();
                    adapter.setRecords(details);
                    adapter.notifyDataSetChanged();
                }
                if (gold != null && gold.size() > 0) {
                    // Example: with pageSize 10, a page of 10 records enables load-more and a page
                    // of 7 disables it.
                    canLoadMore = gold.size() >= pageSize;
                    mSwipeContainer.setCanLoad(canLoadMore);
                    details.addAll(gold);
                    adapter.setRecords(details);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page adds nothing and turns load-more off in the layout.
                    mSwipeContainer.setCanLoad(false);
                }
                break;
            case MSG_WALLET_LOADED:
                wallet = ResponseParser.getInstance().parseAccountAsset(msg.obj.toString());
                // Amounts below 1 are shown as the raw value string. The pattern has no required
                // integer digit, so 0.5 would otherwise become .50. Larger amounts get grouping
                // and two decimals; for example, 1234.5 becomes 1,234.50.
                if (Float.parseFloat(wallet.getMoney().toString()) < 1) {
                    allGoldText.setText(wallet.getMoney().toString());
                } else {
                    DecimalFormat dFormat = new DecimalFormat();
                    dFormat.applyPattern("##,###.00");
                    allGoldText.setText(dFormat.format(wallet.getMoney()));
                }
                break;
            case MSG_WALLET_FAILED:
                showToast("获取钱包信息失败");
                break;
            case MSG_PAY_PASS_RESULT:
                showToast(msg.obj.toString());
                break;
            case MSG_NETWORK_ERROR:
                // Switches the tips area to its failed state, whose click handler restarts
                // loading.
                mTlLoading.setTipsState(2);
                // After a failed load-more page the next load asks for that same page again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast("网络出错");
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because both request codes are 16, an OK result from either the charge or the deposit
        // screen refreshes the wallet and reloads the records from page 1.
        if (requestCode == REQUEST_CHARGE && resultCode == RESULT_OK) {//充值 提现 返回刷新余额
            sendEmptyWorkerMessage(MSG_LOAD_WALLET);
            pageIndex = 1;
            sendEmptyWorkerMessage(MSG_LOAD_DETAILS);
        }

        if (requestCode == REQUEST_PAY_PASSWORD && resultCode == RESULT_OK) {//设置支付密码成功
            // Set locally, so the next deposit tap opens the deposit screen without another check.
            payPasswordStatus = 1;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The caller sees RESULT_OK whenever this screen is left with the back button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
