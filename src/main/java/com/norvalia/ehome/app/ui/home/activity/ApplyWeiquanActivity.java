/*
 * Runs a six-page application form in a pager: personal details, the reason, a hub page with two
 * photo rows, a read-only preview, a grid that needs exactly two ID photos and a grid of proof
 * photos. The toolbar's right button moves between pages, checking each page before it advances,
 * and its label is changed to match the page. Photo compression, uploads and the final submit
 * start in onWorkerMessage, and their results come back as what codes to onUiMessage, which
 * updates the id lists that are joined into comma strings for the request. Form values live in
 * string fields that readFormFields copies out of the views and fillFormFields copies back, and
 * edit mode and state restore both repopulate the screens through that path.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApplyRecord;
import com.norvalia.ehome.app.AttachmentInfo;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.ResourceLink;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestCodes;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.UnionApplyDetail;
import com.norvalia.ehome.app.UnionMember2;
import com.norvalia.ehome.app.ImageCompressor;
import com.norvalia.ehome.app.CompressCallback;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.PublishGridAdapter;
import com.norvalia.ehome.app.ui.home.adapter.ViewPagerAdapter;
import com.norvalia.ehome.app.ui.me.activity.ApplyDetailActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.ChooseProviceActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CodecUtils;
import com.norvalia.ehome.app.view.NoScrollViewPager;
import com.norvalia.ehome.app.view.WheelView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the toolbar button, every picker view and the hub rows;
 * onClick dispatches on the view id and the page index it captures first.
 */
public class ApplyWeiquanActivity extends BaseWorkerActivity implements View.OnClickListener {

    //控件
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Filled with the views found by id when the bindings are made and nulled when they are
     * cleared; initData sets the title text.
     */
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    /**
     * The right toolbar button advances the form; onClick, goToPreviousPage and
     * onRestoreInstanceState each set its label to match the page it leads to.
     */
    @BindView(R.id.toolbar_right)
    TextView titleRight;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Holds the six pages in the order they are added at the end of initPages; every page index
     * used in onClick, goToPreviousPage and onRestoreInstanceState depends on that order.
     */
    private NoScrollViewPager viewPager;
    private ArrayList<View> pageViews;

    // ============Handler=============
    private static final String TAG = ApplyWeiquanActivity.class.getSimpleName();

    /**
     * What codes for both onUiMessage and onWorkerMessage; the values are all distinct, and a new
     * code must not reuse any of them, even one meant for the other handler.
     */
    private static final int MSG_SHOW_PREVIEW = 21;
    private static final int MSG_LOG_RESPONSE = 32;
    private static final int MSG_FILL_FROM_ID_CARD = 33;
    private static final int MSG_MEMBER_INFO_FAILED = 38;
    private static final int MSG_UNION_INFO_LOADED = 39;
    protected static final int MSG_ID_UPLOAD_FAILED = 34;
    protected static final int MSG_ID_UPLOAD_DONE = 35;
    protected static final int MSG_DIFFICULT_UPLOAD_FAILED = 36;
    protected static final int MSG_DIFFICULT_UPLOAD_DONE = 37;
    private static final int MSG_SAVE = 1;
    private static final int MSG_SUBMIT_FAILED = 2;
    private static final int MSG_SUBMIT_SUCCESS = 3;
    private static final int MSG_UPLOAD_ID_PHOTOS = 4;
    private static final int MSG_UPLOAD_PROOF_PHOTOS = 5;
    private static final int MSG_ADD_ID_PHOTO = 6;
    private static final int MSG_ADD_PROOF_PHOTO = 7;
    private static final int MSG_COMPRESS_FAILED = 8;
    private static final int MSG_RESERVED = 9;

    // ============单击选择相关=============
    private static final int REQUEST_PICK_ID_PHOTOS = 17;
    /**
     * onActivityResult tells the two kinds of result apart by these codes: pick results carry new
     * local file paths, and edit results carry a whole replacement PicInfo list.
     */
    private static final int REQUEST_EDIT_ID_PHOTOS = 18;
    private static final int REQUEST_PICK_PROOF_PHOTOS = 19;
    private static final int REQUEST_EDIT_PROOF_PHOTOS = 20;

    //图片载入设置
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    // ============上个Activity传来的对象=============
    private int commitTo;
    /**
     * Set only when the intent carries fromEdit; MSG_SAVE then reads its application time for the
     * resubmit request.
     */
    private UnionApplyDetail editInfo;
    private ApplyRecord unionDraft;

    /**
     * Server ids of the ID photos. refreshIdPhotoGrid rebuilds this list from the ids stored on
     * idPhotos, and upload results extend it; the joined form goes into mineSfzIdString for
     * submission.
     */
    private ArrayList<String> mineSfzIds;  //
    /**
     * Server ids of the proof photos, kept the same way as mineSfzIds: rebuilt from proofs on each
     * grid refresh, extended by upload results and joined into knxgzmIdString.
     */
    private ArrayList<String> knxgzmIds;   //
    private int pendingIndex;

    //============我的身份证==========
    private ArrayList<PicInfo> photoItems;

    //============公用字符串=============
    String projectName = "法律援助";
    /**
     * Set from the residence picker result in onActivityResult, and saved and restored with
     * instance state.
     */
    private String provinceId = "", cityId = "";
    private String applyId = "";
    private String extraInfo;
    /**
     * Parts of the picker results kept separately; the registered value that is submitted is read
     * back from registeredView's combined text in readFormFields.
     */
    private String registeredProvince, residenceProvince, registeredCity, registeredDistrict, residenceCity, registeredCityLabel;

    //表单数据与按钮
    private TextView reasonTemplateView, typeView, sexView, nationView, birthdayView, healthView, registeredView, procedureView, residenceView;
    private EditText reasonInput, nameInput, idNumberInput, homePhoneInput, workPhoneInput, workUnitInput, addressInput, postcodeInput,
            educationInput, occupationInput;
    private String reasonText, typeValue, sexValue, nationText, birthday, healthStatus, registeredAddress,
            procedureStage, name, idNumber, homePhone, workPhone, workUnit, address, postcode, education, occupation, lawAidType;

    //选择器设定
    private String birthYear = "", birthMonth = "", healthValue = "", nationValue = "";
    /**
     * onPageNo is the page index captured at the start of each click or back press, and
     * goToPreviousPage branches on it, so it must be refreshed before that call.
     */
    private int onPageNo, pageTo;

    //============“法律援助申请”实例============
    private ImageView idPhotoView, proofPhotoView;
    private RelativeLayout flyzsqRow1, flyzsqRow2;
    private ImageButton imTips;

    //============“预览”实例===========
    private TextView previewName, previewSex, previewBirthday, previewNation, previewEducation,
            previewOccupation, previewHealth, previewIdNumber, previewRegisteredAddress, previewPostcode,
            previewHomePhone, previewWorkPhone, previewWorkUnit, previewAddress, previewProcedure, previewReason;

    //============“我的身份证”实例===========
    private GridView idPhotoGrid;
    private PublishGridAdapter idPhotoAdapter;
    private List<PicInfo> idPhotos;
    private ArrayList<String> pickedIdPaths;
    private List<String> idUploadPaths;
    private List<String> proofUploadPaths;

    //============“我的身份证”字符串===========
    private String mineSfzIdString = "";                  //图片id以逗号拼接
    /**
     * Tallies made while the upload pass walks a photo list. The existing count is compared with
     * the list size to detect the case where every photo is already on the server.
     */
    private int idPhotoNewCount = 0, idPhotoExistingCount = 0, proofNewCount = 0, proofExistingCount = 0;
    /**
     * Written by the upload thread before it posts MSG_ID_UPLOAD_DONE, then read in onUiMessage to
     * append the returned ids.
     */
    private List<AttachmentInfo> idUploadResults;     //用于返回来获取多个图片的id
    private List<AttachmentInfo> proofUploadResults;  //用于返回来获取多个图片的id

    //============“困难相关证明”实例===========
    private GridView proofGrid;
    private PublishGridAdapter proofAdapter;
    private List<PicInfo> proofs;
    private String knxgzmIdString = "";                  //图片id以逗号拼接
    private ArrayList<String> pickedProofPaths;

