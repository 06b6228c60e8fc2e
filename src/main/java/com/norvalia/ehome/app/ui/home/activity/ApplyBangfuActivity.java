/*
 * Collects a help application across eleven pages of a NoScrollViewPager. The send button
 * validates the page shown and then moves the pager, and goBackPage maps each page back. Form
 * values sit in String fields that the read methods copy from the views and that fillFields copies
 * back when editing or restoring. Photos are PicInfo lists in which an empty url marks a local
 * file; onWorkerMessage compresses and uploads those files, and onUiMessage turns the results into
 * comma-joined attachment ids. submitApply posts the fields and the ids, and success opens the
 * detail screen or, when editing, returns RESULT_OK.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApplyDetail;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.AreaInfo;
import com.norvalia.ehome.app.ApplyRecord;
import com.norvalia.ehome.app.FamilyInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.UnionMember2;
import com.norvalia.ehome.app.AttachmentInfo;
import com.norvalia.ehome.app.ImageCompressor;
import com.norvalia.ehome.app.CompressCallback;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.RequestCodes;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.UnionInfo;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.AddFamilyAdapter;
import com.norvalia.ehome.app.ui.home.adapter.ViewPagerAdapter;
import com.norvalia.ehome.app.ui.home.adapter.PublishGridAdapter;
import com.norvalia.ehome.app.ui.me.activity.BangfuApplyDetailActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.ChooseProviceActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.TokenCrypto;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.NoScrollViewPager;
import com.norvalia.ehome.app.view.WheelView;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 申请帮扶
 */
