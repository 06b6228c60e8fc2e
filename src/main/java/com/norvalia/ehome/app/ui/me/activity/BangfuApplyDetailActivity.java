/*
 * Shows one assistance application, passed in under the "bangfu" extra, on three pages of a view
 * pager: a summary with the step list, the applicant's personal details, and a household survey
 * laid out as the header of a family-member list. initViews builds the views and posts
 * MSG_REQUEST_DETAIL. onWorkerMessage answers by posting a signed detail request, whose callback
 * sends MSG_LOAD_FAIL or MSG_LOAD_DATA to onUiMessage. MSG_LOAD_DATA parses the response into
 * applyDetail, which the bind methods and click handlers all read. When the form opened by the
 * action button reports a successful edit, that result is passed on to the caller and this screen
 * finishes.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.app.Activity;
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
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApplyDetail;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestCodes;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyBangfuActivity;
import com.norvalia.ehome.app.ui.home.adapter.AddFamilyAdapter;
import com.norvalia.ehome.app.ui.home.adapter.StepAdapter;
import com.norvalia.ehome.app.ui.home.adapter.ViewPagerAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.TokenCrypto;
import com.norvalia.ehome.app.view.IListView;
import com.norvalia.ehome.app.view.NoScrollViewPager;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Bangfu apply detail page
 */

public class BangfuApplyDetailActivity extends BaseWorkerActivity implements View.OnClickListener {

    /** Private static variables */
    private static final int MSG_REQUEST_DETAIL = 1;
    /**
     * Both codes are posted as UI messages from the HTTP callback in requestDetail: MSG_LOAD_FAIL
     * when the response counts as failed, MSG_LOAD_DATA with the raw response string in msg.obj
     * otherwise.
     */
    private static final int MSG_LOAD_FAIL = 2;
    private static final int MSG_LOAD_DATA = 3;

    /**
     * MSG_LOAD_STEPLIST_SUCCESS is posted as a worker message together with MSG_REQUEST_DETAIL
     * when the user taps the failure view.
     */
    private static final int MSG_LOAD_STEPLIST_SUCCESS = 4;
    private static final int MSG_LOAD_STEPLIST_FAIL = 5;
    private static final int MSG_LOAD_STEPLIST_DATA = 6;

    /** Viewpage for changing pages */
    private NoScrollViewPager viewPager;

    /** View list for viewpager*/
    private ArrayList<View> pageViews;

    /** adapter for viewpager*/
    private ViewPagerAdapter pageAdapter;

    /** First page view */
    private View pageOneView;

    /** Second page view */
    private View pageTwoView;

    /** Third page view */
    private View pageThreeView;

    /** Footer view of the step list */
    private View stepFooterView;

    /** Listview that lists steps*/
    private IListView stepListView;

    /** Step list adapter */
    private StepAdapter stepAdapter;
    private StepAdapter secondStepAdapter;

    /** Apply detail information */
    private ApplyDetail applyDetail;

    /** Bangfu application item */
    private WorkflowTask bangfuItem;
    /** Check icon in the step footer */
    private ImageView checkIcon;
    /** Header title */
    private TextView titleView;

    /** Tips layout */
    private TipsLayout tipsLayout;


    /** Current page index */
    private int currentPage;

    /** The index to go  */
    private int nextPage;

    private String applyName;

    /** Pictures shown in the preview */
    private ArrayList<PicInfo> applyItems;


    // first page
    /** Apply project */
    private TextView applyProjectView;

    /** Apply status */
    private TextView applyStatusView;

    /** Apply number */
    private TextView applyNumberView;

    /** Apply time */
    private TextView applyTimeView;

    /** Opens the second page */
    private RelativeLayout investigationLayout;

    /** Opens the third page */
    private RelativeLayout householdSurveyLayout;

    /** Opens the picture preview */
    private RelativeLayout myCertificateLayout;


    // Second page
    /** Apply project */
    private TextView projectNameView;

    /** Name */
    private TextView personNameView;

