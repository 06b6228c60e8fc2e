/*
 * Edits one work-experience entry (company name, duty, start and end dates, description) and
 * returns it as a serializable result. initViews fills the form either from a WorkExperience
 * passed under the "resume" extra or, when none is passed, from a draft kept in default
 * SharedPreferences. Pressing back on a new entry writes the current form into that draft. Saving
 * resets the draft keys to their defaults, then finishes with the result. The six int fields hold
 * the last chosen dates so that each date picker reopens on them, and they are stored in the draft
 * alongside the text fields.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.WorkExperience;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.StringUtils;

public class NewResumeActivity extends BaseWorkerActivity {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.duty_et)
    EditText mDutyEt;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.content_et)
    EditText mContentEt;
    @BindView(R.id.number_tv)
    TextView mNumberTv;
    /**
     * Non-null only when an existing entry is being edited; it decides whether initViews fills the
     * form from it or calls loadDraft, and whether onBackPressed writes a draft.
     */
    private WorkExperience resume;

    /**
     * Months are kept 1-based here, whereas DatePickerDialog takes and returns 0-based months, so
     * the pickers subtract one on the way in and add one on the way out. These defaults apply
     * until a date is parsed, loaded or picked.
     */
    private int startYear = 2017;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2017;
    private int endMonth = 1;
    private int endDay = 1;

    private SharedPreferences prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.new_resume_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("个人简历");
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mToolbarTitle.setLayoutParams(params);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setText("保存");

        // Must be assigned before loadDraft below and before any click or back press uses it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        resume = (WorkExperience) getIntent().getSerializableExtra("resume");
        //监听文本框输入
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count against 1600, for example "25/1600" for 25 characters.
                // This listener only reports the count.
                String info = mContentEt.getText().toString();
                mNumberTv.setText(info.length() + "/1600");
            }
        });
        if (resume != null) {
            mNameEt.setText(resume.getCompanyName());
            mDutyEt.setText(resume.getDuty());
            mStartTime.setText(resume.getStartTime());
            // An end time of "~" is shown as an empty field. getEndTime must be non-null here, or
            // equals throws.
            String endTime = resume.getEndTime().equals("~") ? "" : resume.getEndTime();
            mEndTime.setText(endTime);
            mContentEt.setText(resume.getContent());

            // Only a three-part value such as "2016-3-15" updates the picker fields, here to 2016,
            // 3 and 15. Any other shape, including "~" or an empty string, keeps the defaults. A
            // non-numeric part makes parseInt throw NumberFormatException.
            String[] start = resume.getStartTime().split("-");
            if (start.length == 3) {
                startYear = Integer.parseInt(start[0]);
                startMonth = Integer.parseInt(start[1]);
                startDay = Integer.parseInt(start[2]);
            }

            String[] end = resume.getEndTime().split("-");
            if (end.length == 3) {
                endYear = Integer.parseInt(end[0]);
                endMonth = Integer.parseInt(end[1]);
                endDay = Integer.parseInt(end[2]);
            }
            //显示字数
            mNumberTv.setText(resume.getContent().length() + "/1600");
        } else {
            loadDraft();
        }
    }

    @OnClick({R.id.toolbar_right, R.id.start_time, R.id.end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right://保存结果并返回
                // Trimmed name, duty, start time and content must all be non-empty before saving.
                // The end time may be left blank.
                if (!StringUtils.isEmpty(mNameEt.getText().toString().trim()) && !StringUtils.isEmpty(mDutyEt.getText().toString()) && !StringUtils.isEmpty(mStartTime.getText().toString()) && !StringUtils.isEmpty(mContentEt.getText().toString())) {
                    //清除以前的缓存
                    final SharedPreferences.Editor editor = prefs.edit();
                    // Resets the draft to the defaults loadDraft reads, so the next new
                    // entry opens blank. Keys must match those in onBackPressed and
                    // loadDraft, including "stratTime".
                    editor.putInt("startY", 2017);
                    editor.putInt("startM", 1);
                    editor.putInt("startD", 1);
                    editor.putInt("endY", 2017);
                    editor.putInt("endM", 1);
                    editor.putInt("endD", 1);
                    editor.putString("stratTime", "");
                    editor.putString("endTime", "");
                    editor.putString("name", "");
                    editor.putString("duty", "");
                    editor.putString("content", "");
                    // commit writes synchronously, so the cleared draft is stored before the
                    // activity finishes.
                    editor.commit();

                    // Builds a fresh object rather than changing resume. The caller receives it
                    // under the same "resume" key that is used for input.
                    WorkExperience workExperience = new WorkExperience();
                    workExperience.setCompanyName(mNameEt.getText().toString().trim());
                    workExperience.setDuty(mDutyEt.getText().toString().trim());
                    workExperience.setStartTime(mStartTime.getText().toString());
                    workExperience.setEndTime(mEndTime.getText().toString());
                    workExperience.setContent(mContentEt.getText().toString());

                    // The caller reads only the extras of this result Intent; setResult hands it
                    // to whichever activity started this one for a result.
                    Intent intent = new Intent(this, ResumeActivity.class);
                    intent.putExtra("resume", workExperience);
                    setResult(RESULT_OK, intent);
                    finishWithFade();
                } else {
                    showToast("请完善资料");
                }
                break;
            case R.id.start_time:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        startYear = year;
                        // DatePicker reports March as month 2. It is stored as 3 and shown without
                        // zero padding, for example "Y-3-5" for the fifth.
                        startMonth = month + 1;
                        startDay = dayOfMonth;
                        mStartTime.setText(startYear + "-" + startMonth + "-" + startDay);
                    }
                }, startYear, startMonth - 1, startDay).show();
                break;
            case R.id.end_time:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        endYear = year;
                        endMonth = month + 1;
                        endDay = dayOfMonth;
                        mEndTime.setText(endYear + "-" + endMonth + "-" + endDay);
                    }
                }, endYear, endMonth - 1, endDay).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //保存至本地缓存
        if (resume == null) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("startY", startYear);
            editor.putInt("startM", startMonth);
            editor.putInt("startD", startDay);
            editor.putInt("endY", endYear);
            editor.putInt("endM", endMonth);
            editor.putInt("endD", endDay);
            editor.putString("stratTime", mStartTime.getText().toString());
            editor.putString("endTime", mEndTime.getText().toString());
            editor.putString("name", mNameEt.getText().toString());
            editor.putString("duty", mDutyEt.getText().toString());
            editor.putString("content", mContentEt.getText().toString());
            // Written before super.onBackPressed finishes the activity, so the draft is stored by
            // the time the screen closes.
            editor.commit();
        }
        super.onBackPressed();
    }

    //读取本地操作
    private void loadDraft() {
        mNameEt.setText(prefs.getString("name", ""));
        mDutyEt.setText(prefs.getString("duty", ""));
        mContentEt.setText(prefs.getString("content", ""));
        mStartTime.setText(prefs.getString("stratTime", ""));
        mEndTime.setText(prefs.getString("endTime", ""));
        startYear = prefs.getInt("startY", 2017);
        startMonth = prefs.getInt("startM", 1);
        startDay = prefs.getInt("startD", 1);
        endYear = prefs.getInt("endY", 2017);
        endMonth = prefs.getInt("endM", 1);
        endDay = prefs.getInt("endD", 1);
        // Set after mContentEt is filled so the count matches the restored text.
        mNumberTv.setText(mContentEt.getText().toString().length() + "/1600");
    }
}
