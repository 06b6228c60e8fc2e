/*
 * Collects one family member's details in a form and hands them back to the calling screen as a
 * FamilyInfo in the "family" result extra. Free-text rows (name, ID card, income, work unit) open
 * InputTextActivity for a result and fill their TextViews in onActivityResult. Choice rows open a
 * WheelView inside a TipDialog and write the chosen value only when the confirm button is pressed.
 * On save, validateForm copies all ten displayed values into fields and requires each to be
 * non-empty. A separate network path also exists: MSG_SHOW_LOADING on the worker handler shows a
 * loading dialog and posts the fields to ApiUrls.ADD_FAMILY, and a failure comes back to the UI
 * handler as MSG_FAILURE.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.FamilyInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.view.WheelView;

import java.util.Arrays;

/**
 * 添加家庭成员的界面
 */
public class AddFamilyActivity extends BaseWorkerActivity implements OnClickListener {
    // 数据传递标志
    private static final int REQUEST_NAME = 1; // 名字
    /**
     * Request codes that onActivityResult uses to tell which text row a returned "inputText"
     * belongs to.
     */
    private static final int REQUEST_ID_CARD = 2;// 身份证
    private static final int REQUEST_INCOME = 3;// 月收入
    private static final int REQUEST_WORK_UNIT = 4;// 工作单位详细

    /**
     * Handler message codes. MSG_SHOW_LOADING is handled in onWorkerMessage, while MSG_FAILURE and
     * MSG_SUCCESS are sent back from submitFamily's HTTP callback through sendUiMessage.
     */
    private static final int MSG_SHOW_LOADING = 0X05;
    private static final int MSG_FAILURE = 0X06;
    private static final int MSG_SUCCESS = 0X07;
    
    /**
     * These fields are written both by the picker listeners while a dialog is open and by
     * validateForm on save. validateForm re-reads every one from its TextView, so at save time the
     * confirmed, displayed text wins over any value that was scrolled to but not confirmed.
     */
    private String name; // 名字
    private String relation; // 关系
    private String sex; // 性别
    /**
     * Set to the wheel position by the sex picker, but submitFamily recomputes it from the sex
     * string before sending.
     */
    private int sexIndex;
    private String political; // 政治面貌
    private String idCard; // 身份证
    private String healthCondition; // 健康状况
    private String income; // 月收入
    private String isIdentity; // 是否身份
    private String isInsurance; // 是否有医保卡
    private String workUnit; // 工作单位详细

    private String extraValue1;
    private String extraValue2;
    private String extraValue3;