    /** Gender */
    private TextView genderView;

    /** Birth date */
    private TextView birthView;

    /** Hukou type */
    private TextView hukouView;

    /** Contact phone */
    private TextView phoneView;

    /** Id card */
    private TextView idCardView;

    /** Family aggregate income */
    private TextView familyIncomeView;

    /** Family population */
    private TextView familyPopulationView;

    /** Average annual family income per capita */
    private TextView familyAverageIncomeView;

    /** Company */
    private TextView workUnitView;

    /** Address */
    private TextView familyAddressView;

    /** Apply reason */
    private TextView applyReasonView;

    /** Union name */
    private TextView unionNameView;

    // third page
    /** Difficulty type */
    private TextView difficultyTypeView;

    /** Medical insurance */
    private TextView medicalInsuranceView;

    /** Other non-salary annual family income */
    private TextView otherIncomeView;

    /** Bank */
    private TextView bankView;

    /** Bank card number */
    private TextView bankCardView;

    /** Branch name */
    private TextView branchNameView;

    /** Disability type */
    private TextView disabilityTypeView;

    /** Zero-employment family */
    private TextView zeroEmploymentView;

    /** Self-help ability */
    private TextView selfHelpView;

    /**
     * Text views from here to mainHardshipReasonView, apart from the family list and its header,
     * sit in listHeaderView, the header of the third page's family list, and are filled by
     * bindSurveyInfo.
     */
    private TextView surveyNameView;

    private TextView surveyPhoneView;

    private TextView surveyGenderView;

    private TextView surveyBirthView;

    private TextView surveyIdCardView;

    /** Political status */
    private TextView politicalStatusView;

    /** Health status */
    private TextView healthView;

    /** Worker identity */
    private TextView workerIdentityView;

    /** Model worker type */
    private TextView modelWorkerTypeView;

    /** Single parent */
    private TextView singleParentView;

    /** Hukou type */
    private TextView surveyHukouView;

    /** Ethnic */
    private TextView ethnicView;

    private TextView maritalStatusView;

    private TextView hukouLocationView;

    private TextView housingTypeView;

    private TextView postcodeView;

    private TextView industryView;

    private TextView buildingAreaView;

    private TextView workStartTimeView;

    private TextView companyNatureView;

    private TextView companyStatusView;

    private TextView personalMonthlyIncomeView;

    private TextView perCapitaMonthlyIncomeView;

    private TextView surveyFamilyPopulationView;

    private TextView surveyFamilyIncomeView;

    private TextView surveyFamilyAverageIncomeView;

    private TextView surveyAddressView;

    private TextView surveyWorkUnitView;

    /**
     * Lists the family members on the third page, with the survey fields above them as its header
     * row.
     */
    private ListView familyMembersList;

    private View listHeaderView;

    /**
     * Created on the first bind with the family list of the applyDetail current at that time;
     * later binds only notify it.
     */
    private AddFamilyAdapter memberAdapter;

    private TextView hardshipReasonView;

    private TextView mainHardshipReasonView;

    /**
     * Opens the application form for editing. It is shown only when the list item's isBack flag
     * equals "1".
     */
    private Button actionButton;

    private ImageView backButton;

    private String applyNo;

    private String applyType;

    private ImageLoader imageLoader;

    private DisplayImageOptions imageOptions;