public class ApplyBangfuActivity extends BaseWorkerActivity implements
		View.OnClickListener, RecyclerCallback {
	/**
	 * Request codes come in pairs for each photo set, one for picking and one for editing in the
	 * preview, and all of them are matched in onActivityResult. The area chooser uses the shared
	 * RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY instead.
	 */
	private static final int REQUEST_ADD_FAMILY = 1;
	private static final int REQUEST_MINE_IDCARD = 2;
	private static final int REQUEST_MINE_IDCARD_EDIT = 3;
	private static final int REQUEST_FAMILY_IDCARD = 4;
	private static final int REQUEST_FAMILY_IDCARD_EDIT = 5;
	private static final int REQUEST_PROOF = 6;
	private static final int REQUEST_PROOF_EDIT = 7;
	/**
	 * The value 32 is shared with MSG_NO_INFO, but they never meet. Request codes only arrive in
	 * onActivityResult and message codes only in the worker and UI handlers.
	 */
	private static final int REQUEST_WORK_UNIT = 32;
	/**
	 * MSG_UPLOAD_MINE_IDCARDS, MSG_UPLOAD_FAMILY_IDCARDS, MSG_UPLOAD_PROOFS and MSG_SUBMIT_APPLY
	 * are sent with sendEmptyWorkerMessage and handled in onWorkerMessage. The rest are sent to
	 * the UI side and handled in onUiMessage. uploadImages sends MSG_UPLOAD_COMPLETE only for a
	 * targetGrid outside 1 to 3.
	 */
	private static final int MSG_UPLOAD_FAILED = 8, MSG_UPLOAD_COMPLETE = 9,
			MSG_MINE_IDCARDS = 16, MSG_FAMILY_IDCARDS = 17,
			MSG_PROOF_IMAGES = 18, MSG_UPLOAD_MINE_IDCARDS = 19,
			MSG_UPLOAD_FAMILY_IDCARDS = 20, MSG_UPLOAD_PROOFS = 21,
			MSG_SUBMIT_APPLY = 22, MSG_SUBMIT_SUCCESS = 23,
			MSG_SUBMIT_DONE = 24, MSG_REFRESH_PAGE = 25, MSG_NO_INFO = 32,
			MSG_BANGFU_INFO = 33;
	private ImageLoader imageLoader;// imageLoader加载图片
	private DisplayImageOptions displayOptions;// 轮播图加载配置
	private NoScrollViewPager pager;// 滑动界面
	private ArrayList<View> pageViews;// 存储滑动界面的集合
	private ViewPagerAdapter pagerAdapter;// 滑动适配器
	private TextView titleView;// 标题文本
	private Button sendButton;// 按钮文本
	private ImageView backButton;// 返回键
	/**
	 * Reloaded from pager.getCurrentItem() at the start of onClick and onBackPressed. goBackPage
	 * reads it without refreshing it, so it must be set before that call.
	 */
	private int currentPage;// 当前页数
	private int nextPage;// 下一页
	private String helpType;// 帮扶项目类别
	private String project;// 帮扶项目
	/**
	 * Set only in edit mode, from the "fromEdit" extra. fillFields and the MSG_SUBMIT_APPLY branch
	 * read it.
	 */
	private ApplyDetail editApply;// 编辑中的申请
	private ArrayList<String> mineIdcardIds;// 我的身份证Id集合
	private ArrayList<String> familyIdcardIds;// 家庭成员身份证Id集合
	private ArrayList<String> proofIds;// 困难证明Id集合
	private int spareUploadIndex;
	private EditText workUnitEdit;// 工作单位
	private EditText homeAddressEdit;// 家庭住址
	private EditText familyPopEdit;// 家庭人口
	private EditText familyIncomeEdit;// 家庭总收入
	private String sex;// 性别
	private String birthDate;// 出生日期
	private String hukouType;// 户口类型
	/**
	 * Holds the whole label text of avgIncomeView, not just the number. It is used only for the
	 * blank check in validateBasicInfo and for saved state. avgIncome holds the bare formatted
	 * number.
	 */
	private String avgIncomeText;// 家庭年人均收入文本
	private String name;// 姓名
	private String phone;// 联系方式
	private String idcardNumber;// 身份证号码
	private String workUnit;// 工作单位
	private String homeAddress;// 家庭地址
	private String familyPopulation;// 家庭人口数
	private String familyTotalIncome;// 家庭总收入
	private String spareTextOne;
	private TextView reasonSampleView;// 查看模板
	private TextView reasonCountView;// 申请原因字数
	private EditText reasonEdit;// 申请原因
	private String applyReason;// 申请原因文本内容
	private int reservedCount;
	/**
	 * Rebuilt on each tap of the "my proofs" row. It holds the own-card entries first, then copies
	 * of the family-card entries, then copies of the proof entries, for one read-only preview.
	 */
	private ArrayList<PicInfo> selectedIdcardImages;// 预览用的全部证明照片
	private ApplyRecord applyRecord;
	private String spareTextTwo;
	private String spareTextThree;
	private String spareTextFour;
	private String spareTextFive;
	private String spareTextSix;
	private String spareTextSeven;
	private String unionCode;// 企业工会代码
	private String unionName;// 企业工会名称
	private TextView sexView, birthView;// 性别、出生日期
	private TextView hukouView, avgIncomeView;// 户口类型、家庭年人均收入
	private TextView workUnitView;// 选择工会
	private EditText nameEdit, phoneEdit, idcardEdit;// 姓名、联系方式、身份证
	private TextView companyStatusView;// 企业状况
	private TextView singleParentView;// 是否单亲
	private TextView medicalInsuranceView;// 参加医保
	private EditText registeredAddressEdit;// 户口所在地
	private EditText monthlyIncomeEdit;// 本人月均收入
	private TextView avgMonthlyIncomeView;// 人均月收入
	private TextView hukouTypeView;// 户口类型
	private TextView familyYearIncomeView;// 家庭年度总收入
	private TextView familyPopView;// 家庭人口
	private TextView familyAvgIncomeView;// 家庭年人均收入
	private TextView homeAddressView;// 家庭住址
	private TextView workUnitTextView;// 工作单位
	private EditText familyOtherIncomeEdit;// 家庭其他非薪资年收入
	private EditText openBankEdit;// 开户银行
	private EditText branchBankEdit;// 支行名称
	private EditText bankCardEdit;// 银行卡号
	private TextView selfRescueView;// 是否有自救能力
	private TextView zeroJobView;// 是否零就业家庭
	private TextView povertyCauseView;// 致困原因
	private String[] spareItems;
	private String politicalStatus;// 政治面貌
	private String nation;// 民族
	private String difficultType;// 困难类别
	private String healthStatus;// 健康状态
	private String disabilityType;// 残疾类别
	private String workStatus;// 职工身份
	private List<AreaInfo> areaList;
	private String[] spareItemsTwo;
	private String[] spareItemsThree;
	private String spareRemark;
	private String remark;
	private LinearLayout contractLayout;// 劳动合同所在地选择布局
	private TextView spareTextView;
	private TextView contractPathView;// 劳动合同所在地
	private String sampleContent;
	private TextView namePhoneView;// 姓名、性别、电话
	private TextView idcardView;// 身份证
	private TextView politicsView;// 政治面貌
	private TextView difficultView;// 困难类别
	private TextView nationView;// 民族
	private TextView healthView;// 健康状况
	private TextView disabilityView;// 残疾类别
	private TextView workStatusView;// 职工身份
	private TextView workModelView;// 劳模类型
	private TextView housingTypeView;// 住房类型
	private EditText housingAreaEdit;// 建筑面积
	private EditText postcodeEdit;// 邮政编码
	private TextView workYearView;// 参加工作时间
	private TextView industryView;// 所属行业
	private TextView maritalView;// 婚姻状况
	private TextView unitNatureView;// 单位性质
	private int spareSelectIndex;
	private int zeroJobIndex;// 零就业家庭选中位置
	private ListView familyListView;// 家庭成员列表
	private TextView noFamilyView;// 无家庭成员
	/**
	 * Only the last member returned by the add screen. Its entry is appended to familyMembers, so
	 * the list, not this field, is what gets submitted.
	 */
	private FamilyInfo newFamilyMember;// 新添加的家庭成员
	private List<FamilyInfo> familyMembers;// 家庭成员
	private AddFamilyAdapter familyAdapter;// 家庭成员适配器
	private AddFamilyAdapter previewFamilyAdapter;// 预览页面的家庭成员适配器
	/**
	 * Despite the name, this is a comma-joined id string built when page 3 is confirmed. It is not
	 * JSON.
	 */
	private String familyListJson;// 家庭成员Id拼接
	private String workModel;// 劳模类型
	private String housingType;// 住房类型
	private String housingArea;// 建筑面积
	private String postcode;// 邮政编码
	private String workYear;// 参加工作时间
	private String industry;// 所属行业
	private String marital;// 婚姻状况
	private String unitNature;// 单位性质
	private String companyStatus;// 企业状况
	private String singleParent;// 是否单亲
	private String medicalInsurance;// 医疗保险状况
	private String registeredAddress;// 户口所在地
	private String monthlyIncome;// 本人月均收入
	private String povertyReason;// 致困原因
	private String familyOtherIncome;// 家庭其他非薪资年收入
	private String openBank;// 开户银行
	private String branchName;// 支行名称
	private String cardNumber;// 银行卡号
	private String selfRescue;// 有无自救能力
	private String zeroJob;// 是否为零就业家庭
	private String unionId;// 工会Id
	private String perCapitaMonthIncome;// 人均月收入
	private TextView previewHukouView;// 户口类型
	private TextView previewPhoneView;// 联系电话
	private TextView previewIdcardView;// 身份证号
	private TextView previewFamilyIncomeView;// 家庭总收入
	private TextView previewFamilyPopView;// 家庭人口
	private TextView previewAvgIncomeView;// 家庭年人均收入
	private TextView previewWorkUnitView;// 工作单位
	private TextView previewHomeAddressView;// 家庭地址
	private TextView previewReasonView;// 申请原因
	private TextView previewUnionNameView;// 工会名称
	private TextView titleDifficultView, titleMedicalView,
			titleFamilyOtherIncomeView, titlePhoneView, titleSexView,
			titleAgeView, titleIdcardView, titlePoliticsView, titleHealthView,
			titleWorkStatusView, titleWorkModelView, titleSingleParentView,
			titleHukouView, titleNationView, titleDisabilityView,
			titleMaritalView;
	private RelativeLayout idcardPhotoLayout;// 身份证照片上传布局
	private ImageView mineIdcardImage;// 我的身份证轮播图
	private ImageView difficultImage;// 困难证明轮播图
	private RelativeLayout difficultLayout;// 困难相关证明布局
	private TextView idcardHintView;// 身份证照片提示
	private GridView mineIdcardGrid;// 自己身份证
	private GridView familyIdcardGrid;// 家庭成员身份证
	private ArrayList<String> mineSelectedPaths;// 自己身份证选择相册的照片路径
	private ArrayList<String> familySelectedPaths;// 家庭成员身份证选择相册的照片路径
	private List<PicInfo> mineIdcards;// 我的身份证照片集合Bean
	private List<PicInfo> familyIdcards;// 家庭成员身份证照片集合Bean
	private List<PicInfo> proofs;// 困难证明集合Bean
	/**
	 * Both adapters are rebuilt on every grid refresh, because the lists they wrap can be replaced
	 * by a preview result.
	 */
	private PublishGridAdapter mineIdcardAdapter, familyIdcardAdapter;// 适配器
	private GridView difficultGridView;// 困难相关证明
	private PublishGridAdapter proofAdapter;// 适配器
	private ArrayList<String> proofPaths;// 困难证明选择相册的照片路径
	private TextView contractRouteView;// 劳动合同所在地
	private RelativeLayout applyFormLayout, familySurveyLayout, proofLayout;// 申请表、家庭情况调查表、我的证明
	private TextView unionTitleView;// 企业工会名称
	private TextView previewProjectView;// 帮扶项目
	private TextView previewNameView;// 姓名
	private TextView previewSexView;// 性别
	private TextView previewBirthView;// 出身年月
	private CheckBox causeCheckBox2, causeCheckBox3, causeCheckBox4,
			causeCheckBox5, causeCheckBox6, causeCheckBox7, causeCheckBox8,
			causeCheckBox9, causeCheckBox10;
	/**
	 * causeChecked1 to causeChecked7 are copied from the seven bound checkboxes by
	 * collectCauseChecks and onSaveInstanceState. The remaining flags are read but not assigned in
	 * this class.
	 */
	private boolean causeChecked1, causeChecked2, causeChecked3,
			causeChecked4, causeChecked5, causeChecked6, causeChecked7,
			causeChecked8, causeChecked9, causeChecked10;
	private UnionMember2 unionInfo;// 工会会员信息
	/**
	 * True when the intent carries a "fromEdit" extra. It selects fillFromEdit over the ID-card
	 * lookup, locks the contract location and changes what a successful submit does.
	 */
	private boolean isEditMode;// 是否是编辑帮扶
	private TextView titleSelfRescueView, titleZeroJobView, titleCardView,
			titleBankView, titleBranchView, titleInsuranceView,
			titleRegisteredView, titleHousingTypeView, titlePostcodeView,
			titleIndustryView, titleHousingAreaView, titleWorkYearView,
			titleUnitNatureView, titleCompanyStatusView;
	private TextView titleOwnIncomeView, titleMonthlyIncomeView,
			titleFamilyPopView, titleFamilyYearIncomeView,
			titleFamilyAvgIncomeView, titleHomeAddressView, titleWorkUnitView,
			titlePovertyReasonView, titlePovertyCausesView;
	private ListView familyPreviewList;// 预览页面的家庭成员列表
	private View titleHeaderView;// 预览页面的列表头部
	private CheckBox causeCheckBox1;
	Button addFamilyButton;// 添加成员
	/**
	 * Empty for a new application. In edit mode, MSG_SUBMIT_APPLY sets this and flowId from
	 * editApply before posting.
	 */
	private String applyId = "";// 编辑申请ID
	private String flowId = "";// 编辑流程ID
	/**
	 * These three strings are what submitApply sends. They are filled by the finish*Upload methods
	 * after an upload run, or by fillUploadedPaths from ids the pictures already carry.
	 */
	private String mineIdcardIdString = "";// 我的身份证Id拼接
	private String familyIdcardIdString = "";// 家庭成员身份证Id拼接
	private String proofIdString = "";// 困难相关证明Id拼接
	/**
	 * A run counts each picture with an empty url as to-upload and each picture with a url as
	 * uploaded. The finish methods compare the returned id count with the to-upload count to
	 * decide when to add the ids already held.
	 */
	private int mineToUploadCount = 0, mineUploadedCount = 0;// 自己身份证待上传总数、已上传总数
	private int familyToUploadCount = 0, familyUploadedCount = 0;// 家庭成员身份证待上传总数、已上传总数
	private int proofToUploadCount = 0, proofUploadedCount = 0;// 困难相关证明待上传总数、已上传总数
	private String cityId = "";// 城市ID
	private String hukouSelected = ""; // 户口类型
	private String spareTextEight = "";
	private String spareTextNine = "";
	/**
	 * These two values are parsed by the family text watchers. A parse failure keeps the last good
	 * value, because the catch only prints the stack trace.
	 */
	private double familyIncomeTotal = 0.0; // 家庭总收入（元）
	private int familyPopCount = 0; // 家庭人口
	private String avgIncome = "";// 家庭年人均收入
	private String contractLocation = "";// 劳动合同履行地
	private String povertyCauses = "";// 致困原因
	private String politicsSelected = "";// 政治面貌
	private String difficultSelected = "";// 困难类别
	private String nationSelected = "";// 民族
	private String healthSelected = "";// 健康状态
	private String disabilitySelected = "";// 残疾类别
	private String workStatusSelected = "";// 职工身份
	private String spareSelectedOne = "";
	private String workModelSelected = "";// 劳模类型
	private String housingSelected = "";// 住房类型
	private String workYearDate = "";// 参加工作时间
	private String industrySelected = "";// 所属行业
	private String maritalSelected = "";// 婚姻状况
	private String companyStatusSelected = "";// 企业状况
	private String singleParentSelected = "";// 是否单亲
	private String insuranceSelected = "";// 医保状况
	private String spareSelectedTwo = "";
	private String spareSelectedThree = "";
	private String spareSelectedFour = "";
	private String selfRescueSelected = "";// 是否有自救能力
	private String zeroJobSelected = "";// 是否为零就业家庭
	/**
	 * Accumulated with += in collectCauseChecks, so validateCauses zeroes it before each count.
	 */
	private int causeCount = 0;// 已选致困原因数
	private String extraFlowId = "";

	@Override
	protected int getLayoutId() {
		// The layout resource the base activity inflates for this screen.
		return R.layout.activity_apply_bangfu;
	}

	@Override
	protected void initViews() {
		initPages();
		initData();
	};

	private void initPages() {
		sendButton = (Button) findViewById(R.id.btn_send);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// May be null when the intent lacks "unionBean". initData dereferences it only for a new
		// application.
		unionInfo = (UnionMember2) getIntent().getSerializableExtra("unionBean");
			// 滑动界面
			pager = (NoScrollViewPager) findViewById(R.id.vp_bangfu);
			pageViews = new ArrayList<View>();
			View vie0, vie1, vie3, vie4, vie5, vie6, vie7, vie8, vie9, vie10, vie11;
			LayoutInflater inflater = getLayoutInflater();
			vie0 = inflater.inflate(R.layout.view_bangfu0, null, false);
			workUnitView = (TextView) vie0.findViewById(R.id.tv_qygh);// 选择工会
			sexView = (TextView) vie0.findViewById(R.id.tv_sex);
			birthView = (TextView) vie0.findViewById(R.id.tv_birth);// 出生日期
			hukouView = (TextView) vie0.findViewById(R.id.tv_hukou);// 户口类型
			avgIncomeView = (TextView) vie0.findViewById(R.id.tv_rjsr);// 家庭年人均收入
			workUnitView.setOnClickListener(this);
			sexView.setOnClickListener(this);
			birthView.setOnClickListener(this);
			hukouView.setOnClickListener(this);
			nameEdit = (EditText) vie0.findViewById(R.id.et_name);
			phoneEdit = (EditText) vie0.findViewById(R.id.et_phone);
			idcardEdit = (EditText) vie0.findViewById(R.id.et_sfz);
			workUnitEdit = (EditText) vie0.findViewById(R.id.et_gzdw);// 工作单位
			homeAddressEdit = (EditText) vie0.findViewById(R.id.et_jtzz);// 家庭住址
			contractPathView = (TextView) vie0.findViewById(R.id.tv_ldhtlxd);// 合同
			contractLayout = (LinearLayout) vie0.findViewById(R.id.ll_htlxd);// 合同选择
			contractLayout.setOnClickListener(this);
			familyPopEdit = (EditText) vie0.findViewById(R.id.et_jtrk);// 家庭人口
			// 家庭人口
			familyPopEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Empty text is skipped, so clearing the field leaves familyPopCount at its
					// previous value.
					if (!familyPopEdit.getText().toString().equals("")) {
						try {
							familyPopCount = Integer.parseInt(familyPopEdit.getText()
									.toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// familyIncomeEdit is assigned further down in initPages. This watcher only
					// fires on later text changes, by which time the field is set.
					if (!familyIncomeEdit.getText().toString().equals("")
							&& !familyPopEdit.getText().toString().equals("")) {
						// The total is cast to float before dividing, so the average has float
						// precision. For example, 10000 over 3 gives "3333.33" after the format
						// below.
						float count = (float) familyIncomeTotal
								/ familyPopCount;
						DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
						avgIncome = df.format(count);// 返回的是String类型的
						// This path shows the bare number. The income watcher and fillFields write
						// the same value with a label.
						avgIncomeView.setText(avgIncome + "");
					}
				}
			});

			familyIncomeEdit = (EditText) vie0.findViewById(R.id.et_jtzsr);// 家庭总收入
			// 家庭总收入
			familyIncomeEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (!familyIncomeEdit.getText().toString().equals("")) {
						try {
							familyIncomeTotal = Double
									.parseDouble(familyIncomeEdit.getText()
											.toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (!familyIncomeEdit.getText().toString().equals("")
							&& !familyPopEdit.getText().toString().equals("")) {
						// familyPopCount comes from the other watcher. If the population field was
						// filled before this watcher existed, the count is still its initial 0.
						float count = (float) familyIncomeTotal
								/ familyPopCount;
						DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
						avgIncome = df.format(count);// 返回的是String类型的
						avgIncomeView.setText("家庭年人均收入:" + avgIncome + "元");
					}
				}
			});

			vie1 = inflater.inflate(R.layout.view_bangfu1, null, false);
			reasonSampleView = (TextView) vie1.findViewById(R.id.tv_sqyy_ckmb);// 查看模板
			reasonSampleView.setOnClickListener(this);
			reasonEdit = (EditText) vie1.findViewById(R.id.et_sqyy);
			reasonCountView = (TextView) vie1.findViewById(R.id.tvSqyyCount);
			// Shows a running character count against the 1500 limit. The count is s.length(), so
			// it counts UTF-16 chars, the same measure validateReason uses.
			reasonEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					int number = s.length();
					reasonCountView.setText(number + "/1500字");
					// Past 1500, the counter turns red and shakes. The translation runs 0 to 10
					// pixels on x, repeated five cycles by CycleInterpolator over 1000 ms, and a
					// toast is shown on every further keystroke.
					if (number > 1500) {
						reasonCountView.setTextColor(ContextCompat
								.getColor(ApplyBangfuActivity.this,
										R.color.red));
						// 超出字数时抖动提示
						TranslateAnimation transAnim = new TranslateAnimation(
								0, 10, 0, 0);
						transAnim.setInterpolator(new CycleInterpolator(5));
						transAnim.setDuration(1000);
						reasonCountView.setAnimation(transAnim);
						showToast("字数超出限制！");
					}
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					
				}
			});

			// view_bangfu3 is the family survey and sits at pager index 2, because no second
			// layout page precedes it.
			vie3 = inflater.inflate(R.layout.view_bangfu3, null, false);
			namePhoneView = (TextView) vie3
					.findViewById(R.id.tv_j_name_sex_phone);// 姓名
			idcardView = (TextView) vie3.findViewById(R.id.tv_j_sfz);// 身份证
			politicsView = (TextView) vie3.findViewById(R.id.tv_j_zzmm);// 政治面貌
			difficultView = (TextView) vie3.findViewById(R.id.tv_j_knlb);// 困难类别
			nationView = (TextView) vie3.findViewById(R.id.tv_j_mz);// 民族
			healthView = (TextView) vie3.findViewById(R.id.tv_j_jkzk);// 健康状况
			disabilityView = (TextView) vie3.findViewById(R.id.tv_j_cjlb);// 残疾类别
			workStatusView = (TextView) vie3.findViewById(R.id.tv_j_zgsf);// 职工身份
			workModelView = (TextView) vie3.findViewById(R.id.tv_j_lmlx);// 劳模类型
			housingTypeView = (TextView) vie3.findViewById(R.id.tv_j_zflx);// 住房类型
			housingAreaEdit = (EditText) vie3.findViewById(R.id.et_j_jzmj);// 建筑面积
			postcodeEdit = (EditText) vie3.findViewById(R.id.et_j_yzbm);// 邮政编码
			workYearView = (TextView) vie3.findViewById(R.id.tv_j_cjgzsj);// 参加工作时间
			industryView = (TextView) vie3.findViewById(R.id.tv_j_sshy);// 所属行业
			maritalView = (TextView) vie3.findViewById(R.id.tv_j_hyzk);// 婚姻状况
			unitNatureView = (TextView) vie3.findViewById(R.id.et_j_dwxz);// 单位性质
			companyStatusView = (TextView) vie3.findViewById(R.id.tv_j_qyzk);// 企业状况
			singleParentView = (TextView) vie3.findViewById(R.id.tv_j_sfdq);// 是否单亲
			medicalInsuranceView = (TextView) vie3.findViewById(R.id.tv_j_sfjryb);// 参加医保
			registeredAddressEdit = (EditText) vie3.findViewById(R.id.et_j_hkszd);// 户口所在地
			monthlyIncomeEdit = (EditText) vie3.findViewById(R.id.et_j_bryjsr);// 本人月均收入
			// This view is looked up by an id with a tv_ prefix but cast to EditText. fillFromJson
			// and fillFields write into it, and onClick registers a listener for it.
			avgMonthlyIncomeView = (EditText) vie3.findViewById(R.id.tv_j_rjysr);// 人均月收入
			hukouTypeView = (TextView) vie3.findViewById(R.id.tv_j_hklx);// 户口类型
			familyYearIncomeView = (TextView) vie3.findViewById(R.id.tv_j_jtndzsr);// 家庭年度总收入
			familyPopView = (TextView) vie3.findViewById(R.id.tv_j_jtrk);// 家庭人口
			familyAvgIncomeView = (TextView) vie3.findViewById(R.id.tv_j_jtnrjsr);// 家庭年人均收入
			homeAddressView = (TextView) vie3.findViewById(R.id.tv_j_jtzz);// 家庭住址
			workUnitTextView = (TextView) vie3.findViewById(R.id.tv_j_gzdw);// 工作单位
			povertyCauseView = (TextView) vie3.findViewById(R.id.tv_j_zkzyyy);// 致困原因

			familyOtherIncomeEdit = (EditText) vie3.findViewById(R.id.et_j_fxznsr);// 家庭其他非薪资年收入
			openBankEdit = (EditText) vie3.findViewById(R.id.et_j_khyh);// 开户银行
			branchBankEdit = (EditText) vie3.findViewById(R.id.et_j_zhmc);// 支行名称
			bankCardEdit = (EditText) vie3.findViewById(R.id.et_j_yhkh);// 银行卡号
			selfRescueView = (TextView) vie3.findViewById(R.id.tv_j_sfyzjnl);// 是否有自救能力
			zeroJobView = (TextView) vie3.findViewById(R.id.tv_j_sfljyjt);// 是否零就业家庭
			selfRescueView.setOnClickListener(this);
			zeroJobView.setOnClickListener(this);
			namePhoneView.setOnClickListener(this);
			idcardView.setOnClickListener(this);
			politicsView.setOnClickListener(this);
			difficultView.setOnClickListener(this);
			nationView.setOnClickListener(this);
			healthView.setOnClickListener(this);
			disabilityView.setOnClickListener(this);
			workStatusView.setOnClickListener(this);
			workModelView.setOnClickListener(this);
			housingTypeView.setOnClickListener(this);
			workYearView.setOnClickListener(this);
			industryView.setOnClickListener(this);
			maritalView.setOnClickListener(this);
			companyStatusView.setOnClickListener(this);
			singleParentView.setOnClickListener(this);
			medicalInsuranceView.setOnClickListener(this);
			// Of the listeners registered here, only those whose ids have a case in onClick do
			// anything. This includes the cause page jump from povertyCauseView.
			avgMonthlyIncomeView.setOnClickListener(this);
			hukouTypeView.setOnClickListener(this);
			familyYearIncomeView.setOnClickListener(this);
			homeAddressView.setOnClickListener(this);
			workUnitTextView.setOnClickListener(this);
			povertyCauseView.setOnClickListener(this);
			unitNatureView.setOnClickListener(this);

			vie4 = inflater.inflate(R.layout.view_bangfu4, null, false);
			addFamilyButton = (Button) vie4.findViewById(R.id.bt_add_cy);// 添加成员
			familyListView = (ListView) vie4.findViewById(R.id.lv_jtcy);// 家庭成员列表
			noFamilyView = (TextView) vie4.findViewById(R.id.tv_j_nofamily);// 无家庭成员
			addFamilyButton.setOnClickListener(this);

			vie5 = inflater.inflate(R.layout.view_bangfu5, null, false);
			idcardPhotoLayout = (RelativeLayout) vie5
					.findViewById(R.id.rl_zm_sfz);// 身份证照片上传布局
			mineIdcardImage = (ImageView) vie5.findViewById(R.id.iv_up_sfz);// 我的身份证照片上传轮播图

			difficultImage = (ImageView) vie5.findViewById(R.id.iv_up_knxgzm);// 困难相关证明照片上传轮播图

			difficultLayout = (RelativeLayout) vie5.findViewById(R.id.rl_hnxgzm);// 困难相关证明布局
			idcardHintView = (TextView) vie5.findViewById(R.id.tv_zm_sfz);// 提示上传家庭成员身份证
			idcardPhotoLayout.setOnClickListener(this);
			difficultLayout.setOnClickListener(this);

			vie6 = inflater.inflate(R.layout.view_bangfu6, null, false);
			mineIdcardGrid = (GridView) vie6.findViewById(R.id.gv_mine_sfz);// 我的身份证图片布局
			familyIdcardGrid = (GridView) vie6
					.findViewById(R.id.gv_family_sfz);// 家庭成员身份证图片布局
			mineIdcardGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			familyIdcardGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			refreshMineIdcardGrid();
			refreshFamilyIdcardGrid();
			// The adapter is built with a limit of 2. A position equal to the current count is the
			// trailing add cell, and any lower position is an existing photo that opens in the
			// preview.
			mineIdcardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == getMineIdcardCount()) {
						Intent intent = new Intent(ApplyBangfuActivity.this,
								MultiImageSelectorActivity.class);
						// 是否显示调用相机拍照
						intent.putExtra("show_camera", true);
						// 还差一张时单选，否则多选
						int c = 2 - mineIdcards.size();
						if (c == 1) {
							intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
						} else {
							intent.putExtra("max_select_count", 2);
							// 选择模式
							intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
						}
						startActivityForResult(intent, REQUEST_MINE_IDCARD);
					} else {
						// Opens the preview as grid type 1 on mineIdcards, at the tapped position
						// and editable. The edited list comes back under "select_result" with
						// REQUEST_MINE_IDCARD_EDIT and replaces mineIdcards.
						PicsPreviewLauncher.openApplyPicsPreview(
								ApplyBangfuActivity.this, 1,
								mineIdcards, null, null, position, true,
								REQUEST_MINE_IDCARD_EDIT);
					}
				}
			});
			familyIdcardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Same layout as the own-card grid, but the family adapter's limit is 9999, so
					// the picker is always multi-select with that cap.
					if (position == getFamilyIdcardCount()) {
						Intent intent = new Intent(ApplyBangfuActivity.this,
								MultiImageSelectorActivity.class);
						// 是否显示调用相机拍照
						intent.putExtra("show_camera", true);
						// 最大可选择图片数量
						intent.putExtra("max_select_count", 9999);
						// 选择模式
						intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
						startActivityForResult(intent, REQUEST_FAMILY_IDCARD);

					} else {
						// Grid type 2 passes the family list in the second list slot. Each preview
						// call fills exactly the slot that matches its type.
						PicsPreviewLauncher.openApplyPicsPreview(
								ApplyBangfuActivity.this, 2,
								null, familyIdcards, null, position, true,
								REQUEST_FAMILY_IDCARD_EDIT);
					}
				}
			});

			vie7 = inflater.inflate(R.layout.view_bangfu7, null, false);
			difficultGridView = (GridView) vie7.findViewById(R.id.gv_knxgzm);// 困难相关证明图片布局
			difficultGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			refreshProofGrid();
			difficultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The proof grid follows the family-grid pattern with grid type 3 and the
					// REQUEST_PROOF codes.
					if (position == getProofCount()) {
						Intent intent = new Intent(ApplyBangfuActivity.this,
								MultiImageSelectorActivity.class);
						// 是否显示调用相机拍照
						intent.putExtra("show_camera", true);
						// 最大可选择图片数量
						intent.putExtra("max_select_count", 9999);
						// 选择模式
						intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
						startActivityForResult(intent, REQUEST_PROOF);
					} else {
						PicsPreviewLauncher.openApplyPicsPreview(
								ApplyBangfuActivity.this, 3,
								null, null, proofs, position, true,
								REQUEST_PROOF_EDIT);
					}
				}
			});

			// view_bangfu8 is the submission hub at pager index 7. Its three rows open the two
			// preview pages and the combined photo preview.
			vie8 = inflater.inflate(R.layout.view_bangfu8, null, false);
			contractRouteView = (TextView) vie8.findViewById(R.id.tv_y_ldhtlxd);// 劳动合同所在地
			applyFormLayout = (RelativeLayout) vie8.findViewById(R.id.rl_y_bfsqb);// 帮扶申请表布局
			familySurveyLayout = (RelativeLayout) vie8.findViewById(R.id.rl_y_jtqkdcb);// 家庭情况调查总布局
			proofLayout = (RelativeLayout) vie8.findViewById(R.id.rl_y_wdzm);// 我的证明布局
			unionTitleView = (TextView) vie8.findViewById(R.id.tv_y_qygh);// 企业工会标题
			applyFormLayout.setOnClickListener(this);
			familySurveyLayout.setOnClickListener(this);
			proofLayout.setOnClickListener(this);

			vie9 = inflater.inflate(R.layout.view_bangfu9, null, false);
			previewProjectView = (TextView) vie9.findViewById(R.id.tv_y_bf_xm);// 帮扶项目
			previewNameView = (TextView) vie9.findViewById(R.id.tv_y_bf_name);// 姓名
			previewSexView = (TextView) vie9.findViewById(R.id.tv_y_bf_sex);// 性别
			previewBirthView = (TextView) vie9.findViewById(R.id.tv_y_bf_birth);// 出身年月
			previewHukouView = (TextView) vie9.findViewById(R.id.tv_y_bf_hklx);// 户口类型
			previewPhoneView = (TextView) vie9.findViewById(R.id.tv_y_bf_phone);// 电话
			previewIdcardView = (TextView) vie9.findViewById(R.id.tv_y_bf_sfz);// 身份证号
			previewFamilyIncomeView = (TextView) vie9.findViewById(R.id.tv_y_bf_jtzsr);// 家庭总收入
			previewFamilyPopView = (TextView) vie9.findViewById(R.id.tv_y_bf_jtrk);// 家庭总人口
			previewAvgIncomeView = (TextView) vie9.findViewById(R.id.tv_y_bf_jtrpjsr);// 家庭年人均收入
			previewWorkUnitView = (TextView) vie9.findViewById(R.id.tv_y_bf_gzdw);// 工作单位
			previewHomeAddressView = (TextView) vie9.findViewById(R.id.tv_y_bf_jtdz);// 家庭地址
			previewReasonView = (TextView) vie9.findViewById(R.id.tv_y_bf_sqyy);// 申请原因
			previewUnionNameView = (TextView) vie9.findViewById(R.id.tv_y_bf_qygh);// 企业工会名称

			vie10 = inflater.inflate(R.layout.view_bangfu10, null, false);
			// The survey summary is a separate header view inside the member ListView, so the
			// summary and the member rows scroll together.
			titleHeaderView = LayoutInflater.from(this).inflate(R.layout.view_bangfu10_title, null);
			titleDifficultView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_knlb);// 困难类别
			titleMedicalView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_ybzk);// 医保状况
			titleFamilyOtherIncomeView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_fxznsr);// 家庭其他非薪资年收入
			titleBankView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_khyh);// 开户银行
			titleBranchView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_zhmc);// 支行名称
			titleCardView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_yhkh);// 银行卡号
			titleZeroJobView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_sfljyjt);// 是否零就业家庭
			titleSelfRescueView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_sfyzjnl);// 自救能力
			titlePhoneView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_phone);// 电话
			titleSexView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_sex);// 性别
			titleAgeView = (TextView) titleHeaderView.findViewById(R.id.tv_yj_bf_age);// 出身年月
			titleIdcardView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_sfz);// 身份证号
			titlePoliticsView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_zzmm);// 政治面貌
			titleHealthView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_jkzt);// 健康状态
			titleWorkStatusView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_zgsf);// 职工身份
			titleWorkModelView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_lmlx);// 劳模类型
			titleSingleParentView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_sfdq);// 是否单亲
			titleHukouView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_hklx);// 户口类型
			titleNationView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_mz);// 民族
			titleDisabilityView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_cjlb);// 残疾类别
			titleMaritalView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_hyzk);// 婚姻状况
			titleInsuranceView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_sfjryb);// 参加医保情况
			titleRegisteredView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_hkszd);// 户口所在地
			titleHousingTypeView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_zflx);// 住房类型
			titlePostcodeView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_yb);// 邮政编码
			titleIndustryView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_sshy);// 所属行业
			titleHousingAreaView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_jzmj);// 建筑面积
			titleWorkYearView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_cjgzsj);// 参加工作时间
			titleUnitNatureView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_dwxz);// 单位性质
			titleCompanyStatusView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_qyzk);// 企业状况
			titleOwnIncomeView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_bryjsr);// 本人月均收入
			titleMonthlyIncomeView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_rjysr);// 人均月收入
			titleFamilyPopView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_jtrk);// 家庭人口
			titleFamilyYearIncomeView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_jtndzsr);// 家庭年度总收入
			titleFamilyAvgIncomeView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_jtnrjsr);// 家庭年人均收入
			titleHomeAddressView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_jtzz);// 家庭住址
			titleWorkUnitView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_gzdw);// 工作单位
			titlePovertyReasonView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_zkyy);// 致困原因
			titlePovertyCausesView = (TextView)titleHeaderView.findViewById(R.id.tv_yj_bf_zkzyyy);// 致困主要原因

			familyPreviewList = (ListView) vie10.findViewById(R.id.lv_yj_jtcy);// 家庭成员预览
			// The header is added before any adapter is set; refreshPreviewFamilyList sets one
			// later. Older platform ListViews reject addHeaderView after setAdapter.
			familyPreviewList.addHeaderView(titleHeaderView);

			// Seven checkboxes are bound on the cause page, and collectCauseChecks,
			// onSaveInstanceState and onRestoreInstanceState read only these seven.
			vie11 = inflater.inflate(R.layout.view_bangfu11, null, false);
			causeCheckBox1 = (CheckBox) vie11.findViewById(R.id.cb1);
			causeCheckBox2 = (CheckBox) vie11.findViewById(R.id.cb2);
			causeCheckBox3 = (CheckBox) vie11.findViewById(R.id.cb3);
			causeCheckBox4 = (CheckBox) vie11.findViewById(R.id.cb4);
			causeCheckBox5 = (CheckBox) vie11.findViewById(R.id.cb5);
			causeCheckBox6 = (CheckBox) vie11.findViewById(R.id.cb6);
			causeCheckBox7 = (CheckBox) vie11.findViewById(R.id.cb7);

			// The list order fixes the pager indices used throughout: 0 basic info, 1 reason, 2
			// survey, 3 members, 4 upload hub, 5 ID-card grids, 6 proof grid, 7 submission hub, 8
			// application preview, 9 survey preview, 10 causes. Inserting a page shifts every
			// number in onClick, goBackPage, onRestoreInstanceState and MSG_REFRESH_PAGE.
			pageViews.add(vie0);
			pageViews.add(vie1);
			pageViews.add(vie3);
			pageViews.add(vie4);
			pageViews.add(vie5);
			pageViews.add(vie6);
			pageViews.add(vie7);
			pageViews.add(vie8);
			pageViews.add(vie9);
			pageViews.add(vie10);
			pageViews.add(vie11);
			pagerAdapter = new ViewPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
	}

	/**
	 * Treats a null list as empty. The value also equals the grid position of the trailing add
	 * cell.
	 */
	private int getMineIdcardCount() {
		return mineIdcards == null ? 0 : mineIdcards.size();
	}

	private int getFamilyIdcardCount() {
		return familyIdcards == null ? 0 : familyIdcards.size();
	}

	private int getProofCount() {
		return proofs == null ? 0 : proofs.size();
	}

	/**
	 * 初始化变量
	 */
	private void initData() {
		titleView.setText("申请帮扶");
		sendButton.setText("下一步");
		imageLoader = ImageLoader.getInstance();
		// The placeholder drawable is used when the upload-hub thumbnails load.
		displayOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
		// Each list is created only if still null, so the guards leave any existing list
		// untouched.
		if (familyMembers == null) {
			familyMembers = new ArrayList<FamilyInfo>();
		}
		if (mineIdcardIds == null) {
			mineIdcardIds = new ArrayList<String>();
		}
		if (familyIdcardIds == null) {
			familyIdcardIds = new ArrayList<String>();
		}
		if (proofIds == null) {
			proofIds = new ArrayList<String>();
		}
		if (selectedIdcardImages == null) {
			selectedIdcardImages = new ArrayList<PicInfo>();
		}
		if (mineIdcards == null) {
			mineIdcards = new ArrayList<PicInfo>();
		}
		if (familyIdcards == null) {
			familyIdcards = new ArrayList<PicInfo>();
		}
		if (proofs == null) {
			proofs = new ArrayList<PicInfo>();
		}
		sendButton.setVisibility(View.VISIBLE);
		// helpType is read from the extras, so the extras Bundle must exist. In edit mode
		// fillFromEdit then overwrites helpType with the value from the detail.
		isEditMode = getIntent().hasExtra("fromEdit");// 是否是帮扶编辑
		helpType = getIntent().getExtras().getString("helpType");// 帮扶件
		if (isEditMode) {// 编辑帮扶
			editApply = (ApplyDetail) getIntent().getSerializableExtra(
					"fromEdit");
			fillFromEdit();
		} else {
			// A new application takes its union from the intent, prefills the ID number and
			// queries existing data for it right away.
			unionId = unionInfo.getUnionId();
			unionCode = unionInfo.getUnionCode();
			unionName = unionInfo.getUnionName();
			idcardEdit.setText(unionInfo.getIdCard());
			queryByIdCard(unionInfo.getIdCard());
			// The watcher is attached after setText, so the prefill does not trigger a second
			// lookup.
			idcardEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// 身份证号输满18位后查询已有信息
					if (s.length() == 18) {
						queryByIdCard(s.toString());
					}
				}
			});
		}
	}

	/**
	 * Copies the edited application into the form fields and decodes several survey fields through
	 * decoded. It then rebuilds the three picture lists from parallel comma-separated id and url
	 * strings, and calls fillFields to show everything.
	 */
	private void fillFromEdit() {
		name = editApply.getName();
		sex = editApply.getSex();
		helpType = editApply.getHelpType();
		birthDate = editApply.getBirthday();
		hukouType = decoded(editApply.getCardType());
		idcardNumber = editApply.getIdCard();
		phone = editApply.getPhone();
		workUnit = editApply.getCompany();
		homeAddress = editApply.getAddress();
		familyPopulation = editApply.getFamilyNum();
		familyTotalIncome = editApply.getIncomeTotal();
		avgIncome = editApply.getIncomeAvg();
		applyReason = editApply.getApplyReason();
		politicalStatus = editApply.getPolitical();
		difficultType = editApply.getDifficultType();
		nation = decoded(editApply.getNation());
		healthStatus = editApply.getHealth();
		disabilityType = decoded(editApply.getDisabilityType());
		workStatus = editApply.getWorkStatus();
		singleParentSelected = decoded(editApply.getIsSingleParent());
		selfRescueSelected = decoded(editApply.getIsHasSelfSave());
		workModel = editApply.getModelType();
		housingType = editApply.getHousingType();
		housingArea = editApply.getHousingArea();
		postcode = editApply.getPostcode();
		workYearDate = editApply.getWorkYear();// 参加工作时间
		industry = editApply.getIndustry();
		marital = decoded(editApply.getMaritalStatus());
		unitNature = editApply.getUnitProperties();
		companyStatus = editApply.getCompanyStatus();
		medicalInsurance = decoded(editApply.getMedicalInsurance());
		perCapitaMonthIncome = editApply.getAvgMonthlyIncome();
		familyOtherIncome = decoded(editApply.getFamilySalaryIncome());
		registeredAddress = editApply.getSeatRegistered();
		// povertyReason and povertyCauses both take the same value, and the survey preview shows
		// them on two lines.
		povertyReason = editApply.getPovertyCauses();
		povertyCauses = editApply.getPovertyCauses();
		monthlyIncome = editApply.getMonthlyIncome();
		unionId = editApply.getUnionId();
		unionCode = editApply.getUnionCode();
		unionName = editApply.getUnionName();
		// The list from the detail replaces familyMembers before any member adapter exists.
		// refreshFamilyList in fillFields then builds its adapter on this list.
		familyMembers = editApply.getFamilyList();
		unionTitleView.setText(String.format("企业基层工会：%s", unionName));
		try {
			String[] idcardUrlArray = editApply.getIdcardPicUrls()
					.split(",");
			String[] idcardIdArray = editApply
					.getIdcardPicIds().split(",");
			String[] proofUrlArray = editApply
					.getProofPicUrls().split(",");
			String[] proofIdArray = editApply.getProofPicIds().split(",");
			// Only the family strings are guarded. An empty own-card or proof id string splits to
			// one empty element, giving one PicInfo whose id is "".
			String[] familyUrlArray = !StringUtils.isEmpty(editApply.getFamilyPicUrls()) ? editApply
					.getFamilyPicUrls().split(",") : new String[] {};
			String[] familyIdArray = !StringUtils.isEmpty(editApply.getFamilyPicIds()) ? editApply
					.getFamilyPicIds().split(",") : new String[] {};
			// Entries are paired by index. For example, ids "3,5" and urls "a,b" give two PicInfo
			// with ids 3 and 5. A url array shorter than the id array throws inside the try,
			// leaving the lists filled only up to that point.
			for (int i = 0; i < idcardIdArray.length; i++) {
				PicInfo pic = new PicInfo();
				pic.setId(idcardIdArray[i]);
				pic.setUrl(idcardUrlArray[i]);
				// A non-empty url marks the picture as already on the server, so the upload
				// handlers count it as uploaded and reuse its id instead of sending the file
				// again.
				pic.setPath("");
				mineIdcards.add(pic);
			}
			for (int i = 0; i < proofIdArray.length; i++) {
				PicInfo pic = new PicInfo();
				pic.setId(proofIdArray[i]);
				pic.setUrl(proofUrlArray[i]);
				pic.setPath("");
				proofs.add(pic);
			}
			for (int i = 0; i < familyIdArray.length; i++) {
				PicInfo pic = new PicInfo();
				pic.setId(familyIdArray[i]);
				pic.setUrl(familyUrlArray[i]);
				pic.setPath("");
				familyIdcards.add(pic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fillFields();
	}

	/** A survey field of the edited apply, which the detail hands on TokenCrypto-encoded as the server answers it. */
	private static String decoded(String field) {
		// When decryption throws, the raw field is returned, so a value that fails to decrypt is
		// passed through unchanged.
		try {
			return TokenCrypto.decryptToken(field);
		} catch (Exception e) {
			e.printStackTrace();
			return field;
		}
	}

	/**
	 * Pushes the form fields into the views for both the edit and the restore paths. Setting the
	 * population and then the income text fires both watchers, so avgIncome is recomputed from
	 * those two values and the label replaces the one set just above.
	 */
	private void fillFields() {
		sexView.setText(sex);
		birthView.setText(birthDate);
		hukouView.setText(hukouType);
		avgIncomeView.setText("家庭年人均收入：" + avgIncome + "元");
		nameEdit.setText(name);
		phoneEdit.setText(phone);
		idcardEdit.setText(idcardNumber);
		workUnitEdit.setText(workUnit);
		homeAddressEdit.setText(homeAddress);
		familyPopEdit.setText(familyPopulation);
		familyIncomeEdit.setText(familyTotalIncome);
		reasonEdit.setText(applyReason);
		contractPathView.setText(contractLocation);
		politicsView.setText(politicalStatus);
		difficultView.setText(difficultType);
		nationView.setText(nation);
		healthView.setText(healthStatus);
		disabilityView.setText(disabilityType);
		workStatusView.setText(workStatus);
		medicalInsuranceView.setText(medicalInsurance);
		familyOtherIncomeEdit.setText(familyOtherIncome);

		// 新申请时没有编辑数据
		if (editApply != null) {
			avgMonthlyIncomeView.setText(editApply.getAvgMonthlyIncome());
			openBankEdit.setText(decoded(editApply.getOpenBank()));
			branchBankEdit.setText(decoded(editApply.getBranchBank()));
			bankCardEdit.setText(decoded(editApply.getCardNum()));
			zeroJobView.setText(decoded(editApply.getIsZeroJob()));
			povertyCauseView.setText(editApply.getPovertyCauses());
		}

		workModelView.setText(workModel);
		housingTypeView.setText(housingType);
		housingAreaEdit.setText(housingArea);
		postcodeEdit.setText(postcode);
		workYearView.setText(workYearDate);
		industryView.setText(industry);
		maritalView.setText(marital);
		unitNatureView.setText(unitNature);
		companyStatusView.setText(companyStatus);
		singleParentView.setText(singleParentSelected);
		selfRescueView.setText(selfRescueSelected);
		registeredAddressEdit.setText(registeredAddress);
		monthlyIncomeEdit.setText(monthlyIncome);
		povertyCauseView.setText(povertyCauses);

		// The lists may have been replaced since the last refresh, so all four refreshes run after
		// the fields are set.
		refreshFamilyList();
		refreshMineIdcardGrid();
		refreshFamilyIdcardGrid();
		refreshProofGrid();
	}

	@Override
	public void startActivityForResultWithFade(Intent intent, int requestCode) {
		super.startActivityForResultWithFade(intent, requestCode);
	}

	/**
	 * A null number is ignored. The request is signed by CommonUtil.addSignParams, and the
	 * callback only posts a message, so views are touched from onUiMessage and not from the
	 * network callback.
	 */
	private void queryByIdCard(String idCard) {
		if (idCard == null) {
			return;
		}
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("idCard", idCard);
		params = CommonUtil.addSignParams(params);
		HttpTask.post(ApiUrls.GET_INFO_BANGFU, params,
				new HttpHandler<String>("", String.class) {

					@Override
					public void onResult(String obj, ResponseError error) {
						if (ApiResponseUtils.isFailedResponseStrict(obj, error)) {
							// 弹出联网请求错误
							sendEmptyUiMessage(MSG_NO_INFO);
						} else {
							Message msg = new Message();
							msg.obj = obj;
							msg.what = MSG_BANGFU_INFO;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/******************************* 表单Page控制 ****************************************/

	@Override
	public void onClick(View v) {
		// Every send-button branch keys on currentPage, so it is refreshed before the switch.
		currentPage = pager.getCurrentItem();
		nextPage = currentPage + 1;
		switch (v.getId()) {
		case R.id.tv_sex:
			// A wheel offset of 1 pads one row. sex is preset to the first item, so pressing sure
			// without scrolling still picks it, and the view changes only on the sure button.
			final String[] sexArray = DictLists.sexArray;
			View sexWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView sexWheel = (WheelView) sexWheelView
					.findViewById(R.id.wheel_view_wv);
			sexWheel.setOffset(1);
			sexWheel.setItems(Arrays.asList(sexArray));
			sex = sexArray[0];
			sexWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onWheelSelected(int selectedIndex, String item) {
					sex = item;
				}
			});
			TipDialog sexDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								sexView.setText(sex);
								break;
							default:
								break;
							}
						}
					});
			sexDialog.setTitleText("请选择性别");
			sexDialog.setTitleColor(getResources().getColor(R.color.common_white));
			sexDialog.setCustomContent(sexWheelView);
			sexDialog.setSureText("确定");
			sexDialog.show();
			break;
		case R.id.tv_birth:
			// Opens at January 1, 2017. monthOfYear is zero-based, so 1 is added. For example,
			// March 7, 1985 shows as "1985-3-7", without zero padding. Only the view is set here;
			// readBasicFields copies it into birthDate.
			@SuppressWarnings("deprecation")
			DatePickerDialog dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker arg0, int year,
								int monthOfYear, int dayOfMonth) {
							birthView.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
						}
					}, 2017, 0, 1);
			dialog.show();
			break;
		case R.id.iv_back:
			goBackPage();
			break;
		case R.id.btn_send:
			hideSoftInput(this);
			// Page 0 needs all basic fields valid before the pager moves to the reason page.
			if (currentPage == 0) {
				if (validateBasicInfo()) {
					pager.setCurrentItem(1, true);
				}
			} else if (currentPage == 1) {
				// fillSummaryText parses avgIncome as a float, so it needs the number the family
				// watchers compute once both family fields hold values.
				if (validateReason()) {
					fillSummaryText();
					pager.setCurrentItem(2, true);
				}
			} else if (currentPage == 2) {
				// Page 2 validates the survey fields and moves to the member list.
				if (validateFamilyFields()) {
					pager.setCurrentItem(3, true);
				}
			}else if(currentPage==3) {
				if (validateMemberCount()) {
					// The ids of the members that have one are joined with commas, for example ids 7
					// and 9 give "7,9"; no such members give "". New members have no id yet.
					StringBuilder builder = new StringBuilder();
					// Members added on this screen return from the add screen without an id, so
					// only members loaded from the server or from the ID lookup are listed.
					for (int i = 0; i < familyMembers.size(); i++) {
						if (familyMembers.get(i).getId() != null) {
							builder.append(builder.length() > 0 ? "," : "").append(familyMembers.get(i).getId());
						}
					}
					familyListJson = builder.toString();
					sendButton.setText("预览");
					pager.setCurrentItem(4, true);
				}
			} else if (currentPage == 4) {
				// Moving on to the submission hub needs two own-card ids and at least one proof
				// id. These come from an upload run on page 5 or 6, or from ids already held.
				if (validateUploads()) {
					sendButton.setText("提交");
					contractRouteView.setText("劳动合同履行地：" + contractLocation);
					unionTitleView.setText(String.format("企业基层工会：%s", unionName));
					pager.setCurrentItem(7, true);
				}
			} else if (currentPage == 5) {
				// Exactly two own ID card photos are needed. Ids and counters are reset on every
				// run, so a repeated run starts from zero. Family ID cards
				// are uploaded in the same run, after the own ones.
				if (getMineIdcardCount() == 2) {
					if (mineIdcardIds != null && mineIdcardIds.size() > 0) {
						mineIdcardIds.clear();
					}
					mineToUploadCount = 0;
					mineUploadedCount = 0;
					if (familyIdcardIds != null && familyIdcardIds.size() > 0) {
						familyIdcardIds.clear();
					}
					familyToUploadCount = 0;
					familyUploadedCount = 0;
					// The loading dialog is created once and reused. The finish*Upload methods, or
					// MSG_UPLOAD_FAILED, dismiss it once the run ends.
					if (mLoadingDialog == null) {
						mLoadingDialog = new LoadingDialog(this);
					}
					mLoadingDialog.setMessage("请稍后...");
					mLoadingDialog.show();
					sendEmptyWorkerMessage(MSG_UPLOAD_MINE_IDCARDS);
				} else {
					showToast("请添加您的正反身份证照片");
				}
			} else if (currentPage == 6) {
				// Same reset as for the ID cards: proof ids and counters start from zero on each
				// run, so a retry does not count earlier results twice.
				if (getProofCount() > 0) {
					if (proofIds != null && proofIds.size() > 0) {
						proofIds.clear();
					}
					proofToUploadCount = 0;
					proofUploadedCount = 0;
					if (mLoadingDialog == null) {
						mLoadingDialog = new LoadingDialog(this);
					}
					mLoadingDialog.setMessage("请稍后...");
					mLoadingDialog.show();
					sendEmptyWorkerMessage(MSG_UPLOAD_PROOFS);
				} else {
					showToast("请添加您的困难相关证明");
				}
			} else if (currentPage == 7) {
				TipDialog submitDialog = new TipDialog(this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialog_btn_sure:
									if (mLoadingDialog == null) {
										mLoadingDialog = new LoadingDialog(
												ApplyBangfuActivity.this);
									}
									mLoadingDialog.setMessage("请稍后...");
									// Made non-cancelable so it stays up until MSG_SUBMIT_SUCCESS
									// or MSG_SUBMIT_DONE dismisses it.
									mLoadingDialog.setCancelable(false);
									mLoadingDialog.show();
									sendEmptyWorkerMessage(MSG_SUBMIT_APPLY);
									break;
								default:
									break;
								}
							}
						});
				submitDialog.setMessageText("确定提交吗？");
				submitDialog.show();
			} else if (currentPage == 10) {
				// validateCauses rebuilds povertyCauses from the checkboxes. When 1 to 3 boxes are
				// checked, the joined text is shown on the survey page and the pager returns to
				// it.
				if (validateCauses()) {
					sendButton.setText("下一步");
					povertyCauseView.setText(povertyCauses);
					pager.setCurrentItem(2, true);
				}
			}
			break;
		case R.id.tv_hukou:
			// The wheel preselects index 1 and hukouSelected is set to the same item, so
			// confirming without scrolling commits the item at index 1.
			final String[] hukouTypes = DictLists.card_type;
			View hukouWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView hukouWheel = (WheelView) hukouWheelView
					.findViewById(R.id.wheel_view_wv);
			hukouWheel.setOffset(1);
			hukouWheel.setItems(Arrays.asList(hukouTypes));
			hukouWheel.setSeletion(1);
			hukouSelected = hukouTypes[1];
			hukouWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onWheelSelected(int selectedIndex, String item) {
					hukouSelected = item;
				}
			});
			TipDialog hukouDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								hukouView.setText(hukouSelected);
								break;
							default:
								break;
							}
						}
					});
			hukouDialog.setTitleText("请选择户口类别");
			hukouDialog.setTitleColor(getResources().getColor(R.color.common_white));
			hukouDialog.setCustomContent(hukouWheelView);
			hukouDialog.setSureText("确定");
			hukouDialog.show();
			break;
		case R.id.tv_qygh:
			// The result comes back as REQUEST_WORK_UNIT. It updates unionId and unionName, but
			// not unionCode.
			Intent intent_workunit = new Intent(this, SearchUnionActivity.class);
			startActivityForResultWithFade(intent_workunit, REQUEST_WORK_UNIT);
			break;
		case R.id.ll_htlxd:
				// In edit mode the contract location cannot be changed. Otherwise the area chooser
				// opens with type "0" under request code REQUEST_CODE_FOR_CHOOSE_CITY.
				if (getIntent().hasExtra("fromEdit")) {
					showToast("不能更改劳动合同履行地哦！");
				} else {
					Intent areaIntent = new Intent(this, ChooseProviceActivity.class);
					areaIntent.putExtra("type", "0");
					startActivityForResultWithFade(areaIntent, RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
				}
			break;
		case R.id.tv_j_knlb:

			// No preselection is made here, so the wheel and difficultSelected both start at index
			// 0.
			final String[] difficultArray = DictLists.difficult_type;
				View View1 = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
				WheelView Wheel1 = (WheelView) View1.findViewById(R.id.wheel_view_wv);
				Wheel1.setOffset(1);
				Wheel1.setItems(Arrays.asList(difficultArray));
				difficultSelected = difficultArray[0];
				Wheel1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onWheelSelected(int selectedIndex, String item) {
						difficultSelected = item;
					}
				});
				TipDialog dialog1 = new TipDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.dialog_btn_sure:
								difficultView.setText(difficultSelected);
								break;
							default:
								break;
						}
					}
				});
				dialog1.setTitleText("请选择困难类别");
				dialog1.setTitleColor(getResources().getColor(R.color.common_white));
				dialog1.setCustomContent(View1);
				dialog1.setSureText("确定");
				dialog1.show();
			break;
		case R.id.tv_j_mz:
			// Starts at item 0, like the difficulty wheel, and writes nationView only on the sure
			// button.
			final String[] nationArray = DictLists.nationArray;
			View nationWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView nationWheel = (WheelView) nationWheelView
					.findViewById(R.id.wheel_view_wv);
			nationWheel.setOffset(1);
			nationWheel.setItems(Arrays.asList(nationArray));
			nationSelected = nationArray[0];
			nationWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							nationSelected = item;
						}
					});
			TipDialog nationDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								nationView.setText(nationSelected);
								break;
							default:
								break;
							}
						}
					});
			nationDialog.setTitleText("请选择民族");
			nationDialog
					.setTitleColor(getResources().getColor(R.color.common_white));
			nationDialog.setCustomContent(nationWheelView);
			nationDialog.setSureText("确定");
			nationDialog.show();
			break;
		case R.id.tv_j_zzmm:
			// Preselects index 1 in both the wheel and politicsSelected, so an unscrolled confirm
			// commits item 1.
			final String[] politicsArray = DictLists.politicsArray;
			View politicsWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView politicsWheel = (WheelView) politicsWheelView
					.findViewById(R.id.wheel_view_wv);
			politicsWheel.setOffset(1);
			politicsWheel.setItems(Arrays.asList(politicsArray));
			politicsWheel.setSeletion(1);
			politicsSelected = politicsArray[1];
			politicsWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							politicsSelected = item;
						}
					});
			TipDialog politicsDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								politicsView.setText(politicsSelected);
								break;
							default:
								break;
							}
						}
					});
			politicsDialog.setTitleText("请选择政治面貌");
			politicsDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			politicsDialog.setCustomContent(politicsWheelView);
			politicsDialog.setSureText("确定");
			politicsDialog.show();
			break;
		case R.id.tv_j_jkzk:
			// The wheel is set explicitly to index 0 here, matching healthSelected.
			final String[] healthArray = DictLists.health_status;
			View healthWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView healthWheel = (WheelView) healthWheelView
					.findViewById(R.id.wheel_view_wv);
			healthWheel.setOffset(1);
			healthWheel.setItems(Arrays.asList(healthArray));
			healthWheel.setSeletion(0);
			healthSelected = healthArray[0];
			healthWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							healthSelected = item;
						}
					});
			TipDialog healthDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								healthView.setText(healthSelected);
								break;
							default:
								break;
							}
						}
					});
			healthDialog.setTitleText("请选择健康状况");
			healthDialog
					.setTitleColor(getResources().getColor(R.color.common_white));
			healthDialog.setCustomContent(healthWheelView);
			healthDialog.setSureText("确定");
			healthDialog.show();
			break;
		case R.id.tv_j_cjlb:
			// Preselects index 1 for disability; the field is read back from the view by
			// readFamilyFields.
			final String[] disabilityArray = DictLists.disability_type;
			View disabilityWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView disabilityWheel = (WheelView) disabilityWheelView
					.findViewById(R.id.wheel_view_wv);
			disabilityWheel.setOffset(1);
			disabilityWheel.setItems(Arrays.asList(disabilityArray));
			disabilityWheel.setSeletion(1);
			disabilitySelected = disabilityArray[1];
			disabilityWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							disabilitySelected = item;
						}
					});
			TipDialog disabilityDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								disabilityView.setText(disabilitySelected);
								break;
							default:
								break;
							}
						}
					});
			disabilityDialog.setTitleText("请选择残疾类别");
			disabilityDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			disabilityDialog.setCustomContent(disabilityWheelView);
			disabilityDialog.setSureText("确定");
			disabilityDialog.show();
			break;
		case R.id.tv_j_zgsf:
			// The employee-status wheel opens at index 4, and the selection field is preset to
			// that same item.
			final String[] workStatusArray = DictLists.work_status;
			View workStatusWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView workStatusWheel = (WheelView) workStatusWheelView
					.findViewById(R.id.wheel_view_wv);
			workStatusWheel.setOffset(1);
			workStatusWheel.setItems(Arrays.asList(workStatusArray));
			workStatusWheel.setSeletion(4);
			workStatusSelected = workStatusArray[4];
			workStatusWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							workStatusSelected = item;
						}
					});
			TipDialog workStatusDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								workStatusView.setText(workStatusSelected);
								break;
							default:
								break;
							}
						}
					});
			workStatusDialog.setTitleText("请选择职工身份");
			workStatusDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			workStatusDialog.setCustomContent(workStatusWheelView);
			workStatusDialog.setSureText("确定");
			workStatusDialog.show();
			break;
		case R.id.tv_j_lmlx:
			// The model-worker type opens at index 1, matching workModelSelected.
			final String[] workModelArray = DictLists.worker_model_type;
			View workModelWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView workModelWheel = (WheelView) workModelWheelView
					.findViewById(R.id.wheel_view_wv);
			workModelWheel.setOffset(1);
			workModelWheel.setItems(Arrays.asList(workModelArray));
			workModelWheel.setSeletion(1);
			workModelSelected = workModelArray[1];
			workModelWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							workModelSelected = item;
						}
					});
			TipDialog workModelDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								workModelView.setText(workModelSelected);
								break;
							default:
								break;
							}
						}
					});
			workModelDialog.setTitleText("请选择劳模类型");
			workModelDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			workModelDialog.setCustomContent(workModelWheelView);
			workModelDialog.setSureText("确定");
			workModelDialog.show();
			break;
		case R.id.tv_j_zflx:
			// The housing type opens at index 1, matching housingSelected.
			final String[] housingTypeArray = DictLists.housing_type;
			View housingTypeWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView housingTypeWheel = (WheelView) housingTypeWheelView
					.findViewById(R.id.wheel_view_wv);
			housingTypeWheel.setOffset(1);
			housingTypeWheel.setItems(Arrays.asList(housingTypeArray));
			housingTypeWheel.setSeletion(1);
			housingSelected = housingTypeArray[1];
			housingTypeWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							housingSelected = item;
						}
					});
			TipDialog housingTypeDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								housingTypeView.setText(housingSelected);
								break;
							default:
								break;
							}
						}
					});
			housingTypeDialog.setTitleText("请选择住房类型");
			housingTypeDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			housingTypeDialog.setCustomContent(housingTypeWheelView);
			housingTypeDialog.setSureText("确定");
			housingTypeDialog.show();
			break;
		// Like the birth picker, this opens at January 1, 2017 and formats without padding. Here
		// the text is also stored in workYearDate, which onSaveInstanceState keeps separately from
		// workYear.
		case R.id.tv_j_cjgzsj:
			@SuppressWarnings("deprecation")
			DatePickerDialog workDateDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year,
								int monthOfYear, int dayOfMonth) {
							workYearDate = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
							workYearView.setText(workYearDate);
						}
					}, 2017, 0, 1);
			workDateDialog.show();
			break;
		case R.id.tv_j_sshy:
			// The industry wheel opens at index 1, matching industrySelected.
			final String[] industryArray = DictLists.industry_involved;
			View industryWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView industryWheel = (WheelView) industryWheelView
					.findViewById(R.id.wheel_view_wv);
			industryWheel.setOffset(1);
			industryWheel.setItems(Arrays.asList(industryArray));
			industryWheel.setSeletion(1);
			industrySelected = industryArray[1];
			industryWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							industrySelected = item;
						}
					});
			TipDialog industryDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								industryView.setText(industrySelected);
								break;
							default:
								break;
							}
						}
					});
			industryDialog.setTitleText("请选择所属行业");
			industryDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			industryDialog.setCustomContent(industryWheelView);
			industryDialog.setSureText("确定");
			industryDialog.show();
			break;
		case R.id.tv_j_hyzk:
			// The marital wheel opens at index 1, matching maritalSelected.
			final String[] marriageArray = DictLists.marriageArray;
			View marriageWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView marriageWheel = (WheelView) marriageWheelView
					.findViewById(R.id.wheel_view_wv);
			marriageWheel.setOffset(1);
			marriageWheel.setItems(Arrays.asList(marriageArray));
			marriageWheel.setSeletion(1);
			maritalSelected = marriageArray[1];
			marriageWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							maritalSelected = item;
						}
					});
			TipDialog marriageDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								maritalView.setText(maritalSelected);
								break;
							default:
								break;
							}
						}
					});
			marriageDialog.setTitleText("请选择婚姻状况");
			marriageDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			marriageDialog.setCustomContent(marriageWheelView);
			marriageDialog.setSureText("确定");
			marriageDialog.show();
			break;
		case R.id.et_j_dwxz:
			// This wheel writes straight into unitNature, so scrolling changes the field even if
			// the dialog is dismissed. Only the view change waits for sure, and readFamilyFields
			// later reads the view back.
			final String[] unitNatureArray = DictLists.unit_nature;
			View unitNatureWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView unitNatureWheel = (WheelView) unitNatureWheelView
					.findViewById(R.id.wheel_view_wv);
			unitNatureWheel.setOffset(1);
			unitNatureWheel.setItems(Arrays.asList(unitNatureArray));
			unitNature = unitNatureArray[0];
			unitNatureWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							unitNature = item;
						}
					});
			TipDialog unitNatureDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								unitNatureView.setText(unitNature);
								break;
							default:
								break;
							}
						}
					});
			unitNatureDialog.setTitleText("请选择单位性质");
			unitNatureDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			unitNatureDialog.setCustomContent(unitNatureWheelView);
			unitNatureDialog.setSureText("确定");
			unitNatureDialog.show();
			break;
		case R.id.tv_j_qyzk:
			// The company-status wheel opens at index 2, matching companyStatusSelected.
			final String[] companyConditionArray = DictLists.company_condition;
			View companyConditionWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView companyConditionWheel = (WheelView) companyConditionWheelView
					.findViewById(R.id.wheel_view_wv);
			companyConditionWheel.setOffset(1);
			companyConditionWheel.setItems(Arrays.asList(companyConditionArray));
			companyConditionWheel.setSeletion(2);
			companyStatusSelected = companyConditionArray[2];
			companyConditionWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							companyStatusSelected = item;
						}
					});
			TipDialog companyConditionDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								companyStatusView.setText(companyStatusSelected);
								break;
							default:
								break;
							}
						}
					});
			companyConditionDialog.setTitleText("请选择企业状况");
			companyConditionDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			companyConditionDialog.setCustomContent(companyConditionWheelView);
			companyConditionDialog.setSureText("确定");
			companyConditionDialog.show();
			break;
		case R.id.tv_j_sfdq:
			// DictLists.trueFalse is shared by the single-parent, self-rescue and zero-job
			// pickers. Each preselects item 0.
			final String[] sfdqArray = DictLists.trueFalse;
			View sfdqWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView sfdqWheel = (WheelView) sfdqWheelView
					.findViewById(R.id.wheel_view_wv);
			sfdqWheel.setOffset(1);
			sfdqWheel.setItems(Arrays.asList(sfdqArray));
			singleParentSelected = sfdqArray[0];
			sfdqWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onWheelSelected(int selectedIndex, String item) {
					singleParentSelected = item;
				}
			});
			TipDialog sfdqDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								singleParentView.setText(singleParentSelected);
								break;
							default:
								break;
							}
						}
					});
			sfdqDialog.setTitleText("请选择是否单亲");
			sfdqDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			sfdqDialog.setCustomContent(sfdqWheelView);
			sfdqDialog.setSureText("确定");
			sfdqDialog.show();
			break;
		case R.id.tv_j_sfjryb:
			// The insurance wheel starts at item 0 without an explicit setSeletion.
			final String[] medicalInsuranceArray = DictLists.surance_status;
			View medicalInsuranceWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView medicalInsuranceWheel = (WheelView) medicalInsuranceWheelView
					.findViewById(R.id.wheel_view_wv);
			medicalInsuranceWheel.setOffset(1);
			medicalInsuranceWheel.setItems(Arrays.asList(medicalInsuranceArray));
			insuranceSelected = medicalInsuranceArray[0];
			medicalInsuranceWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							insuranceSelected = item;
						}
					});
			TipDialog medicalInsuranceDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								medicalInsuranceView.setText(insuranceSelected);
								break;
							default:
								break;
							}
						}
					});
			medicalInsuranceDialog.setTitleText("请选择医保状况");
			medicalInsuranceDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			medicalInsuranceDialog.setCustomContent(medicalInsuranceWheelView);
			medicalInsuranceDialog.setSureText("确定");
			medicalInsuranceDialog.show();
			break;
		case R.id.tv_j_sfyzjnl:
			final String[] selfRescueArray = DictLists.trueFalse;
			View selfRescueWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView selfRescueWheel = (WheelView) selfRescueWheelView
					.findViewById(R.id.wheel_view_wv);
			selfRescueWheel.setOffset(1);
			selfRescueWheel.setItems(Arrays.asList(selfRescueArray));
			selfRescueSelected = selfRescueArray[0];
			selfRescueWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							selfRescueSelected = item;
						}
					});
			TipDialog selfRescueDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								selfRescueView.setText(selfRescueSelected);
								break;
							default:
								break;
							}
						}
					});
			selfRescueDialog.setTitleText("请选择是否有一定自救能力");
			selfRescueDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			selfRescueDialog.setCustomContent(selfRescueWheelView);
			selfRescueDialog.setSureText("确定");
			selfRescueDialog.show();
			break;
		case R.id.tv_j_sfljyjt:
			final String[] zeroJobArray = DictLists.trueFalse;
			View zeroJobWheelView = LayoutInflater.from(this).inflate(
					R.layout.wheel_view, null);
			WheelView zeroJobWheel = (WheelView) zeroJobWheelView
					.findViewById(R.id.wheel_view_wv);
			zeroJobWheel.setOffset(1);
			zeroJobWheel.setItems(Arrays.asList(zeroJobArray));
			zeroJobSelected = zeroJobArray[0];
			// The index is reset with the item, so both start at item 0 for each dialog.
			zeroJobIndex = 0;
			zeroJobWheel
					.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onWheelSelected(int selectedIndex, String item) {
							zeroJobIndex=selectedIndex;
							zeroJobSelected = item;
						}
					});
			TipDialog zeroJobDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								zeroJobView.setText(zeroJobSelected);
								break;
							default:
								break;
							}
						}
					});
			zeroJobDialog.setTitleText("请选择是否为零就业家庭");
			zeroJobDialog.setTitleColor(getResources()
					.getColor(R.color.common_white));
			zeroJobDialog.setCustomContent(zeroJobWheelView);
			zeroJobDialog.setSureText("确定");
			zeroJobDialog.show();
			break;
		// Opens the cause checkboxes and relabels the button "确定". The page 10 send branch then
		// validates and returns to page 2.
		case R.id.tv_j_zkzyyy:
			pager.setCurrentItem(10, true);
			sendButton.setText("确定");
			break;
		// A member comes back in onActivityResult under REQUEST_ADD_FAMILY and is appended to
		// familyMembers.
		case R.id.bt_add_cy:
			Intent intent = new Intent(this, AddFamilyActivity.class);
			startActivityForResultWithFade(intent, REQUEST_ADD_FAMILY);
			break;
		// Both upload-hub rows relabel the button "完成", which on page 5 or 6 starts an upload run
		// instead of paging.
		case R.id.rl_zm_sfz:
			sendButton.setText("完成");
			pager.setCurrentItem(5, true);
			break;
		case R.id.tv_zm_sfz:
			// The dialog's listener has only a default case, so any button just closes it.
			TipDialog hintDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							default:
								break;
							}
						}
					});
			hintDialog.setMessageText("需上传本人家庭成员身份证照片");
			hintDialog.show();
			break;
		case R.id.rl_hnxgzm:
			sendButton.setText("完成");
			pager.setCurrentItem(6, true);
			break;
		case R.id.rl_y_bfsqb:
			// The preview pages hide the send button. goBackPage shows it again when leaving page
			// 8 or 9.
			sendButton.setVisibility(View.GONE);
			fillApplyPreview();
			pager.setCurrentItem(8, true);
			break;
		case R.id.rl_y_jtqkdcb:
			sendButton.setVisibility(View.GONE);
			fillPreviewDetails();
			pager.setCurrentItem(9, true);
			break;
		case R.id.rl_y_wdzm:
			// Own-card entries are added as the same objects, while family and proof entries are
			// copied into new PicInfo. The preview opens read-only at position 0 with request code
			// 0.
			selectedIdcardImages.clear();
			selectedIdcardImages.addAll(mineIdcards);
			for (int i = 0; i < familyIdcards.size(); i++) {
				PicInfo picInfo = new PicInfo();
				picInfo.setId(familyIdcards.get(i).getId());
				picInfo.setUrl(familyIdcards.get(i).getUrl());
				picInfo.setPath(familyIdcards.get(i).getPath());

				selectedIdcardImages.add(picInfo);
			}
			for (int i = 0; i < proofs.size(); i++) {
				PicInfo picInfo = new PicInfo();
				picInfo.setId(proofs.get(i).getId());
				picInfo.setUrl(proofs.get(i).getUrl());
				picInfo.setPath(proofs.get(i).getPath());
				selectedIdcardImages.add(picInfo);
			}
			PicsPreviewLauncher.openApplyPicsPreview(ApplyBangfuActivity.this,
					1, selectedIdcardImages, null, null, 0, false, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * The adapter is created once on familyMembers. Later code clears and refills that same list,
	 * rather than replacing it, so notifyDataSetChanged reaches the adapter.
	 */
	private void refreshFamilyList() {
		if (familyAdapter == null) {
			familyAdapter = new AddFamilyAdapter(this, familyMembers, true);
			familyAdapter.setListener(this);
			familyListView.setAdapter(familyAdapter);
		}
		familyAdapter.notifyDataSetChanged();
		noFamilyView.setVisibility(familyMembers.size() > 0 ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * The preview list shares familyMembers with the editable list but gets its own adapter.
	 */
	private void refreshPreviewFamilyList() {
		if (previewFamilyAdapter == null) {
			previewFamilyAdapter = new AddFamilyAdapter(this, familyMembers,
					false);
			familyPreviewList.setAdapter(previewFamilyAdapter);
		}
		previewFamilyAdapter.notifyDataSetChanged();
	}

	/**
	 * A new adapter is built each time because mineIdcards itself can be replaced by a preview
	 * result. The limit of 2 caps the grid at two photos plus the add cell.
	 */
	private void refreshMineIdcardGrid() {
		if (mineIdcards != null && mineIdcards.size() > 0) {
			for (int i = 0; i < mineIdcards.size(); i++) {
				System.out.println("本人身份证" + i + "="
						+ mineIdcards.get(i).getId());
			}
		}
		mineIdcardAdapter = new PublishGridAdapter(this, 1, mineIdcards,
				null, null, 2);
		mineIdcardGrid.setAdapter(mineIdcardAdapter);
		mineIdcardAdapter.notifyDataSetChanged();

		// The hub thumbnail uses the first path from the latest pick. When no pick has been made,
		// such as for loaded edit photos, the thumbnail is left as it is.
		if (mineSelectedPaths != null && mineSelectedPaths.size() > 0) {
			if (getMineIdcardCount() > 0) {
				if (isEditMode) {
					imageLoader.displayImage("file://" + mineSelectedPaths.get(0),
							mineIdcardImage, displayOptions);
				}
				imageLoader.displayImage("file://" + mineSelectedPaths.get(0),
						mineIdcardImage, displayOptions);
				mineIdcardImage.setVisibility(View.VISIBLE);
			} else {
				mineIdcardImage.setVisibility(View.GONE);
			}
		}
	}

	private void refreshFamilyIdcardGrid() {
		if (familyIdcards != null && familyIdcards.size() > 0) {
			for (int i = 0; i < familyIdcards.size(); i++) {
				System.out.println("家庭成员身份证" + i + "="
						+ familyIdcards.get(i).getId());
			}
		}
		// The family grid's limit of 9999 leaves the add cell in place in practice.
		familyIdcardAdapter = new PublishGridAdapter(this, 2, null,
				familyIdcards, null, 9999);
		familyIdcardGrid.setAdapter(familyIdcardAdapter);
		familyIdcardAdapter.notifyDataSetChanged();
	}

	private void refreshProofGrid() {
		if (proofs != null && proofs.size() > 0) {
			for (int i = 0; i < proofs.size(); i++) {
				System.out.println("困难相关证明" + i + "="
						+ proofs.get(i).getId());
			}
		}
		proofAdapter = new PublishGridAdapter(this, 3, null, null,
				proofs, 9999);
		difficultGridView.setAdapter(proofAdapter);
		proofAdapter.notifyDataSetChanged();
		// As for the own cards, the proof thumbnail shows the first path of the latest pick and is
		// hidden only when that pick exists but the list is now empty.
		if (proofPaths != null && proofPaths.size() > 0) {
			if (getProofCount() > 0) {
				imageLoader.displayImage("file://" + proofPaths.get(0),
						difficultImage, displayOptions);
				difficultImage.setVisibility(View.VISIBLE);
			} else {
				difficultImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Refreshes the page index first, because goBackPage decides where to go from it.
		currentPage = pager.getCurrentItem();
		nextPage = currentPage + 1;
		goBackPage();
	}

	private void goBackPage() {

			// From the grids (5, 6) or the submission hub (7), back leads to the upload hub (4).
			// From the previews (8, 9) it leads to the hub (7), and from the causes (10) to the
			// survey (2). Page 0 finishes the activity.
			if (currentPage <= 7 && currentPage >= 5) {
				sendButton.setText("预览");
				pager.setCurrentItem(4, true);
			} else if (currentPage == 4) {
				sendButton.setText("下一步");
				pager.setCurrentItem(3, true);
			} else if (currentPage == 3) {
				pager.setCurrentItem(2, true);
			} else if (currentPage == 2) {
				pager.setCurrentItem(1, true);
			} else if (currentPage == 1) {
				pager.setCurrentItem(0, true);
			} else if (currentPage == 8 || currentPage == 9) {
				sendButton.setVisibility(View.VISIBLE);
				pager.setCurrentItem(7, true);
			} else if (currentPage == 10) {
				pager.setCurrentItem(2, true);
				sendButton.setText("下一步");
			} else {
				finishWithFade();
			}
	}

	// *********************************** 表单填写预览**************************************/

	private void fillApplyPreview() {
		// Every value comes from the fields, not the views. Concatenating a null field prints
		// "null", so the read methods must have run first.
		previewProjectView.setText("申请帮扶项目：" + helpType);
		previewNameView.setText("姓名：" + name);
		previewSexView.setText("性别：" + sex);
		previewBirthView.setText("出生年月：" + birthDate);
		previewHukouView.setText("户口类型：" + hukouType);
		previewPhoneView.setText("联系电话：" + phone);
		previewIdcardView.setText("身份证号码：" + idcardNumber);
		previewFamilyIncomeView.setText("家庭总收入(元)：" + familyTotalIncome);
		previewFamilyPopView.setText("家庭人口：" + familyPopulation);
		previewAvgIncomeView.setText("家庭年人平均收入(元)：" + avgIncome);
		previewWorkUnitView.setText("工作单位：" + workUnit);
		previewHomeAddressView.setText("家庭地址：" + homeAddress);
		previewReasonView.setText("申请原因：" + applyReason);
		previewUnionNameView.setText("企业工会名称：" + unionName);
	}

	/**
	 * 基本信息的字段读取与验证
	 */
	private void readBasicFields() {
		// Copies the page 0 views into their fields. validateBasicInfo and onSaveInstanceState
		// call it before reading the fields.
		idcardNumber = idcardEdit.getText().toString();
		name = nameEdit.getText().toString();
		sex = sexView.getText().toString();
		birthDate = birthView.getText().toString();
		hukouType = hukouView.getText().toString();
		phone = phoneEdit.getText().toString();
		workUnit = workUnitEdit.getText().toString();
		homeAddress = homeAddressEdit.getText().toString();
		familyPopulation = familyPopEdit.getText().toString();
		familyTotalIncome = familyIncomeEdit.getText().toString();
		avgIncomeText = avgIncomeView.getText().toString();
	}

	private boolean validateBasicInfo() {
		boolean ok = false;
		readBasicFields();
			// The checks run in order and stop at the first failure: blank fields, then the ID
			// format, a name in Chinese characters, the mobile format, and a population of "0".
			// Only the literal "0" is rejected, so "00" passes this check.
			if (StringUtils.isBlank(sex) || StringUtils.isBlank(birthDate)
					|| StringUtils.isBlank(hukouType) || StringUtils.isBlank(avgIncomeText)
					|| StringUtils.isBlank(name) || StringUtils.isBlank(phone)
					|| StringUtils.isBlank(idcardNumber)
					|| StringUtils.isBlank(workUnit)
					|| StringUtils.isBlank(homeAddress)
					|| StringUtils.isBlank(familyPopulation)
					|| StringUtils.isBlank(familyTotalIncome)) {
				showToast("必填项信息不完整，请补充！");
			} else if (!StringUtils.isIdCardNumber(idcardNumber)) {
				showToast("请正确填写身份证号码！");
			} else if (!StringUtils.isChineseName(name)) {
				showToast("请正确填写姓名，只能为中文字符！");
			} else if (!StringUtils.isMobileNumber(phone)) {
				showToast("联系电话格式不正确！");
			} else if ("0".equals(familyPopulation)) {
				showToast("家庭人口数不能为0");
			} else {
				ok = true;
			}

		return ok;
	}

	/**
	 * 申请原因的字段与验证
	 */
	private void readReasonField() {
		applyReason = reasonEdit.getText().toString();
	}

	private boolean validateReason() {
		boolean ok = false;
		readReasonField();
		// Blank text and anything over 1500 chars are refused, the same limit the counter watcher
		// shows.
		if (StringUtils.isBlank(applyReason)) {
			showToast("请填写申请原因！");
		} else if (applyReason.length() > 1500) {
			showToast("字数超出限制！");
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * 家庭状况表
	 */
	private void fillPreviewDetails() {
		// Filled from fields that readFamilyFields and readBasicFields set. Both povertyReason and
		// povertyCauses are shown, one per line.
		titleDifficultView.setText("困难类别：" + difficultType);
		titleMedicalView.setText("医保状况：" + medicalInsurance);
		
		titleFamilyOtherIncomeView.setText("家庭其他非薪资年收入：" + familyOtherIncome);
		titleBankView.setText("开户银行：" + openBank);
		titleCardView.setText("银行卡号：" + cardNumber);
		titleBranchView.setText("支行名称：" + branchName);
		titleSelfRescueView.setText("是否有自救能力：" + selfRescue);
		titleZeroJobView.setText("是否为零就业家庭：" + zeroJob);
			titlePhoneView.setText("联系电话：" + phone);
			titleSexView.setText("性别："+sex);
			titleIdcardView.setText("身份证号码："+idcardNumber);
			titlePoliticsView.setText("政治面貌："+politicalStatus);
			titleHealthView.setText("健康状态："+healthStatus);
			titleWorkStatusView.setText("职工身份："+workStatus);
			titleWorkModelView.setText("劳模类型："+workModel);
			titleSingleParentView.setText("是否单亲："+singleParent);
			titleHukouView.setText("户口类型："+hukouType);
			titleNationView.setText("民族："+nation);
			titleDisabilityView.setText("残疾类别："+disabilityType);
			titleMaritalView.setText("婚姻状况："+marital);
			titleRegisteredView.setText("户口所在地："+registeredAddress);
			titleHousingTypeView.setText("住房类型："+housingType);
			titlePostcodeView.setText("邮编："+postcode);
			titleIndustryView.setText("所属行业："+industry);
			titleHousingAreaView.setText("建筑面积："+housingArea);
			titleWorkYearView.setText("参加工作时间："+workYear);
			titleUnitNatureView.setText("单位性质："+unitNature);
			titleCompanyStatusView.setText("企业状况："+companyStatus);
			titleOwnIncomeView.setText("本人月均收入(元)："+monthlyIncome);
			titleMonthlyIncomeView.setText("人均月收入(元)："+perCapitaMonthIncome);
			titleFamilyPopView.setText("家庭人口："+familyPopulation);
			titleFamilyYearIncomeView.setText("家庭年度总收入(元)："+familyTotalIncome);
			titleFamilyAvgIncomeView.setText("家庭年人均收入(元)："+avgIncome);
			titleHomeAddressView.setText("家庭住址："+homeAddress);
			titleWorkUnitView.setText("工作单位："+workUnit);
			titlePovertyReasonView.setText("致困原因："+povertyReason);
			titlePovertyCausesView.setText("致困原因:"+povertyCauses);

		// The member rows are refreshed after the header text, so the page shows the current
		// member list.
		refreshPreviewFamilyList();
	}

	private void readFamilyFields() {
			// Copies the survey views into fields. The per-person monthly income is not read here,
			// because fillSummaryText computes it.
			difficultType = difficultView.getText().toString();// 困难类别
			politicalStatus = politicsView.getText().toString();// 政治面貌
			nation = nationView.getText().toString();// 民族
			healthStatus = healthView.getText().toString();// 健康状况
			disabilityType = disabilityView.getText().toString();// 残疾类别
			workStatus = workStatusView.getText().toString();// 职工身份
			workModel = workModelView.getText().toString();// 劳模类型
			housingType = housingTypeView.getText().toString();// 住房类型
			housingArea = housingAreaEdit.getText().toString();// 建筑面积
			postcode = postcodeEdit.getText().toString();// 邮政编码
			workYear = workYearView.getText().toString();// 参加工作时间
			industry = industryView.getText().toString();// 所属行业
			marital = maritalView.getText().toString();// 婚姻状况
			unitNature = unitNatureView.getText().toString();// 单位性质
			companyStatus = companyStatusView.getText().toString();// 企业状况
			singleParent = singleParentView.getText().toString();// 是否单亲
			medicalInsurance = medicalInsuranceView.getText().toString();// 参加医保
			registeredAddress = registeredAddressEdit.getText().toString();// 户口所在地
			familyOtherIncome = familyOtherIncomeEdit.getText().toString();// 家庭其他非薪资年收入
			openBank = openBankEdit.getText().toString();// 开户银行
			branchName = branchBankEdit.getText().toString();// 支行名称
			cardNumber = bankCardEdit.getText().toString();// 银行卡号
			selfRescue = selfRescueView.getText().toString();// 自救能力
			zeroJob = zeroJobView.getText().toString();// 零就业家庭
			monthlyIncome = monthlyIncomeEdit.getText().toString();// 本人月均收入
			povertyCauses = povertyCauseView.getText().toString();// 致困原因
	}

	private boolean validateFamilyFields() {
		boolean ok = false;
		readFamilyFields();
			// These fields are required. The postcode, housing area, unit nature, company status,
			// single-parent flag, bank fields, self-rescue and zero-job are left optional by this
			// check.
			if (StringUtils.isBlank(difficultType) || StringUtils.isBlank(politicalStatus)
					|| StringUtils.isBlank(nation)
					|| StringUtils.isBlank(healthStatus)
					|| StringUtils.isBlank(disabilityType)
					|| StringUtils.isBlank(workStatus) || StringUtils.isBlank(workModel)
					|| StringUtils.isBlank(housingType)
					|| StringUtils.isBlank(workYear) || StringUtils.isBlank(industry)
					|| StringUtils.isBlank(marital)
					|| StringUtils.isBlank(medicalInsurance)
					|| StringUtils.isBlank(registeredAddress)
					|| StringUtils.isBlank(familyOtherIncome) || StringUtils.isBlank(monthlyIncome)
					|| StringUtils.isBlank(povertyCauses)) {
				showToast("必填项信息不完整，请补充！");
			} else if (!StringUtils.isBlank(postcode) && !StringUtils.isPostcode(postcode)) {
				// 邮政编码选填，填写时校验格式
				showToast("请正确填写邮政编码！");
			} else {
				ok = true;
			}
		return ok;
	}

	private boolean validateMemberCount() {
		boolean ok = true;
		// Rejects 100 or more members and accepts 99, matching the toast.
		if (familyMembers.size() > 0 && familyMembers.size() >= 100) {
			showToast("最多不能超过99个成员！");
			ok = false;
		}
		return ok;
	}

	private boolean validateUploads() {
		// fillUploadedPaths runs first, so pictures that already carry ids count even when no
		// upload run happened on this screen.
		fillUploadedPaths();
		if (mineIdcardIds == null) {
			mineIdcardIds = new ArrayList<String>();
		}
		if (familyIdcardIds == null) {
			familyIdcardIds = new ArrayList<String>();
		}
		if (proofIds == null) {
			proofIds = new ArrayList<String>();
		}
		// Exactly two own pictures with two ids are required, plus at least one proof with at
		// least one proof id. Family ID cards are not required here.
		if (getMineIdcardCount() != 2 || getMineIdcardCount() <= 0
				|| getProofCount() <= 0 || mineIdcardIds.size() != 2
				|| proofIds.size() <= 0) {
			showToast("请上传相关照片哦！");
			return false;
		}
		return true;
	}

	/**
	 * 统计选中的致困原因并拼接文本
	 */
	private void collectCauseChecks() {
		// The caller must zero causeCount and empty povertyCauses first, because both are
		// accumulated.
		causeChecked1 = causeCheckBox1.isChecked();
		causeChecked2 = causeCheckBox2.isChecked();
		causeChecked3 = causeCheckBox3.isChecked();
		causeChecked4 = causeCheckBox4.isChecked();
		causeChecked5 = causeCheckBox5.isChecked();
		causeChecked6 = causeCheckBox6.isChecked();
		causeChecked7 = causeCheckBox7.isChecked();
		causeCount += causeChecked1 ? 1 : 0;
		causeCount += causeChecked2 ? 1 : 0;
		causeCount += causeChecked3 ? 1 : 0;
		causeCount += causeChecked4 ? 1 : 0;
		causeCount += causeChecked5 ? 1 : 0;
		causeCount += causeChecked6 ? 1 : 0;
		causeCount += causeChecked7 ? 1 : 0;
		causeCount += causeChecked8 ? 1 : 0;
		causeCount += causeChecked9 ? 1 : 0;
		causeCount += causeChecked10 ? 1 : 0;
		// Each checked box adds its label and a comma. For example, checking the first and third
		// boxes labelled A and C gives "A,C," and then "A,C" once the trailing comma is cut below.
		povertyCauses += causeChecked1 ? causeCheckBox1.getText().toString()
				+ "," : "";
		povertyCauses += causeChecked2 ? causeCheckBox2.getText().toString()
				+ "," : "";
		povertyCauses += causeChecked3 ? causeCheckBox3.getText().toString()
				+ "," : "";
		povertyCauses += causeChecked4 ? causeCheckBox4.getText().toString()
				+ "," : "";
		povertyCauses += causeChecked5 ? causeCheckBox5.getText().toString()
				+ "," : "";
		povertyCauses += causeChecked6 ? causeCheckBox6.getText().toString()
				+ "," : "";
		povertyCauses += causeChecked7 ? causeCheckBox7.getText().toString()
				+ "," : "";
		if (povertyCauses.length() > 0) {
			povertyCauses = povertyCauses.substring(0, povertyCauses.length() - 1);
		}
	}

	private boolean validateCauses() {
		boolean ok = false;
		povertyCauseView.setText("");
		povertyCauses = "";
		causeCount = 0;
		collectCauseChecks();
		// At least one of the checked flags must be set and at most three may be. Four checked
		// boxes are refused with the toast, even though the text was already built.
		if (causeChecked1 || causeChecked2 || causeChecked3 || causeChecked4
				|| causeChecked5 || causeChecked6 || causeChecked7
				|| causeChecked8) {
			if (causeCount > 3) {
				showToast("最多不超过三项！");
			} else {
				ok = true;
			}
		} else {
			showToast("至少选择一项！");
		}
		return ok;
	}

	/******************************** Activity Results **************************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled picker or preview leaves every
		// list unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADD_FAMILY) {
				newFamilyMember = (FamilyInfo) data
						.getSerializableExtra("family");
				familyMembers.add(newFamilyMember);
				refreshFamilyList();
			} else if (requestCode == REQUEST_MINE_IDCARD) {
				// Picks are appended with the local path set and an empty id and url, which marks
				// them for upload. For example, one held photo plus one pick gives two own cards.
				mineSelectedPaths = data
						.getStringArrayListExtra("select_result");
				for (int i = 0; i < mineSelectedPaths.size(); i++) {
					PicInfo pic = new PicInfo();
					pic.setPath(mineSelectedPaths.get(i));
					pic.setId("");
					pic.setUrl("");
					mineIdcards.add(pic);
				}
				refreshMineIdcardGrid();
			} else if (requestCode == REQUEST_MINE_IDCARD_EDIT) {
				// Preview results replace the whole list with the one returned, which is why each
				// refresh rebuilds its adapter.
				mineIdcards = (List<PicInfo>) data
						.getSerializableExtra("select_result");
				refreshMineIdcardGrid();
			} else if (requestCode == REQUEST_FAMILY_IDCARD) {
				familySelectedPaths = data
						.getStringArrayListExtra("select_result");
				for (int i = 0; i < familySelectedPaths.size(); i++) {
					PicInfo pic = new PicInfo();
					pic.setPath(familySelectedPaths.get(i));
					pic.setId("");
					pic.setUrl("");
					familyIdcards.add(pic);
				}
				refreshFamilyIdcardGrid();
			} else if (requestCode == REQUEST_FAMILY_IDCARD_EDIT) {
				familyIdcards = (List<PicInfo>) data
						.getSerializableExtra("select_result");
				refreshFamilyIdcardGrid();
			} else if (requestCode == REQUEST_PROOF) {
				proofPaths = data
						.getStringArrayListExtra("select_result");
				for (int i = 0; i < proofPaths.size(); i++) {
					PicInfo pic = new PicInfo();
					pic.setPath(proofPaths.get(i));
					pic.setId("");
					pic.setUrl("");
					proofs.add(pic);
				}
				refreshProofGrid();
			} else if (requestCode == REQUEST_PROOF_EDIT) {
				proofs = (List<PicInfo>) data
						.getSerializableExtra("select_result");
				refreshProofGrid();
			} else if (requestCode == REQUEST_WORK_UNIT) {
				UnionInfo union = (UnionInfo) data.getSerializableExtra("unionModel");
				// The union id is taken from getUnionChairId of the returned UnionInfo.
				unionId = union.getUnionChairId();
				unionName = union.getUnionName();
				workUnitView.setText(unionName);
			} else if (requestCode == RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY) {
				// The province and city names are joined without a separator, and cityId is kept
				// separately for saved state.
				contractLocation = data.getExtras().getString("provinceName") + data.getExtras().getString("cityName");
				cityId = data.getExtras().getString("cityId");
				contractPathView.setText(contractLocation);
			}
		}
	}

	/******************************** 家庭成员删除 **************************************/

	@Override
	public void onItemViewClick(int pos, View view, int num, int num1,
			int josition) {

	}

	/**
	 * viewId is the id of the tapped view. The member at position is removed only after the user
	 * confirms.
	 */
	@Override
	public void onItemChildClick(int viewId, final int position) {
		// The position is captured as final when the delete icon is tapped, and the member at that
		// index is removed only when sure is pressed.
		switch (viewId) {
		case R.id.iv_de_family:
			TipDialog confirmDialog = new TipDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_btn_sure:
								familyMembers.remove(position);
								refreshFamilyList();
								break;
							default:
								break;
							}
						}
					});
			confirmDialog.setMessageText("您确定删除该成员吗？");
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemExtraClick(int num, int num1, int num2) {

	}

	/******************************** 图片批量上传 **************************************/

	private void uploadImages(int howmany, List<String> filePaths,
			int targetGrid) {
		// Called on a plain thread started from a compress callback, because postWithFileList
		// blocks on the network. Results reach the UI only as messages.
		Message msg = new Message();
		String mResponse = "";
		try {
			HashMap<String, String> formParams = new HashMap<String, String>();
			HashMap<String, List<String>> fileParams = new HashMap<String, List<String>>();
			fileParams.put("files", filePaths);
			mResponse = MultipartUploader.postWithFileList(
					ApiUrls.FILE_MULTI_UPLOADING, formParams,
					filePaths, null);
			AppLogger.error("ApplyLog", "上传图片返回结果:" + mResponse);
			// An empty body counts as failure, the same as an exception. Both paths end in
			// MSG_UPLOAD_FAILED, which dismisses the loading dialog and shows a fixed toast.
			if (StringUtils.isEmpty(mResponse)) {
				msg.obj = "上传图片失败";
				sendEmptyUiMessage(MSG_UPLOAD_FAILED);
			} else {
				// targetGrid picks the UI message that stores the ids: 1 for own cards, 2 for
				// family cards, 3 for proofs.
				if (targetGrid == 1) {
					msg.what = MSG_MINE_IDCARDS;
				} else if (targetGrid == 2) {
					msg.what = MSG_FAMILY_IDCARDS;
				} else if (targetGrid == 3) {
					msg.what = MSG_PROOF_IMAGES;
				} else {
					msg.what = MSG_UPLOAD_COMPLETE;
				}
				msg.obj = mResponse;
				sendUiMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.obj = "上传图片失败";
			sendEmptyUiMessage(MSG_UPLOAD_FAILED);
		}
	}

	@Override
	public void onWorkerMessage(Message msg) {
		switch (msg.what) {
		// The loop splits pictures by url. An empty url is queued for upload, and a filled url
		// counts as uploaded. When every picture is already uploaded, finishMineIdcardUpload runs
		// at once. For example, two pictures both with urls reach a count of 2 and finish without
		// any upload.
		case MSG_UPLOAD_MINE_IDCARDS:
			final List<String> mineFileStrings = new ArrayList<String>();
			ArrayList<File> mfilelist = new ArrayList<File>();
			for (int i = 0; i < mineIdcards.size(); i++) {
				if (mineIdcards.get(i).getUrl().equals("")) {
					mineToUploadCount++;
					String path = mineIdcards.get(i).getPath();
					mfilelist.add(new File(path));
				} else {
					mineUploadedCount++;
					if (mineUploadedCount == mineIdcards.size()) {
						finishMineIdcardUpload();
						break;
					}
				}
			}

			// 有本地图片时先压缩再上传
			if (mfilelist.size() > 0) {
				ImageCompressor.compress(this, mfilelist)
						.setLevel(1).launch(new CompressCallback() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(List<File> files) {
						for (File file : files) {
							mineFileStrings.add(file.getAbsolutePath());
							AppLogger.error("ApplyLog","图片压缩地址:" + file.getAbsolutePath());
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								uploadImages(1, mineFileStrings, 1);
							}
						}).start();
					}

					@Override
					public void onError(Throwable e) {
						Message msg = new Message();
						msg.obj = "图片压缩出错,请重试";
						msg.what = MSG_UPLOAD_FAILED;
						sendUiMessage(msg);
					}
				});
			}
			break;
		// The family cards use the same split and compress-then-upload path, with target 2.
		case MSG_UPLOAD_FAMILY_IDCARDS:
			final List<String> familyFileStrings = new ArrayList<String>();
			List<File> ffilelist = new ArrayList<File>();
			for (int i = 0; i < familyIdcards.size(); i++) {
				if (familyIdcards.get(i).getUrl().equals("")) {
					familyToUploadCount++;
					String path = familyIdcards.get(i).getPath();
					ffilelist.add(new File(path));
				} else {
					familyUploadedCount++;
					if (familyUploadedCount == familyIdcards.size()) {
						finishFamilyIdcardUpload();
						break;
					}
				}
			}
			// 有本地图片时先压缩再上传
			if (ffilelist.size() > 0) {
				ImageCompressor.compress(this, ffilelist).setLevel(1)
						.launch(new CompressCallback() {
							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(List<File> files) {
								for (File file : files) {
									familyFileStrings.add(file.getAbsolutePath());
									AppLogger.error("ApplyLog","图片压缩地址:" + file.getAbsolutePath());
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										uploadImages(1, familyFileStrings, 2);
									}
								}).start();
							}

							@Override
							public void onError(Throwable e) {
								Message msg = new Message();
								msg.obj = "图片压缩出错,请重试";
								sendEmptyUiMessage(MSG_UPLOAD_FAILED);
							}
						});
			}
			break;
		// The proofs use the same path with target 3. Their finish step returns the pager to the
		// upload hub.
		case MSG_UPLOAD_PROOFS:
			final List<String> proofStrings = new ArrayList<String>();
			ArrayList<File> pfilelist = new ArrayList<File>();
			for (int i = 0; i < proofs.size(); i++) {
				if (proofs.get(i).getUrl().equals("")) {
					proofToUploadCount++;
					String path = proofs.get(i).getPath();
					pfilelist.add(new File(path));
				} else {
					proofUploadedCount++;
					if (proofUploadedCount == proofs.size()) {
						finishProofUpload();
						break;
					}
				}
			}
			// 有本地图片时先压缩再上传
			if (pfilelist.size()>0) {
				ImageCompressor.compress(this, pfilelist).setLevel(1)
						.launch(new CompressCallback() {
							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(List<File> files) {
								for (File file : files) {
									proofStrings.add(file.getAbsolutePath());
									AppLogger.error("ApplyLog","图片压缩地址:" + file.getAbsolutePath());
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										uploadImages(1, proofStrings, 3);
									}
								}).start();
							}

							@Override
							public void onError(Throwable e) {
								Message msg = new Message();
								msg.obj = "图片压缩出错,请重试";
								sendEmptyUiMessage(MSG_UPLOAD_FAILED);
							}
						});
			}
			break;
		case MSG_SUBMIT_APPLY:
			// An edit resubmits under the existing apply id, flow id and task id. A new
			// application passes "" as its id.
			if (isEditMode) {
				applyId = editApply.getApplyId();
				flowId = editApply.getFlowId();
				extraFlowId = editApply.getTaskId();
				submitApply(ApiUrls.UPLOAD_BANGFU, applyId);
			} else {
				submitApply(ApiUrls.UPLOAD_BANGFU, "");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * fillUploadedPaths runs again so that photos never re-uploaded still contribute their ids.
	 * The parameters are passed to buildHelpApplyParams by position, so their order must match its
	 * signature. The applyId parameter shadows the field of the same name.
	 */
	private void submitApply(String url, String applyId) {
		fillUploadedPaths();
		HttpTask.post(url, RequestParams.getInstance()
				.buildHelpApplyParams(name, sex, helpType, birthDate, hukouType, idcardNumber,
						phone, workUnit, homeAddress, familyPopulation, familyTotalIncome, avgIncome, project,
						applyReason, politicalStatus, nation, healthStatus, disabilityType,
						workStatus, workModel, housingType, housingArea, postcode,
						workYear, industry, marital, unitNature,
						companyStatus, singleParent, monthlyIncome, medicalInsurance,
						perCapitaMonthIncome, registeredAddress, povertyCauses,
						mineIdcardIdString, familyIdcardIdString, proofIdString,
						unionCode, remark, difficultType, openBank, branchName, cardNumber,
						zeroJob, selfRescue, unionId, familyOtherIncome,
						familyMembers, familyListJson, applyId,
						flowId, extraFlowId
				), new HttpHandler<String>("", String.class) {

			@Override
			public void onResult(String obj, ResponseError error) {
				// Failure sends MSG_SUBMIT_DONE with the error text from ApiResponseUtils. Success
				// sends the raw response body on for parsing in onUiMessage.
				if (ApiResponseUtils.isFailedResponseStrict(obj, error)) {
					// 弹出接口请求错误信息
					Message msg = new Message();
					msg.what = MSG_SUBMIT_DONE;
					msg.obj = ApiResponseUtils.getErrorMessage(
							ApplyBangfuActivity.this, obj, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = ApplyBangfuActivity.MSG_SUBMIT_SUCCESS;
					msg.obj = obj;
					sendUiMessage(msg);
				}

			};
		}, false, false, true);
	}

	@Override
	public void onUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPLOAD_FAILED:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast("上传图片失败");
			break;
		case MSG_UPLOAD_COMPLETE:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			break;
		// One id is kept per attachment in the upload response. The list is cleared first, so only
		// this run's ids count before finishMineIdcardUpload adds the ids already held.
		case MSG_MINE_IDCARDS:
			if (mineIdcardIds == null) {
				mineIdcardIds = new ArrayList<String>();
			}
			mineIdcardIds.clear();
			for (AttachmentInfo singleImage : ResponseParser
					.getInstance().parseAttachments(msg.obj.toString())) {
				mineIdcardIds.add(singleImage.getId());
			}
			finishMineIdcardUpload();
			break;
		// The family case stores the ids from the upload response in the same way and then
		// finishes the family step.
		case MSG_FAMILY_IDCARDS:
			if (familyIdcardIds == null) {
				familyIdcardIds = new ArrayList<String>();
			}
			familyIdcardIds.clear();
			for (AttachmentInfo singleImage : ResponseParser
					.getInstance().parseAttachments(msg.obj.toString())) {
				familyIdcardIds.add(singleImage.getId());
			}
			finishFamilyIdcardUpload();
			break;
		// The proof case does the same for the proof upload run.
		case MSG_PROOF_IMAGES:
			if (proofIds == null) {
				proofIds = new ArrayList<String>();
			}
			proofIds.clear();
			for (AttachmentInfo singleImage : ResponseParser
					.getInstance().parseAttachments(msg.obj.toString())) {
				proofIds.add(singleImage.getId());
			}
			finishProofUpload();
			break;
		case MSG_SUBMIT_SUCCESS:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// An edit returns RESULT_OK to the caller. A new application reads data.id,
			// data.flowId and data.approveTime from the response and opens the detail screen with
			// a task marked "审核中"; if parsing fails it still finishes.
			if (isEditMode) {
				showToast("修改提交成功！");
				setResult(RESULT_OK, new Intent());
				finish();
			} else {
				showToast("提交成功！");
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONObject data = json.optJSONObject("data");
					String bangfuId = data.getString("id");
					String bangfuFlowId = data.getString("flowId");
					String approveDate = data.getString("approveTime");
					Intent intent = new Intent(ApplyBangfuActivity.this,
							BangfuApplyDetailActivity.class);
					WorkflowTask apply = new WorkflowTask();
					apply.setId(bangfuId);
					apply.setFlowId(bangfuFlowId);
					apply.setCreatetime(approveDate);
					apply.setStatus("审核中");
					intent.putExtra("bangfu", apply);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
			break;
		case MSG_SUBMIT_DONE:
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_NO_INFO:
			//弹出联网请求错误
			showToast("获取不到信息,请重新进入本页");
			break;
		case ApplyBangfuActivity.MSG_BANGFU_INFO:
			fillFromJson(msg.obj.toString());
			break;
		// Sent after a finished upload run, so the pager returns to the upload hub.
		case MSG_REFRESH_PAGE:
			pager.setCurrentItem(4, true);
			sendButton.setText("预览");
			break;
		default:
			break;
		}
	}

	/**
	 * Prefills the form from the ID-number lookup. Each getString throws when its key is absent,
	 * which ends the parse, so fields before the missing key stay filled. The birthday key is read
	 * as "brithday", exactly as written.
	 */
	private void fillFromJson(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			String mname = data.getString("name");
			nameEdit.setText(mname);
			String msex = data.getString("sex");
			sexView.setText(msex);
			String mbrithday = data.getString("brithday");

			birthView.setText(StringUtils.isEmpty(mbrithday) ? "" : data.getString("brithday"));
			String mcardType = data.getString("cardType");
			hukouView.setText(StringUtils.isEmpty(mcardType) ? "" : data.getString("cardType"));
			String mphone = data.getString("phone");
			phoneEdit.setText(StringUtils.isEmpty(mphone) ? "" : data.getString("phone"));
			String mcompany = data.getString("company");
			workUnitEdit.setText(StringUtils.isEmpty(mcompany) ? "" : data.getString("company"));
			String maddress = data.getString("address");
			homeAddressEdit.setText(StringUtils.isEmpty(maddress) ? "" : data.getString("address"));
			String mfamilyNum = data.getString("familyNum");
			familyPopEdit.setText(StringUtils.isEmpty(mfamilyNum) ? "" : data.getString("familyNum"));
			String mincomeTotal = data.getString("incomeTotal");
			familyIncomeEdit.setText(StringUtils.isEmpty(mincomeTotal) ? "" : data.getString("incomeTotal"));
			String mdifficultType = data.getString("difficultType");
			difficultView.setText(StringUtils.isEmpty(mdifficultType) ? "" : data.getString("difficultType"));
			String mnation = data.getString("nation");
			nationView.setText(StringUtils.isEmpty(mnation) ? "" : data.getString("nation"));
			String mpolitical = data.getString("political");
			politicsView.setText(StringUtils.isEmpty(mpolitical) ? "" : data.getString("political"));
			String mhealth = data.getString("health");
			healthView.setText(StringUtils.isEmpty(mhealth) ? "" : data.getString("health"));
			String mdisabilityType = data.getString("disabilityType");
			disabilityView.setText(StringUtils.isEmpty(mdisabilityType) ? "" : data.getString("disabilityType"));
			String mworkStatus = data.getString("workStatus");
			workStatusView.setText(StringUtils.isEmpty(mworkStatus) ? "" : data.getString("workStatus"));
			String mmodelType = data.getString("modelType");
			workModelView.setText(StringUtils.isEmpty(mmodelType) ? "" : data.getString("modelType"));
			String mhousingType = data.getString("housingType");
			housingTypeView.setText(StringUtils.isEmpty(mhousingType) ? "" : data.getString("housingType"));
			String mhousingArea = data.getString("housingArea");
			housingAreaEdit.setText(StringUtils.isEmpty(mhousingArea) ? "" : data.getString("housingArea"));
			String mpostcode = data.getString("postcode");
			postcodeEdit.setText(StringUtils.isEmpty(mpostcode) ? "" : data.getString("postcode"));
			String mworkYear = data.getString("workYear");
			workYearView.setText(StringUtils.isEmpty(mworkYear) ? "" : data.getString("workYear"));
			String mindustry = data.getString("industry");
			industryView.setText(StringUtils.isEmpty(mindustry) ? "" : data.getString("industry"));
			String municProperties = data.getString("unitProperties");
			unitNatureView.setText(StringUtils.isEmpty(municProperties) ? "" : data.getString("unitProperties"));
			String mcompanyStatus = data.getString("companyStatus");
			companyStatusView.setText(StringUtils.isEmpty(mcompanyStatus) ? "" : data.getString("companyStatus"));
			String msingleParent = data.getString("isSingleParent");
			singleParentView.setText(StringUtils.isEmpty(msingleParent) ? "" : data.getString("isSingleParent"));
			String mmedicalInsurance = data.getString("medicalInsurance");
			medicalInsuranceView.setText(StringUtils.isEmpty(mmedicalInsurance) ? "" : data.getString("medicalInsurance"));
			String msseatRegistered = data.getString("seatRegistered");
			registeredAddressEdit.setText(StringUtils.isEmpty(msseatRegistered) ? "" : data.getString("seatRegistered"));
			String mfamilySalaryIncome = data.getString("familySalaryIncome");
			familyOtherIncomeEdit.setText(StringUtils.isEmpty(mfamilySalaryIncome) ? "" : data.getString("familySalaryIncome"));
			String mavgMonthlyIncome = data.getString("avgMonthlyIncome");
			avgMonthlyIncomeView.setText(StringUtils.isEmpty(mavgMonthlyIncome) ? "" : data.getString("avgMonthlyIncome"));
			//本人月均收入
			String mmonthlyIncome = data.getString("monthlyIncome");
			monthlyIncomeEdit.setText(StringUtils.isEmpty(mmonthlyIncome) ? "" : data.getString("monthlyIncome"));
			String mopenBank = data.getString("openBank");
			openBankEdit.setText(StringUtils.isEmpty(mopenBank) ? "" : data.getString("openBank"));
			String mbranchBank = data.getString("branchBank");
			branchBankEdit.setText(StringUtils.isEmpty(mbranchBank) ? "" : data.getString("branchBank"));
			String mcardNum = data.getString("cardNum");
			bankCardEdit.setText(StringUtils.isEmpty(mcardNum) ? "" : data.getString("cardNum"));
			String misHasSelfSave = data.getString("isHasSelfSave");
			selfRescueView.setText(StringUtils.isEmpty(misHasSelfSave) ? "" : data.getString("isHasSelfSave"));
			//是否为零就业家庭
			String misZeroJob = data.getString("isZeroJob");
			zeroJobView.setText(StringUtils.isEmpty(misZeroJob) ? "" : data.getString("isZeroJob"));
			String mpovertyCauses = data.getString("povertyCauses");
			povertyCauseView.setText(StringUtils.isEmpty(mpovertyCauses) ? "" : data.getString("povertyCauses"));
			String mmaritalStatus = data.getString("maritalStatus");
			maritalView.setText(StringUtils.isEmpty(mmaritalStatus) ? "" : data.getString("maritalStatus"));
			// familyMembers is cleared and refilled in place for the list adapter, and members
			// with an empty name are skipped.
			JSONArray mListArray = data.getJSONArray("listHelpApplyFamily");
			familyMembers.clear();
			for (int i = 0; i < mListArray.length(); i++) {
				JSONObject memberJson = mListArray.getJSONObject(i);
				FamilyInfo member = ResponseParser
						.getInstance().parseFamilyInfo(
								memberJson);
				if (!StringUtils.isEmpty(member.getName())) {
					familyMembers.add(member);
				}
			}
			refreshFamilyList();
		} catch (Exception e){
			e.printStackTrace();
			AppLogger.debug("ParseLog",e.getMessage());
		}
	}

	/**
	 * The ids held are added only once the returned id count equals the number of local pictures
	 * uploaded, which is 0 when none were local. For example, a new upload returning "12" plus a
	 * loaded id "7" gives ["12","7"]. Because 2 matches the picture count, they are joined as
	 * "12,7".
	 */
	private void finishMineIdcardUpload() {
		if (mineIdcardIds.size() == mineToUploadCount) {
			for (int i = 0; i < mineIdcards.size(); i++) {
				if (!mineIdcards.get(i).getId().equals("")) {
					mineIdcardIds.add(mineIdcards.get(i).getId());
				}
			}
		}
		if (mineIdcardIds.size() == getMineIdcardCount()) {
			if (mineIdcards != null && mineIdcards.size() > 0) {
				for (int i = 0; i < mineIdcards.size(); i++) {
					System.out.println("我的身份证" + i + "="
							+ mineIdcards.get(i).getId());
					System.out.println("我的身份证mineSfzIdList" + i + "="
							+ mineIdcardIds.get(i));
				}
			}
			System.out.println("我的身份证上传完毕，接着拼接，");
			StringBuilder builder = new StringBuilder();
			if (mineIdcardIds.size() > 0) {
				for (int i = 0; i < mineIdcardIds.size(); i++) {
					if (i == mineIdcardIds.size() - 1) {
						builder.append(mineIdcardIds.get(i));
					} else {
						builder.append(mineIdcardIds.get(i) + ",");
					}
				}
				mineIdcardIdString = builder.toString();
			}
			System.out.println("我的身份证添加成功size=" + mineIdcardIds.size()
					+ "mineSfz,分割=" + mineIdcardIdString);
			System.out.println("本人身份证上传完毕,接着上传家庭成员身份证");
			// With no family pictures, the family step finishes at once. Otherwise the family
			// upload is queued on the worker, so own cards are always handled first.
			if (familyIdcards == null || familyIdcards.size() == 0) {
				finishFamilyIdcardUpload();
			} else {
				sendEmptyWorkerMessage(MSG_UPLOAD_FAMILY_IDCARDS);
			}
		}
	}

	private void finishFamilyIdcardUpload() {
		// This follows the same two steps as for own cards. Only a complete family list dismisses
		// the dialog, shows the toast and returns the pager to the upload hub.
		if (familyIdcardIds.size() == familyToUploadCount) {
			for (int i = 0; i < familyIdcards.size(); i++) {
				if (!familyIdcards.get(i).getId().equals("")) {
					familyIdcardIds.add(familyIdcards.get(i).getId());
				}
			}
		}
		// If the counts never match, neither step runs and no refresh message is sent.
		if (familyIdcardIds.size() == getFamilyIdcardCount()) {
			if (familyIdcards != null && familyIdcards.size() > 0) {
				for (int i = 0; i < familyIdcards.size(); i++) {
					System.out.println("家人身份证" + i + "="
							+ familyIdcards.get(i).getId());
					System.out.println("家人身份证familySfzLIst" + i + "="
							+ familyIdcardIds.get(i));
				}
			}
			System.out.println("家人身份证上传完毕");
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			StringBuilder builder = new StringBuilder();
			if (familyIdcardIds.size() > 0) {
				for (int i = 0; i < familyIdcardIds.size(); i++) {
					if (i == familyIdcardIds.size() - 1) {
						builder.append(familyIdcardIds.get(i));
					} else {
						builder.append(familyIdcardIds.get(i) + ",");
					}
				}
				familyIdcardIdString = builder.toString();
			}
			showToast("相关身份证照片添加成功");
			System.out.println("家人身份证加成功size=" + familyIdcardIds.size()
					+ "familysfz,分割=" + familyIdcardIdString);
			Message refreshMessage = new Message();
			refreshMessage.what = ApplyBangfuActivity.MSG_REFRESH_PAGE;
			sendUiMessage(refreshMessage);
		}
	}

	private void finishProofUpload() {
		// The proofs use the same two steps, and a complete run also returns the pager to the
		// upload hub through MSG_REFRESH_PAGE.
		if (proofIds.size() == proofToUploadCount) {
			for (int i = 0; i < proofs.size(); i++) {
				if (!proofs.get(i).getId().equals("")) {
					proofIds.add(proofs.get(i).getId());
				}
			}
		}
		if (proofIds.size() == getProofCount()) {
			if (proofs != null && proofs.size() > 0) {
				for (int i = 0; i < proofs.size(); i++) {
					System.out.println("困难相关证明" + i + "="
							+ proofs.get(i).getId());
					System.out.println("困难相关证明knxgzmList" + i + "="
							+ proofIds.get(i));
				}
			}
			System.out.println("knxgzm上传完毕");
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			StringBuilder builder = new StringBuilder();
			if (proofIds.size() > 0) {
				for (int i = 0; i < proofIds.size(); i++) {
					if (i == proofIds.size() - 1) {
						builder.append(proofIds.get(i));
					} else {
						builder.append(proofIds.get(i) + ",");
					}
				}
				proofIdString = builder.toString();
			}
			showToast("困难相关证明添加成功");
			System.out.println("困难证明添加成功size=" + proofIds.size()
					+ "knxgzm,分割=" + proofIdString);
			Message refreshMessage = new Message();
			refreshMessage.what = ApplyBangfuActivity.MSG_REFRESH_PAGE;
			sendUiMessage(refreshMessage);
		}
	}

	/**
	 * 未重新上传时，用已有图片Id拼接
	 */
	private void fillUploadedPaths() {
		// This runs only while a joined string is still empty. It then adds the ids of pictures
		// that carry one and joins them, so loaded pictures that were never re-uploaded still
		// supply their ids.
		if (mineIdcardIdString.equals("") && mineIdcards.size() > 0) {
			for (int i = 0; i < mineIdcards.size(); i++) {
				if (!mineIdcards.get(i).getId().equals("")) {
					mineIdcardIds.add(mineIdcards.get(i).getId());
				}
			}
			StringBuilder builder = new StringBuilder();
			if (mineIdcardIds.size() > 0) {
				for (int i = 0; i < mineIdcardIds.size(); i++) {
					if (i == mineIdcardIds.size() - 1) {
						builder.append(mineIdcardIds.get(i));
					} else {
						builder.append(mineIdcardIds.get(i) + ",");
					}
				}
				mineIdcardIdString = builder.toString();
				System.out.println("我的身份证无修改，拼接，=" + mineIdcardIdString);
			}
		}
		if (familyIdcardIdString.equals("") && familyIdcards.size() > 0) {
			for (int i = 0; i < familyIdcards.size(); i++) {
				if (!familyIdcards.get(i).getId().equals("")) {
					familyIdcardIds.add(familyIdcards.get(i).getId());
				}
			}
			StringBuilder builder = new StringBuilder();
			if (familyIdcardIds.size() > 0) {
				for (int i = 0; i < familyIdcardIds.size(); i++) {
					if (i == familyIdcardIds.size() - 1) {
						builder.append(familyIdcardIds.get(i));
					} else {
						builder.append(familyIdcardIds.get(i) + ",");
					}
				}
				familyIdcardIdString = builder.toString();
				System.out.println("家人身份证无修改，拼接，=" + familyIdcardIdString);
			}
		}
		if (proofIdString.equals("") && proofs.size() > 0) {
			for (int i = 0; i < proofs.size(); i++) {
				if (!proofs.get(i).getId().equals("")) {
					proofIds.add(proofs.get(i).getId());
				}
			}
			StringBuilder builder = new StringBuilder();
			if (proofIds.size() > 0) {
				for (int i = 0; i < proofIds.size(); i++) {
					if (i == proofIds.size() - 1) {
						builder.append(proofIds.get(i));
					} else {
						builder.append(proofIds.get(i) + ",");
					}
				}
				proofIdString = builder.toString();
				System.out.println("困难相关证明无修改，拼接，=" + proofIdString);
			}
		}
	}

	/**************************
	 * 屏幕旋转，保存变量
	 ***************************************/

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Views are read into fields first, so the saved state matches the text on screen rather
		// than values from the last validation.
		readBasicFields();
		readReasonField();
		readFamilyFields();

		// Each key is read back under the same name in onRestoreInstanceState, so renaming a key
		// on only one side loses that value.
		outState.putInt("onPageNo", currentPage);
		outState.putString("project", project);
		outState.putString("helpType", helpType);
		outState.putString("stv_sex", sex);
		outState.putString("stv_birth", birthDate);
		outState.putString("stv_hukou", hukouType);
		outState.putString("stv_rjsr", avgIncomeText);
		outState.putString("set_name", name);
		outState.putString("set_phone", phone);
		outState.putString("set_sfz", idcardNumber);
		outState.putString("set_gzdw", workUnit);
		outState.putString("set_jtzz", homeAddress);
		outState.putString("set_jtrk", familyPopulation);
		outState.putString("set_jtzsr", familyTotalIncome);
		outState.putString("jtnrjsr", avgIncome);


		outState.putString("stv_ldhtlxd", contractLocation);
		outState.putString("set_sqyy", applyReason);
		outState.putString("sjtv_j_zzmm", politicalStatus);
		outState.putString("sjtv_j_mz", nation);
		outState.putString("sjtv_j_jkzk", healthStatus);
		outState.putString("sjet_j_cjlb", disabilityType);
		outState.putString("sjtv_j_zgsf", workStatus);
		outState.putString("sjtv_j_lmlx", workModel);
		outState.putString("sjtv_j_zflx", housingType);
		outState.putString("sjet_j_jzmj", housingArea);
		outState.putString("sjet_j_yzbm", postcode);
		outState.putString("j_cjgzsj", workYearDate);
		outState.putString("sjtv_j_cjgzsj", workYear);
		outState.putString("sjtv_j_sshy", industry);
		outState.putString("sjtv_j_hyzk", marital);
		outState.putString("sjet_j_dwxz", unitNature);
		outState.putString("sjtv_j_qyzk", companyStatus);
		outState.putString("sjtv_j_sfdq", singleParent);
		outState.putString("ryjsr",perCapitaMonthIncome);
		outState.putString("sjet_j_fxznsr", familyOtherIncome);
		outState.putString("sjtv_j_sfjryb", medicalInsurance);
		outState.putString("sjet_j_hkszd", registeredAddress);
		outState.putString("sjet_j_bryjsr", monthlyIncome);
		outState.putString("sjet_j_zkyy", povertyReason);

		outState.putString("sjtv_j_zkzyyy", povertyCauses);

		outState.putString("cityID", cityId);
		outState.putSerializable("mDataList", (Serializable) familyMembers);
		outState.putSerializable("idcardPixcsList", (Serializable) mineIdcards);
		outState.putSerializable("famIDcardPicsList",
				(Serializable) familyIdcards);
		outState.putSerializable("proofPicsList", (Serializable) proofs);
		outState.putString("jtcyList", familyListJson);
		outState.putStringArrayList("mineSfzIdList", mineIdcardIds);
		outState.putStringArrayList("familySfzLIst", familyIdcardIds);
		outState.putStringArrayList("knxgzmList", proofIds);

		// Only the seven bound checkboxes are read. The remaining check flags are saved with
		// whatever value they hold.
		causeChecked1 = causeCheckBox1.isChecked();
		causeChecked2 = causeCheckBox2.isChecked();
		causeChecked3 = causeCheckBox3.isChecked();
		causeChecked4 = causeCheckBox4.isChecked();
		causeChecked5 = causeCheckBox5.isChecked();
		causeChecked6 = causeCheckBox6.isChecked();
		causeChecked7 = causeCheckBox7.isChecked();
		outState.putBoolean("check1", causeChecked1);
		outState.putBoolean("check2", causeChecked2);
		outState.putBoolean("check3", causeChecked3);
		outState.putBoolean("check4", causeChecked4);
		outState.putBoolean("check5", causeChecked5);
		outState.putBoolean("check6", causeChecked6);
		outState.putBoolean("check7", causeChecked7);
		outState.putBoolean("check8", causeChecked8);
		outState.putBoolean("check9", causeChecked9);
		outState.putBoolean("check10", causeChecked10);

		outState.putString("applyId", applyId);
		outState.putString("flowId", flowId);
		outState.putString("mineSfzBase64ImageArray", mineIdcardIdString);
		outState.putString("familySfzBase64ImageArray", familyIdcardIdString);
		outState.putString("knxgzmBase64ImageArray", proofIdString);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentPage = savedInstanceState.getInt("onPageNo");
        // The button label is rebuilt from the saved page index, using the same mapping as the
        // send and back handlers.
        if (currentPage == 0 || currentPage == 1 || currentPage == 2
                || currentPage == 3) {
            sendButton.setText("下一步");
        } else if (currentPage == 10) {
            sendButton.setText("确定");
        } else if (currentPage == 4) {
            sendButton.setText("预览");
        } else if (currentPage == 5 || currentPage == 6) {
            sendButton.setText("完成");
        } else if (currentPage == 7) {
            sendButton.setText("提交");
        } else if (currentPage == 8 || currentPage == 9) {
            sendButton.setVisibility(View.GONE);
        }
		name = savedInstanceState.getString("set_name");
		sex = savedInstanceState.getString("stv_sex");
		helpType = savedInstanceState.getString("helpType");
		project = savedInstanceState.getString("project");
		birthDate = savedInstanceState.getString("stv_birth");
		hukouType = savedInstanceState.getString("stv_hukou");
		idcardNumber = savedInstanceState.getString("set_sfz");
		phone = savedInstanceState.getString("set_phone");
		workUnit = savedInstanceState.getString("set_gzdw");
		homeAddress = savedInstanceState.getString("set_jtzz");
		familyPopulation = savedInstanceState.getString("set_jtrk");
		familyTotalIncome = savedInstanceState.getString("set_jtzsr");
		avgIncome = savedInstanceState.getString("jtnrjsr");
		applyReason = savedInstanceState.getString("set_sqyy");
		contractLocation = savedInstanceState.getString("stv_ldhtlxd");
		politicalStatus = savedInstanceState.getString("sjtv_j_zzmm");
		nation = savedInstanceState.getString("sjtv_j_mz");
		healthStatus = savedInstanceState.getString("sjtv_j_jkzk");
		disabilityType = savedInstanceState.getString("sjet_j_cjlb");
		workStatus = savedInstanceState.getString("sjtv_j_zgsf");
		workModel = savedInstanceState.getString("sjtv_j_lmlx");
		housingType = savedInstanceState.getString("sjtv_j_zflx");
		housingArea = savedInstanceState.getString("sjet_j_jzmj");
		postcode = savedInstanceState.getString("sjet_j_yzbm");
		workYearDate = savedInstanceState.getString("j_cjgzsj");
		workYear = savedInstanceState.getString("sjtv_j_cjgzsj");
		industry = savedInstanceState.getString("sjtv_j_sshy");
		marital = savedInstanceState.getString("sjtv_j_hyzk");
		unitNature = savedInstanceState.getString("sjet_j_dwxz");
		companyStatus = savedInstanceState.getString("sjtv_j_qyzk");
		singleParent = savedInstanceState.getString("sjtv_j_sfdq");
		medicalInsurance = savedInstanceState.getString("sjtv_j_sfjryb");
		perCapitaMonthIncome = savedInstanceState.getString("ryjsr");
		familyOtherIncome = savedInstanceState.getString("sjet_j_fxznsr");
		registeredAddress = savedInstanceState.getString("sjet_j_hkszd");
		povertyReason = savedInstanceState.getString("sjet_j_zkyy");
		povertyCauses = savedInstanceState.getString("sjtv_j_zkzyyy");
		monthlyIncome = savedInstanceState.getString("sjet_j_bryjsr");
		cityId = savedInstanceState.getString("cityID");
		// The member list is refilled in place so the existing adapter keeps working. The picture
		// lists are replaced, and fillFields rebuilds their grids.
		familyMembers.clear();
		familyMembers.addAll((List<FamilyInfo>) savedInstanceState
				.getSerializable("mDataList"));
		mineIdcards = (List<PicInfo>) savedInstanceState
				.getSerializable("idcardPixcsList");
		familyIdcards = (List<PicInfo>) savedInstanceState
				.getSerializable("famIDcardPicsList");
		proofs = (List<PicInfo>) savedInstanceState
				.getSerializable("proofPicsList");
		familyListJson = savedInstanceState.getString("jtcyList");
		mineIdcardIds = savedInstanceState.getStringArrayList("mineSfzIdList");
		familyIdcardIds = savedInstanceState.getStringArrayList("familySfzLIst");
		proofIds = savedInstanceState.getStringArrayList("knxgzmList");
		applyId = savedInstanceState.getString("applyId");
		flowId = savedInstanceState.getString("flowId");
		mineIdcardIdString = savedInstanceState
				.getString("mineSfzBase64ImageArray");
		familyIdcardIdString = savedInstanceState
				.getString("familySfzBase64ImageArray");
		proofIdString = savedInstanceState
				.getString("knxgzmBase64ImageArray");
		boolean checked1 = savedInstanceState.getBoolean("check1");
		boolean checked2 = savedInstanceState.getBoolean("check2");
		boolean checked3 = savedInstanceState.getBoolean("check3");
		boolean checked4 = savedInstanceState.getBoolean("check4");
		boolean checked5 = savedInstanceState.getBoolean("check5");
		boolean checked6 = savedInstanceState.getBoolean("check6");
		boolean checked7 = savedInstanceState.getBoolean("check7");
		causeCheckBox1.setChecked(checked1);
		causeCheckBox2.setChecked(checked2);
		causeCheckBox3.setChecked(checked3);
		causeCheckBox4.setChecked(checked4);
		causeCheckBox5.setChecked(checked5);
		causeCheckBox6.setChecked(checked6);
		causeCheckBox7.setChecked(checked7);
		// fillFields pushes the restored fields back into the views, and its text watchers
		// recompute avgIncome.
		fillFields();
		// fillSummaryText parses avgIncome, so it runs only when a value exists.
		if (!avgIncome.equals("")) {
			fillSummaryText();
		}
		if (!contractLocation.equals("")) {
			contractRouteView.setText("劳动合同履行地：" + contractLocation);
		}

		// Both previews are refilled only when there are two own cards and at least one family
		// card and one proof.
		if (getMineIdcardCount() == 2 && getMineIdcardCount() > 0
				&& getFamilyIdcardCount() > 0 && getProofCount() > 0) {
			fillApplyPreview();
			fillPreviewDetails();
		}

	}

	private void fillSummaryText() {
		// Writes the name, sex and phone line and the ID line shown on the survey page.
		String nameGenderData = name + " " + sex + " 联系电话：" + phone;
		namePhoneView.setText(nameGenderData);
		String idCardData = "身份证号码：" + idcardNumber;
		idcardView.setText(idCardData);
		// The monthly figure is the yearly per-person income divided by 12. For example,
		// "24000.00" gives "2000.00". The result is what submitApply sends as
		// perCapitaMonthIncome.
		float yearIncome = Float.parseFloat(avgIncome);
		float monthIncome = (yearIncome / 12);
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
		perCapitaMonthIncome = df.format(monthIncome);
	}

}