    /**
     * Built fresh on each successful save and returned as the activity result.
     */
    private FamilyInfo family;
    private ImageView iv_back;// 返回
    private Button btn_send;// 提交
    private TextView tv_title;// 标题
    private RelativeLayout rl_zj_mz;// 名字
    private TextView tv_zj_mz;// 显示名字
    private RelativeLayout rl_zj_gx;// 关系
    private TextView tv_zj_gx;// 显示关系
    private RelativeLayout rl_zj_xb;// 性别
    private TextView tv_zj_xb;// 显示性别
    private RelativeLayout rl_zj_zzmm;// 政治面貌
    private TextView tv_zj_zzmm;// 显示政治面貌
    private RelativeLayout rl_zj_sfz;// 身份证
    private TextView tv_zj_sfz;// 显示身份证
    private RelativeLayout rl_zj_jkzk;// 健康状况
    private TextView tv_zj_jkzk;// 健康状况
    private RelativeLayout rl_zj_ysr;// 月收入
    private TextView tv_zj_ysr;// 显示月收入
    private RelativeLayout rl_zj_sf;// 是否是身份
    private TextView tv_zj_sf;// 显示是否身份
    private RelativeLayout rl_zj_ybzk;// 是否有医保卡
    private TextView tv_zj_ybzk;// 显示是否有医保卡
    private RelativeLayout rl_zj_dwhxx;// 工作单位详细
    private TextView tv_zj_dwhxx;// 显示工作单位详细

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family;
    }

    @Override
    protected void initViews() {
        // Must run before setupTitleBar, which sets text on tv_title and btn_send found here.
        findViews();// 控件初始化
        setupTitleBar();// 设置标题栏显示
    }

    /**
     * 控件初始化
     */
    private void findViews() {
        // 工具栏
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_send = (Button) findViewById(R.id.btn_send);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_zj_mz = (RelativeLayout) findViewById(R.id.rl_zj_mz);
        tv_zj_mz = (TextView) findViewById(R.id.tv_zj_mz);
        rl_zj_gx = (RelativeLayout) findViewById(R.id.rl_zj_gx);
        tv_zj_gx = (TextView) findViewById(R.id.tv_zj_gx);
        rl_zj_xb = (RelativeLayout) findViewById(R.id.rl_zj_xb);
        tv_zj_xb = (TextView) findViewById(R.id.tv_zj_xb);
        rl_zj_zzmm = (RelativeLayout) findViewById(R.id.rl_zj_zzmm);
        tv_zj_zzmm = (TextView) findViewById(R.id.tv_zj_zzmm);
        rl_zj_sfz = (RelativeLayout) findViewById(R.id.rl_zj_sfz);
        tv_zj_sfz = (TextView) findViewById(R.id.tv_zj_sfz);
        rl_zj_jkzk = (RelativeLayout) findViewById(R.id.rl_zj_jkzk);
        tv_zj_jkzk = (TextView) findViewById(R.id.tv_zj_jkzk);
        rl_zj_ysr = (RelativeLayout) findViewById(R.id.rl_zj_ysr);
        tv_zj_ysr = (TextView) findViewById(R.id.tv_zj_ysr);
        rl_zj_sf = (RelativeLayout) findViewById(R.id.rl_zj_sf);
        tv_zj_sf = (TextView) findViewById(R.id.tv_zj_sf);
        rl_zj_ybzk = (RelativeLayout) findViewById(R.id.rl_zj_ybzk);
        tv_zj_ybzk = (TextView) findViewById(R.id.tv_zj_ybzk);
        rl_zj_dwhxx = (RelativeLayout) findViewById(R.id.rl_zj_dwhxx);
        tv_zj_dwhxx = (TextView) findViewById(R.id.tv_zj_dwhxx);
        // 添加监听
        iv_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        rl_zj_mz.setOnClickListener(this);
        rl_zj_gx.setOnClickListener(this);
        rl_zj_xb.setOnClickListener(this);
        rl_zj_zzmm.setOnClickListener(this);
        rl_zj_sfz.setOnClickListener(this);
        rl_zj_jkzk.setOnClickListener(this);
        rl_zj_ysr.setOnClickListener(this);
        rl_zj_sf.setOnClickListener(this);
        rl_zj_ybzk.setOnClickListener(this);
        rl_zj_dwhxx.setOnClickListener(this);
    }

    /**
     * 设置标题栏的样式及内容
     */
    private void setupTitleBar() {
        tv_title.setText("添加家庭成员");
        btn_send.setText("保存");
        btn_send.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Created on every click but only used by the four free-text rows. The other cases ignore
        // it.
        Intent intent = new Intent(this, InputTextActivity.class);
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                finishWithFade();
                break;
            // 提交
            case R.id.btn_send:
                // validateForm has already shown a toast when it fails, so the click simply ends
                // and the form stays open.
                if (!validateForm()) {
                    break;
                }
                // Nothing is sent to the server here: the values, including gender as its display
                // text, go only to the caller through the result intent.
                family = new FamilyInfo();
                family.setName(name);
                family.setRelation(relation);
                family.setGender(sex);
                family.setPolitics(political);
                family.setIdCard(idCard);
                family.setHealth(healthCondition);
                family.setIncome(income);
                family.setIdentity(isIdentity);
                family.setMedicalInsurance(isInsurance);
                family.setWorkUnit(workUnit);
                Intent resultIntentSend = new Intent();
                resultIntentSend.putExtra("family", family);
                // The caller gets this FamilyInfo in its onActivityResult under the "family" key.
                setResult(RESULT_OK, resultIntentSend);
                finishWithFade();
                break;
            // 名字
            case R.id.rl_zj_mz:
                // "chooseBy" tells InputTextActivity which field is being edited, and "data"
                // pre-fills it with the current text. The edited text returns in the "inputText"
                // extra.
                intent.putExtra("chooseBy", "rl_zj_mz");// 名字
                intent.putExtra("data", tv_zj_mz.getText().toString());// 传递数据
                startActivityForResultWithFade(intent, REQUEST_NAME);
                break;
            // 关系
            case R.id.rl_zj_gx:
                // Picker for the relation. familyArray needs at least three entries, since index 2
                // is both the wheel's initial selection and the preset value.
                final String[] familyArray = DictLists.familyArray;
                // 填充需要用到的布局
                LayoutInflater inflaterFamily = LayoutInflater.from(this);
                // Inflated without a parent because the view is handed to the dialog as its
                // content.
                final View wheelViewLayoutFamily = inflaterFamily.inflate(R.layout.wheel_view, null);
                WheelView wvFamily = (WheelView) wheelViewLayoutFamily.findViewById(R.id.wheel_view_wv);
                // Uses the offset of 1 with WheelView that every picker in this class uses.
                wvFamily.setOffset(1);
                wvFamily.setItems(Arrays.asList(familyArray));
                wvFamily.setSeletion(2);
                // Preset so that pressing confirm without scrolling shows the highlighted default
                // rather than an older value.
                relation = familyArray[2];
                // Fires on every scroll and updates the field immediately. The TextView only
                // changes on confirm.
                wvFamily.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int position, String value) {
                        relation = value;
                    }
                });
                // Only the confirm button copies the value to the row. Any other button leaves the
                // row's text unchanged, even though relation may already hold the scrolled value.
                TipDialog tipDlgFamily = new TipDialog(this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                tv_zj_gx.setText(relation);
                                break;
                            default:
                                break;
                        }
                    }
                });
                tipDlgFamily.setTitleText("请选择关系");
                tipDlgFamily.setTitleColor(getResources().getColor(R.color.common_white));
                tipDlgFamily.setCustomContent(wheelViewLayoutFamily);
                tipDlgFamily.setSureText("确定");
                tipDlgFamily.show();
                break;
            // 性别
            case R.id.rl_zj_xb:
                // Sex picker. Unlike the other pickers, it makes no setSeletion call, and its
                // preset is sexArray[0] with sexIndex 0.
                final String[] sexArray = DictLists.sexArray;
                // 填充需要用到的布局
                LayoutInflater inflaterSex = LayoutInflater.from(this);
                final View wheelViewLayoutSex = inflaterSex.inflate(R.layout.wheel_view, null);
                WheelView wvSex = (WheelView) wheelViewLayoutSex.findViewById(R.id.wheel_view_wv);
                wvSex.setOffset(1);
                wvSex.setItems(Arrays.asList(sexArray));
                sex = sexArray[0];
                sexIndex = 0;
                wvSex.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int position, String value) {
                        // Stores the wheel position too, but submitFamily later overwrites
                        // sexIndex from the string.
                        sexIndex = position;
                        sex = value;
                    }
                });
                TipDialog tipDlgSex = new TipDialog(this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                tv_zj_xb.setText(sex);
                                break;
                            default:
                                break;
                        }
                    }
                });
                tipDlgSex.setTitleText("请选择性别");
                tipDlgSex.setTitleColor(getResources().getColor(R.color.common_white));
                tipDlgSex.setCustomContent(wheelViewLayoutSex);
                tipDlgSex.setSureText("确定");
                tipDlgSex.show();
                break;
            // 政治面貌
            case R.id.rl_zj_zzmm:
                // Political status picker. Its default is index 1, so politicsArray needs at least
                // two entries.
                final String[] politicsArray = DictLists.politicsArray;
                // 填充需要用到的布局
                LayoutInflater inflaterZZMM = LayoutInflater.from(this);
                final View wheelViewLayoutZZMM = inflaterZZMM.inflate(R.layout.wheel_view, null);
                WheelView wvZZMM = (WheelView) wheelViewLayoutZZMM.findViewById(R.id.wheel_view_wv);
                wvZZMM.setOffset(1);
                wvZZMM.setItems(Arrays.asList(politicsArray));
                wvZZMM.setSeletion(1);
                political = politicsArray[1];
                wvZZMM.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int position, String value) {
                        political = value;
                    }
                });
                TipDialog tipDlgZZMM = new TipDialog(this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                tv_zj_zzmm.setText(political);
                                break;
                            default:
                                break;
                        }
                    }
                });

                tipDlgZZMM.setTitleText("请选择政治面貌");
                tipDlgZZMM.setTitleColor(getResources().getColor(R.color.common_white));
                tipDlgZZMM.setCustomContent(wheelViewLayoutZZMM);
                tipDlgZZMM.setSureText("确定");
                tipDlgZZMM.show();
                break;
            // 身份证
            case R.id.rl_zj_sfz:
                intent.putExtra("chooseBy", "rl_zj_sfz");// 身份证
                intent.putExtra("data", tv_zj_sfz.getText().toString());// 传递数据
                startActivityForResultWithFade(intent, REQUEST_ID_CARD);
                break;
            // 健康状况
            case R.id.rl_zj_jkzk:
                // 得到需要显示的数据源
                final String[] health_status = DictLists.health_status;
                // 填充需要用到的布局
                LayoutInflater inflaterZK = LayoutInflater.from(this);
                final View wheelViewLayoutZK = inflaterZK.inflate(R.layout.wheel_view, null);
                WheelView wvZK = (WheelView) wheelViewLayoutZK.findViewById(R.id.wheel_view_wv);
                wvZK.setOffset(1);
                wvZK.setItems(Arrays.asList(health_status));
                wvZK.setSeletion(1);
                healthCondition = health_status[1];
                wvZK.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int position, String value) {
                        healthCondition = value;
                    }
                });
                TipDialog tipDlgZK = new TipDialog(this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                tv_zj_jkzk.setText(healthCondition);
                                break;
                            default:
                                break;
                        }
                    }
                });
                tipDlgZK.setTitleText("请选择健康状况");
                tipDlgZK.setTitleColor(getResources().getColor(R.color.common_white));
                tipDlgZK.setCustomContent(wheelViewLayoutZK);
                tipDlgZK.setSureText("确定");
                tipDlgZK.show();
                break;
            // 月收入
            case R.id.rl_zj_ysr:
                intent.putExtra("chooseBy", "rl_zj_ysr");// 月收入
                intent.putExtra("data", tv_zj_ysr.getText().toString());// 传递数据
                startActivityForResultWithFade(intent, REQUEST_INCOME);
                break;
            // 是否身份
            case R.id.rl_zj_sf:
                // 得到需要显示的数据源
                final String[] work_status = DictLists.work_status;
                // 填充需要用到的布局
                LayoutInflater inflaterShenF = LayoutInflater.from(this);
                final View wheelViewLayoutShenF = inflaterShenF.inflate(R.layout.wheel_view, null);
                WheelView wvShenF = (WheelView) wheelViewLayoutShenF.findViewById(R.id.wheel_view_wv);
                wvShenF.setOffset(1);
                wvShenF.setItems(Arrays.asList(work_status));
                wvShenF.setSeletion(2);
                isIdentity = work_status[2];
                wvShenF.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int position, String value) {
                        isIdentity = value;
                    }
                });
                TipDialog tipDlgShenF = new TipDialog(this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                tv_zj_sf.setText(isIdentity);
                                break;
                            default:
                                break;
                        }
                    }
                });
                tipDlgShenF.setTitleText("请选择身份");
                tipDlgShenF.setTitleColor(getResources().getColor(R.color.common_white));
                tipDlgShenF.setCustomContent(wheelViewLayoutShenF);
                tipDlgShenF.setSureText("确定");
                tipDlgShenF.show();
                break;
            // 是否有医保卡
            case R.id.rl_zj_ybzk:
                // 得到需要显示的数据源
                final String[] surance_status = DictLists.surance_status;
                // 填充需要用到的布局
                LayoutInflater inflaterZBZK = LayoutInflater.from(this);
                final View wheelViewLayoutZBZK = inflaterZBZK.inflate(R.layout.wheel_view, null);
                WheelView wvZBZK = (WheelView) wheelViewLayoutZBZK.findViewById(R.id.wheel_view_wv);
                wvZBZK.setOffset(1);
                wvZBZK.setItems(Arrays.asList(surance_status));
                isInsurance = surance_status[0];
                wvZBZK.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int position, String value) {
                        isInsurance = value;
                    }
                });
                TipDialog tipDlgZBZK = new TipDialog(this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                tv_zj_ybzk.setText(isInsurance);
                                break;
                            default:
                                break;
                        }
                    }
                });
                tipDlgZBZK.setTitleText("请选择医保状况");
                tipDlgZBZK.setTitleColor(getResources().getColor(R.color.common_white));
                tipDlgZBZK.setCustomContent(wheelViewLayoutZBZK);
                tipDlgZBZK.setSureText("确定");
                tipDlgZBZK.show();
                break;
            // 工作单位
            case R.id.rl_zj_dwhxx:
                intent.putExtra("chooseBy", "rl_zj_dwhxx");// 工作单位详细
                intent.putExtra("data", tv_zj_dwhxx.getText().toString());// 传递数据
                startActivityForResultWithFade(intent, REQUEST_WORK_UNIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                // Creates the dialog once and reuses the inherited mLoadingDialog on later
                // submissions.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("请稍后...");
                mLoadingDialog.show();
                // The request starts right after the dialog is shown. The dialog stays up until a
                // failure message dismisses it.
                submitFamily();// 家庭成员
                break;
            default:
                break;
        }
    }

    private void submitFamily() {
        // Converts the display string to the server code: "女" gives 0, and any other text,
        // including empty, gives 1. For example, "男" gives 1. sex must be non-null here, or equals
        // throws.
        if (sex.equals("女")) { // 1男0女
            sexIndex = 0;
        } else {
            sexIndex = 1;
        }
        // Sends the current field values. The sexIndex passed is the value computed just above,
        // not the picker position.
        HttpTask.post(ApiUrls.ADD_FAMILY, RequestParams.getInstance().buildFamilyMemberParams(name, relation, sexIndex, political, idCard, healthCondition, income, isIdentity, isInsurance, workUnit),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String resp, ResponseError error) {
                        // A failed response or error becomes MSG_FAILURE carrying a readable
                        // message from ApiResponseUtils. Otherwise the raw response string goes
                        // out as MSG_SUCCESS.
                        if (ApiResponseUtils.isFailedResponse(resp, error)) {
                            Message msg = new Message();
                            msg.what = MSG_FAILURE;
                            msg.obj = ApiResponseUtils.getErrorMessage(AddFamilyActivity.this, resp, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_SUCCESS;
                            msg.obj = resp;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_FAILURE:
                // Dismisses the loading dialog before showing the error toast, so the user can
                // retry.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent backIntent) {
        super.onActivityResult(requestCode, resultCode, backIntent);
        // A cancelled InputTextActivity returns no data, and the row keeps its old text. With
        // RESULT_OK, backIntent is assumed non-null.
        if (resultCode == RESULT_OK) {
            String data = backIntent.getStringExtra("inputText");
            // Each request code maps to exactly one row. All four rows read the same "inputText"
            // key.
            if (requestCode == REQUEST_NAME) {
                // 名字
                tv_zj_mz.setText(data);
            }
            if (requestCode == REQUEST_ID_CARD) {
                // 身份证
                tv_zj_sfz.setText(data);
            }
            if (requestCode == REQUEST_INCOME) {
                // 月收入
                tv_zj_ysr.setText(data);
            }
            if (requestCode == REQUEST_WORK_UNIT) {
                // 工作单位详细
                tv_zj_dwhxx.setText(data);
            }
        }
    }

    /**
     * 验证表单数据
     */
    private boolean validateForm() {
        // get values
        name = tv_zj_mz.getText().toString(); // 名字
        // Reading every value back from the TextViews means fields changed by a scrolled but
        // unconfirmed picker are reset to what the user actually sees.
        relation = tv_zj_gx.getText().toString(); // 关系
        sex = tv_zj_xb.getText().toString(); // 性别
        political = tv_zj_zzmm.getText().toString(); // 政治面貌
        idCard = tv_zj_sfz.getText().toString(); // 身份证
        healthCondition = tv_zj_jkzk.getText().toString(); // 健康状况
        income = tv_zj_ysr.getText().toString(); // 月收入
        isIdentity = tv_zj_sf.getText().toString(); // 是否身份
        isInsurance = tv_zj_ybzk.getText().toString(); // 是否有医保卡
        workUnit = tv_zj_dwhxx.getText().toString(); // 工作单位详细

        // validate
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(relation) || StringUtils.isEmpty(sex) || StringUtils.isEmpty(political) || StringUtils.isEmpty(idCard) ||
                StringUtils.isEmpty(healthCondition) || StringUtils.isEmpty(income) || StringUtils.isEmpty(isIdentity) || StringUtils.isEmpty(isInsurance) || StringUtils.isEmpty(workUnit)) {
            // Any single empty value fails the whole form with one shared message. Only emptiness
            // is tested, via StringUtils.isEmpty, with no format check on the ID card or income.
            showToast("家庭成员信息不完整，请补充！");
            return false;
        }

        return true;
    }

}