    /**
     * The single layout holds the title bar, action button, view pager and tips layout that
     * findViews looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_detail;
    }

    /**
     * Called by the base activity to set up the screen; this is where the detail request is first
     * started.
     */
    @Override
    protected void initViews() {
        // findViews must run first; loadInitialData uses titleView, actionButton and tipsLayout,
        // which are assigned there.
        findViews();
        loadInitialData();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        actionButton = (Button) findViewById(R.id.btn_send);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        viewPager = (NoScrollViewPager)findViewById(R.id.vp_bangfu);
        tipsLayout = (TipsLayout)findViewById(R.id.tl_loading);
        // The tips layout reports taps on its inner views; only a tap on the failure view triggers
        // a reload.
        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int viewId) {
                switch (viewId) {

                    case R.id.layout_load_faile:
                        // Returns to the loading state before re-posting the request, so the
                        // failure view does not stay visible while the new call runs.
                        tipsLayout.setTipsState(1);
                        sendEmptyWorkerMessage(MSG_LOAD_STEPLIST_SUCCESS);
                        sendEmptyWorkerMessage(MSG_REQUEST_DETAIL);
                        break;
                    default:
                        break;
                }
            }
        });

        pageViews = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        // This list item supplies the request's id and flowId, the status, number and time shown
        // on page one, and the isBack flag.
        bangfuItem = (WorkflowTask) getIntent().getSerializableExtra("bangfu");
        stepFooterView = inflater.inflate(R.layout.item_apply_detail_step_footer, null, false);

        checkIcon = (ImageView) stepFooterView.findViewById(R.id.iv_check);

        // first page
        pageOneView = inflater.inflate(R.layout.view_myrequest_bangfu0, null, false);
        applyProjectView = (TextView) pageOneView.findViewById(R.id.tv_wdsq_sqxm);
        applyStatusView = (TextView) pageOneView.findViewById(R.id.tv_wdsq_sqzt);
        applyNumberView = (TextView) pageOneView.findViewById(R.id.tv_wdsq_sqbh);
        applyTimeView = (TextView) pageOneView.findViewById(R.id.tv_wdsq_sqsj);
        // Shows the approval steps from applyDetail.getSteps(), bound in bindStepList once the
        // detail has arrived.
        stepListView = (IListView) pageOneView.findViewById(R.id.lv_bf_step);
        investigationLayout = (RelativeLayout) pageOneView.findViewById(R.id.rl_knzgsqb);
        householdSurveyLayout = (RelativeLayout) pageOneView.findViewById(R.id.rl_jtqkdcb);
        myCertificateLayout = (RelativeLayout) pageOneView.findViewById(R.id.rl_wdzm);

        // The three rows on page one are handled in onClick: two switch the pager to pages 1 and
        // 2, the third opens the picture preview.
        investigationLayout.setOnClickListener(this);
        householdSurveyLayout.setOnClickListener(this);
        myCertificateLayout.setOnClickListener(this);

        // second page
        pageTwoView = inflater.inflate(R.layout.view_bangfu9, null, false);
        projectNameView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_xm);
        personNameView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_name);
        genderView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_sex);
        birthView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_birth);
        hukouView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_hklx);
        phoneView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_phone);
        idCardView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_sfz);
        familyIncomeView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_jtzsr);
        familyPopulationView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_jtrk);
        familyAverageIncomeView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_jtrpjsr);
        workUnitView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_gzdw);
        familyAddressView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_jtdz);
        applyReasonView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_sqyy);
        unionNameView = (TextView) pageTwoView.findViewById(R.id.tv_y_bf_qygh);

        // third page
        pageThreeView = inflater.inflate(R.layout.view_bangfu10, null, false);
        // The survey fields are inflated as a separate header view and found inside it rather than
        // in pageThreeView, so they scroll together with the family rows below them.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.view_bangfu10_title, null);

        difficultyTypeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_knlb);
        medicalInsuranceView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_ybzk);
        otherIncomeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_fxznsr);
        bankView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_khyh);
        bankCardView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_yhkh);
        branchNameView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_zhmc);
        zeroEmploymentView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_sfljyjt);
        selfHelpView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_sfyzjnl);
        surveyNameView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_name);
        surveyPhoneView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_phone);
        surveyGenderView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_sex);
        surveyBirthView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_age);
        surveyIdCardView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_sfz);
        politicalStatusView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_zzmm);
        healthView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_jkzt);
        workerIdentityView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_zgsf);
        modelWorkerTypeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_lmlx);
        singleParentView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_sfdq);
        surveyHukouView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_hklx);
        ethnicView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_mz);
        disabilityTypeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_cjlb);
        maritalStatusView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_hyzk);
        hukouLocationView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_hkszd);
        housingTypeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_zflx);
        postcodeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_yb);
        industryView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_sshy);
        buildingAreaView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_jzmj);
        workStartTimeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_cjgzsj);
        companyNatureView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_dwxz);
        companyStatusView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_qyzk);
        personalMonthlyIncomeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_bryjsr);
        perCapitaMonthlyIncomeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_rjysr);
        surveyFamilyPopulationView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_jtrk);
        surveyFamilyIncomeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_jtndzsr);
        surveyFamilyAverageIncomeView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_jtnrjsr);
        surveyAddressView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_jtzz);
        surveyWorkUnitView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_gzdw);
        hardshipReasonView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_zkyy);
        mainHardshipReasonView = (TextView) listHeaderView.findViewById(R.id.tv_yj_bf_zkzyyy);

        familyMembersList = (ListView) pageThreeView.findViewById(R.id.lv_yj_jtcy);
        // The header is added before the list gets its adapter in bindFamilyMembers; older Android
        // versions accept addHeaderView only before setAdapter.
        familyMembersList.addHeaderView(listHeaderView);

        pageViews.add(pageOneView);
        pageViews.add(pageTwoView);
        pageViews.add(pageThreeView);

        // The order pageViews is filled in sets the pager indexes: 0 is the summary, 1 the
        // personal details, 2 the survey. onClick and navigateBack rely on these numbers.
        pageAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);


        // The constant is placed first in the comparison, so a null isBack value hides the button
        // instead of throwing.
        if ("1".equals(bangfuItem.getIsBack())) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }



    /**
     * Sets the fixed title and button text, then shows the loading state and posts the first
     * detail request.
     */
    private void loadInitialData() {
        titleView.setText("我的申请");
        actionButton.setText("修改");
        // The list is only created here; onClick clears and refills it each time the preview is
        // opened.
        if (applyItems == null) {
            applyItems = new ArrayList<PicInfo>();
        }
        tipsLayout.setTipsState(1);
        sendEmptyWorkerMessage(MSG_REQUEST_DETAIL);
    }

    /**
     * Reads the live pager position, so back always follows the page actually on screen.
     */
    @Override
    public void onBackPressed() {
        currentPage = viewPager.getCurrentItem();
        nextPage = currentPage+1;
        navigateBack();
    }

    /**
     * Pages 1 and 2 are sub-pages of the summary, so back returns to page 0 with animation; only
     * on page 0 does the activity close. For example, back on page 2 goes to page 0, and a second
     * back finishes.
     */
    private void navigateBack() {
        if (currentPage == 1 || currentPage == 2) {
            viewPager.setCurrentPage(0, true);
        } else {
            finishWithFade();
        }
    }

    /**
     * Every click first records the pager position that navigateBack reads, then dispatches on the
     * view id.
     */
    @Override
    public void onClick(View v) {

        currentPage = viewPager.getCurrentItem();
        nextPage = currentPage+1;

        switch (v.getId()) {
            case R.id.iv_back:
                navigateBack();
                break;

            // Sends the parsed applyDetail, which holds the flowId and taskId copied in
            // onUiMessage, to the form under "fromEdit". The result comes back in onActivityResult
            // under the same request code.
            case R.id.btn_send:
                Intent intent = new Intent(this, ApplyBangfuActivity.class);
                intent.putExtra("fromEdit", applyDetail);
                startActivityForResult(intent, RequestCodes.REQUEST_CODE_FOR_MODIFY_APPLY_BANGFU);
                break;

            case R.id.rl_knzgsqb:
                viewPager.setCurrentPage(1, true);
                if ("1".equals(bangfuItem.getIsBack())) {

                }
                break;

            case R.id.rl_jtqkdcb:
                viewPager.setCurrentPage(2, true);
                if ("1".equals(bangfuItem.getIsBack())) {

                }
                break;

            // Rebuilds the picture list on every tap, from the three comma-separated picture
            // fields of applyDetail.
            case R.id.rl_wdzm:
                applyItems.clear();
                try {
                    // All three splits run before any item is added. If one field is null or the
                    // detail has not loaded yet, the exception is caught below, applyItems stays
                    // empty and the preview is not opened.
                    String[] zmpic = applyDetail.getZmPics().split(",");
                    String[] ycpic = applyDetail.getYcPics().split(",");
                    String[] fkpic = applyDetail.getFkPics().split(",");
                    List zmlist = Arrays.asList(zmpic);
                    List yclist = Arrays.asList(ycpic);
                    List fklist = Arrays.asList(fkpic);

                    // Pictures are appended in a fixed order: the zm group, then yc, then fk. Each
                    // item uses the same string as id, url and path. For example, "a,b" and "c" in
                    // the first two fields plus "d" in the third give four items, a, b, c and d.
                    for (int i = 0; i < zmlist.size(); i++) {
                        PicInfo pic = new PicInfo();
                        pic.setId((String) zmlist.get(i));
                        pic.setUrl((String) zmlist.get(i));
                        pic.setPath((String)zmlist.get(i));
                        applyItems.add(pic);
                    }

                    for (int i = 0; i < yclist.size(); i++) {
                        PicInfo pic = new PicInfo();
                        pic.setId((String) yclist.get(i));
                        pic.setUrl((String) yclist.get(i));
                        pic.setPath((String)yclist.get(i));
                        applyItems.add(pic);
                    }

                    for (int i = 0; i < fklist.size(); i++) {
                        PicInfo pic = new PicInfo();
                        pic.setId((String) fklist.get(i));
                        pic.setUrl((String) fklist.get(i));
                        pic.setPath((String)fklist.get(i));
                        applyItems.add(pic);
                    }

                    // The list is handed over only after all three loops complete, so the preview
                    // always receives the full combined list.
                    PicsPreviewLauncher.openApplyPicsPreview(BangfuApplyDetailActivity.this, 1, applyItems, null, null, 0, false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only MSG_REQUEST_DETAIL has work here. Every other code reaching this handler falls to the
     * default branch.
     */
    @Override
    public void onWorkerMessage(Message msg) {

        switch (msg.what) {
            case MSG_REQUEST_DETAIL:
                requestDetail(ApiUrls.GET_BANGFU_DETAIL);
                break;
            default:
                break;
        }
    }


    /**
     * Posts the list item's id and flowId, plus the signature fields that CommonUtil.addSignParams
     * adds, to the given URL. The HttpHandler is typed to String, so the response reaches onResult
     * as raw text for the parser to read later.
     */
    private void requestDetail(String actionUrl) {

        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", bangfuItem.getId());
        params.put("flowId", bangfuItem.getFlowId());
        // The outcome never updates views inside this callback; it is turned into a UI message and
        // handled in onUiMessage.
        HttpTask.post(actionUrl, CommonUtil.addSignParams(params), new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {

                // A response that isFailedResponseStrict rejects leads to the failure view. Any
                // other response is forwarded unparsed, and parsing happens in onUiMessage.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    sendEmptyUiMessage(MSG_LOAD_FAIL);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_DATA;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Handles the load outcome. On success it parses the detail and fills all three pages in one
     * pass.
     */
    @Override
    public void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FAIL:
                // State 2 shows the failure view, state 1 the loading view. The retry tap is
                // handled by the listener in findViews.
                tipsLayout.setTipsState(2);
                break;
            case MSG_LOAD_DATA:
                tipsLayout.hideTips();
                // Parsing runs outside the try block, and it replaces any applyDetail from an
                // earlier load before the bind methods read it.
                applyDetail = ResponseParser.getInstance().parseApplyDetail(
                        msg.obj.toString());

                // The steps run in order, and the first exception ends the pass. For example, a
                // failure while decrypting in bindSurveyInfo leaves the step list and the page-one
                // texts unset, while the page-two texts already set stay on screen.
                try {
                    bindPersonInfo();
                    bindSurveyInfo();
                    bindStepList();

                    applyProjectView.setText("申请项目:  "+applyDetail.getHelpType());
                    applyStatusView.setText("申请状态:  "+bangfuItem.getStatus());
                    applyNumberView.setText("审核编号:  "+bangfuItem.getId());
                    applyTimeView.setText("审核时间:  "+bangfuItem.getCreatetime());
                    // Copies flowId and taskId from the list item into the detail, because the
                    // edit form receives only applyDetail.
                    applyDetail.setFlowId(bangfuItem.getFlowId());
                    applyDetail.setTaskId(bangfuItem.getTaskId());

                    // The adapter's isBack value is replaced only when the list item has a
                    // non-empty flag; otherwise it keeps whatever the adapter already held.
                    if (!StringUtils.isEmpty(bangfuItem.getIsBack())) {
                        stepAdapter.isBack = bangfuItem.getIsBack();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fills page two from applyDetail, one label and value per view. The only value decrypted
     * before display is the hukou type.
     */
    private void bindPersonInfo() throws Exception {
        projectNameView.setText("申请帮扶项目："+applyDetail.getHelpType());
        personNameView.setText("姓名："+applyDetail.getName());
        genderView.setText("性别："+applyDetail.getSex());
        birthView.setText("出生年月："+applyDetail.getBirthday());
        // Decryption may throw, which is why this method declares Exception and the caller wraps
        // it in try.
        hukouView.setText("户口类型："+TokenCrypto.decryptToken(applyDetail.getCardType()));
        phoneView.setText("联系电话："+applyDetail.getPhone());
        idCardView.setText("身份证号码："+applyDetail.getIdCard());
        familyIncomeView.setText("家庭总收入(元)："+applyDetail.getIncomeTotal());
        familyPopulationView.setText("家庭人口："+applyDetail.getFamilyNum());
        familyAverageIncomeView.setText("家庭年人平均收入(元)："+applyDetail.getIncomeAvg());
        workUnitView.setText("工作单位："+applyDetail.getCompany());
        familyAddressView.setText("家庭地址："+applyDetail.getAddress());
        applyReasonView.setText("申请原因："+applyDetail.getApplyReason());
        unionNameView.setText("企业工会名称："+applyDetail.getUnionName());
    }

    /**
     * Fills the survey header on page three and then binds the family list. Several values are
     * shown in both places, such as name, phone, ID card, income and address.
     */
    private void bindSurveyInfo() throws Exception {


        difficultyTypeView.setText("困难类别："+applyDetail.getDifficultType());
        surveyNameView.setText("姓名："+ applyDetail.getName());
        surveyPhoneView.setText("联系电话："+applyDetail.getPhone());
        surveyGenderView.setText("性别："+applyDetail.getSex());
        surveyBirthView.setText("出生日期："+applyDetail.getBirthday());
        surveyIdCardView.setText("身份证号码："+applyDetail.getIdCard());
        politicalStatusView.setText("政治面貌："+applyDetail.getPolitical());
        healthView.setText("健康状态："+applyDetail.getHealth());
        workerIdentityView.setText("职工身份："+applyDetail.getWorkStatus());
        modelWorkerTypeView.setText("劳模类型："+applyDetail.getModelType());
        // The decrypted value is compared with one fixed literal. That literal selects the
        // non-single-parent text, and any other value selects the single-parent text. A null
        // result throws and ends the bind pass in the caller.
        if (TokenCrypto.decryptToken(applyDetail.getIsSingleParent()).equals("否")) {
            singleParentView.setText("是否单亲：非单亲");
        } else {
            singleParentView.setText("是否单亲：单亲");
        }
        // From here through zeroEmployment the stored values go through TokenCrypto.decryptToken
        // before display; the fields after it are shown as received. Hukou type is decrypted on
        // page two as well.
        surveyHukouView.setText("户口类型："+TokenCrypto.decryptToken(applyDetail.getCardType()));
        ethnicView.setText("民族："+TokenCrypto.decryptToken(applyDetail.getNation()));
        disabilityTypeView.setText("残疾类别："+TokenCrypto.decryptToken(applyDetail.getDisabilityType()));
        maritalStatusView.setText("婚姻状况："+TokenCrypto.decryptToken(applyDetail.getMaritalStatus()));
        medicalInsuranceView.setText("医保状况："+TokenCrypto.decryptToken(applyDetail.getMedicalInsurance()));
        otherIncomeView.setText("家庭其他非薪资年收入："+TokenCrypto.decryptToken(applyDetail.getFamilySalaryIncome()));
        bankView.setText("开户银行："+TokenCrypto.decryptToken(applyDetail.getOpenBank()));
        bankCardView.setText("银行卡号："+TokenCrypto.decryptToken(applyDetail.getCardNum()));
        branchNameView.setText("支行名称："+TokenCrypto.decryptToken(applyDetail.getBranchBank()));
        selfHelpView.setText("是否有自救能力："+TokenCrypto.decryptToken(applyDetail.getIsHasSelfSave()));
        zeroEmploymentView.setText("是否为零就业家庭："+TokenCrypto.decryptToken(applyDetail.getIsZeroJob()));
        hukouLocationView.setText("户口所在地："+applyDetail.getSeatRegistered());
        housingTypeView.setText("住房类型："+applyDetail.getHousingType());
        postcodeView.setText("邮编："+applyDetail.getPostcode());
        industryView.setText("所属行业："+applyDetail.getIndustry());
        buildingAreaView.setText("建筑面积："+applyDetail.getHousingArea());
        workStartTimeView.setText("参加工作时间："+applyDetail.getWorkYear());
        companyNatureView.setText("单位性质："+applyDetail.getUnitProperties());
        companyStatusView.setText("企业状况："+applyDetail.getCompanyStatus());
        personalMonthlyIncomeView.setText("本人月均收入(元)："+applyDetail.getMonthlyIncome());
        perCapitaMonthlyIncomeView.setText("人均月收入(元)："+applyDetail.getAvgMonthlyIncome());
        surveyFamilyPopulationView.setText("家庭人口："+applyDetail.getFamilyNum());
        surveyFamilyIncomeView.setText("家庭年度总收入(元)："+applyDetail.getIncomeTotal());
        surveyFamilyAverageIncomeView.setText("家庭年人均收入(元)："+applyDetail.getIncomeAvg());
        surveyAddressView.setText("家庭住址："+applyDetail.getAddress());
        surveyWorkUnitView.setText("工作单位："+applyDetail.getCompany());
        // hardshipReasonView is looked up in findViews but is not filled in this method.
        mainHardshipReasonView.setText("致困原因:"+applyDetail.getPovertyCauses());

        // Runs last, so the member rows are bound only after every header field was set without an
        // exception.
        bindFamilyMembers();
    }

    /**
     * Creates the adapter only on the first call; after that it just notifies the existing adapter
     * of changes.
     */
    private void bindFamilyMembers() {
        if (memberAdapter == null) {
            // The adapter is built with false as its third argument. Which rows appear is decided
            // by the family list passed here.
            memberAdapter = new AddFamilyAdapter(BangfuApplyDetailActivity.this, applyDetail.getFamilyList(), false);
            familyMembersList.setAdapter(memberAdapter);
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Same single-creation pattern as bindFamilyMembers. onUiMessage relies on stepAdapter
     * existing once this returns when it sets isBack.
     */
    private void bindStepList() {
        if (stepAdapter == null) {
            stepAdapter = new StepAdapter(BangfuApplyDetailActivity.this, applyDetail.getSteps(), false);
            stepListView.setAdapter(stepAdapter);
        }
        stepAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts only to an OK result for the modify request. Other request codes, or a cancelled
     * form, leave this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.REQUEST_CODE_FOR_MODIFY_APPLY_BANGFU) {
                // Forwards the form's result intent unchanged to this screen's caller and closes,
                // so the caller receives the edit outcome directly.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
}