    //============单位信息===========
    private String unionId, unionCode, unionName;
    /**
     * Comes from the intent and is sent with the resubmit request together with the application
     * time from editInfo.
     */
    private String processInstanceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_weiquan;
    }

    /**
     * Pages are built before initData runs, because filling from edit info writes into those page
     * views and grids.
     */
    @Override
    protected void initViews() {
        initPages();
        initData();
    }

    /**
     * Sets up the toolbar, reads the intent extras, inflates the six pages and hands them to the
     * pager. The view fields captured here are the ones every later fill, read and preview step
     * uses.
     */
    private void initPages() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleRight.setText("下一步");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        //界面设定
        if (getIntent().hasExtra("processInstanceId"))
            processInstanceId = getIntent().getStringExtra("processInstanceId");
        // The bean's id card value becomes unionId, which initData passes to requestIdCardInfo
        // when not in edit mode; a missing or null bean leaves unionId null and skips that
        // request.
        if (getIntent().hasExtra("unionBean")) {
            UnionMember2 unionBean = (UnionMember2) getIntent().getSerializableExtra("unionBean");
            if (unionBean != null)
                unionId = unionBean.getIdCard();
        }

        viewPager = (NoScrollViewPager) findViewById(R.id.vp_weiquan);
        pageViews = new ArrayList<View>();

        LayoutInflater li = getLayoutInflater();

        //第一页
        View firstView = li.inflate(R.layout.view_weiquan1, null, false);
        typeView = (TextView) firstView.findViewById(R.id.tv_type);
        sexView = (TextView) firstView.findViewById(R.id.tv_sex);
        nationView = (TextView) firstView.findViewById(R.id.tv_mz);
        birthdayView = (TextView) firstView.findViewById(R.id.tv_csrq);
        healthView = (TextView) firstView.findViewById(R.id.tv_jkzk);
        registeredView = (TextView) firstView.findViewById(R.id.tv_hjszd);
        procedureView = (TextView) firstView.findViewById(R.id.tv_sqsxxscflcx);
        residenceView = (TextView) firstView.findViewById(R.id.tv_ldhtlxd);

        typeView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        nationView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        healthView.setOnClickListener(this);
        registeredView.setOnClickListener(this);
        procedureView.setOnClickListener(this);
        residenceView.setOnClickListener(this);

        nameInput = (EditText) firstView.findViewById(R.id.et_name);
        idNumberInput = (EditText) firstView.findViewById(R.id.et_sfzhm);
        homePhoneInput = (EditText) firstView.findViewById(R.id.et_zzdh);
        workPhoneInput = (EditText) firstView.findViewById(R.id.et_gzdh);
        workUnitInput = (EditText) firstView.findViewById(R.id.et_gzdw);
        addressInput = (EditText) firstView.findViewById(R.id.et_txdz);
        postcodeInput = (EditText) firstView.findViewById(R.id.et_yzbm);
        educationInput = (EditText) firstView.findViewById(R.id.et_whcd);
        occupationInput = (EditText) firstView.findViewById(R.id.et_zy);

        //第二页
        View secondView = li.inflate(R.layout.view_weiquan2, null, false);
        reasonTemplateView = (TextView) secondView.findViewById(R.id.tv_sqyy_ckmb);
        reasonTemplateView.setOnClickListener(this);
        reasonInput = (EditText) secondView.findViewById(R.id.et_sqyy);

        //第三页
        View thirdView = li.inflate(R.layout.view_weiquan3, null, false);
        imTips = (ImageButton) thirdView.findViewById(R.id.sfzTips);
        idPhotoView = (ImageView) thirdView.findViewById(R.id.iv_flyzsq_tupian_1);
        proofPhotoView = (ImageView) thirdView.findViewById(R.id.iv_flyzsq_tupian_2);
        flyzsqRow1 = (RelativeLayout) thirdView.findViewById(R.id.rl_flyzsq_1);
        flyzsqRow2 = (RelativeLayout) thirdView.findViewById(R.id.rl_flyzsq_2);
        imTips.setOnClickListener(this);
        idPhotoView.setOnClickListener(this);
        proofPhotoView.setOnClickListener(this);
        flyzsqRow1.setOnClickListener(this);
        flyzsqRow2.setOnClickListener(this);

        //第四页
        View fourthView = li.inflate(R.layout.view_weiquan4, null, false);

        previewName = (TextView) fourthView.findViewById(R.id.tv_cy_name);
        previewSex = (TextView) fourthView.findViewById(R.id.tv_cy_sex);
        previewBirthday = (TextView) fourthView.findViewById(R.id.tv_cy_csrq);
        previewNation = (TextView) fourthView.findViewById(R.id.tv_cy_minzu);
        previewEducation = (TextView) fourthView.findViewById(R.id.tv_cy_whcd);
        previewOccupation = (TextView) fourthView.findViewById(R.id.tv_cy_zhiye);
        previewHealth = (TextView) fourthView.findViewById(R.id.tv_cy_jkzk);
        previewIdNumber = (TextView) fourthView.findViewById(R.id.tv_cy_sfzh);
        previewRegisteredAddress = (TextView) fourthView.findViewById(R.id.tv_cy_hjszd);
        previewPostcode = (TextView) fourthView.findViewById(R.id.tv_cy_youbian);
        previewHomePhone = (TextView) fourthView.findViewById(R.id.tv_cy_zzdh);
        previewWorkPhone = (TextView) fourthView.findViewById(R.id.tv_cy_gzdh);
        previewWorkUnit = (TextView) fourthView.findViewById(R.id.tv_cy_gzdw);
        previewAddress = (TextView) fourthView.findViewById(R.id.tv_cy_txdz);
        previewProcedure = (TextView) fourthView.findViewById(R.id.tv_cy_sqsxxscflcx);
        previewReason = (TextView) fourthView.findViewById(R.id.tv_cy_sqyy);

        //第五页
        View fifthView = li.inflate(R.layout.view_weiquan3_1, null, false);
        idPhotoGrid = (GridView) fifthView.findViewById(R.id.gv_mine_sfz);
        // A transparent selector removes the visible pressed highlight from grid cells.
        idPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // This runs before initData has created idPhotos, mineSfzIds and imageLoader. The null
        // checks inside refreshIdPhotoGrid mean this first call only attaches the adapter and
        // hides the hub thumbnail.
        refreshIdPhotoGrid();
        idPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position equal to the photo count is the cell after the last photo, and it
                // opens the picker; any other position opens the preview at that photo, whose
                // result replaces the list under REQUEST_EDIT_ID_PHOTOS.
                if (i == getIdPhotoCount()) {
                    Intent intent = new Intent(ApplyWeiquanActivity.this, MultiImageSelectorActivity.class);
                    //是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    //最大图片数
                    if (2 - idPhotos.size() == 1) {
                        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                    } else {
                        intent.putExtra("max_select_count", 2);
                        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
                    }
                    startActivityForResult(intent, REQUEST_PICK_ID_PHOTOS);
                } else {
                    // Type 1 with idPhotos in the first list slot; this matches the adapter built
                    // in refreshIdPhotoGrid.
                    PicsPreviewLauncher.openApplyPicsPreview(ApplyWeiquanActivity.this, 1,
                            idPhotos, null, null, i, true, REQUEST_EDIT_ID_PHOTOS);
                }
            }
        });
        //第六页
        View seventhView = li.inflate(R.layout.view_bangfu7, null, false);
        proofGrid = (GridView) seventhView.findViewById(R.id.gv_knxgzm);
        proofGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        refreshProofGrid();
        proofGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same add-or-preview split as the ID grid, but this branch always opens
                // the picker in multi mode with a maximum of 9999.
                if (i == getProofCount()) {
                    Intent intent = new Intent(ApplyWeiquanActivity.this, MultiImageSelectorActivity.class);
                    //是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    //最大图片数
                    intent.putExtra("max_select_count", 9999);
                    intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
                    startActivityForResult(intent, REQUEST_PICK_PROOF_PHOTOS);
                } else {
                    // Type 3 with proofs in the third list slot, matching the adapter built in
                    // refreshProofGrid.
                    PicsPreviewLauncher.openApplyPicsPreview(ApplyWeiquanActivity.this, 3,
                            null, null, proofs, i, true, REQUEST_EDIT_PROOF_PHOTOS);
                }
            }
        });

        // The order fixes the indexes: 0 details, 1 reason, 2 photo hub, 3 preview, 4 ID photos, 5
        // proofs.
        pageViews.add(firstView);  //个人资料
        pageViews.add(secondView); //申请原因
        pageViews.add(thirdView); //法律援助申请
        pageViews.add(fourthView);  //预览
        pageViews.add(fifthView);  //身份证照片
        pageViews.add(seventhView);  //困难相关证明

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Treats a null list as empty, so the grid listeners and the checks in onClick need no null
     * test.
     */
    private int getIdPhotoCount() {
        return idPhotos == null ? 0 : idPhotos.size();
    }

    /**
     * Null-tolerant in the same way as getIdPhotoCount, for the proof list.
     */
    private int getProofCount() {
        return proofs == null ? 0 : proofs.size();
    }

    /**
     * Creates each list only while it is still null, then starts the union lookup. After that it
     * either fills the form from the edit record or asks for prefill data by id card.
     */
    private void initData() {
        tvTitle.setText("法律援助申请");
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsCache.getOptions(R.drawable.ic_default_loading);
        if (idUploadPaths == null) {
            idUploadPaths = new ArrayList<>();
        }
        if (proofUploadPaths == null) {
            proofUploadPaths = new ArrayList<>();
        }
        if (mineSfzIds == null) {
            mineSfzIds = new ArrayList<>();
        }
        if (knxgzmIds == null) {
            knxgzmIds = new ArrayList<>();
        }
        if (photoItems == null) {
            photoItems = new ArrayList<>();
        }
        if (idPhotos == null) {
            idPhotos = new ArrayList<>();
        }
        if (proofs == null) {
            proofs = new ArrayList<>();
        }
        // submitApplication sends unionCode and unionName, which are set only when this response
        // reaches MSG_UNION_INFO_LOADED; a submit before then goes out without them.
        requestUnionInfo();

        if (getIntent().hasExtra("fromEdit")) {
            editInfo = (UnionApplyDetail) getIntent().getSerializableExtra("fromEdit");
            fillFromEditInfo();
        } else {
            requestIdCardInfo(unionId);
        }
    }

    /**
     * Posts the user id and passes the raw response to the UI handler. A failed response only
     * shows a toast through MSG_MEMBER_INFO_FAILED and leaves the union fields unchanged.
     */
    private void requestUnionInfo() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("app_user_id", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.GET_APPLE_UNION_INFO, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                    sendEmptyUiMessage(MSG_MEMBER_INFO_FAILED);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = response;
                    msg.what = MSG_UNION_INFO_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Copies the record into the string fields, decoding name, id number and both phone numbers
     * through CodecUtils. Each stored picture link becomes a PicInfo with its id, path and url
     * set, so the upload pass counts it as existing and does not send it again.
     */
    private void fillFromEditInfo() {
        typeValue = editInfo.getApplyType();
        birthday = editInfo.getBirthday();
        name = CodecUtils.decode(editInfo.getName());
        sexValue = editInfo.getSex();
        nationText = editInfo.getNation();
        idNumber = CodecUtils.decode(editInfo.getIDcard());
        homePhone = CodecUtils.decode(editInfo.getHomeTel());
        registeredAddress = editInfo.getRegistered();
        workPhone = CodecUtils.decode(editInfo.getWorkPhone());
        workUnit = editInfo.getCompany();
        address = editInfo.getAddress();
        postcode = editInfo.getPostcode();
        education = editInfo.getEducation();
        procedureStage = editInfo.getLegalProceedings();
        reasonText = editInfo.getReasons();
        healthStatus = editInfo.getHealth();
        occupation = editInfo.getIndustry();

        // The loop expects getIdCardPics to return a non-null list; the same holds for
        // getProofPics below.
        List<ResourceLink> photos = editInfo.getIdCardPics();
        for (int i = 0; i < photos.size(); i++) {
            PicInfo picInfo = new PicInfo();
            picInfo.setId(photos.get(i).getId());
            picInfo.setPath(photos.get(i).getUrl());
            picInfo.setUrl(photos.get(i).getUrl());
            idPhotos.add(picInfo);
            // The id added here is replaced when fillFormFields refreshes the grid, because that
            // refresh clears mineSfzIds and rebuilds it from the ids stored on idPhotos.
            mineSfzIds.add(photos.get(i).getId());
        }
        List<ResourceLink> proofLinks = editInfo.getProofPics();
        for (int i = 0; i < proofLinks.size(); i++) {
            PicInfo proofInfo = new PicInfo();
            proofInfo.setId(proofLinks.get(i).getId());
            proofInfo.setPath(proofLinks.get(i).getUrl());
            proofInfo.setUrl(proofLinks.get(i).getUrl());
            proofs.add(proofInfo);
            knxgzmIds.add(proofLinks.get(i).getId());
        }
        fillFormFields();
        titleRight.setText("下一步");
        // Edit mode always starts on the first page.
        viewPager.setCurrentPage(0, true);
    }

    /**
     * Pushes the string fields back into the page views and refreshes both grids. Edit mode and
     * state restore both use it, and the grid refreshes also rebuild both id lists from the photo
     * lists.
     */
    private void fillFormFields() {
        typeView.setText(typeValue);
        sexView.setText(sexValue);
        nationView.setText(nationText);
        birthdayView.setText(birthday);
        healthView.setText(healthStatus);
        registeredView.setText(registeredAddress);
        procedureView.setText(procedureStage);
        nameInput.setText(name);
        idNumberInput.setText(idNumber);
        homePhoneInput.setText(homePhone);
        workPhoneInput.setText(workPhone);
        workUnitInput.setText(workUnit);
        addressInput.setText(address);
        postcodeInput.setText(postcode);
        educationInput.setText(education);
        occupationInput.setText(occupation);
        reasonInput.setText(reasonText);
        refreshIdPhotoGrid();
        refreshProofGrid();
    }

    /**
     * Returns without any request when there is no id card, which leaves the form empty. A failed
     * response is dropped without a message; a good one reaches fillFromIdCardJson through
     * MSG_FILL_FROM_ID_CARD.
     */
    private void requestIdCardInfo(String idCard) {
        if (idCard == null)
            return;
        Hashtable htParams = new Hashtable();
        htParams.put("idCard", idCard);
        // Signing parameters are added before posting, as submitApplication also does.
        htParams = CommonUtil.addSignParams(htParams);
        HttpTask.post(ApiUrls.GET_INFO_BANGFU, htParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (!ApiResponseUtils.isFailedResponseStrict(response, error)) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = MSG_FILL_FROM_ID_CARD;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    //====================响应响应==================

    @Override
    public void onClick(View view) {
        // Captured on every click, because goToPreviousPage and the next-button branches below
        // choose what to do from the current page.
        onPageNo = viewPager.getCurrentItem();
        pageTo = onPageNo + 1;
        switch (view.getId()) {
            case R.id.iv_back:
                //点击返回键后直接返回到上一页，如果已经在第一页，则关闭界面
                goToPreviousPage();
                break;
            // Each page branch runs its check first. A failed check leaves the page unchanged,
            // because no later branch matches that same page index.
            case R.id.toolbar_right:
                hideSoftInput(this);
                if (onPageNo == 0 && validateFormFields()) {
                    viewPager.setCurrentPage(1, true);
                    titleRight.setText("下一步");
                } else if (onPageNo == 1 && validateReason()) {
                    viewPager.setCurrentPage(2, true);
                    titleRight.setText("预览");
                } else if (onPageNo == 2 && validateIdPhotos()) {  //转到预览页
                    viewPager.setCurrentPage(3, true);
                    titleRight.setText("提交");
                    fillPreviewFields();
                } else if (onPageNo == 3) {  //提交申请
                    TipDialog dialog = new TipDialog(ApplyWeiquanActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_btn_sure:
                                    if (null == mLoadingDialog)
                                        mLoadingDialog = new LoadingDialog(ApplyWeiquanActivity.this);
                                    mLoadingDialog.setMessage("请稍后...");
                                    mLoadingDialog.show();
                                    sendEmptyWorkerMessage(MSG_SAVE);
                                    break;
                            }
                        }
                    });
                    dialog.setMessageText("确定提交吗？");
                    dialog.show();
                } else if (onPageNo == 4) {  //上传证件照
                    // The ID page needs exactly two photos before anything is uploaded; one or
                    // three photos only show the toast.
                    if (getIdPhotoCount() != 2) {
                        showToast("请添加您的正反身份证照片");
                    } else {
                        // The new and existing counters restart at zero only when the id list
                        // already holds ids.
                        if (mineSfzIds.size() > 0) {
                            idPhotoNewCount = 0;
                            idPhotoExistingCount = 0;
                        }
                        if (null == mLoadingDialog)
                            mLoadingDialog = new LoadingDialog(this);
                        mLoadingDialog.setMessage("正在上传身份证照片...");
                        mLoadingDialog.show();
                        sendEmptyWorkerMessage(MSG_UPLOAD_ID_PHOTOS);
                    }
                } else if (onPageNo == 5) {
                    // The proof page needs at least one photo; the counters restart under the same
                    // condition as the ID counters above.
                    if (getProofCount() <= 0) {
                        showToast("请添加您的困难相关证明");
                    } else {
                        if (knxgzmIds.size() > 0) {
                            proofNewCount = 0;
                            proofExistingCount = 0;
                        }
                        if (null == mLoadingDialog)
                            mLoadingDialog = new LoadingDialog(this);
                        mLoadingDialog.setMessage("正在上传困难证明...");
                        mLoadingDialog.show();
                        sendEmptyWorkerMessage(MSG_UPLOAD_PROOF_PHOTOS);
                    }
                }
                break;
            // Each picker seeds its field with the first or preselected item, so pressing sure
            // without scrolling still stores a value. The wheel listener overwrites that value as
            // the wheel moves, and only the sure button copies it into the view.
            case R.id.tv_type:
                View wheelView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView wv = (WheelView) wheelView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(1);
                // The list of choices comes from DictLists; the type that is sent is read back
                // from typeView in readFormFields.
                wv.setItems(Arrays.asList(DictLists.right_apply_type));
                lawAidType = DictLists.right_apply_type[0];
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        lawAidType = item;
                    }
                });

                TipDialog birthdayDialog = new TipDialog(ApplyWeiquanActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                typeView.setText(lawAidType);
                                break;
                        }
                    }
                });
                birthdayDialog.setTitleText("请选择法律援助类型");
                birthdayDialog.setTitleColor(getResources().getColor(R.color.common_white));
                birthdayDialog.setCustomContent(wheelView);
                birthdayDialog.setSureText("确定");
                birthdayDialog.show();
                break;
            case R.id.tv_sex:
                // The sex picker uses the same wheel-and-dialog pattern, starting from the first
                // item.
                final String[] sexs = new String[]{"女", "男"};
                View sexView1 = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView swv = (WheelView) sexView1.findViewById(R.id.wheel_view_wv);
                swv.setOffset(1);
                swv.setItems(Arrays.asList(sexs));
                sexValue = sexs[0];
                swv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        sexValue = item;
                    }
                });
                TipDialog sexDialog = new TipDialog(ApplyWeiquanActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                sexView.setText(sexValue);
                                break;
                        }
                    }
                });
                sexDialog.setTitleText("请选择性别");
                sexDialog.setTitleColor(getResources().getColor(R.color.common_white));
                sexDialog.setCustomContent(sexView1);
                sexDialog.setSureText("确定");
                sexDialog.show();
                break;
            case R.id.tv_mz:
                // The nation picker follows the same pattern over this fixed list and starts from
                // its first item.
                final String[] nations = new String[]{"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族",
                        "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族",
                        "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族",
                        "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族",
                        "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};
                View nationView1 = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView wvNation = (WheelView) nationView1.findViewById(R.id.wheel_view_wv);
                wvNation.setOffset(1);
                wvNation.setItems(Arrays.asList(nations));
                nationValue = nations[0];
                wvNation.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        nationValue = item;
                    }
                });

                TipDialog nationDialog = new TipDialog(ApplyWeiquanActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                nationView.setText(nationValue);
                                break;
                        }
                    }
                });
                nationDialog.setTitleText("请选择民族");
                nationDialog.setTitleColor(getResources().getColor(R.color.common_white));
                nationDialog.setCustomContent(nationView1);
                nationDialog.setSureText("确定");
                nationDialog.show();
                break;
            case R.id.tv_csrq:
                // Years run from the current year Y back to Y-99, and months run from 1 to 12.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                final String[] years = new String[100];
                final String[] months = new String[12];

                for (int i = 0; i < 100; i++) {
                    years[i] = String.valueOf(year - i);
                }
                for (int j = 0; j < 12; j++) {
                    months[j] = String.valueOf(j + 1);
                }
                View birthdayView1 = LayoutInflater.from(this).inflate(R.layout.wheel_two_view, null);
                WheelView wheelView1 = (WheelView) birthdayView1.findViewById(R.id.wheel_view_wv1);
                WheelView wheelView2 = (WheelView) birthdayView1.findViewById(R.id.wheel_view_wv2);

                wheelView1.setOffset(1);
                wheelView1.setItems(Arrays.asList(years));
                // Index 36 is preselected, and birthYear is set to the same entry so the label
                // matches the wheel before any scroll: in year Y it starts at Y-36. The month
                // wheel starts at index 5, which is month 6, so confirming at once writes Y-36 + 年
                // + 6 + 月.
                wheelView1.setSeletion(36);
                birthYear = years[36];
                wheelView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        birthYear = item;
                    }
                });

                wheelView2.setOffset(1);
                wheelView2.setItems(Arrays.asList(months));
                wheelView2.setSeletion(5);
                birthMonth = months[5];
                wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        birthMonth = item;
                    }
                });

                TipDialog birthdayDialog1 = new TipDialog(ApplyWeiquanActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                birthdayView.setText(birthYear + "年" + birthMonth + "月");
                                break;
                        }
                    }
                });
                birthdayDialog1.setTitleText("请选择出生年月");
                birthdayDialog1.setTitleColor(getResources().getColor(R.color.common_white));
                birthdayDialog1.setCustomContent(birthdayView1);
                birthdayDialog1.setSureText("确定");
                birthdayDialog1.show();
                break;
            case R.id.tv_jkzk:
                final String[] healths = new String[]{"良好", "疾病", "残疾"};
                View healthView1 = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView healthwv = (WheelView) healthView1.findViewById(R.id.wheel_view_wv);
                healthwv.setOffset(1);
                healthwv.setItems(Arrays.asList(healths));
                // Index 1 is preselected here, and healthValue is set to the same entry so
                // confirming without scrolling stores the shown item.
                healthwv.setSeletion(1);
                healthValue = healths[1];
                healthwv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        healthValue = item;
                    }
                });

                TipDialog healthDialog = new TipDialog(ApplyWeiquanActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                healthView.setText(healthValue);
                                break;
                        }
                    }
                });
                healthDialog.setTitleText("请选择健康状况");
                healthDialog.setTitleColor(getResources().getColor(R.color.common_white));
                healthDialog.setCustomContent(healthView1);
                healthDialog.setSureText("确定");
                healthDialog.show();
                break;
            case R.id.tv_hjszd:
                Intent inthjszd = new Intent(this, ChooseProviceActivity.class);
                // Type "1" marks this picker's result as the one for registeredView;
                // onActivityResult branches on it.
                inthjszd.putExtra("type", "1");
                // Both address pickers share request code REQUEST_CODE_FOR_CHOOSE_CITY. The type
                // extra ("1" or "0") tells the two results apart.
                startActivityForResultWithFade(inthjszd, RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
                break;
            case R.id.tv_ldhtlxd:
                // In edit mode this location cannot be changed; only new applications open the
                // picker, with type "0".
                if (getIntent().hasExtra("fromEdit")) {
                    showToast("不能更改劳动合同履行地哦！");
                } else {
                    Intent intentldhtxd = new Intent(this, ChooseProviceActivity.class);
                    intentldhtxd.putExtra("type", "0");
                    startActivityForResultWithFade(intentldhtxd, RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
                }
                break;
            case R.id.tv_sqsxxscflcx:
                String[] procedures = new String[]{"仲裁", "一审", "二审"};
                View procedureView1 = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView wvProcedure = (WheelView) procedureView1.findViewById(R.id.wheel_view_wv);
                wvProcedure.setOffset(1);
                wvProcedure.setItems(Arrays.asList(procedures));
                // As in the health picker, index 1 is preselected and procedureStage is seeded
                // with the same item.
                wvProcedure.setSeletion(1);
                procedureStage = procedures[1];
                wvProcedure.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int selectedIndex, String item) {
                        procedureStage = item;
                    }
                });

                TipDialog procedureDialog = new TipDialog(ApplyWeiquanActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_sure:
                                procedureView.setText(procedureStage);
                                break;
                        }
                    }
                });
                procedureDialog.setTitleText("请选择现所处法律程序");
                procedureDialog.setTitleColor(getResources().getColor(R.color.common_white));
                procedureDialog.setCustomContent(procedureView1);
                procedureDialog.setSureText("确定");
                procedureDialog.show();
                break;
            // Both hub rows label the button with the finish label, and after a successful upload
            // MSG_SHOW_PREVIEW brings the user back to the hub.
            case R.id.rl_flyzsq_1:    //点击申请表，转到身份证页
                viewPager.setCurrentPage(4, true);
                titleRight.setText("完成");
                break;
            case R.id.rl_flyzsq_2:
                viewPager.setCurrentPage(5, true);
                titleRight.setText("完成");
                break;
            case R.id.sfzTips:
                // Shows an information-only dialog; its button handler takes no action of its own.
                final TipDialog dialog1 = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_cancel:
                                break;
                            case R.id.dialog_btn_sure:
                                break;
                        }
                    }
                });
                dialog1.setMessageText("需上传本人家庭成员身份证照片");
                dialog1.show();
            default:
                break;
        }
    }

    //检测身份证照片
    private boolean validateIdPhotos() {
        // Rejoins the id strings, then requires exactly two ID photos with two server ids and at
        // least one proof photo with at least one id. For example, two ID photos with only one id
        // fails, so both photo pages must be uploaded before the preview opens.
        fillMissingPhotoStrings();
        if (getIdPhotoCount() == 2 && getIdPhotoCount() > 0 && getProofCount() > 0
                && mineSfzIds.size() == 2 && knxgzmIds.size() > 0) {
            return true;
        } else {
            showToast("请添加相关照片！");
            return false;
        }
    }

    /**
     * Rebuilds the adapter with 2 as its last argument. It then rebuilds mineSfzIds from the ids
     * on idPhotos, skipping local picks whose id is empty, and shows the first photo as the hub
     * thumbnail or hides the thumbnail when there are none.
     */
    private void refreshIdPhotoGrid() {
        idPhotoAdapter = new PublishGridAdapter(this, 1, idPhotos,
                null, null, 2);
        idPhotoGrid.setAdapter(idPhotoAdapter);
        idPhotoAdapter.notifyDataSetChanged();
        if (mineSfzIds != null) {
            mineSfzIds.clear();
            for (PicInfo picInfo : idPhotos) {
                if (!StringUtils.isEmpty(picInfo.getId()))
                    mineSfzIds.add(picInfo.getId());
            }
        }
        if (idPhotos != null && idPhotos.size() > 0) {
            // An empty id marks a local pick, which is loaded from its file path; otherwise the
            // stored path is added to the server file base URL.
            if (StringUtils.isEmpty(idPhotos.get(0).getId()))
                imageLoader.displayImage("file://" + idPhotos.get(0).getPath(), idPhotoView, displayOptions);
            else
                imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + idPhotos.get(0).getPath(), idPhotoView, displayOptions);
            idPhotoView.setVisibility(View.VISIBLE);
        } else
            idPhotoView.setVisibility(View.GONE);
    }

    /**
     * Works like refreshIdPhotoGrid for the proof list, passing 20 as the adapter's last argument
     * and keeping knxgzmIds and the second hub thumbnail in step.
     */
    private void refreshProofGrid() {
        proofAdapter = new PublishGridAdapter(this, 3, null,
                null, proofs, 20);
        proofGrid.setAdapter(proofAdapter);
        proofAdapter.notifyDataSetChanged();
        if (knxgzmIds != null) {
            knxgzmIds.clear();
            for (PicInfo imageUrls : proofs) {
                if (!StringUtils.isEmpty(imageUrls.getId()))
                    knxgzmIds.add(imageUrls.getId());
            }
        }
        if (proofs != null && proofs.size() > 0) {
            if (StringUtils.isEmpty(proofs.get(0).getId()))
                imageLoader.displayImage("file://" + proofs.get(0).getPath(), proofPhotoView, displayOptions);
            else
                imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + proofs.get(0).getPath(), proofPhotoView, displayOptions);
            proofPhotoView.setVisibility(View.VISIBLE);
        } else
            proofPhotoView.setVisibility(View.GONE);
    }

    //====================处理线程返回信息==================
    @Override
    public void onUiMessage(Message msg) {
        // Applies on the UI side the results posted from network callbacks, the upload threads and
        // the worker handler.
        switch (msg.what) {
            case MSG_SUBMIT_FAILED:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                // For submit failures obj holds the error text built in submitApplication; for
                // compression failures it holds the fixed message set in the compress callback.
                showToast(msg.obj.toString());
                break;
            case MSG_SUBMIT_SUCCESS:
                if (null != mLoadingDialog)
                    mLoadingDialog.dismiss();
                this.showToast("提交成功");
                //提交成功后转到申请详情页面
                try {
                    // The success response must be a JSON object with processInstanceId. If
                    // parsing fails, the trace is printed and the form stays open with the loading
                    // dialog already dismissed.
                    JSONObject substanceInfo = new JSONObject(msg.obj.toString());
                    Intent intent = new Intent(this, ApplyDetailActivity.class);
                    intent.putExtra("applyType", "2");
                    intent.putExtra("processInstanceId", substanceInfo.getString("processInstanceId"));
                    startActivityWithFade(intent);
                    setResult(RESULT_OK, new Intent());
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Returns from a photo page to the hub once an upload pass is complete.
            case MSG_SHOW_PREVIEW:      //从“添加身份证，困难证明照片”中返回来
                viewPager.setCurrentPage(2, true);
                titleRight.setText("预览");
                break;
            case MSG_ID_UPLOAD_DONE:   //添加
                // The loading dialog is used here without a null check; the upload paths in
                // onClick always create it before they post an upload.
                if (mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // Rebuilds mineSfzIds from the ids already on idPhotos plus the ids the server
                // returned, then lets onIdPhotoUploadComplete compare the totals. For example, one
                // existing photo and one new one give 1 + 1 = 2 ids for 2 photos, so the pass
                // completes.
                if (null != idUploadResults && idUploadResults.size() > 0) {
                    mineSfzIds.clear();
                    for (PicInfo picInfo : idPhotos) {
                        if (!StringUtils.isEmpty(picInfo.getId()))
                            mineSfzIds.add(picInfo.getId());
                    }
                    for (AttachmentInfo eachOne : idUploadResults) {
                        mineSfzIds.add(eachOne.getId());
                    }
                    onIdPhotoUploadComplete();
                }
                break;
            case MSG_ID_UPLOAD_FAILED:
                if (mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                showToast("上传身份证失败");
                break;
            case MSG_ADD_ID_PHOTO:
                // Adds a single id parsed from a one-file response and checks again for
                // completion.
                mineSfzIds.add(ResponseParser.getInstance().parseIdFromResponse(msg.obj.toString()));
                onIdPhotoUploadComplete();
                break;
            case MSG_DIFFICULT_UPLOAD_DONE:
                if (mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // The same merge as MSG_ID_UPLOAD_DONE, applied to the proof ids and the proof
                // upload results.
                if (null != proofUploadResults && proofUploadResults.size() > 0) {
                    knxgzmIds.clear();
                    for (PicInfo imageUrls : proofs) {
                        if (!StringUtils.isEmpty(imageUrls.getId()))
                            knxgzmIds.add(imageUrls.getId());
                    }
                    for (AttachmentInfo eachOne : proofUploadResults) {
                        knxgzmIds.add(eachOne.getId());
                    }
                    onProofUploadComplete();
                }
                break;
            case MSG_DIFFICULT_UPLOAD_FAILED:
                if (mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                showToast("上传困难证明失败");
                break;
            case MSG_ADD_PROOF_PHOTO:
                if (knxgzmIds == null)
                    knxgzmIds = new ArrayList<>();
                knxgzmIds.add(ResponseParser.getInstance().parseIdFromResponse(msg.obj.toString()));
                onProofUploadComplete();
                break;
            case MSG_COMPRESS_FAILED:
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                showToast(msg.obj.toString());
                break;
            case MSG_LOG_RESPONSE:
                AppLogger.debug(TAG, msg.obj.toString());
                break;
            case MSG_MEMBER_INFO_FAILED:
                showToast("获取会员信息失败,请稍后重试");
                break;
            case MSG_UNION_INFO_LOADED:
                // Stores the union code and name for submission; if parsing returns null, the
                // previous values are kept.
                UnionMember2 unionMember = ResponseParser.getInstance().parseUnionMember(msg.obj.toString());
                if (null != unionMember) {
                    unionCode = unionMember.getUnionCode();
                    unionName = unionMember.getUnionName();
                }
                break;
            case MSG_FILL_FROM_ID_CARD:
                fillFromIdCardJson(msg.obj.toString());
                AppLogger.debug(TAG, msg.obj.toString());
                break;
        }
    }

    /**
     * Parses the data field a second time from its string form, then writes each value into its
     * view, using an empty string when the value is blank, so every prefilled field is
     * overwritten. The phone value fills both phone inputs. Only the views change; readFormFields
     * later copies them into the string fields. Any exception is logged and leaves the fields
     * written so far in place.
     */
    private void fillFromIdCardJson(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String data = obj.getString("data");
            JSONObject dataObj = new JSONObject(data);
            idNumberInput.setText(StringUtils.isBlank(dataObj.optString("idCard")) ? "" : dataObj.optString("idCard"));
            nameInput.setText(StringUtils.isBlank(dataObj.optString("name")) ? "" : dataObj.optString("name"));
            sexView.setText(StringUtils.isBlank(dataObj.optString("sex")) ? "" : dataObj.optString("sex"));
            nationView.setText(StringUtils.isBlank(dataObj.optString("nation")) ? "" : dataObj.optString("nation"));
            birthdayView.setText(StringUtils.isBlank(dataObj.optString("brithday")) ? "" : dataObj.optString("brithday"));
            healthView.setText(StringUtils.isBlank(dataObj.optString("health")) ? "" : dataObj.optString("health"));
            homePhoneInput.setText(StringUtils.isBlank(dataObj.optString("phone")) ? "" : dataObj.optString("phone"));
            registeredView.setText(StringUtils.isBlank(dataObj.optString("seatRegistered")) ? "" : dataObj.optString("seatRegistered"));
            workPhoneInput.setText(StringUtils.isBlank(dataObj.optString("phone")) ? "" : dataObj.optString("phone"));
            workUnitInput.setText(StringUtils.isBlank(dataObj.optString("company")) ? "" : dataObj.optString("company"));
            addressInput.setText(StringUtils.isBlank(dataObj.optString("address")) ? "" : dataObj.optString("address"));
            postcodeInput.setText(StringUtils.isBlank(dataObj.optString("postcode")) ? "" : dataObj.optString("postcode"));
            educationInput.setText(StringUtils.isBlank(dataObj.optString("education")) ? "" : dataObj.optString("education"));
            occupationInput.setText(StringUtils.isBlank(dataObj.optString("industry")) ? "" : dataObj.optString("industry"));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.debug(TAG, e.getMessage());
        }
    }

    //====================具体操作拆分==================
    @Override
    public void onWorkerMessage(Message msg) {
        // Carries out the submit and the photo upload passes that onClick requests with worker
        // messages.
        switch (msg.what) {
            case MSG_SAVE:
                // Edit mode posts to the resave URL with the process instance id and the original
                // application time. A new application passes two empty strings, which
                // submitApplication treats as having no resubmit fields.
                if (getIntent().hasExtra("fromEdit")) {//重新提交
                    submitApplication(ApiUrls.RESAVE_WEIQUAN, processInstanceId, editInfo.getApplicationTime());
                } else {
                    submitApplication(ApiUrls.SAVE_WEIQUAN, "", "");
                }
                break;
            case MSG_UPLOAD_ID_PHOTOS:  //处理身份证图片
                idUploadPaths.clear();
                List<File> files = new ArrayList<>();
                // Splits the photos by url: an empty url marks a local pick to compress and
                // upload, and a set url marks a photo already on the server. If every photo is
                // already on the server, completion is signalled here and nothing is uploaded. For
                // example, two photos that both have urls raise the existing count to 2, which
                // equals the size.
                for (int i = 0; i < idPhotos.size(); i++) {
                    // Local picks get the url "" in onActivityResult and edit-mode photos get the
                    // server url, so photos added by this class never have a null url.
                    if (idPhotos.get(i).getUrl().equals("")) {   //非网络图片
                        idPhotoNewCount++;
                        String path = idPhotos.get(i).getPath();
                        files.add(new File(path));
                    } else {
                        idPhotoExistingCount++;
                        if (idPhotoExistingCount == idPhotos.size()) //全部为网络图片
                            onIdPhotoUploadComplete();
                    }
                }
                if (files.size() > 0) {
                    // Compresses at level 3. On success the compressed paths are collected and
                    // uploaded on a new thread; on error MSG_COMPRESS_FAILED closes the loading
                    // dialog and shows the message.
                    ImageCompressor.compress(this, files).setLevel(3).launch(new CompressCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            for (File file : fileList) {
                                idUploadPaths.add(file.getAbsolutePath());
                            }
                            // postWithFileList returns its result synchronously, so the upload
                            // runs on its own thread and posts its outcome back as a UI message.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadIdPhotos(idUploadPaths);
                                }
                            }).start();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Message message = new Message();
                            message.obj = "图片压缩出现错误";
                            message.what = MSG_COMPRESS_FAILED;
                            sendUiMessage(message);
                        }
                    });
                }
                break;
            case MSG_UPLOAD_PROOF_PHOTOS:
                proofUploadPaths.clear();
                List<File> proofFiles = new ArrayList<>();
                // The same split, compress and upload sequence as the ID photos, applied to the
                // proof list with its own counters and paths.
                for (int i = 0; i < proofs.size(); i++) {
                    if (proofs.get(i).getUrl().equals("")) {   //非网络图片
                        proofNewCount++;
                        String path = proofs.get(i).getPath();
                        proofFiles.add(new File(path));
                    } else {
                        proofExistingCount++;
                        if (proofExistingCount == proofs.size()) //全部为网络图片
                            onProofUploadComplete();
                    }
                }
                if (proofFiles.size() > 0) {
                    ImageCompressor.compress(this, proofFiles).setLevel(3).launch(new CompressCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            for (File file : fileList) {
                                proofUploadPaths.add(file.getAbsolutePath());
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadProofPhotos(proofUploadPaths);
                                }
                            }).start();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Message message = new Message();
                            message.obj = "图片压缩出现错误";
                            message.what = MSG_COMPRESS_FAILED;
                            sendUiMessage(message);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Acts only when every proof has an id. It then joins the ids with commas (ids a, b and c give
     * "a,b,c"), dismisses the loading dialog and posts MSG_SHOW_PREVIEW to return to the hub; when
     * the counts differ, it does nothing.
     */
    private void onProofUploadComplete() {   //困难证明
        if (knxgzmIds.size() == getProofCount()) {
            StringBuilder sb3 = new StringBuilder();
            if (knxgzmIds.size() > 0) {
                for (int i = 0; i < knxgzmIds.size(); i++) {
                    if (i == knxgzmIds.size() - 1)
                        sb3.append(knxgzmIds.get(i));
                    else
                        sb3.append(knxgzmIds.get(i) + ",");
                }
                knxgzmIdString = sb3.toString();
            }
            System.out.println("困难证明添加成功" + "size=" + knxgzmIds.size() + "knxgzm,分割=" + knxgzmIdString);
            showToast("困难相关证明添加成功");
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
            final Message message = new Message();
            message.what = MSG_SHOW_PREVIEW;
            sendUiMessage(message);
        }
    }

    /**
     * The ID-photo version of onProofUploadComplete: a match between mineSfzIds and the photo
     * count builds mineSfzIdString and returns the user to the hub.
     */
    private void onIdPhotoUploadComplete() {
        if (mineSfzIds.size() == getIdPhotoCount()) {
            StringBuilder sb2 = new StringBuilder();
            if (mineSfzIds.size() > 0) {
                for (int i = 0; i < mineSfzIds.size(); i++) {
                    if (i == mineSfzIds.size() - 1)
                        sb2.append(mineSfzIds.get(i));
                    else
                        sb2.append(mineSfzIds.get(i) + ",");
                }
                mineSfzIdString = sb2.toString();
            }
            System.out.println("我的身份证添加成功" + "size=" + mineSfzIds.size() + "mineSfz,分割=" + mineSfzIdString);
            showToast("本人身份证添加成功");
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
            final Message message = new Message();
            message.what = MSG_SHOW_PREVIEW;
            sendUiMessage(message);
        }
    }

    //提交申请
    protected void submitApplication(String url, String processInstanceId, String tooLongTD) {
        // Rejoins the id strings, builds the parameters from the string fields, the union info and
        // the user id, and adds the resubmit fields only when both are non-empty. It then signs
        // and posts. A failure posts a readable error message, and a success posts the raw
        // response, which onUiMessage parses for processInstanceId.
        fillMissingPhotoStrings();
        String userId = AppDataCache.getInstance().getUserId();
        // The type sent here is lawAidType, which readFormFields takes from typeView; the other
        // values are the ones stored by the page checks.
        Hashtable<String, Object> parameter = RequestParams.getInstance().buildPovertyFormParams(name,
                sexValue, nationText, birthday, idNumber, registeredAddress, workUnit,
                address, homePhone, workPhone, procedureStage, healthStatus,
                occupation, lawAidType, postcode, reasonText, unionCode, unionName, userId,
                mineSfzIdString, knxgzmIdString, education);
        if (!StringUtils.isEmpty(processInstanceId) && !StringUtils.isEmpty(tooLongTD)) {
            parameter.put("processInstanceId", processInstanceId);
            parameter.put("fp_applicationTime", tooLongTD);
        }
        HttpTask.post(url, CommonUtil.addSignParams(parameter), new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_SUBMIT_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(ApplyWeiquanActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_SUBMIT_SUCCESS;
                    msg.obj = response;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    //上传身份证照片
    private void uploadIdPhotos(List<String> FilePaths) {
        // Runs on the thread started after compression. It sends all the paths in one multipart
        // request with no text fields and stores the parsed attachments in idUploadResults. It
        // posts done only when at least one attachment came back; an empty result or any exception
        // posts MSG_ID_UPLOAD_FAILED.
        try {
            HashMap<String, String> textList = new HashMap<>();
            String result = MultipartUploader.postWithFileList(ApiUrls.FILE_MULTI_UPLOADING, textList, FilePaths, null);
            idUploadResults = ResponseParser.getInstance().parseAttachments(result);

            if (idUploadResults != null && idUploadResults.size() > 0) {
                sendEmptyUiMessage(MSG_ID_UPLOAD_DONE);
            } else {
                sendEmptyUiMessage(MSG_ID_UPLOAD_FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendEmptyUiMessage(MSG_ID_UPLOAD_FAILED);
        }
    }

    //上传困难证明照片
    private void uploadProofPhotos(List<String> FilePaths) {
        // Same as uploadIdPhotos, but it fills proofUploadResults and reports through the proof
        // message codes.
        try {
            HashMap<String, String> textList = new HashMap<>();
            String result = MultipartUploader.postWithFileList(ApiUrls.FILE_MULTI_UPLOADING, textList, FilePaths, null);
            proofUploadResults = ResponseParser.getInstance().parseAttachments(result);

            if (null != proofUploadResults && proofUploadResults.size() > 0) {
                sendEmptyUiMessage(MSG_DIFFICULT_UPLOAD_DONE);
            } else {
                sendEmptyUiMessage(MSG_DIFFICULT_UPLOAD_FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendEmptyUiMessage(MSG_DIFFICULT_UPLOAD_FAILED);
        }
    }


    //=======================页面内操作======================
    private void readFormFields() {

        // Copies every page-one view into its string field. validateFormFields and
        // onSaveInstanceState call it so those fields match the screen, and the type view's text
        // goes into lawAidType, the value that is submitted.
        lawAidType = typeView.getText().toString();
        idNumber = idNumberInput.getText().toString();
        name = nameInput.getText().toString();
        sexValue = sexView.getText().toString();
        nationText = nationView.getText().toString();
        birthday = birthdayView.getText().toString();
        healthStatus = healthView.getText().toString();
        registeredAddress = registeredView.getText().toString();
        procedureStage = procedureView.getText().toString();

        homePhone = homePhoneInput.getText().toString();
        workPhone = workPhoneInput.getText().toString();
        workUnit = workUnitInput.getText().toString();
        address = addressInput.getText().toString();
        postcode = postcodeInput.getText().toString();
        education = educationInput.getText().toString();
        occupation = occupationInput.getText().toString();
    }

    private void readReasonField() {
        // Copies the page-two reason text into reasonText, which validateReason checks and the
        // preview and submit use.
        reasonText = reasonInput.getText().toString();
    }

    /**
     * Reads only the string fields, so the preview shows what the page checks last stored or what
     * state restore put back.
     */
    private void fillPreviewFields() {
        previewName.setText("姓名：" + name);
        previewSex.setText("性别：" + sexValue);
        previewBirthday.setText("出生日期：" + birthday);
        previewNation.setText("民族：" + nationText);
        previewEducation.setText("文化程度：" + education);
        previewOccupation.setText("职业：" + occupation);

        previewHealth.setText("健康状况：" + healthStatus);
        previewIdNumber.setText("身份证号：" + idNumber);
        previewRegisteredAddress.setText("户籍所在地：" + registeredAddress);
        previewPostcode.setText("邮编：" + postcode);
        previewHomePhone.setText("住宅电话：" + homePhone);
        previewWorkPhone.setText("工作电话：" + workPhone);
        previewWorkUnit.setText("工作单位：" + workUnit);
        previewAddress.setText("通讯地址：" + address);
        previewProcedure.setText("申请事项现所处法律程序：" + procedureStage);
        previewReason.setText("申请原因：" + reasonText);
    }

    private boolean validateFormFields() {
        readFormFields();
        // Every field must be non-empty. After that, name, id number and postcode are checked in
        // that order, and only the first one that fails is reported. For example, a complete form
        // with a valid name and id number but a bad postcode shows only the postcode toast and
        // returns false.
        boolean completed = !(StringUtils.isEmpty(lawAidType) || StringUtils.isEmpty(sexValue) || StringUtils.isEmpty(nationText)
                || StringUtils.isEmpty(birthday) || StringUtils.isEmpty(healthStatus)
                || StringUtils.isEmpty(registeredAddress) || StringUtils.isEmpty(procedureStage) ||
                StringUtils.isEmpty(name) || StringUtils.isEmpty(idNumber) || StringUtils.isEmpty(homePhone)
                || StringUtils.isEmpty(workPhone) || StringUtils.isEmpty(workUnit) || StringUtils.isEmpty(address)
                || StringUtils.isEmpty(postcode) || StringUtils.isEmpty(education) || StringUtils.isEmpty(occupation));

        boolean nameValid = StringUtils.isChineseName(name),
                idNumberValid = StringUtils.isIdCardNumber(idNumber),
                postcodeValid = StringUtils.isPostcode(postcode);

        if (!completed)
            showToast("信息不完整，请补充！");
        else {
            if (!nameValid)
                showToast("请正确填写姓名，只能为中文字符！");
            else if (!idNumberValid)
                showToast("请正确填写身份证号码！");
            else if (!postcodeValid)
                showToast("请正确填写邮政编码！");
        }
        return completed && nameValid && idNumberValid && postcodeValid;
    }

    private boolean validateReason() {
        readReasonField();
        boolean completed = true;
        // An empty reason blocks the move from page 1 and shows a toast; any non-empty text
        // passes.
        if (StringUtils.isEmpty(reasonText)) {
            showToast("请填写申请原因！");
            completed = false;
        }
        return completed;
    }

    //=======================页面内操作======================
    private void goToPreviousPage() {
        // Page 0, or any index not listed here, closes the screen with a fade. Pages 1 and 2 go
        // back one page, and pages 3, 4 and 5 all return to the hub page 2 with its preview label.
        if (onPageNo == 0) {
            finishWithFade();
        } else if (onPageNo == 1) {
            viewPager.setCurrentPage(0, true);
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("下一步");
        } else if (onPageNo == 2) {
            viewPager.setCurrentPage(1, true);
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("下一步");
        } else if (onPageNo == 3 || onPageNo == 4 || onPageNo == 5) {
            titleRight.setVisibility(View.VISIBLE);
            viewPager.setCurrentPage(2, true);
            titleRight.setText("预览");
        } else
            finishWithFade();
    }

    /**
     * Replaces the default back handling so that back walks the pages and closes the screen only
     * from the first page.
     */
    @Override
    public void onBackPressed() {
        onPageNo = viewPager.getCurrentItem();
        pageTo = onPageNo + 1;
        goToPreviousPage();
    }

    //===================返回图片，填空，照相===========

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Pick results append PicInfo entries with an
        // empty id and url, which marks them as local for the upload pass. Edit results replace
        // the whole list with the one the preview returns. Either way the grid is then refreshed,
        // which rebuilds the matching id list.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_ID_PHOTOS) {
                pickedIdPaths = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < pickedIdPaths.size(); i++) {
                    PicInfo idPic = new PicInfo();
                    idPic.setPath(pickedIdPaths.get(i));
                    idPic.setId("");
                    idPic.setUrl("");
                    idPhotos.add(idPic);
                }
                refreshIdPhotoGrid();
            } else if (requestCode == REQUEST_EDIT_ID_PHOTOS) {
                // Only the list reference is replaced; refreshIdPhotoGrid then builds a new
                // adapter over the new list.
                idPhotos = (List<PicInfo>) data.getSerializableExtra("select_result");
                refreshIdPhotoGrid();
            } else if (requestCode == REQUEST_PICK_PROOF_PHOTOS) {
                pickedProofPaths = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < pickedProofPaths.size(); i++) {
                    PicInfo proofPic = new PicInfo();
                    proofPic.setPath(pickedProofPaths.get(i));
                    proofPic.setId("");
                    proofPic.setUrl("");
                    proofs.add(proofPic);
                }
                refreshProofGrid();
            } else if (requestCode == REQUEST_EDIT_PROOF_PHOTOS) {
                proofs = (List<PicInfo>) data.getSerializableExtra("select_result");
                refreshProofGrid();
            } else if (requestCode == RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY) {
                // Both pickers return under the same request code, and the type extra picks the
                // branch. Type "1" fills registeredView with province plus district. The other
                // branch stores the residence values, with provinceId fixed at "2" and cityId
                // taken from the result.
                if (data.getExtras().getString("type").equals("1")) {
                    registeredProvince = data.getExtras().getString("provinceName");
                    registeredDistrict = data.getExtras().getString("districtName");
                    registeredCity = data.getExtras().getString("cityName");
                    registeredView.setText(registeredProvince + registeredDistrict);
                } else {
                    //类别为0
                    residenceProvince = data.getExtras().getString("provinceName");
                    residenceCity = data.getExtras().getString("cityName");
                    provinceId = "2";
                    cityId = data.getExtras().getString("cityId");
                    residenceView.setText(residenceProvince + residenceCity);
                }
            }
        }
    }

    //根据图片id拼接字符串
    private void fillMissingPhotoStrings() {
        // The joined strings are rebuilt from the current id lists every time.
        if (mineSfzIds != null) {
            // A null list leaves the previous joined string as it was, and an empty list resets it
            // to empty. For example, the ids 7 and 9 join to "7,9".
            StringBuilder sb2 = new StringBuilder();
            if (mineSfzIds.size() > 0) {
                for (int i = 0; i < mineSfzIds.size(); i++) {
                    if (i == mineSfzIds.size() - 1)
                        sb2.append(mineSfzIds.get(i));
                    else
                        sb2.append(mineSfzIds.get(i) + ",");
                }
                mineSfzIdString = sb2.toString();
                System.out.println("我的身份证无修改，拼接，=" + mineSfzIdString);
            } else
                mineSfzIdString = "";
        }
        if (knxgzmIds != null) {
            StringBuilder sb3 = new StringBuilder();
            if (knxgzmIds.size() > 0) {
                for (int i = 0; i < knxgzmIds.size(); i++) {
                    if (i == knxgzmIds.size() - 1)
                        sb3.append(knxgzmIds.get(i));
                    else
                        sb3.append(knxgzmIds.get(i) + ",");
                }
                knxgzmIdString = sb3.toString();
                System.out.println("困难相关证明无修改，拼接，=" + knxgzmIdString);
            } else
                knxgzmIdString = "";
        }
    }
    //=======================保存界面操作======================

    /*
     * 保存界面操作
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The views are read first so the saved strings match the screen. Both id lists and both
        // photo lists are saved as well, the photo lists as Serializable objects.
        readFormFields();
        readReasonField();

        outState.putInt("onPageNo", onPageNo);
        outState.putString("set_sqyy", reasonText);
        outState.putString("stv_sex", sexValue);
        outState.putString("stv_type", lawAidType);
        outState.putString("stv_mz", nationText);
        outState.putString("stv_csrq", birthday);
        outState.putString("stv_jkzk", healthStatus);
        outState.putString("stv_hjszd", registeredAddress);
        outState.putString("stv_ldhtlxd", registeredCityLabel);
        outState.putString("stv_sqsxxscflcx", procedureStage);
        outState.putString("set_name", name);
        outState.putString("set_sfzhm", idNumber);
        outState.putString("set_zzdh", homePhone);
        outState.putString("set_gzdh", workPhone);
        outState.putString("set_gzdw", workUnit);
        outState.putString("set_txdz", address);
        outState.putString("set_yzbm", postcode);
        outState.putString("set_whcd", education);
        outState.putString("set_zy", occupation);
        outState.putInt("commitTo", commitTo);
        outState.putString("applyId", applyId);
        outState.putString("provinceID", provinceId);
        outState.putString("cityID", cityId);
        outState.putString("project", projectName);

        outState.putString("mineSfzBase64ImageArray", mineSfzIdString);
        outState.putString("knxgzmBase64ImageArray", knxgzmIdString);
        outState.putStringArrayList("mineSfzIdList", mineSfzIds);
        outState.putStringArrayList("knxgzmList", knxgzmIds);
        outState.putSerializable("idcardPixcsList", (Serializable) idPhotos);
        outState.putSerializable("proofPicsList", (Serializable) proofs);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Maps the saved page index to the label onClick uses for that page, then restores the
        // strings and lists and redraws the form and the preview. The saved type goes into
        // typeValue, which fillFormFields shows in typeView.
        onPageNo = savedInstanceState.getInt("onPageNo");
        if (onPageNo == 0 || onPageNo == 1)
            titleRight.setText("下一步");
        else if (onPageNo == 2)
            titleRight.setText("预览");
        else if (onPageNo == 3)
            titleRight.setText("提交");
        else if (onPageNo == 4 || onPageNo == 5)
            titleRight.setText("完成");
        else if (onPageNo == 6)
            titleRight.setText("提交");
        reasonText = savedInstanceState.getString("set_sqyy");
        sexValue = savedInstanceState.getString("stv_sex");
        typeValue = savedInstanceState.getString("stv_type");
        nationText = savedInstanceState.getString("stv_mz");
        birthday = savedInstanceState.getString("stv_csrq");
        healthStatus = savedInstanceState.getString("stv_jkzk");
        registeredAddress = savedInstanceState.getString("stv_hjszd");
        registeredCityLabel = savedInstanceState.getString("stv_ldhtlxd");
        procedureStage = savedInstanceState.getString("stv_sqsxxscflcx");

        name = savedInstanceState.getString("set_name");
        idNumber = savedInstanceState.getString("set_sfzhm");
        homePhone = savedInstanceState.getString("set_zzdh");
        workPhone = savedInstanceState.getString("set_gzdh");
        workUnit = savedInstanceState.getString("set_gzdw");
        address = savedInstanceState.getString("set_txdz");
        postcode = savedInstanceState.getString("set_yzbm");
        education = savedInstanceState.getString("set_whcd");
        occupation = savedInstanceState.getString("set_zy");

        commitTo = savedInstanceState.getInt("commitTo");
        applyId = savedInstanceState.getString("applyId");
        provinceId = savedInstanceState.getString("provinceID");
        cityId = savedInstanceState.getString("cityID");
        projectName = savedInstanceState.getString("project");

        mineSfzIdString = savedInstanceState.getString("mineSfzBase64ImageArray");
        knxgzmIdString = savedInstanceState.getString("knxgzmBase64ImageArray");
        mineSfzIds = savedInstanceState.getStringArrayList("mineSfzIdList");
        knxgzmIds = savedInstanceState.getStringArrayList("knxgzmList");
        // fillFormFields below refreshes both grids, which rebuilds the two id lists from these
        // restored photo lists.
        idPhotos = (List<PicInfo>) savedInstanceState.getSerializable("idcardPixcsList");
        proofs = (List<PicInfo>) savedInstanceState.getSerializable("proofPicsList");

        fillFormFields();
        fillPreviewFields();
    }
}
