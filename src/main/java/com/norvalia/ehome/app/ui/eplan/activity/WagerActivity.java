/*
 * Lets the user back or oppose another user's plan by paying a fixed wager, then records that
 * opinion on the server. Network calls run from onWorkerMessage and from the private pay helpers.
 * Each callback posts a Message that onUiMessage handles on the UI side, so shared fields such as
 * mSelectedIndex, mPayType, mOpinionId, mHasPayPass and mErrorCount pass state between the two
 * handlers. The required order is: pick an amount (which fetches a preview), pick a payment
 * method, submit to create the opinion, then pay by balance with a password popup, by WeChat, or
 * by Alipay.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AlipayResult;
import com.norvalia.ehome.app.AccountAsset;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.WxPayRequest;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.MoneyAdapter;
import com.norvalia.ehome.app.ui.eplan.view.ActionListener;
import com.norvalia.ehome.app.ui.eplan.view.PasswordView;
import com.norvalia.ehome.app.ui.me.activity.PayPasswordActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.NoscrollGridview;
import com.norvalia.ehome.app.view.RoundImageView;
import com.norvalia.ehome.app.wxapi.WXPayEntryActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表决意见页面
 * ClassName：WagerActivity
 */
public class WagerActivity extends BaseWorkerActivity {
  /**
   * These are message codes shared by sendEmptyWorkerMessage/sendUiMessage and the two switch
   * statements. Each value must stay distinct from the others. REQUEST_PAY_PASSWORD_SETUP is the
   * only request code for startActivityForResult, and onActivityResult matches on it.
   */
  private static final int MSG_PAY_BALANCE_STATUS = 21;
  private static final int REQUEST_PAY_PASSWORD_SETUP = 22;
  private static final int MSG_CHECK_HAS_PAY_PASS = 23;
  private static final int MSG_CHECK_PASS_ERROR_COUNT = 24;

  private static final int MSG_ALIPAY_SIGN_RESULT = 25;
  private static final int MSG_ALIPAY_ORDER_READY = 32;
  private static final int MSG_ALIPAY_PAY_RESULT = 33;
  private static final int MSG_SHOW_PASS_ERROR_DIALOG = 34;
  private static final int MSG_PRE_AWARDS = 1;
  private static final int MSG_PRE_AWARDS_RESULT = 2;
  private static final int MSG_PAY_BY_SELECTED_METHOD = 3;
  private static final int MSG_LOAD_WALLET = 4;
  private static final int MSG_WALLET_FAILED = 5;
  private static final int MSG_WALLET_LOADED = 6;
  private static final int MSG_SUBMIT_OPINION = 7;
  private static final int MSG_SUBMIT_MESSAGE = 8;
  private static final int MSG_SUBMIT_ERROR = 9;
  private static final int MSG_PUBLISH_OPINION = 16;
  private static final int MSG_PUBLISH_MESSAGE = 17;
  private static final int MSG_PUBLISH_FAILED = 18;
  private static final int MSG_WECHAT_FAILED = 19;
  private static final int MSG_WECHAT_ORDER_READY = 20;

  /**
   * Indexed by the grid position stored in mSelectedIndex. Its order must match the labelled list
   * built in onOnlineSelected, so that grid item 4 ("50元") sends "50".
   */
  private String[] mMoneyOptions = {"5", "10", "15", "20", "50", "100", "200", "300", "500"};

