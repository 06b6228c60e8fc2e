/*
 * Shows one application's details on a two-page pager: page 0 holds the application header, a
 * progress list and two tappable rows, and page 1 holds the applicant's fields. On start,
 * setupViews reads the launching intent and builds both pages; initData then posts the
 * processInstanceId and shows the reply through onUiMessage. Request callbacks only post Message
 * codes through sendUiMessage, and onUiMessage parses the reply and fills the views. Back first
 * returns from page 1 or 2 to page 0 before closing the screen. The edit button opens
 * ApplyWeiquanActivity, and an OK result from it is passed on to this screen's caller. A second
 * path, started by codes that reach onWorkerMessage, loads a review list or a detail chosen by
 * applyType, and its fill methods show fields decrypted with TokenCrypto.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApplyStatusInfo;
import com.norvalia.ehome.app.ApplyInfo;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResourceLink;
import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.PovertyApplication;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestCodes;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.UnionApplyDetail;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.home.adapter.AddFamilyAdapter;
import com.norvalia.ehome.app.ui.home.adapter.ApplyStepAdapter;
import com.norvalia.ehome.app.ui.home.adapter.ViewPagerAdapter;
import com.norvalia.ehome.app.ui.home.adapter.WeiquanReviewAdapter;
import com.norvalia.ehome.app.utils.CodecUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.utils.TokenCrypto;
import com.norvalia.ehome.app.view.IListView;
import com.norvalia.ehome.app.view.NoScrollViewPager;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * BaseWorkerActivity supplies two handlers. The cases of onWorkerMessage here start requests, and
 * onUiMessage takes what the request callbacks send through sendUiMessage and changes views.
 */
public class ApplyDetailActivity extends BaseWorkerActivity implements View.OnClickListener {

	private static final String TAG = ApplyDetailActivity.class.getSimpleName();

	/**
	 * applyType comes from the launching intent. "1" selects the bangfu endpoint and review
	 * adapter, and "2" selects the weiquan ones. reviewId and applyId become request parameters.
	 */
	private String reviewId, applyId, applyType;
	/**
	 * Source for fillApplyInfo, fillApplicantInfo and the rl_wdzm picture list. Its text fields
	 * hold tokens that are read through TokenCrypto.decryptToken.
	 */
	private PovertyApplication applyData;
	private ApplyInfo reviewData;
	/**
	 * Reused across clicks. initData creates it only when it is still null, and each rl_wdzm click
	 * clears it and fills it again.
	 */
	private ArrayList<PicInfo> attachmentList;
	
	/**
	 * onWorkerMessage handles STATE_REVIEW_NOTIFY and STATE_REVIEW_LIST. The remaining codes are
	 * what request callbacks send to onUiMessage.
	 */
	private static final int STATE_REVIEW_NOTIFY = 1;
	private static final int STATE_LOAD_FAIL = 2;
	private static final int STATE_LOAD_SUCCESS = 3;
	private static final int STATE_REVIEW_LIST = 4;
	private static final int MSG_REVIEW_DETAIL_FAIL = 5;
	private static final int MSG_REVIEW_DETAIL_OK = 6;
	private static final int MSG_APPLY_DETAIL_OK = 7;
	private static final int MSG_APPLY_DETAIL_FAIL = 8;

