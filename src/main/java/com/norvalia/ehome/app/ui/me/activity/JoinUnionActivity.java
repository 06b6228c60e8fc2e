/*
 * Runs the union membership certification form: it loads the user's record from the server, falls
 * back to a locally saved draft, lets the user fill fields through wheel dialogs and child
 * activities, and submits the result. Work goes through two message paths: sendEmptyWorkerMessage
 * reaches onWorkerMessage for network, database and post-submit steps, and sendUiMessage reaches
 * onUiMessage for filling and closing the screen. When the server has no record, pendingLocalSave
 * is set and a table named union_<userId> is looked up and loaded through fillForm. In that case
 * back or skip writes the form to the table, and a successful submit drops it. Dictionary choices
 * are 1-based indices into DictLists arrays, with -1 meaning unset, and the request map, the local
 * table and fillForm all use this encoding.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.OrganizationBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.SelectableItem;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.RequestCodes;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.UnionDbHelper;
import com.norvalia.ehome.app.UnionMember2;
import com.norvalia.ehome.app.WorkExperience;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.other.choosearea.activity.NewChooseProviceActivity;
import com.norvalia.ehome.app.utils.DictLists;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.TipsLayout;
import com.norvalia.ehome.app.view.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class JoinUnionActivity extends BaseWorkerActivity {
    @BindView(R.id.toolbar)
    android.support.v7.widget.Toolbar mToolbar;
    @BindView(R.id.etVIPName)
    ClearEditText mEtVIPName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.etTicketIdCard)
    ClearEditText mEtTicketIdCard;
    @BindView(R.id.tvNation)
    TextView mTvNation;
    @BindView(R.id.tvEducation)
    TextView mTvEducation;
    @BindView(R.id.tvDegree)
    TextView mTvDegree;
    @BindView(R.id.tvPolitics)
    TextView mTvPolitics;
    @BindView(R.id.tvManAddress)
    TextView mTvManAddress;
    @BindView(R.id.tvMarriage)
    TextView mTvMarriage;
    @BindView(R.id.tvFamilyName)
    TextView mTvFamilyName;
    @BindView(R.id.tvCompany)
    TextView mTvCompany;
    @BindView(R.id.tvDuty)
    ClearEditText mTvDuty;
    @BindView(R.id.tvResume)
    TextView mTvResume;
    @BindView(R.id.select_cb)
    CheckBox mSelectCb;
    @BindView(R.id.tvSubmit)
    TextView mTvSubmit;
    @BindView(R.id.tvSkip)
    TextView mTvSkip;
    @BindView(R.id.tl_loading)
    public TipsLayout mTlLoading;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * Each index is a 1-based position in its DictLists array, so the label shows array[index -
     * 1]. -1 means nothing is chosen. fillForm skips a stored "-1", so an unset value stays unset
     * after a local save and reload.
     */
    private int sexIndex = -1;
    private int educationIndex = -1;
    private int nationIndex = -1;
    private int degreeIndex = -1;
    private int politicsIndex = -1;
    private int marriageIndex = -1;
    /**
     * Hold the wheel's current item text while a picker dialog is open. The label is set from them
     * only when the sure button is pressed.
     */
    private String sexName;
    private String nationName;
    private String educationName;

    private String degreeName;
    private String politicsName;
    private String marriageName;
    private String addressName;
    /**
     * Family items in DictLists.familyArray order, each with a selected flag; selections are
     * encoded as a comma list of position + 1. The list is null until SelectFamilyActivity returns
     * it or fillForm rebuilds it, and it is reset to null when a marriage status is confirmed.
     */
    private List<SelectableItem> familyMembers;
    /**
     * Work experiences exchanged with ResumeActivity. They are flattened into parallel comma lists
     * for both the request and the local table.
     */
    private ArrayList<WorkExperience> resumes;
    /**
     * Id of the chosen union. fillForm sets it from the server or local record, and
     * onActivityResult sets it from the company search. It is sent as basic_union_id.
     */
    private String unionId;
    private boolean isMarriage;// 从婚姻状况点出把isMarriage传过来,提交表单返回给婚姻状态

    /**
     * Request codes for child activities started from onClick, matched in onActivityResult. The
     * city picker uses RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY instead.
     */
    private static final int REQUEST_COMPANY = 0X01;
    private static final int REQUEST_FAMILY = 0X02;
    private static final int REQUEST_RESUME = 0X03;
    /**
     * Message codes for the two handlers. MSG_FETCH_UNION, MSG_SAVE_LOCAL, MSG_CHECK_LOCAL and
     * MSG_SUBMIT_OK are handled in onWorkerMessage; the rest are handled in onUiMessage.
     */
    private static final int MSG_FETCH_UNION = 0X04;
    private static final int MSG_UNION_LOADED = 0X05;
    private static final int MSG_FETCH_FAILED = 0X06;
    private static final int MSG_SAVE_LOCAL = 0X07;
    private static final int MSG_SAVE_DONE = 0X08;
    private static final int MSG_SAVE_FAILED = 0X09;
    private static final int MSG_CHECK_LOCAL = 0X10;
    private static final int MSG_SHOW_LOCAL = 0X11;
    private static final int MSG_LOCAL_FAILED = 0X12;
    private static final int MSG_SUBMIT_OK = 0X13;
    /**
     * Source of connections to the database that holds the per-user draft tables; each access
     * below obtains its own connection.
     */
    private UnionDbHelper dbHelper = new UnionDbHelper(this);
    /**
     * Connection used by deleteLocal and saveLocal. Each method assigns a fresh one and closes it
     * when its statements succeed.
     */
    private SQLiteDatabase database;
    /**
     * True when the server returned no record for this user, which puts the form in draft mode. In
     * draft mode back and skip save the form locally, and a successful submit removes the local
     * table.
     */
    private boolean pendingLocalSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_joinunion_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("会籍认证");
        // With wrap-content size and centre gravity, the custom title view sits in the middle of
        // the toolbar; the built-in title is hidden below.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(params);
        setSupportActionBar(mToolbar);
        // 设置toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // mLoadingDialog is created here because the skip save shows it and the save-result
        // handlers dismiss it.
        mLoadingDialog=new LoadingDialog(this);
        // Only the presence of the extra matters, not its value.
        isMarriage = getIntent().hasExtra("isMarriage");
        // The tips layout is put in state 1 while the fetch runs. MSG_UNION_LOADED hides it and
        // MSG_FETCH_FAILED switches it to state 2.
        mTlLoading.setTipsState(1);
        sendEmptyWorkerMessage(MSG_FETCH_UNION);
        // A cached sex of "1" or "2" fixes the choice and makes the label unclickable. Any other
        // value leaves sexIndex at -1 and the label editable.
        if ("1".equals(AppDataCache.getInstance().getUserSex())) {
            mTvSex.setText("男");
            sexIndex = 1;
            mTvSex.setClickable(false);
        } else if ("2".equals(AppDataCache.getInstance().getUserSex())) {
            mTvSex.setText("女");
            sexIndex = 2;
            mTvSex.setClickable(false);
        }
        // A cached status of "2" gives marriageIndex 2 and the label marriageArray[1]. A
        // non-numeric value is caught and printed. An out-of-range number is also caught, but
        // marriageIndex already holds the parsed number by then.
        if (!StringUtils.isEmpty(AppDataCache.getInstance().getMarryStatus())) {
            try {
                marriageIndex = Integer.parseInt(AppDataCache.getInstance()
                        .getMarryStatus());
                mTvMarriage.setText(DictLists.marriageArray[marriageIndex - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The skip button is shown only when the screen is opened from the marriage flow without
        // the "isShow" extra.
        if (isMarriage) {
            if (getIntent().hasExtra("isShow")) {
                mTvSkip.setVisibility(View.GONE);
            } else {
                mTvSkip.setVisibility(View.VISIBLE);
            }


        } else {
            mTvSkip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_FETCH_UNION:
                fetchUnionInfo();
                break;
            case MSG_SAVE_LOCAL:
                saveLocal();
                break;
            case MSG_CHECK_LOCAL:
                // Lists every table by name and loads the draft when one belongs to this user. For
                // user id 42, "union_42" splits into ["union", "42"] and matches. Only the "union"
                // prefix and the second segment are compared.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String sql = "select name from sqlite_master where type='table' order by name";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    String table = cursor.getString(0);
                    String[] split2 = table.split("_");
                    if (split2.length > 1 && table.startsWith("union")
                            && AppDataCache.getInstance().getUserId()
                            .equals(split2[1])) {
                        loadLocalResume();
                        // This break leaves the while loop after a single load; the cursor and
                        // connection are closed afterwards either way.
                        break;
                    }
                }
                cursor.close();
                db.close();
                break;
            case MSG_SUBMIT_OK:
                // In draft mode the local table is dropped, because the record now exists on the
                // server.
                if (pendingLocalSave) {
                    deleteLocal();
                }
                showToast("提交成功");
                // The cache receives the submitted indices as strings (marriageIndex 2 becomes
                // "2"), together with audit status "3" and member false, so later screens see the
                // new state.
                AppDataCache.getInstance().setMarryStatus(marriageIndex + "");
                AppDataCache.getInstance().setUserSex(sexIndex + "");
                AppDataCache.getInstance().setAuditStatus("3");
                AppDataCache.getInstance().setMember(false);
                // When opened from the marriage flow, the result carries status "2" back to
                // MarriageActivity.
                if (isMarriage) {
                    Intent intent = new Intent(this, MarriageActivity.class);
                    intent.putExtra("status", "2");
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK);
                }
                finishWithFade();
                break;
            default:
                break;
        }
    }

    /**
     * Scans the table list and drops the table whose name is exactly union_<userId>; if there is
     * no such table, nothing is dropped. A SQLException is printed and the method returns without
     * sending a message.
     */
    private void deleteLocal() {
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "select name from sqlite_master where type='table' order by name";
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String table = cursor.getString(0);
                if (table.equals("union" + "_" + AppDataCache.getInstance().getUserId())) {
                    String del = "drop table" + " " + "union" + "_" + AppDataCache.getInstance().getUserId();
                    database.execSQL(del);
                }
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the draft row by column position, so indexes 0 to 19 must follow the column order of
     * the create statement in saveLocal. Each row overwrites the bean, and saveLocal leaves one
     * row. The bean is sent as MSG_SHOW_LOCAL; if no row exists it is sent unfilled. Any exception
     * sends MSG_LOCAL_FAILED instead.
     */
    private void loadLocalResume() {
        try {
            String sql = "select * from union" + "_" + AppDataCache.getInstance().getUserId();
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
            UnionMember2 bean = new UnionMember2();
            while (cursor.moveToNext()) {
                // 工作经历岗位
                bean.setJobs(cursor.getString(0));
                // 性别
                bean.setSex(cursor.getString(1));
                // 手机号
                bean.setTel(cursor.getString(2));
                // 身份证号
                bean.setIdCard(cursor.getString(3));
                // 离职时间
                bean.setReleaseDates(cursor.getString(4));
                // 学历
                bean.setEducation(cursor.getString(5));
                // 家庭成员
                bean.setFamilyRelationships(cursor.getString(6));
                // 婚姻状态
                bean.setMaritalStatus(cursor.getString(7));
                // 工作内容
                bean.setJobContents(cursor.getString(8));
                // 联盟id
                bean.setUnionId(cursor.getString(9));
                // 政治面貌
                bean.setPolitical(cursor.getString(10));
                // 民族
                bean.setNation(cursor.getString(11));
                // 学位
                bean.setDegree(cursor.getString(12));
                // 现居地
                bean.setHukou(cursor.getString(13));
                // 用户id
                bean.setAppUserId(cursor.getString(14));
                // 入职时间
                bean.setJoinedDates(cursor.getString(15));
                // 联盟名称
                bean.setUnionName(cursor.getString(16));
                // 姓名
                bean.setMemberName(cursor.getString(17));
                // 工作经历公司名称
                bean.setCompanyNames(cursor.getString(18));
                // 岗位
                bean.setJob(cursor.getString(19));
            }
            cursor.close();
            Message msg = Message.obtain();
            msg.obj = bean;
            msg.what = MSG_SHOW_LOCAL;
            sendUiMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            sendEmptyUiMessage(MSG_LOCAL_FAILED);
        }
    }

    /**
     * Creates the user's table if needed and empties it before inserting, so after a save it holds
     * one draft row. Index fields are put as integers into varchar columns and read back as text,
     * so an unset field round-trips as "-1".
     */
    private void saveLocal() {
        try {
            database = dbHelper.getWritableDatabase();
            // This column order sets the positions that loadLocalResume reads. Adding or moving a
            // column means changing both methods.
            String sql = "create table if not exists" + " " + "'" + "union" + "_" + AppDataCache.getInstance().getUserId() + "'" + " (jobs varchar(200),sex varchar(100),tel varchar(50),id_card varchar(50),release_dates varchar(300),education varchar(150),family_relationships varchar(150),marital_status varchar(150),job_contents varchar(65000),basic_union_id varchar(30),political varchar(150),nation varchar(150),degree varchar(150),hukou varchar(50),app_user_id varchar(20),joined_dates varchar(300),basic_union_name varchar(100),member_name varchar(30),company_names varchar(500),job varchar(150))";
            database.execSQL(sql);
            String en = "delete from union" + "_" + AppDataCache.getInstance().getUserId();
            database.execSQL(en);
            ContentValues values = new ContentValues();
            // 姓名
            values.put("member_name", mEtVIPName.getText().toString()
                    .trim());
            // 当前联盟id
            values.put("basic_union_id", unionId);
            values.put("app_user_id", AppDataCache.getInstance().getUserId());
            // 岗位
            values.put("job", mTvDuty.getText()
                    .toString().trim());
            // 政治面貌
            values.put("political", politicsIndex);
            // 民族
            values.put("nation", nationIndex);
            // 身份证号
            values.put("id_card", mEtTicketIdCard.getText()
                    .toString().trim());
            // 性别
            values.put("sex", sexIndex);
            // 学历
            values.put("education", educationIndex);
            // 联系电话
            values.put("tel", AppDataCache.getInstance().getPhone());
            // 现居地
            values.put("hukou", mTvManAddress.getText()
                    .toString());
            // 婚姻状态
            values.put("marital_status", marriageIndex);
            // 学位
            values.put("degree", degreeIndex);
            // 当前联盟
            values.put("basic_union_name", mTvCompany
                    .getText().toString().trim());

            // Selected family positions are stored 1-based: with items 0 and 2 selected, the value
            // is "1,3". The label check matters because the label shows a count only when at least
            // one item is selected, so the last character cut below is a comma.
            if (!StringUtils.isEmpty(mTvFamilyName.getText().toString()
                    .trim())
                    && familyMembers != null && familyMembers.size() != 0) {
                String id = "";
                for (int i = 0; i < familyMembers.size(); i++) {
                    if (familyMembers.get(i).isSelected()) {
                        id = id + (i + 1) + ",";
                    }
                }
                id = id.substring(0, id.length() - 1);
                values.put("family_relationships", id);
            }
            // Resumes become parallel comma lists in list order, and fillForm splits them back by
            // position, so field values must not contain commas. Two entries, A still employed and
            // B ending at time T, give company_names "A,B" and release_dates "~,T".
            if (!StringUtils.isEmpty(mTvResume.getText().toString().trim())
                    && resumes != null && resumes.size() != 0) {
                String companyName = "";
                String jobs = "";
                String startTime = "";
                String endTime = "";
                String content = "";
                for (WorkExperience we : resumes) {
                    companyName = companyName + we.getCompanyName() + ",";
                    jobs = jobs + we.getDuty() + ",";
                    startTime = startTime + we.getStartTime() + ",";
                    // 离职时间为空时用"~"占位
                    String releaseDate = we.getEndTime();
                    if (StringUtils.isEmpty(releaseDate)) {
                        releaseDate = "~";
                    }
                    endTime = endTime + releaseDate + ",";
                    // 工作内容 && 在其中加入 "&"号,用于区分每个公司的工作内容
                    content = content + we.getContent() + "%26";
                }
                // 公司名称
                companyName = companyName.substring(0,
                        companyName.length() - 1);
                // 岗位
                jobs = jobs.substring(0, jobs.length() - 1);
                // 入职时间
                startTime = startTime.substring(0, startTime.length() - 1);
                // 离职时间
                endTime = endTime.substring(0, endTime.length() - 1);
                // 把末尾的"&"截去
                content = content.substring(0, content.length() - 3);
                values.put("company_names", companyName);
                values.put("jobs", jobs);
                values.put("joined_dates", startTime);
                values.put("release_dates", endTime);
                // 获得工作内容
                values.put("job_contents", content);
            }
            // The table name matches the one built in the create and delete statements, so the
            // insert goes into this user's emptied table.
            database.insert("union" + "_" + AppDataCache.getInstance().getUserId(), null, values);
            database.close();
        } catch (SQLException e) {
            sendEmptyUiMessage(MSG_SAVE_FAILED);
        }
        // This also runs after the catch, so a failed save posts MSG_SAVE_FAILED followed by
        // MSG_SAVE_DONE. Both handlers dismiss the dialog and finish the screen.
        sendEmptyUiMessage(MSG_SAVE_DONE);
    }

    /**
     * Copies a server or local record into the labels, the index fields, familyMembers, resumes
     * and unionId. Each dictionary value is skipped when it is empty or "-1"; otherwise it is
     * parsed and shown as array[index - 1]. For example, nation "3" sets nationIndex 3 and shows
     * nationArray[2]. A parse or range error is printed and leaves that label unchanged.
     */
    private void fillForm(UnionMember2 bean) {
        mEtVIPName.setText(bean.getMemberName());// 真实姓名
        mEtTicketIdCard.setText(bean.getIdCard());// 身份证号码
        if (!StringUtils.isEmpty(bean.getNation()) && !"-1".equals(bean.getNation())) {
            try {
                nationIndex = Integer.parseInt(bean.getNation());
                mTvNation.setText(DictLists.nationArray[nationIndex - 1]);// 民族
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (!StringUtils.isEmpty(bean.getEducation())
                && !"-1".equals(bean.getEducation())) {
            try {
                educationIndex = Integer.parseInt(bean.getEducation());
                mTvEducation.setText(DictLists.educationArray[educationIndex - 1]);// 学历
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!StringUtils.isEmpty(bean.getDegree())
                && !"-1".equals(bean.getDegree())) {
            try {
                degreeIndex = Integer.parseInt(bean.getDegree());
                mTvDegree.setText(DictLists.degreeArray[degreeIndex - 1]);// 学位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (!StringUtils.isEmpty(bean.getPolitical())
                && !"-1".equals(bean.getPolitical())) {
            try {
                politicsIndex = Integer.parseInt(bean.getPolitical());
                mTvPolitics.setText(DictLists.politicsArray[politicsIndex - 1]);// 政治面貌
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTvManAddress.setText(bean.getHukou());// 现居地

        // Marriage is restored from the cached status, not from bean.getMaritalStatus(), in the same way as in
        // initViews.
        if (!StringUtils.isEmpty(AppDataCache.getInstance().getMarryStatus())) {
            try {
                marriageIndex = Integer.parseInt(AppDataCache.getInstance()
                        .getMarryStatus());
                mTvMarriage.setText(DictLists.marriageArray[marriageIndex - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rebuilds the family list from DictLists.familyArray, marking item i when i + 1 appears
        // in the stored ids. With "1,3" and a four-entry array, items 0 and 2 are selected and the
        // label shows "2成员". A non-numeric id jumps to the catch and leaves the list partly built.
        // New items are appended to any list that already exists.
        if (!StringUtils.isEmpty(bean.getFamilyRelationships())) {
            if (familyMembers == null) {
                familyMembers = new ArrayList<SelectableItem>();
            }
            try {
                String[] ids = StringUtils.split(bean.getFamilyRelationships(), ",");
                int member = 0;
                for (int i = 0; i < DictLists.familyArray.length; i++) {
                    SelectableItem item = new SelectableItem();
                    item.setName(DictLists.familyArray[i]);
                    for (int j = 0; j < ids.length; j++) {
                        if ((i + 1) == Integer.parseInt(ids[j])) {
                            item.setSelected(true);
                            member++;
                            break;
                        }
                    }
                    familyMembers.add(item);
                }
                if (member == 0) {
                    // 设置提示字体
                    mTvFamilyName.setText("");
                    mTvFamilyName.setHint("请选择家庭成员");
                } else {
                    mTvFamilyName.setText(member + "成员");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mTvCompany.setText(bean.getUnionName());// 联盟名称
        unionId = bean.getUnionId();// 联盟id
        mTvDuty.setText(bean.getJob()); // 岗位
        // 没有工作经历为null
        if (!StringUtils.isEmpty(bean.getCompanyNames())) {
            String companyName[] = StringUtils.split(bean
                    .getCompanyNames(), ",");
            String jobs[] = StringUtils.split(
                    bean.getJobs(), ",");
            String startTime[] = StringUtils.split(bean
                    .getJoinedDates(), ",");
            String endTime[] = StringUtils.split(bean
                    .getReleaseDates(), ",");
            String content[] = StringUtils.split(
                    bean.getJobContents(), "%26");
            if (resumes == null) {
                resumes = new ArrayList<WorkExperience>();
            }
            for (int i = 0; i < companyName.length; i++) {
                try {
                    // null转化异常
                    WorkExperience model = new WorkExperience();
                    model.setCompanyName(companyName[i]);
                    model.setDuty(jobs[i]);
                    model.setStartTime(startTime[i]);
                    model.setEndTime("~".equals(endTime[i]) ? "" : endTime[i]);
                    model.setContent(content[i]);
                    resumes.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTvResume.setText(resumes.size() + "份简历");
            // A restored work history ticks mSelectCb, the box that submit requires to be checked.
            mSelectCb.setChecked(true);
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UNION_LOADED:
                // The loading tips are hidden on both outcomes; only a fetch failure switches them
                // to state 2.
                mTlLoading.hideTips();
                UnionMember2 bean = ResponseParser.getInstance().parseUnionMember(msg.obj.toString());
                // A null bean means the server has no record. The form enters draft mode, and the
                // local table check runs on the worker path.
                if (bean == null) {
                    pendingLocalSave = true;
                    sendEmptyWorkerMessage(MSG_CHECK_LOCAL);
                    return;
                }
                // A server record turns draft mode off, so back and skip no longer save locally.
                pendingLocalSave = false;
                fillForm(bean);
                break;
            case MSG_SHOW_LOCAL:
                fillForm((UnionMember2) msg.obj);
                break;
            case MSG_FETCH_FAILED:
                mTlLoading.setTipsState(2);
                break;

            case MSG_SAVE_DONE:
                // Only the skip path shows the dialog before saving; the back path does not, so it
                // is dismissed only if it is showing.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (isMarriage) {
                    Intent intent = new Intent(this, MarriageActivity.class);
                    intent.putExtra("status", "2");
                    setResult(RESULT_OK, intent);
                }
                finishWithFade();
                break;
            case MSG_SAVE_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (isMarriage) {
                    Intent intent = new Intent(this, MarriageActivity.class);
                    intent.putExtra("status", "2");
                    setResult(RESULT_OK, intent);
                }
                finishWithFade();
                break;
            default:
                break;
        }
    }


    /**
     * Posts the user id. A strict failure check sends MSG_FETCH_FAILED; otherwise the raw response
     * text goes to MSG_UNION_LOADED for parsing.
     */
    private void fetchUnionInfo() {
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("app_user_id", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.GET_APPLE_UNION_INFO, table, new HttpHandler<String>("",
                String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    sendEmptyUiMessage(MSG_FETCH_FAILED);
                } else {
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = MSG_UNION_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @OnClick({R.id.tv_sex, R.id.tvMarriage, R.id.tvNation, R.id.tvManAddress,
            R.id.tvEducation, R.id.tvPolitics, R.id.tvSubmit, R.id.tvDegree,
            R.id.tvFamilyName, R.id.tvCompany, R.id.tvResume, R.id.application_tv
            , R.id.tvSkip
    })
    public void onClick(View v) {
        // Picker ids share one pattern: an unset index opens the wheel at the first item, the
        // wheel listener stores the index and text on every move, and the sure button copies the
        // text into the label. The index therefore follows the wheel even when sure is never
        // pressed.
        switch (v.getId()) {
            case R.id.tv_sex:// 性别
                String[] sexArray = DictLists.sexArray;
                View sexView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView sexWheel = (WheelView) sexView.findViewById(R.id.wheel_view_wv);
                // With sexIndex -1, this gives sexIndex 1, sexName sexArray[0] and wheel selection
                // 0.
                sexIndex = sexIndex == -1 ? 1 : sexIndex;
                sexName = sexArray[sexIndex - 1];
                sexWheel.setSeletion(sexIndex - 1);
                sexWheel.setOffset(1);
                sexWheel.setItems(Arrays.asList(sexArray));
                sexWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                    @Override
                    public void onWheelSelected(int index, String item) {
                        sexIndex = index;
                        sexName = item;
                    }
                });

                TipDialog sexDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvSex.setText(sexName);
                                break;
                        }
                    }
                });
                sexDialog.setTitleText("请选择性别");
                sexDialog.setTitleColor(getResources().getColor(R.color.common_white));
                sexDialog.setCustomContent(sexView);
                sexDialog.setSureText("确定");
                sexDialog.show();
                break;
            case R.id.tvNation:// 民族
                View nationView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView nationWheel = (WheelView) nationView.findViewById(R.id.wheel_view_wv);
                nationWheel.setOffset(1);
                // Same pattern as sex, using nationArray.
                nationIndex = nationIndex != -1 ? nationIndex : 1;
                nationName = DictLists.nationArray[nationIndex - 1];
                nationWheel.setSeletion(nationIndex - 1);
                nationWheel.setItems(Arrays.asList(DictLists.nationArray));
                nationWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int index, String item) {
                        nationIndex = index;
                        nationName = item;
                    }
                });

                TipDialog nationDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvNation.setText(nationName);
                                break;
                        }
                    }
                });
                nationDialog.setTitleText("请选择民族");
                nationDialog.setTitleColor(getResources().getColor(R.color.common_white));
                nationDialog.setCustomContent(nationView);
                nationDialog.setSureText("确定");
                nationDialog.show();
                break;
            case R.id.tvManAddress:// 现居地
                // The city picker gets type "0", and onActivityResult accepts a city result only
                // when the returned type is also "0".
                Intent proIntent = new Intent(this, NewChooseProviceActivity.class);
                proIntent.putExtra("type", "0");
                startActivityForResult(proIntent, RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
                break;
            case R.id.tvEducation:// 学历
                View eduView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView eduWhell = (WheelView) eduView.findViewById(R.id.wheel_view_wv);
                eduWhell.setOffset(1);
                // Same pattern, using educationArray.
                educationIndex = educationIndex != -1 ? educationIndex : 1;
                educationName =DictLists.educationArray[educationIndex - 1];
                eduWhell.setSeletion(educationIndex - 1);
                eduWhell.setItems(Arrays.asList(DictLists.educationArray));
                eduWhell.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int index, String item) {
                        educationIndex = index;
                        educationName = item;
                    }
                });

                TipDialog eduDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvEducation.setText(educationName);
                                break;
                        }
                    }
                });
                eduDialog.setTitleText("请选择学历");
                eduDialog.setTitleColor(getResources().getColor(R.color.common_white));
                eduDialog.setCustomContent(eduView);
                eduDialog.setSureText("确定");
                eduDialog.show();
                break;
            case R.id.tvDegree:// 学位
                View degView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView degWhell = (WheelView) degView.findViewById(R.id.wheel_view_wv);
                degWhell.setOffset(1);
                // Same pattern, using degreeArray. Opening this picker sets degreeIndex to at
                // least 1, which makes submit send a degree.
                degreeIndex = degreeIndex != -1 ? degreeIndex : 1;
                degreeName = DictLists.degreeArray[degreeIndex - 1];
                degWhell.setSeletion(degreeIndex - 1);
                degWhell.setItems(Arrays.asList(DictLists.degreeArray));
                degWhell.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int index, String item) {
                        degreeIndex = index;
                        degreeName = item;
                    }
                });

                TipDialog degDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvDegree.setText(degreeName);
                                break;
                        }
                    }
                });
                degDialog.setTitleText("请选择学位");
                degDialog.setTitleColor(getResources().getColor(R.color.common_white));
                degDialog.setCustomContent(degView);
                degDialog.setSureText("确定");
                degDialog.show();
                break;
            case R.id.tvPolitics:// 政治面貌
                View poiView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView poiWhell = (WheelView) poiView.findViewById(R.id.wheel_view_wv);
                poiWhell.setOffset(1);
                // Same pattern, using politicsArray.
                politicsIndex = politicsIndex != -1 ? politicsIndex : 1;
                politicsName =DictLists.politicsArray[politicsIndex - 1];
                poiWhell.setSeletion(politicsIndex - 1);
                poiWhell.setItems(Arrays.asList(DictLists.politicsArray));
                poiWhell.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int index, String item) {
                        politicsIndex = index;
                        politicsName = item;
                    }
                });

                TipDialog poiDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvPolitics.setText(politicsName);
                                break;
                        }
                    }
                });
                poiDialog.setTitleText("请选择政治面貌");
                poiDialog.setTitleColor(getResources().getColor(R.color.common_white));
                poiDialog.setCustomContent(poiView);
                poiDialog.setSureText("确定");
                poiDialog.show();
                break;
            case R.id.tvMarriage:// 婚姻状况
                View marView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView marWhell = (WheelView) marView.findViewById(R.id.wheel_view_wv);
                marWhell.setOffset(1);
                marriageIndex = marriageIndex != -1 ? marriageIndex : 1;
                marriageName = DictLists.marriageArray[marriageIndex - 1];
                marWhell.setSeletion(marriageIndex - 1);
                marWhell.setItems(Arrays.asList(DictLists.marriageArray));
                marWhell.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onWheelSelected(int index, String item) {
                        marriageIndex = index;
                        marriageName = item;
                    }
                });

                TipDialog marDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                mTvMarriage.setText(marriageName);
                                // Confirming a marriage status clears the family choice.
                                // SelectFamilyActivity receives marriageIndex, so members are
                                // chosen again for the new status.
                                mTvFamilyName.setText("");
                                mTvFamilyName.setHint("请选择家庭成员");
                                familyMembers = null;
                                break;
                        }
                    }
                });
                marDialog.setTitleText("请选择婚姻状况");
                marDialog.setTitleColor(getResources().getColor(R.color.common_white));
                marDialog.setCustomContent(marView);
                marDialog.setSureText("确定");
                marDialog.show();
                break;
            case R.id.tvSubmit:
                submit();
                break;
            case R.id.tvFamilyName:
                // 在婚姻状况选择之前点击家庭成员
                if (marriageIndex == -1) {
                    showToast("请先选择婚姻状态");
                    return;
                }
                Intent intent = new Intent(this, SelectFamilyActivity.class);
                // The current list, which may be null, is passed so the picker can show earlier
                // selections.
                intent.putExtra("selectMember", (Serializable) familyMembers);
                intent.putExtra("marriage", marriageIndex);
                startActivityForResult(intent, REQUEST_FAMILY);
                break;
            case R.id.tvCompany:
                Intent intent2 = new Intent(this, SearchEnterpriseActivity.class);
                startActivityForResult(intent2, REQUEST_COMPANY);
                break;
            case R.id.tvResume:
                // The list is created here so the resumes extra is never null.
                if (resumes == null) {
                    resumes = new ArrayList<WorkExperience>();
                }
                Intent intent3 = new Intent(this, ResumeActivity.class);
                intent3.putExtra("resumes", resumes);
                startActivityForResult(intent3, REQUEST_RESUME);
                break;
            case R.id.application_tv:
                startActivity(new Intent(this,
                        ApplicationFormActivity.class));
                break;
            case R.id.tvSkip:
                // In draft mode outside the marriage flow, the form is saved locally and the
                // screen closes from MSG_SAVE_DONE or MSG_SAVE_FAILED. In the marriage flow it
                // returns status "2" at once without saving. In any other case nothing happens.
                if (pendingLocalSave && !isMarriage) {
                    mLoadingDialog.setMessage("保存中...");
                    mLoadingDialog.show();
                    sendEmptyWorkerMessage(MSG_SAVE_LOCAL);
                }else if(isMarriage){
                    Intent intent4 = new Intent(this, MarriageActivity.class);
                    intent4.putExtra("status", "2");
                    setResult(RESULT_OK, intent4);
                    finishWithFade();
                }

                break;
            default:
                break;
        }
    }

    private void submit() {
        // Requires the name, sex, ID card, nation, education, politics, address, marriage, union
        // and job labels to be non-empty after trimming; degree, family and resumes are optional.
        // The checkbox, Chinese-name and ID-number checks follow, and each failure shows a toast
        // and returns without sending.
        if (!StringUtils.isEmpty(mEtVIPName.getText().toString().trim())
                && !StringUtils.isEmpty(mTvSex.getText().toString().trim())
                && !StringUtils.isEmpty(mEtTicketIdCard.getText().toString()
                .trim())
                && !StringUtils.isEmpty(mTvNation.getText().toString().trim())
                && !StringUtils.isEmpty(mTvEducation.getText().toString()
                .trim())
                && !StringUtils.isEmpty(mTvPolitics.getText().toString()
                .trim())
                && !StringUtils.isEmpty(mTvManAddress.getText().toString()
                .trim())
                && !StringUtils.isEmpty(mTvMarriage.getText().toString()
                .trim())
                && !StringUtils.isEmpty(mTvCompany.getText().toString()
                .trim())
                && !StringUtils.isEmpty(mTvDuty.getText().toString()
                .trim())) {
            if (!mSelectCb.isChecked()) {
                showToast("请勾选申请书");
                return;
            }
            if (!StringUtils.isChineseName(mEtVIPName.getText().toString()
                    .trim())) {
                showToast("姓名必须是中文，请检查姓名是否填写正确");
                return;
            }
            if (!StringUtils.isIdCardNumber(mEtTicketIdCard.getText().toString()
                    .trim())) {
                showToast("身份证号码不正确");
                return;
            }
            Hashtable<String, Object> map = new Hashtable<String, Object>();
            // 姓名
            map.put("member_name", mEtVIPName.getText().toString()
                    .trim());
            // 当前联盟id
            map.put("basic_union_id", unionId);
            map.put("app_user_id", AppDataCache.getInstance().getUserId());
            // status 3, audit_status 3, is_active 1 and user_resource 1 are fixed on every submit.
            // Audit status "3" is also written to the cache after success.
            map.put("status", 3);
            // 岗位
            map.put("job", mTvDuty.getText()
                    .toString().trim());
            // 政治面貌
            map.put("political", politicsIndex);
            // 民族
            map.put("nation", nationIndex);
            // 身份证号
            map.put("id_card", mEtTicketIdCard.getText()
                    .toString().trim());
            // 性别
            map.put("sex", sexIndex);
            // 学历
            map.put("education", educationIndex);
            // 联系电话
            map.put("tel", AppDataCache.getInstance().getPhone());
            // 审核状态
            map.put("audit_status", 3);
            map.put("is_active", 1);
            // 现居地
            map.put("hukou", mTvManAddress.getText()
                    .toString());
            // 婚姻状态
            map.put("marital_status", marriageIndex);
            map.put("user_resource", 1);
            // 学位
            if (degreeIndex != -1) {
                map.put("degree", degreeIndex);
            }

            // Uses the same family and resume encoding as saveLocal, so a submitted form and a
            // saved draft have the same field values.
            if (!StringUtils.isEmpty(mTvFamilyName.getText().toString()
                    .trim())
                    && familyMembers != null && familyMembers.size() != 0) {
                String id = "";
                for (int i = 0; i < familyMembers.size(); i++) {
                    if (familyMembers.get(i).isSelected()) {
                        id = id + (i + 1) + ",";
                    }
                }
                id = id.substring(0, id.length() - 1);
                map.put("family_relationships", id);
            }
            if (!StringUtils.isEmpty(mTvResume.getText().toString().trim())
                    && resumes != null && resumes.size() != 0) {
                String companyName = "";
                String jobs = "";
                String startTime = "";
                String endTime = "";
                String content = "";
                for (WorkExperience we : resumes) {
                    companyName = companyName + we.getCompanyName() + ",";
                    jobs = jobs + we.getDuty() + ",";
                    startTime = startTime + we.getStartTime() + ",";
                    // 离职时间为空时用"~"占位
                    String releaseDate = we.getEndTime();
                    if (StringUtils.isEmpty(releaseDate)) {
                        releaseDate = "~";
                    }
                    endTime = endTime + releaseDate + ",";
                    // 工作内容 && 在其中加入 "&"号,用于区分每个公司的工作内容
                    content = content + we.getContent() + "%26";
                }
                // 公司名称
                companyName = companyName.substring(0,
                        companyName.length() - 1);
                // 岗位
                jobs = jobs.substring(0, jobs.length() - 1);
                // 入职时间
                startTime = startTime.substring(0, startTime.length() - 1);
                // 离职时间
                endTime = endTime.substring(0, endTime.length() - 1);
                // 把末尾的"&"截去
                content = content.substring(0, content.length() - 3);
                map.put("company_names", companyName);
                map.put("jobs", jobs);
                map.put("joined_dates", startTime);
                map.put("release_dates", endTime);
                // 获得工作内容
                map.put("job_contents", content);
            }
            HttpTask.post(ApiUrls.APPLE_UNION_LIST, map, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String result, ResponseError error) {
                    // On failure the body is read as JSON. Status "10008" shows the duplicate ID
                    // card message; any other status or a parse error shows the network error
                    // toast.
                    if (ApiResponseUtils.isFailedResponseStrict(result,
                            error)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object != null) {

                                if (object.getString("status").equals("10008")) {
                                    showToast("身份证号码已存在,请重新填写");
                                } else {
                                    showToast("网络出错,请稍后重试");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络出错,请稍后重试");
                        }
                    } else {
                        // Success continues on the worker path, where MSG_SUBMIT_OK drops the
                        // draft in draft mode, updates the cache and finishes the screen.
                        sendEmptyWorkerMessage(MSG_SUBMIT_OK);
                    }
                }
            }, false, false, true);
        } else {
            showToast("请完善必填选项");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data, such as from a picker closed without returning anything, changes
        // nothing.
        if (data == null) {
            return;
        }
        // The union name and id are updated together, so the label and the basic_union_id that is
        // sent stay consistent.
        if (REQUEST_COMPANY == requestCode && RESULT_OK == resultCode) {
            OrganizationBean enterpriseModel = (OrganizationBean) data
                    .getSerializableExtra("enterpriseModel");
            if (enterpriseModel != null) {
                mTvCompany.setText(enterpriseModel.getEnterpriseName());// 联盟名称
                unionId = enterpriseModel.getEnterpriseId();// 联盟id
            }
        } else if (RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY == requestCode) {
            // This branch does not check resultCode. A province "P" and city "C" give the label
            // "P-C".
            if (data.getExtras().getString("type").equals("0")) {
                addressName = data.getExtras().getString("provinceName") + "-" + data.getExtras().getString("cityName");
                mTvManAddress.setText(addressName);
            }
        } else if (REQUEST_FAMILY == requestCode
                && RESULT_OK == resultCode) {
            // The returned list replaces the current one. The label shows the selected count, or
            // for zero it clears to the hint, which also makes save and submit skip
            // family_relationships.
            familyMembers = (List<SelectableItem>) data
                    .getSerializableExtra("selectMember");
            if (familyMembers != null) {
                int member = 0;
                for (SelectableItem item : familyMembers) {
                    if (item.isSelected()) {
                        member++;
                    }
                }
                if (member == 0) {
                    mTvFamilyName.setText("");
                    mTvFamilyName.setHint("请选择家庭成员");
                } else {
                    mTvFamilyName.setText(member + "成员");
                }
            }
        } else if (REQUEST_RESUME == requestCode
                && RESULT_OK == resultCode) {
            // The returned list replaces the current one, and a null or empty list clears the
            // label so resumes are skipped when saving or submitting.
            resumes = (ArrayList<WorkExperience>) data
                    .getSerializableExtra("resumes");
            if (resumes == null || resumes.size() == 0) {
                mTvResume.setText("");
                mTvResume.setHint("请选择个人简历");
            } else {
                mTvResume.setText(resumes.size() + "个简历");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // In draft mode, back saves locally and the screen closes from the save-result messages
        // rather than here. Otherwise the marriage-flow result is set and the screen closes at
        // once.
        if (pendingLocalSave) {
            sendEmptyWorkerMessage(MSG_SAVE_LOCAL);
        } else {
            if (isMarriage) {
                Intent intent = new Intent(this, MarriageActivity.class);
                intent.putExtra("status", "2");
                setResult(RESULT_OK, intent);
            }

            finishWithFade();
        }
    }

}