  @BindView(R.id.cbYue)
  CheckBox mCbYue;
  @BindView(R.id.cbWeChat)
  CheckBox mCbWeChat;
  @BindView(R.id.cbAlipay)
  CheckBox mCbAlipay;
  @BindView(R.id.payMoney_tv)
  TextView mPayMoneyTv;
  @BindView(R.id.submit_tv)
  TextView mSubmitTv;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_user_head)
  RoundImageView mIvUserHead;
  @BindView(R.id.title_tv)
  TextView mTitleTv;
  @BindView(R.id.content_ll)
  LinearLayout mContentLl;
  @BindView(R.id.planDate_tv)
  TextView mPlanDateTv;
  @BindView(R.id.money_tv)
  TextView mMoneyTv;
  @BindView(R.id.support_iv)
  ImageView mSupportIv;
  @BindView(R.id.support_tv)
  TextView mSupportTv;
  @BindView(R.id.gv_money_list)
  NoscrollGridview mGvMoneyList;
  @BindView(R.id.useYue_tv)
  TextView mUseYueTv;
  @BindView(R.id.success_tv)
  TextView mSuccessTv;
  @BindView(R.id.all_sv)
  ScrollView mAllSv;

  private MoneyAdapter mAdapter;

  private DisplayImageOptions mImageOptions;

  private String mLook;
  /**
   * The value -1 means no amount has been picked yet. onClick refuses to submit while it is -1,
   * and every request that reads mMoneyOptions[mSelectedIndex] is reached only after a pick.
   */
  private int mSelectedIndex = -1;
  private EplanBean mPlan;
  private boolean mSupport;

  private String mOpinionId;
  private AccountAsset mWallet;
  /**
   * Set by onClick: 1 for balance, 2 for WeChat, 3 for Alipay. It stays 0 until a checkbox is
   * tapped, and in that case the submit result starts no payment.
   */
  private int mPayType;
  private PopupWindow mPasswordPopup;
  /**
   * Set from the server's data field. Only the value 1 lets the password popup open; any other
   * value sends the user to set a password.
   */
  private int mHasPayPass;
  /**
   * Counts wrong payment-password attempts. It is loaded at start, refreshed after a 40004
   * failure, and reset to 0 after a password is set. Reaching 5 blocks the popup.
   */
  private int mErrorCount;
  private TipDialog mPasswordErrorDialog;
  private WxPayRequest mWxPayOrder;
  private IWXAPI mWxApi;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_eplan_wager;
  }

  @Override
  protected void initViews() {
    // The toolbar is looked up directly here, as well as through binding, because the action bar
    // setup below needs it right away.
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // Portraits are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
    // pixel. The default avatar is shown while an image loads or if it fails.
    mImageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageOnLoading(R.drawable.default_me)
        .showImageOnFail(R.drawable.default_me)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    mLoadingDialog = new LoadingDialog(this);
    // The extra "look" picks the side and "eplan" carries the plan shown. onOnlineSelected
    // dereferences mPlan without a null check, so the caller must pass it.
    mLook = getIntent().getStringExtra("look");
    mPlan = (EplanBean) getIntent().getSerializableExtra("eplan");

    // Any value of look other than "support" is treated as opposing. mSupport later becomes the
    // opinion code: 1 for support, 2 for oppose.
    mSupport = "support".equals(mLook);
    if (mSupport) {
      mSupportTv.setText("我看好他的计划");
      mSupportIv.setImageResource(R.drawable.ico_pay_succesface);
      mSuccessTv.setText("成功");
    } else {
      mSupportTv.setText("我不看好他的计划");
      mSupportIv.setImageResource(R.drawable.ico_pay_failface);
      mSuccessTv.setText("失败");
    }
    // The grid and plan details are built before the three startup lookups are queued. The wallet
    // balance, whether a pay password exists, and the error count arrive asynchronously and only
    // update fields and labels.
    onOnlineSelected();
    sendEmptyWorkerMessage(MSG_LOAD_WALLET);
    sendEmptyWorkerMessage(MSG_CHECK_HAS_PAY_PASS);
    sendEmptyWorkerMessage(MSG_CHECK_PASS_ERROR_COUNT);
  }

  private void onOnlineSelected() {
    ArrayList<String> moneyList = new ArrayList<>();
    moneyList.add("5元");
    moneyList.add("10元");
    moneyList.add("15元");
    moneyList.add("20元");
    moneyList.add("50元");
    moneyList.add("100元");
    moneyList.add("200元");
    moneyList.add("300元");
    moneyList.add("500元");

    // The grid width is the screen width minus two 5dp gaps and two 16dp margins, split into 3
    // columns. For example, with a 1080px screen where dpToPx gives 15 and 48, the width is
    // 1080-30-96 = 954 and each column is 318px.
    int horizontaSpace = DisplayUtils.dpToPx(5.0F);
    int gridViewWidth = DisplayUtils.getScreenWidth() - horizontaSpace * 2
        - DisplayUtils.dpToPx(16.0F) * 2;
    int itemWidth = gridViewWidth / 3;
    mGvMoneyList.setColumnWidth(itemWidth);

    mAdapter = new MoneyAdapter(this, moneyList);
    mGvMoneyList.setAdapter(mAdapter);
    // A tap highlights the item, records the index, shows the plain amount, and asks the server
    // for the preview award for that amount.
    mGvMoneyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectPosition(position);
        mSelectedIndex = position;
        mPayMoneyTv.setText(mMoneyOptions[position]);
        sendEmptyWorkerMessage(MSG_PRE_AWARDS);
      }
    });
    mContentLl.removeAllViews();
    // After URL decoding, every '+' becomes a comma so that both separators split the content into
    // rows. For example, "a%2Bb" decodes to "a+b", becomes "a,b", and yields the rows "a" and "b".
    String content = URLDecoder.decode(mPlan.getContent()).replace("+", ",");
    String[] planDetails = content.split(",");
    for (int i = 0; i < planDetails.length; i++) {
      View itemView = LayoutInflater.from(this).inflate(R.layout.layout_eplan_detail_item
          , null);
      TextView planDetailTv = (TextView) itemView.findViewById(R.id.planDetail_tv);
      // Any literal "%2c" left in a row after decoding is shown as '+'.
      planDetailTv.setText(planDetails[i].replace("%2c", "+"));
      mContentLl.addView(itemView);
    }
    mTitleTv.setText(mPlan.getTitle());
    mPlanDateTv.setText("计划周期 :" + mPlan.getPeriod() + "天");
    ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(mPlan
            .getPortrait()),
        mIvUserHead,
        mImageOptions);
    // If the plan has no nickname, the title falls back to a generic "TA的计划".
    if (!StringUtils.isEmpty(mPlan.getNickName())) {
      mToolbarTitle.setText(mPlan.getNickName() + "的计划");
    } else {
      mToolbarTitle.setText("TA的计划");
    }
  }

  @Override
  protected void onWorkerMessage(Message msg) {
    // Each case builds its own parameters and posts one request. Results are not handled here.
    // Callbacks forward them as Messages to onUiMessage, except for the two password checks, which
    // only write fields.
    switch (msg.what) {
      case MSG_PRE_AWARDS:
        Hashtable<String, Object> awardParams = new Hashtable<>();
        awardParams.put("planId", mPlan.getId());
        awardParams.put("flag", 0);
        // The opinion code is 1 when backing the plan and 2 when opposing it. The same mapping is
        // used by the save and publish requests.
        awardParams.put("opinion", mSupport ? 1 : 2);
        awardParams.put("money", mMoneyOptions[mSelectedIndex]);
        HttpTask.post(ApiUrls.EPLAN_GET_PRE_AWARDS,
            awardParams,
            new HttpHandler<String>("", String.class) {
              @Override
              public void onResult(String result, ResponseError error) {
                // Despite its name, MSG_PAY_BY_SELECTED_METHOD here carries the preview failure
                // text. onUiMessage clears the award label and toasts that text.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                  String errorMessage = ApiResponseUtils.getErrorMessage(WagerActivity.this,
                      result, error);
                  Message message = new Message();
                  message.what = MSG_PAY_BY_SELECTED_METHOD;
                  message.obj = errorMessage;
                  sendUiMessage(message);
                } else {
                  Message message = new Message();
                  message.obj = result;
                  message.what = MSG_PRE_AWARDS_RESULT;
                  sendUiMessage(message);
                }
              }
            }, false, false, true);
        break;
      // When the wallet request fails, only a toast is shown. mWallet stays null, so the balance
      // label keeps its layout text.
      case MSG_LOAD_WALLET:
        Hashtable<String, Object> getWalletParams = new Hashtable<>();
        getWalletParams.put("userId", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.GET_MINE_WALLET,
            getWalletParams, new HttpHandler<String>("", String.class) {
              @Override
              public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                  sendEmptyUiMessage(MSG_WALLET_FAILED);
                } else {
                  Message message = new Message();
                  message.obj = result;
                  message.what = MSG_WALLET_LOADED;
                  sendUiMessage(message);
                }
              }
            }, false, false, true);
        break;
      // This creates the opinion record before any payment. On success the response body is
      // delivered under MSG_SUBMIT_ERROR, where the returned id is stored and the chosen payment
      // starts.
      case MSG_SUBMIT_OPINION:
        Hashtable<String, Object> submitParams = new Hashtable<>();
        submitParams.put("appUserId", AppDataCache.getInstance().getUserId());
        submitParams.put("planId", mPlan.getId());
        submitParams.put("opinion", mSupport ? 1 : 2);
        submitParams.put("amount", mMoneyOptions[mSelectedIndex]);
        HttpTask.post(ApiUrls.EPLAN_GET_OPINION_SAVE,
            submitParams,
            new HttpHandler<String>("", String.class) {
              @Override
              public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                  String errorMessage = ApiResponseUtils.getErrorMessage(WagerActivity.this,
                      result, error);
                  Message message = new Message();
                  message.what = MSG_SUBMIT_MESSAGE;
                  message.obj = errorMessage;
                  sendUiMessage(message);
                } else {
                  Message message = new Message();
                  message.obj = result;
                  message.what = MSG_SUBMIT_ERROR;
                  sendUiMessage(message);
                }
              }
            }, false, false, true);
        break;
      // This posts the same publish endpoint as publishOpinion, but with plan, user and opinion
      // code instead of an opinion id and password.
      case MSG_PUBLISH_OPINION:
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("planId", mPlan.getId());
        params.put("opinion", mSupport ? 1 : 2);
        params.put("amount", mMoneyOptions[mSelectedIndex]);
        HttpTask.post(ApiUrls.EPLAN_GET_OPINION_PUBLISH,
            params,
            new HttpHandler<String>("", String.class) {
              @Override
              public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                  String errorMessage = ApiResponseUtils.getErrorMessage(WagerActivity.this,
                      result, error);
                  Message message = new Message();
                  message.what = MSG_PUBLISH_MESSAGE;
                  message.obj = errorMessage;
                  sendUiMessage(message);
                } else {
                  Message message = new Message();
                  message.obj = result;
                  message.what = MSG_PUBLISH_FAILED;
                  sendUiMessage(message);
                }
              }
            }, false, false, true);
        break;
      // The callback writes mHasPayPass straight from the network callback without going through
      // onUiMessage. A parse failure leaves it at its previous value, 0 at start.
      case MSG_CHECK_HAS_PAY_PASS:
        Hashtable<String, Object> checkPasParams = new Hashtable<>();
        checkPasParams.put("userId", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.GET_HAVE_PAYPASS,
            checkPasParams, new HttpHandler<String>("", String.class) {
              @Override
              public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                  int errorCode = ApiResponseUtils.getStatusCode(WagerActivity.this,
                      result, error);
                  handleResponseError(errorCode);
                } else {
                  try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This reads the int at "data". Only 1 is later treated as "has a password".
                    mHasPayPass = jsonObject.getInt("data");
                  } catch (Exception e) {
                  }
                }
              }
            }, false, false, true);
        break;
      // A failed lookup only toasts. The count stays 0, so the popup is not blocked.
      case MSG_CHECK_PASS_ERROR_COUNT:
        Hashtable<String, Object> checkErrorParams = new Hashtable<>();
        checkErrorParams.put("userId", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.GET_PASSWWORD_MISS_NUM,
            checkErrorParams, new HttpHandler<String>("", String.class) {
              @Override
              public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                  String errorMessage = ApiResponseUtils.getErrorMessage(WagerActivity.this,
                      result, error);
                  showToast(errorMessage);
                } else {
                  try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.optJSONObject("data");
                    // If "data" is missing, optJSONObject returns null and the getInt call throws.
                    // The exception is swallowed, leaving mErrorCount unchanged.
                    mErrorCount = jsonObject.getInt("errorCount");
                  } catch (Exception e) {
                  }
                }
              }
            }, false, false, true);
        break;
    }
  }

  @Override
  protected void onUiMessage(Message msg) {
    // Every UI message first closes any loading dialog. Cases that open it again, such as the
    // WeChat and Alipay branches, show it after this point.
    if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    switch (msg.what) {
      // The preview's "data" string is shown with the "元" suffix. A malformed body leaves the
      // label unchanged.
      case MSG_PRE_AWARDS_RESULT:
        try {
          JSONObject jsonObject = new JSONObject(msg.obj.toString());
          String money = jsonObject.getString("data");
          mMoneyTv.setText(money + "元");
        } catch (Exception e) {
        }
        break;

      case MSG_PAY_BY_SELECTED_METHOD:
        mMoneyTv.setText("");
        showToast(msg.obj.toString());
        break;
      case MSG_PUBLISH_MESSAGE:
      case MSG_SUBMIT_MESSAGE:
        showToast(msg.obj.toString());
        break;
      // Despite its name, this is the publish success path. It toasts success, returns RESULT_OK
      // and closes the screen.
      case MSG_PUBLISH_FAILED:
        showToast("支付成功");
        setResult(RESULT_OK);
        finish();
        break;
      case MSG_WALLET_FAILED:
        showToast("获取钱包信息失败");
        break;
      // If parseAccountAsset returns null, nothing is shown. getMoney is assumed non-null when the
      // wallet itself is non-null.
      case MSG_WALLET_LOADED:
        mWallet = ResponseParser.getInstance().parseAccountAsset(msg.obj.toString());
        if (mWallet != null) {
          mUseYueTv.setText("使用余额(" + mWallet.getMoney().toString() + "元)");
        }
        break;
      // This is the success of the opinion save. The new id is stored before any payment helper
      // runs, because publishOpinion, payByWeChat and payByAlipay all send mOpinionId.
      case MSG_SUBMIT_ERROR:
        try {
          JSONObject jsonObject = new JSONObject(msg.obj.toString());
          mOpinionId = jsonObject.getString("data");
          if (mPayType == 1) {
            // The limit of 5 matches the remaining-tries text in MSG_SHOW_PASS_ERROR_DIALOG. At 5
            // or more the popup is skipped entirely and a new password must be set first.
            if (mErrorCount >= 5) {
              showToast("密码错误超过5次,请重新设置支付密码");
              Intent intent = new Intent(this, PayPasswordActivity.class);
              startActivityForResult(intent, REQUEST_PAY_PASSWORD_SETUP);
            } else {
              // Without an existing password (any value other than 1), the user is sent to set
              // one. Success there updates the flags in onActivityResult, but the payment itself
              // is not resumed.
              if (mHasPayPass == 1) {
                showPasswordPopup();
              } else {
                showToast("请先设置支付密码");
                Intent intent = new Intent(this, PayPasswordActivity.class);
                startActivityForResult(intent, REQUEST_PAY_PASSWORD_SETUP);
              }
            }
          } else if (mPayType == 2) {
            if (!mLoadingDialog.isShowing()) {
              mLoadingDialog.setMessage("支付中...");
              mLoadingDialog.show();
            }
            payByWeChat();
          } else if (mPayType == 3) {
            if (!mLoadingDialog.isShowing()) {
              mLoadingDialog.setMessage("支付中...");
              mLoadingDialog.show();
            }
            payByAlipay();
          }
        } catch (Exception e) {
        }
        break;
      case MSG_WECHAT_ORDER_READY:
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        // A null parse result ends silently. Otherwise the trade number is stored on the
        // application object before the WeChat app is launched.
        mWxPayOrder = ResponseParser.getInstance().parsePrepayResult(msg.obj.toString());
        if (mWxPayOrder != null) {
          EhomeApplication.getInstance().setTradeNo(mWxPayOrder.getTrade_no());
          startWeChatPay(mWxPayOrder);
        }
        break;
      case MSG_WECHAT_FAILED:
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        showToast(msg.obj.toString());
        break;
      // The signed order string goes straight to the Alipay SDK. The loading dialog was just
      // closed at the top of this method, so no dialog is shown during the SDK call.
      case MSG_ALIPAY_ORDER_READY:
        String orderInfoString = ResponseParser.getInstance().parseOrderString(msg
            .obj.toString());
        startAlipaySdk(orderInfoString);
        break;
      case MSG_ALIPAY_PAY_RESULT:
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        // msg.obj is the raw map from payV2, posted by startAlipaySdk. Only a status of 9000
        // closes the screen. The other outcomes leave it open so the user can retry.
        AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
        String resultInfo = result.getResult();
        String resultStatus = result.getResultStatus();
        // resultStatus 为“9000”代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
          showToast("支付成功");
          finishWithFade();
        } else {
          // “8000”代表支付结果等待确认
          if (TextUtils.equals(resultStatus, "8000")) {
            showToast("支付结果确认中");
          } else {
            // 其他值判断为支付失败
            showToast("支付失败");
          }
        }
        break;
      case MSG_ALIPAY_SIGN_RESULT:
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        showToast(msg.obj.toString());
        break;
      // In this dialog, the cancel button is relabelled "找回密码" and opens the password setup for a
      // result. The sure button only dismisses.
      case MSG_SHOW_PASS_ERROR_DIALOG:
        mPasswordErrorDialog = new TipDialog(this, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            switch (v.getId()) {
              case R.id.dialog_btn_cancel:
                mPasswordErrorDialog.dismiss();
                Intent intent = new Intent(WagerActivity
                    .this,
                    PayPasswordActivity
                        .class);
                startActivityForResult(intent, REQUEST_PAY_PASSWORD_SETUP);
                break;
              case R.id.dialog_btn_sure:
                mPasswordErrorDialog.dismiss();
                break;
            }
          }
        });
        // The remaining tries are shown as 5 minus the count from the last failed attempt. For
        // example, a count of 3 shows "还剩2次".
        mPasswordErrorDialog.setMessageText("密码错误\n还剩" + (5 - mErrorCount) + "次");
        mPasswordErrorDialog.setSureText("确认");
        mPasswordErrorDialog.setCancelText("找回密码");
        mPasswordErrorDialog.show();
        break;
    }
  }

  /**
   * Each checkbox tap forces exactly one of the three to be checked and records the matching
   * mPayType, so the checked state and mPayType agree.
   */
  @OnClick({R.id.cbYue, R.id.cbWeChat, R.id.cbAlipay, R.id.submit_tv})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cbYue:
        mPayType = 1;
        mCbAlipay.setChecked(false);
        mCbWeChat.setChecked(false);
        mCbYue.setChecked(true);
        break;
      case R.id.cbWeChat:
        mPayType = 2;
        mCbAlipay.setChecked(false);
        mCbYue.setChecked(false);
        mCbWeChat.setChecked(true);
        break;
      case R.id.cbAlipay:
        mPayType = 3;
        mCbWeChat.setChecked(false);
        mCbYue.setChecked(false);
        mCbAlipay.setChecked(true);
        break;
      // The submit checks run in order: an amount was picked, a payment method is checked, and a
      // bound phone number exists. Only if all pass is the opinion saved, and the phone check
      // opens BindingPhoneActivity when it fails.
      case R.id.submit_tv:
        if (mSelectedIndex == -1) {
          showToast("请选择表决金");
        } else {
          if (!mCbAlipay.isChecked() && !mCbWeChat.isChecked() && !mCbYue.isChecked()) {
            showToast("请选择支付方式");
          } else {
            if (StringUtils.isEmpty(AppDataCache.getInstance().getPhone())) {
              showToast("请先绑定手机号码");
              Intent intent = new Intent(this, BindingPhoneActivity.class);
              startActivity(intent);
            } else {
              sendEmptyWorkerMessage(MSG_SUBMIT_OPINION);
            }
          }
        }
        break;
    }
  }

  /**
   * 支付密码输入弹出窗
   */
  private void showPasswordPopup() {
    // The popup is anchored to the first child of the window's content view and covers the full
    // screen size.
    final View anchorView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    View popView = View.inflate(this, R.layout.password_pop_menu, null);
    PasswordView passwordView = (PasswordView) popView
        .findViewById(R.id
            .password_pv);
    final PasswordView finalPasswordView = passwordView;
    // When the password view reports that input is finished, its text is sent and the popup
    // closes. The request is asynchronous, so the popup closes before the result arrives.
    finalPasswordView.setOnFinishInput(new ActionListener() {
      @Override
      public void onAction() {
        publishOpinion(finalPasswordView.getStrPassword());
        if (mPasswordPopup != null) {
          mPasswordPopup.dismiss();
        }
      }
    });
    int width = getResources().getDisplayMetrics().widthPixels;
    int height = getResources().getDisplayMetrics()
        .heightPixels;
    mPasswordPopup = new PopupWindow(popView, width, height);
    mPasswordPopup.setAnimationStyle(R.style.AnimBottom);
    // With the popup focusable and not dismissable by outside touches, it closes only from the
    // finish-input callback or from system dismissal.
    mPasswordPopup.setFocusable(true);
    mPasswordPopup.setOutsideTouchable(false);
    ColorDrawable dw = new ColorDrawable(0x30000000);
    mPasswordPopup.setBackgroundDrawable(dw);
    mPasswordPopup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  /**
   * The payment password is spent against the opinion id saved earlier, with the chosen amount and
   * the bound phone.
   */
  private void publishOpinion(String password) {
    Hashtable<String, Object> params = new Hashtable<>();
    params.put("opinionId", mOpinionId);
    params.put("amount", mMoneyOptions[mSelectedIndex]);
    params.put("payPass", password);
    params.put("phone", AppDataCache.getInstance().getPhone());
    HttpTask.post(ApiUrls.EPLAN_GET_OPINION_PUBLISH,
        params,
        new HttpHandler<String>("", String.class) {
          @Override
          public void onResult(String result, ResponseError error) {
            if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
              String errorMessage = ApiResponseUtils.getErrorMessage(WagerActivity.this,
                  result, error);
              Message message = new Message();
              message.obj = errorMessage;
              message.what = MSG_PUBLISH_MESSAGE;
              sendUiMessage(message);
              // Any failure first toasts the message. Only status 40004 also updates the error
              // count and opens the retry dialog.
              int statusCode = ApiResponseUtils.getStatusCode(WagerActivity.this, result,
                  error);
              if (40004 == statusCode) {
                try {
                  JSONObject jsonObject = new JSONObject(result);
                  String errorCount = jsonObject.getString("data");
                  // The server returns the new count as a string in "data". If parsing fails, the
                  // old count stays, but the dialog still opens.
                  mErrorCount = Integer.parseInt(errorCount);
                } catch (Exception e) {
                }
                sendEmptyUiMessage(MSG_SHOW_PASS_ERROR_DIALOG);
              }
            } else {
              // Success is sent as MSG_PUBLISH_FAILED, which onUiMessage treats as a completed
              // payment.
              Message message = new Message();
              message.obj = result;
              message.what = MSG_PUBLISH_FAILED;
              sendUiMessage(message);
            }
          }
        }, false, false, true);
  }

  /**
   * This requests a WeChat prepay order for the saved opinion id and amount. A successful body is
   * parsed into a WxPayRequest in the MSG_WECHAT_ORDER_READY case.
   */
  private void payByWeChat() {
    Hashtable<String, Object> params = new Hashtable<>();
    params.put("stitle", "表决金");
    params.put("price", mMoneyOptions[mSelectedIndex]);
    params.put("uid", AppDataCache.getInstance().getUserId());
    params.put("pid", mOpinionId);
    params.put("phone", AppDataCache.getInstance().getPhone());
    HttpTask.post(ApiUrls.EPLAN_GET_OPINION_WECHAT,
        params,
        new HttpHandler<String>("", String.class) {
          @Override
          public void onResult(String result, ResponseError error) {
            if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
              String errorMessage = ApiResponseUtils.getErrorMessage(WagerActivity.this,
                  result, error);
              Message message = new Message();
              message.obj = errorMessage;
              message.what = MSG_WECHAT_FAILED;
              sendUiMessage(message);
            } else {
              Message message = new Message();
              message.obj = result;
              message.what = MSG_WECHAT_ORDER_READY;
              sendUiMessage(message);
            }
          }
        }, false, false, true);
  }

  /**
   * This requests a signed Alipay order string for the saved opinion. Failures come back as
   * MSG_ALIPAY_SIGN_RESULT, which only closes the dialog and toasts.
   */
  private void payByAlipay() {
    Hashtable<String, Object> params = new Hashtable<>();
    params.put("stitle", "表决金");
    params.put("price", mMoneyOptions[mSelectedIndex]);
    params.put("uid", AppDataCache.getInstance().getUserId());
    params.put("pid", mOpinionId);
    params.put("phone", AppDataCache.getInstance().getPhone());
    HttpTask.post(ApiUrls.EPLAN_GET_OPINION_ALIPAY,
        params,
        new HttpHandler<String>("", String.class) {
          @Override
          public void onResult(String result, ResponseError error) {
            if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
              String errorMessage = ApiResponseUtils.getErrorMessage(WagerActivity.this,
                  result, error);
              Message message = new Message();
              message.obj = errorMessage;
              message.what = MSG_ALIPAY_SIGN_RESULT;
              sendUiMessage(message);
            } else {
              Message message = new Message();
              message.obj = result;
              message.what = MSG_ALIPAY_ORDER_READY;
              sendUiMessage(message);
            }
          }
        }, false, false, true);
  }

  /**
   * The Alipay SDK's payV2 blocks until the user finishes paying, so it runs on a new thread. The
   * result map is handed back through sendUiMessage.
   */
  private void startAlipaySdk(final String orderInfo) {
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(WagerActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Message message = new Message();
        message.what = MSG_ALIPAY_PAY_RESULT;
        message.obj = result;
        sendUiMessage(message);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Every PayReq field is copied from the prepay response. registerApp is called with the same app
   * id before sendReq.
   */
  private void startWeChatPay(WxPayRequest result) {
    // A static field shared with WXPayEntryActivity is set before the WeChat app opens.
    WXPayEntryActivity.type = 2;
    mWxApi = WXAPIFactory.createWXAPI(WagerActivity.this, result
        .getAppid());
    mWxApi.registerApp(result.getAppid());
    PayReq req = new PayReq();
    req.appId = result.getAppid();
    req.partnerId = result.getPartnerid();
    req.prepayId = result.getPrepayid();
    req.packageValue = result.getPackageValue();
    req.nonceStr = result.getNoncestr();
    req.timeStamp = result.getTimestamp();
    req.sign = result.getSign();
    mWxApi.sendReq(req);
    // The screen returns RESULT_OK and closes right after the request is sent, so this activity
    // never sees the payment outcome.
    setResult(RESULT_OK);
    finishWithFade();
  }

  /**
   * Only a successful password setup changes state. The user is then treated as having a password
   * with no failed tries, and the next submit can open the popup.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_PAY_PASSWORD_SETUP) {
      if (resultCode == RESULT_OK) {
        mHasPayPass = 1;
        mErrorCount = 0;
      }
    }
  }

  /**
   * The caller always receives RESULT_OK, even when the user leaves without paying.
   */
  @Override
  public void onBackPressed() {
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }
}