	/**
	 * applyInfoView and applicantInfoView are pages 0 and 1 of viewPager, in the order they are
	 * added to pageViews.
	 */
	private View applyInfoView, applicantInfoView, memberInfoView;
	private TipsLayout tipsLayout;
	private List<ApplyStatusInfo> reviewList;
	private ImageView imageView;
	private IListView reviewListView;
	private View emptyView;
	private TextView tvOne, tvTwo, tvThree, tvFour;
	private RelativeLayout rlOne, rlTwo, rlThree;
	private ApplyStepAdapter reviewAdapter, reviewAdapterWeiquan;
	private TextView tvProjectName, tvName, tvGender, tvBirthYearMonth,
			tvHouseholdType, tvPhone, tvIdNumber, tvFamilyIncome, tvFamilySize,
			tvYearlyIncomePerCapita, tvWorkUnit, tvFamilyAddress,
			tvApplyReason, tvEnterpriseUnion, tvDifficultyType, tvMedicalStatus,
			tvOtherIncome, tvBank, tvBankCard, tvBranch, tvZeroEmployment,
			tvSelfRescue, tvNameB, tvPhoneB, tvGenderB, tvAge, tvIdNumberB,
			tvPolitics, tvHealth, tvJobIdentity, tvLaborType, tvSingleParent,
			tvHouseholdTypeB, tvEthnicity, tvDisability, tvMarriage,
			tvHouseholdLocation, tvHousingType, tvPostcode, tvIndustry,
			tvBuildArea, tvWorkStartTime, tvUnitNature, tvEnterpriseStatus,
			tvSelfMonthlyIncome, tvPerCapitaMonthlyIncome, tvFamilySizeB,
			tvYearlyFamilyIncome, tvYearlyPerCapitaIncome, tvFamilyAddressB,
			tvWorkUnitB, tvHardshipReason, tvHardshipReasonB;
	private ListView attachmentListView;
	private View attachmentHeader;
	private AddFamilyAdapter attachmentAdapter;
	private TextView tvProjectTitle, tvStatus, tvApplyNo, tvApplyTime;// 我的申请
																		// 法律援助
																		// 申请项
	private IListView weiquanStepList;
	private RelativeLayout rlFlyzSqb, rlWdzm;
	private TextView tvMemberName, tvMemberSex, tvMemberBirth, tvMemberEthnicity, tvMemberEducation, tvMemberJob,
			tvMemberHealth, tvMemberIdNumber, tvMemberRegisterPlace, tvMemberPostcode,
			tvMemberHomePhone, tvMemberWorkPhone, tvMemberWorkUnit, tvMemberAddress,
			tvMemberLegalProcedure, tvMemberReason;
	/**
	 * Both come from the intent as string extras and are null when absent. processInstanceId keys
	 * the detail request and is shown as the application number. isBack "1" marks the status as
	 * rejected, and together with applyType "2" it shows the edit button.
	 */
	private String isBack, processInstanceId;
	/**
	 * Stays null until MSG_APPLY_DETAIL_OK is handled. btn_send and rl_w_wdzm read it, so they
	 * depend on a finished load.
	 */
	private UnionApplyDetail applyDetail;
	private WeiquanReviewAdapter weiquanReviewAdapter;
	/**
	 * Cleared on each rl_w_wdzm click, then filled with notice pictures first and proof pictures
	 * after them, which fixes their order in the preview.
	 */
	private ArrayList<ResourceLink> reviewItems;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private NoScrollViewPager viewPager;
	private ArrayList<View> pageViews;
	private ViewPagerAdapter pagerAdapter;

	private TextView tvTitle;
	private Button btnEdit;
	private ImageView ivBack;

	/**
	 * The pager index, read at the start of both onBackPressed and onClick so that handlePageBack
	 * acts on the page that was showing.
	 */
	private int currentPage;

	/**
	 * Set to currentPage plus one in the same two places.
	 */
	private int nextPage;

	@Override
	protected int getLayoutId() {// 我的申请 法律援助 申请项
		return R.layout.activity_apply_detail;
	}

	@Override
	protected void initViews() {
		// Keep this order. initData reads isBack and applyType and uses tvTitle, btnEdit and
		// tipsLayout, and all of these are only set in setupViews.
		setupViews();
		initData();
	}

	private void setupViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		btnEdit = (Button) findViewById(R.id.btn_send);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		ivBack.setOnClickListener(this);
		btnEdit.setOnClickListener(this);

		viewPager = (NoScrollViewPager) findViewById(R.id.vp_bangfu);

		tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
		tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			@Override
			public void onTipsLayoutClick(int viewId) {
				switch (viewId) {
					case R.id.layout_load_faile:// 重新加载
						tipsLayout.setTipsState(1);
						loadApplyDetail();
						break;
					default:
						break;
				}
			}
		});

		pageViews = new ArrayList<>();
		LayoutInflater inflater = getLayoutInflater();

		// getExtras() returns null when the intent carries no extras, so this line needs at least
		// one extra. getStringExtra on the next lines simply returns null for a missing key.
		applyType = getIntent().getExtras().getString("applyType");
		isBack = getIntent().getStringExtra("isBack");
		processInstanceId = getIntent().getStringExtra("processInstanceId");

		// Inflated with no parent. The page is attached only through pageViews and the pager
		// adapter.
		applyInfoView = inflater.inflate(R.layout.view_myrequest_weiquan0, null, false);

		tvProjectTitle = (TextView) applyInfoView.findViewById(R.id.tv_wdsq_w_sqxm);
		tvStatus = (TextView) applyInfoView.findViewById(R.id.tv_wdsq_w_sqzt);
		tvApplyNo = (TextView) applyInfoView.findViewById(R.id.tv_wdsq_w_sqbh);
		tvApplyTime = (TextView) applyInfoView.findViewById(R.id.tv_wdsq_w_sqsj);
		weiquanStepList = (IListView) applyInfoView.findViewById(R.id.lv_wq_step);

		rlFlyzSqb = (RelativeLayout) applyInfoView.findViewById(R.id.rl_w_flyzsqb);
		rlWdzm = (RelativeLayout) applyInfoView.findViewById(R.id.rl_w_wdzm);

		rlFlyzSqb.setOnClickListener(this);
		rlWdzm.setOnClickListener(this);

		applicantInfoView = inflater.inflate(R.layout.view_weiquan4, null, false);
		
		// 申请人
		tvMemberName = (TextView) applicantInfoView.findViewById(R.id.tv_cy_name);
		tvMemberSex = (TextView) applicantInfoView.findViewById(R.id.tv_cy_sex);
		tvMemberBirth = (TextView) applicantInfoView.findViewById(R.id.tv_cy_csrq);
		tvMemberEthnicity = (TextView) applicantInfoView.findViewById(R.id.tv_cy_minzu);
		tvMemberEducation = (TextView) applicantInfoView.findViewById(R.id.tv_cy_whcd);
		tvMemberJob = (TextView) applicantInfoView.findViewById(R.id.tv_cy_zhiye);
		tvMemberHealth = (TextView) applicantInfoView.findViewById(R.id.tv_cy_jkzk);
		tvMemberIdNumber = (TextView) applicantInfoView.findViewById(R.id.tv_cy_sfzh);
		tvMemberRegisterPlace = (TextView) applicantInfoView.findViewById(R.id.tv_cy_hjszd);
		tvMemberPostcode = (TextView) applicantInfoView.findViewById(R.id.tv_cy_youbian);
		tvMemberHomePhone = (TextView) applicantInfoView.findViewById(R.id.tv_cy_zzdh);
		tvMemberWorkPhone = (TextView) applicantInfoView.findViewById(R.id.tv_cy_gzdh);
		tvMemberWorkUnit = (TextView) applicantInfoView.findViewById(R.id.tv_cy_gzdw);
		tvMemberAddress = (TextView) applicantInfoView.findViewById(R.id.tv_cy_txdz);
		tvMemberLegalProcedure = (TextView) applicantInfoView.findViewById(R.id.tv_cy_sqsxxscflcx);
		tvMemberReason = (TextView) applicantInfoView.findViewById(R.id.tv_cy_sqyy);

		// The order of the add calls fixes the page indices that setCurrentPage and handlePageBack
		// use: 0 for the application info and 1 for the applicant.
		pageViews.add(applyInfoView);
		pageViews.add(applicantInfoView);

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	private void initData() {// 我的申请
		tvTitle.setText("我的申请");
		btnEdit.setText("修改");

		// Both values must match. For example, isBack "1" with applyType "1" hides the button, and
		// a missing isBack is null, which also hides it.
		if ("1".equals(isBack) && "2".equals(applyType)) {// 修改
			btnEdit.setVisibility(View.VISIBLE);
		} else {
			btnEdit.setVisibility(View.GONE);
		}

		reviewItems = new ArrayList<>();
		if (attachmentList == null) {
			attachmentList = new ArrayList<>();
		}

		// State 1 is the same state the retry listener sets before reloading. A failed load sets
		// state 2, whose load-failed view runs that retry.
		tipsLayout.setTipsState(1);
		loadApplyDetail();
	}

	private void loadApplyDetail() {
		// Hashtable rejects null values, so a null processInstanceId makes put throw a
		// NullPointerException before any request is sent.
		Hashtable params = new Hashtable<>();
		params.put("processInstanceId", processInstanceId);
		// The parameters are signed by CommonUtil.addSignParams before posting. The callback does
		// not touch views; it only posts a Message, and onUiMessage does the view work.
		HttpTask.post(ApiUrls.GET_WEIQUAN_DETAIL,
				CommonUtil.addSignParams(params), new HttpHandler<String>("",
						String.class) {

					@Override
					public void onResult(String result, ResponseError responseError) {
						if (ApiResponseUtils.isFailedResponse(result,
								responseError)) {
							// On failure, obj carries readable error text from
							// ApiResponseUtils.getErrorMessage. On success it carries the raw
							// response string, which onUiMessage parses.
							Message msg = new Message();
							msg.what = MSG_APPLY_DETAIL_FAIL;
							msg.obj = ApiResponseUtils.getErrorMessage(
									ApplyDetailActivity.this, result,
									responseError);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_APPLY_DETAIL_OK;
							msg.obj = result;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key closes the screen only when
		// handlePageBack reaches finishWithFade.
		currentPage = viewPager.getCurrentItem();
		nextPage = currentPage+1;

		handlePageBack();
	}

	private void handlePageBack() {
		// From the applicant pages, back returns to page 0 instead of closing, and it sets the
		// edit button's visibility back to what initData gives it.
		if (currentPage==1||currentPage==2) {//申请人信息、家庭状况调查表
			viewPager.setCurrentPage(0, true);
			btnEdit.setVisibility("1".equals(isBack) && "2".equals(applyType) ? View.VISIBLE : View.GONE);
		} else {
			finishWithFade();
		}
	}

	@Override
	public void onClick(View v) {
		currentPage = viewPager.getCurrentItem();
		nextPage = currentPage+1;

		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			handlePageBack();
			break;
		case R.id.btn_send:
			// The edit screen gets the loaded applyDetail as "fromEdit". Its result comes back to
			// onActivityResult under REQUEST_CODE_FOR_MODIFY_APPLY. Passing it through putExtra
			// needs UnionApplyDetail to be Serializable or Parcelable.
			intent = new Intent(this, ApplyWeiquanActivity.class);//修改申请信息
			intent.putExtra("processInstanceId", processInstanceId);
			intent.putExtra("fromEdit", applyDetail);
			startActivityForResultWithFade(intent, RequestCodes.REQUEST_CODE_FOR_MODIFY_APPLY);
			break;
		case R.id.rl_knzgsqb:
			viewPager.setCurrentPage(1, true);
			btnEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_jtqkdcb:
			viewPager.setCurrentPage(2, true);
			btnEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_wdzm:
			// Cleared first so that repeated clicks do not add the same pictures again.
			attachmentList.clear();
			// ID-card pictures are added as they are. Family ID-card and proof pictures are copied
			// into new PicInfo objects, with minUrl as url and bigUrl as path. For example, 2 ID
			// cards, 1 family picture and 3 proofs give 6 entries in that order.
			attachmentList.addAll(applyData.getIdcardPic());//申请人的身份证
			for (int i = 0; i < applyData.getFamIDcardPic().size(); i++) {//家庭其他成员的身份证
				PicInfo pic = new PicInfo();
				pic.setId(applyData.getFamIDcardPic().get(i).getId());
				pic.setUrl(applyData.getFamIDcardPic().get(i).getMinUrl());
				pic.setPath(applyData.getFamIDcardPic().get(i).getBigUrl());
				attachmentList.add(pic);
			}
			for (int i = 0; i < applyData.getProofPic().size(); i++) {//证明
				PicInfo pic = new PicInfo();
				pic.setId(applyData.getProofPic().get(i).getId());
				pic.setUrl(applyData.getProofPic().get(i).getMinUrl());
				pic.setPath(applyData.getProofPic().get(i).getBigUrl());
				attachmentList.add(pic);
			}
			PicsPreviewLauncher.openApplyPicsPreview(this, 1, attachmentList, null, null, 0, false, 0);//我的证明
			break;
		case R.id.rl_w_flyzsqb:
			viewPager.setCurrentPage(1, true);//法律援助申请表
			break;
		case R.id.rl_w_wdzm:
			// Cleared on each click for the same reason as attachmentList. Notice pictures are
			// added before proof pictures.
			reviewItems.clear();
			reviewItems.addAll(applyDetail.getNoticeItemsPics());//通知书
			reviewItems.addAll(applyDetail.getProofPics());//证明
			PicsPreviewLauncher.openWeiquanPicsPreview(this, reviewItems, 0, false, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onWorkerMessage(Message msg) {
		switch (msg.what) {
		case STATE_REVIEW_NOTIFY:
			// applyType must be non-null here. Values other than "1" and "2" load nothing.
			if (applyType.equals("1")) {// 帮扶
				loadApplyDetailByType(ApiUrls.BANGFU_SQB_DETAIL);
			} else if (applyType.equals("2")) {// 维权
				loadApplyDetailByType(ApiUrls.WEIQUAN_SQB_DETAIL);
			}
			break;
		case STATE_REVIEW_LIST:
			loadReviewDetail(reviewId, applyId, applyType);
			break;
		default:
			break;
		}
	}

	private void loadReviewDetail(String reviewId, String applyId, String applyType) {
		// The review id, apply id and type are combined by buildFlowParams. The reply comes back
		// to onUiMessage as MSG_REVIEW_DETAIL_OK or MSG_REVIEW_DETAIL_FAIL.
		HttpTask.post(ApiUrls.GET_APPLY_REVIEWED_DETAIL,
				RequestParams.getInstance().buildFlowParams(reviewId, applyId,
						applyType), new HttpHandler<String>("", String.class) {

					@Override
					public void onResult(String result, ResponseError responseError) {
						if (ApiResponseUtils.isFailedResponse(result,
								responseError)) {
							Message msg = new Message();
							msg.what = MSG_REVIEW_DETAIL_FAIL;
							msg.obj = ApiResponseUtils.getErrorMessage(
									ApplyDetailActivity.this, result,
									responseError);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_REVIEW_DETAIL_OK;
							msg.obj = result;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * 获取申请详情
	 * 
	 * @param url
	 */
	private void loadApplyDetailByType(String url) {
		// Posts only applyId, to the endpoint chosen in onWorkerMessage. The reply is sent as
		// STATE_LOAD_FAIL or STATE_LOAD_SUCCESS.
		HttpTask.post(url, RequestParams.getInstance().buildApplyIdParams(
				applyId), new HttpHandler<String>("", String.class) {

			@Override
			public void onResult(String result, ResponseError responseError) {
				if (ApiResponseUtils.isFailedResponse(result, responseError)) {
					Message msg = new Message();
					msg.what = STATE_LOAD_FAIL;
					msg.obj = ApiResponseUtils.getErrorMessage(
							ApplyDetailActivity.this, result, responseError);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = STATE_LOAD_SUCCESS;
					msg.obj = result;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	public void onUiMessage(Message msg) {
		switch (msg.what) {
		// Shows the failed state, so a tap on the tips layout retries through loadApplyDetail.
		case STATE_LOAD_FAIL:
			tipsLayout.setTipsState(2);
			break;
		case MSG_REVIEW_DETAIL_FAIL:
			showToast("获取审核详情失败！");
			break;
		case MSG_REVIEW_DETAIL_OK:
			// The parsed steps go to reviewListView for type "1" and to weiquanStepList for type
			// "2". Any other type parses the reply but shows nothing.
			reviewList = ResponseParser.getInstance().parseApplyStatuses(
					msg.obj.toString());
			if (applyType.equals("1")) {
				setupReviewAdapter();
			} else if (applyType.equals("2")) {
				setupWeiquanReviewListAdapter();
			}
			break;
		case MSG_APPLY_DETAIL_OK:
			// applyDetail must be parsed before the next three calls, because each of them reads
			// it.
			tipsLayout.hideTips();
			applyDetail = ResponseParser.getInstance().parseUnionApplyDetail(
					msg.obj.toString());
			fillWeiquanHeader();
			setupWeiquanReviewAdapter();
			fillMemberInfo();
			break;
		case MSG_APPLY_DETAIL_FAIL:
			tipsLayout.setTipsState(2);
			// The toast shows the text that getErrorMessage put in msg.obj, and the same text is
			// logged.
			showToast(msg.obj.toString());
			AppLogger.error(TAG, "-------------------"+msg.obj.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Each value passes through TokenCrypto.decryptToken, which is why the method declares
	 * Exception. The first failing decrypt stops it, and the remaining views keep their old text.
	 * A decrypted sex of "0" shows female, and any other value shows male.
	 */
	private void fillApplyInfo() throws Exception {

		tvProjectName.setText("申请帮扶项目：" + TokenCrypto.decryptToken(applyData.getHelpType()));
		tvName.setText("姓名：" + TokenCrypto.decryptToken(applyData.getName()));
		if (TokenCrypto.decryptToken(applyData.getSex()).equals("0"))
		{
			tvGender.setText("性别：女");
		} else
		{
			tvGender.setText("性别：男");
		}
		tvBirthYearMonth.setText("出生年月：" + TokenCrypto.decryptToken(applyData.getBrithday()));
		tvHouseholdType.setText("户口类型：" + TokenCrypto.decryptToken(applyData.getCardType()));
		tvPhone.setText("联系电话：" + TokenCrypto.decryptToken(applyData.getPhone()));
		tvIdNumber.setText("身份证号码：" + TokenCrypto.decryptToken(applyData.getIDcard()));
		tvFamilyIncome.setText("家庭总收入(元)：" + TokenCrypto.decryptToken(applyData.getIncomeTotal()));
		tvFamilySize.setText("家庭人口：" + TokenCrypto.decryptToken(applyData.getFamilyNum()));
		tvYearlyIncomePerCapita.setText("家庭年人平均收入(元)：" + TokenCrypto.decryptToken(applyData.getIncomeAvg()));
		tvWorkUnit.setText("工作单位：" + TokenCrypto.decryptToken(applyData.getCompany()));
		tvFamilyAddress.setText("家庭地址：" + TokenCrypto.decryptToken(applyData.getAddress()));
		tvApplyReason.setText("申请原因：" + TokenCrypto.decryptToken(applyData.getReasons()));
		tvEnterpriseUnion.setText("企业工会名称：" + TokenCrypto.decryptToken(applyData.getUnionName()));
	}

	/**
	 * 申请人信息
	 */
	private void fillApplicantInfo() throws Exception {

		tvDifficultyType.setText("困难类别：" + TokenCrypto.decryptToken(applyData.getHardType()));
		tvNameB.setText("姓名：" + TokenCrypto.decryptToken(applyData.getName()));
		tvPhoneB.setText("联系电话：" + TokenCrypto.decryptToken(applyData.getPhone()));
		if (TokenCrypto.decryptToken(applyData.getSex()).equals("0"))
		{
			tvGenderB.setText("性别：女");
		} else
		{
			tvGenderB.setText("性别：男");
		}
		tvAge.setText("年龄：" + TokenCrypto.decryptToken(applyData.getAge()));
		tvIdNumberB.setText("身份证号码：" + TokenCrypto.decryptToken(applyData.getIDcard()));
		tvPolitics.setText("政治面貌：" + TokenCrypto.decryptToken(applyData.getPolitical()));
		tvHealth.setText("健康状态：" + TokenCrypto.decryptToken(applyData.getHealth()));
		tvJobIdentity.setText("职工身份：" + TokenCrypto.decryptToken(applyData.getIdentity()));
		tvLaborType.setText("劳模类型：" + TokenCrypto.decryptToken(applyData.getModelType()));
		if (TokenCrypto.decryptToken(applyData.getIsSingleParent()).equals("0"))
		{
			tvSingleParent.setText("是否单亲：非单亲");
		} else
		{
			tvSingleParent.setText("是否单亲：单亲");
		}
		tvHouseholdTypeB.setText("户口类型：" + TokenCrypto.decryptToken(applyData.getCardType()));
		tvEthnicity.setText("民族：" + TokenCrypto.decryptToken(applyData.getNation()));
		tvDisability.setText("残疾类别：" + TokenCrypto.decryptToken(applyData.getDisabilityType()));
		tvMarriage.setText("婚姻状况：" + TokenCrypto.decryptToken(applyData.getMaritalStatus()));
		tvMedicalStatus.setText("医保状况：" + TokenCrypto.decryptToken(applyData.getMedicalInsurance()));
		tvOtherIncome.setText("家庭其他非薪资年收入：" + TokenCrypto.decryptToken(applyData.getFamilySalaryIncome()));
		tvBank.setText("开户银行：" + TokenCrypto.decryptToken(applyData.getOpenBank()));
		tvBankCard.setText("银行卡号：" + TokenCrypto.decryptToken(applyData.getCardNum()));
		tvBranch.setText("支行名称：" + TokenCrypto.decryptToken(applyData.getBranchBank()));
		tvSelfRescue.setText("是否有自救能力：" + TokenCrypto.decryptToken(applyData.getIsHasSelfSave()));
		tvZeroEmployment.setText("是否为零就业家庭：" + TokenCrypto.decryptToken(applyData.getIsZeroJob()));
		tvHouseholdLocation.setText("户口所在地：" + TokenCrypto.decryptToken(applyData.getRegistered()));
		tvHousingType.setText("住房类型：" + TokenCrypto.decryptToken(applyData.getHousingType()));
		tvPostcode.setText("邮编：" + TokenCrypto.decryptToken(applyData.getPostcode()));
		tvIndustry.setText("所属行业：" + TokenCrypto.decryptToken(applyData.getIndustry()));
		tvBuildArea.setText("建筑面积：" + TokenCrypto.decryptToken(applyData.getHousingArea()));
		tvWorkStartTime.setText("参加工作时间：" + TokenCrypto.decryptToken(applyData.getWorkYear()));
		tvUnitNature.setText("单位性质：" + TokenCrypto.decryptToken(applyData.getUnitProperties()));
		tvEnterpriseStatus.setText("企业状况：" + TokenCrypto.decryptToken(applyData.getCompanyStatus()));
		tvSelfMonthlyIncome.setText("本人月均收入(元)：" + TokenCrypto.decryptToken(applyData.getMonthlyIncome()));
		tvPerCapitaMonthlyIncome.setText("人均月收入(元)：" + TokenCrypto.decryptToken(applyData.getAvgMonthlyIncome()));
		tvFamilySizeB.setText("家庭人口：" + TokenCrypto.decryptToken(applyData.getFamilyNum()));
		tvYearlyFamilyIncome.setText("家庭年度总收入(元)：" + TokenCrypto.decryptToken(applyData.getIncomeTotal()));
		tvYearlyPerCapitaIncome.setText("家庭年人均收入(元)：" + TokenCrypto.decryptToken(applyData.getIncomeAvg()));
		tvFamilyAddressB.setText("家庭住址：" + TokenCrypto.decryptToken(applyData.getAddress()));
		tvWorkUnitB.setText("工作单位：" + TokenCrypto.decryptToken(applyData.getCompany()));
		tvHardshipReason.setText("致困原因：" + TokenCrypto.decryptToken(applyData.getPovertyCauses()));
		tvHardshipReasonB.setText("致困原因:" + TokenCrypto.decryptToken(applyData.getMainPovertyCauses()));

		setupAttachmentAdapter();
	}

	/**
	 * The adapter is created once, over a new empty list, and attached to attachmentListView.
	 * Later calls only call notifyDataSetChanged.
	 */
	private void setupAttachmentAdapter() {
		if (null == attachmentAdapter) {
			attachmentAdapter = new AddFamilyAdapter(this,
					new ArrayList<>(), false);
			attachmentListView.setAdapter(attachmentAdapter);
		}
		attachmentAdapter.notifyDataSetChanged();
	}

	/**
	 * Created on the first call over the reviewList that exists at that moment. Later calls only
	 * notify the adapter.
	 */
	private void setupReviewAdapter() {
		if (null == reviewAdapter) {
			reviewAdapter = new ApplyStepAdapter(this, reviewList, false);
			reviewListView.setAdapter(reviewAdapter);
		}
		reviewAdapter.notifyDataSetChanged();
	}

	/**
	 * 维权进度列表适配器
	 */
	private void setupWeiquanReviewAdapter() {
		// Created on the first call with that detail's status and approval elements. Later calls
		// only call notifyDataSetChanged.
		if (null == weiquanReviewAdapter) {
			weiquanReviewAdapter = new WeiquanReviewAdapter(this,
					applyDetail.getStatus(), applyDetail.getApproveElements());
			weiquanStepList.setAdapter(weiquanReviewAdapter);
		}
		weiquanReviewAdapter.notifyDataSetChanged();
	}

	/**
	 * 维权审核进展列表适配器
	 */
	private void setupWeiquanReviewListAdapter() {
		// Uses the same weiquanStepList as setupWeiquanReviewAdapter. Each setAdapter call
		// replaces whichever adapter the list showed before.
		if (null == reviewAdapterWeiquan) {
			reviewAdapterWeiquan = new ApplyStepAdapter(this, reviewList, false);
			weiquanStepList.setAdapter(reviewAdapterWeiquan);
		}
		reviewAdapterWeiquan.notifyDataSetChanged();
	}

	private void fillWeiquanHeader() {
		tvProjectTitle.setText("申请项目：法律援助");
		tvApplyNo.setText("申请编号：" + processInstanceId);
		// Status "0" wins over isBack. For example, status "0" with isBack "1" shows review
		// finished. Status "2" with isBack "1" shows rejected, and status "2" with isBack null
		// shows under review.
		tvStatus.setText("申请状态："
				+ ("0".equals(applyDetail.getStatus()) ? "审核结束" : "1".equals(isBack) ? "已驳回" : "审核中"));
		tvApplyTime.setText("申请时间：" + applyDetail.getApplicationTime());
	}

	private void fillMemberInfo() {
		// Name, ID number and both phone numbers go through CodecUtils.decode. The other fields are
		// shown as received.
		tvMemberName.setText("姓名：" + CodecUtils.decode(applyDetail.getName()));
		tvMemberSex.setText("性别：" + applyDetail.getSex());
		tvMemberBirth.setText("出生日期：" + applyDetail.getBirthday());

		tvMemberEthnicity.setText("民族：" + applyDetail.getNation());
		tvMemberEducation.setText("文化程度：" + applyDetail.getEducation());
		// The job label is filled from getIndustry.
		tvMemberJob.setText("职业：" + applyDetail.getIndustry());
		tvMemberHealth.setText("健康状况：" + applyDetail.getHealth());
		tvMemberIdNumber.setText("身份证号：" + CodecUtils.decode(applyDetail.getIDcard()));
		tvMemberRegisterPlace.setText("户籍所在地：" + applyDetail.getRegistered());
		tvMemberPostcode.setText("邮编：" + applyDetail.getPostcode());
		tvMemberHomePhone.setText("住宅电话：" + CodecUtils.decode(applyDetail.getHomeTel()));
		tvMemberWorkPhone.setText("工作电话：" + CodecUtils.decode(applyDetail.getWorkPhone()));
		tvMemberWorkUnit.setText("工作单位：" + applyDetail.getCompany());
		tvMemberAddress.setText("通讯地址：" + applyDetail.getAddress());
		tvMemberLegalProcedure.setText("申请事项现所处法律程序：" + applyDetail.getLegalProceedings());
		tvMemberReason.setText("申请原因：" + applyDetail.getReasons());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the edit screen (REQUEST_CODE_FOR_MODIFY_APPLY) is handled. It
		// forwards the edit screen's data to this screen's caller and closes this screen, and any
		// other result leaves it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RequestCodes.REQUEST_CODE_FOR_MODIFY_APPLY:// 返回修改页面,法律援助申请页面(返回)
					// The edit screen's Intent is handed unchanged to this screen's caller before
					// this screen closes.
					setResult(RESULT_OK, data);
					finish();
					break;
			}
		}
	}

}
