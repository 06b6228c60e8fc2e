/*
 * Shows one survey passed in under the "dyBean" extra, fetches its questions from the server, and
 * lets the user start, continue or restart answering in AnswerQuestActivity. Loading steps are
 * posted as worker-side message codes to onWorkerMessage, and their results come back as UI-side
 * codes handled in onUiMessage. Saved answers live in a per-survey SQLite table named "answer_"
 * plus the survey id; loadAnswersFromDb reads it and a restart drops it. The answering screen's
 * result picks which button layout is shown and rewrites the survey status that onBackPressed
 * reports back.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.AnswerBean;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.AnswerOption;
import com.norvalia.ehome.app.Question;
import com.norvalia.ehome.app.AppDatabaseHelper;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: <p>调研问卷首页（未填答和已填答）</p>
 * <p>主要功能</p>
 * 1、显示问卷的基本信息，是否已填答、问卷标题、内容、附件等；
 * 2、开始作答，打开测试抽象界面；
 * 3、下载附加
 */
public class QuestionMainActivity extends BaseWorkerActivity implements View.OnClickListener {

    /**
     * Codes 1 to 5 and 7 travel through the worker and UI handlers; REQUEST_ANSWER is instead the
     * startActivityForResult request code matched in onActivityResult.
     */
    private static final int MSG_LOAD_QUESTIONS = 1;
    private static final int MSG_QUESTIONS_READY = 2;
    private static final int MSG_LOAD_FAILED = 3;
    private static final int MSG_LOAD_ANSWERS = 4;
    private static final int MSG_ANSWERS_READY = 5;
    private static final int REQUEST_ANSWER = 6;
    private static final int MSG_CLEAR_ANSWERS = 7;

    /**
     * Built with the activity as its context when the instance is created, and used both to read
     * saved answers and to drop their table.
     */
    private AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private TipsLayout tipsLayout;
    private TextView beginText;
    private TextView questionNumText;
    private TextView downloadText;
    private LinearLayout attachmentLayout;
    private TextView titleText;
    private TextView descText;

    private LinearLayout haveSaveLayout; // 已保存类
    private LinearLayout normalLayout; // 未保存类
    private TextView continueText;
    private TextView againText;

    private ProgressBar progressBar;
    private TextView currentPageText;
    private TextView countPageText;
    private TextView dyTitleText;

    private MessageBean dyBean;
    /**
     * Starts as an empty list rather than null, so a begin tap returns early until
     * MSG_QUESTIONS_READY replaces it with the parsed reply.
     */
    private List<Question> questions = new ArrayList<>();

    // 读取数据库的答案
    private SQLiteDatabase database;
    /**
     * Null until a read completes, and set back to null when the answering screen reports
     * unanswered or finished; an empty list means no saved table or no saved rows.
     */
    private List<AnswerBean> answers;
    /**
     * Gates the saved-answer launch paths: false while a read is in progress, so a tap during the
     * read opens nothing and must be repeated.
     */
    private boolean answersLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_question_layout;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("调研问卷");

        // The caller must supply this extra, since setup, the click handlers and the back handler
        // all dereference it directly.
        dyBean = (MessageBean) getIntent().getSerializableExtra("dyBean");

        beginText = (TextView) findViewById(R.id.begin_tv);
        questionNumText = (TextView) findViewById(R.id.question_num_tv);
        downloadText = (TextView) findViewById(R.id.download_tv);
        tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        titleText = (TextView) findViewById(R.id.title_tv);

        haveSaveLayout = (LinearLayout) findViewById(R.id.have_save_ll);
        normalLayout = (LinearLayout) findViewById(R.id.nornal_ll);
        continueText = (TextView) findViewById(R.id.continue_tv);
        againText = (TextView) findViewById(R.id.again_tv);

        attachmentLayout = (LinearLayout) findViewById(R.id.fujian_ll);
        dyTitleText = (TextView) findViewById(R.id.dy_title);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        currentPageText = (TextView) findViewById(R.id.current_page);
        countPageText = (TextView) findViewById(R.id.count_page);

        descText = (TextView) findViewById(R.id.desc_tv);

        // Retry from the failure layout re-posts the question load and puts the tips back into
        // state 1, the same state set before the first load.
        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int type) {
                switch (type) {
                    case R.id.layout_load_faile:
                        sendEmptyWorkerMessage(MSG_LOAD_QUESTIONS);
                        tipsLayout.setTipsState(1);
                        break;
                }
            }
        });

        downloadText.setOnClickListener(this);
        againText.setOnClickListener(this);
        continueText.setOnClickListener(this);
        beginText.setOnClickListener(this);
        // State 1 is set before every question load; MSG_LOAD_FAILED switches it to state 2 and
        // MSG_QUESTIONS_READY hides it.
        tipsLayout.setTipsState(1);
        sendEmptyWorkerMessage(MSG_LOAD_QUESTIONS);

        // Only the last path segment of the attachment is shown, e.g. "docs/plan.docx" shows
        // "plan.docx"; a value with no slash is shown whole.
        if (!StringUtils.isEmpty(dyBean.getAttachments())) {
            attachmentLayout.setVisibility(View.VISIBLE);
            String[] fileNames = dyBean.getAttachments().split("/");
            String fileName = fileNames[fileNames.length - 1];
            titleText.setText(fileName);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }

        dyTitleText.setText(dyBean.getTitle());
        descText.setText(dyBean.getMemo());

        // 是否已经填答
        if ("5".equals(dyBean.getStatus())) {
            // Saved answers are read only for status 5; for other statuses answers stays null and
            // answersLoaded stays false until the answering screen returns a result.
            sendEmptyWorkerMessage(MSG_LOAD_ANSWERS);
            haveSaveLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
        } else {
            haveSaveLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    // 创建假数据
    private void addSampleQuestions() {
        tipsLayout.hideTips();
        for (int i = 0; i < 8; i++) {
            Question question = new Question();
            question.setId(i + "");
            question.setTitle(i + "这个是问题的题目(简答题)");
            ArrayList<AnswerOption> answerOptions = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                AnswerOption answerOption = new AnswerOption();
                answerOption.setId(j + "id");
                answerOption.setTitle(j + "测试简这个");
                answerOptions.add(answerOption);
            }
            question.setAnswers(answerOptions);
            if (i % 4 == 0) {
                question.setQtype("1");
            } else if (i % 4 == 1) {
                question.setQtype("2");
            } else if (i % 4 == 2) {
                question.setQtype("3");
            } else if (i % 4 == 3) {
                question.setQtype("4");
            }
            questions.add(question);
        }
        questionNumText.setText("共" + questions.size() + "题");
        titleText.setText(dyBean.getTitle() + ".docx");
    }


    @Override
    protected void onWorkerMessage(Message msg) {
        // Each worker-side code ends by posting a UI-side result, except the table drop, which
        // reports nothing back.
        switch (msg.what) {
            case MSG_LOAD_QUESTIONS:
                requestQuestions();
                break;

            case MSG_LOAD_ANSWERS:
                loadAnswersFromDb();
                break;

            case MSG_CLEAR_ANSWERS:
                // 根据文件id删除这个问卷的DB
                database = dbHelper.getWritableDatabase();
                // Lists every table name and drops only the one named answer_ plus the survey id,
                // so a survey that never saved, or was already cleared, drops nothing instead of
                // failing; for id 42 the table answer_42 is removed.
                Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' order by name", null);
                while (cursor.moveToNext()) {
                    if (cursor.getString(0).equals("answer_" + dyBean.getId())) {
                        database.execSQL("drop table answer_" + dyBean.getId());
                    }
                }
                cursor.close();
                database.close();
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            // Sizes the progress bar to the question count; with 10 questions the max is 10, so 4
            // saved answers later show as 4 of 10.
            case MSG_QUESTIONS_READY:
                tipsLayout.hideTips();
                // msg.obj is the raw response string placed there by the requestQuestions
                // callback.
                questions = ResponseParser.getInstance().parseQuestions(msg.obj.toString());
                questionNumText.setText("共" + questions.size() + "题");
                progressBar.setMax(questions.size());
                countPageText.setText("共" + questions.size() + "题");
                break;
            case MSG_LOAD_FAILED:
                tipsLayout.setTipsState(2);
                break;
            case MSG_ANSWERS_READY:
                // Progress is the number of saved answer rows, not the position of the last
                // answered question; a null list leaves the page text and bar unchanged.
                if (answers != null) {
                    currentPageText.setText("第" + answers.size() + "题");
                    progressBar.setProgress(answers.size());
                }
                break;
        }
    }

    /**
     * 从数据库中读取答案
     */
    private void loadAnswersFromDb() {
        // Reached through MSG_LOAD_ANSWERS or called directly from onActivityResult; every path,
        // including the missing-table one, ends by posting MSG_ANSWERS_READY.
        answersLoaded = false;
        Cursor cursor;
        try {
            // SQLite throws when answer_<id> does not exist yet, and that case is treated as zero
            // saved answers rather than an error.
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from answer_" + dyBean.getId(), null);
        } catch (SQLiteException e) {
            answers = new ArrayList<>();
            answersLoaded = true;
            sendEmptyUiMessage(MSG_ANSWERS_READY);
            return;
        }
        Log.e("ysx", "查询:select * from answer_" + dyBean.getId());
        answers = new ArrayList<>();
        // Column 0 is skipped; columns 1 to 6 map in order to question id, type, text, number,
        // single choice and a comma-joined multiple-choice value.
        while (cursor.moveToNext()) {
            AnswerBean answerBean = new AnswerBean();
            answerBean.setQuestId(cursor.getString(1));
            answerBean.setType(cursor.getString(2));
            answerBean.setText(cursor.getString(3));
            answerBean.setNumber(cursor.getString(4));
            answerBean.setSingle(cursor.getString(5));
            String multipleString = cursor.getString(6);
            // A stored value such as "a,c" becomes the list ["a", "c"]; an empty value leaves
            // multiple unset on the bean.
            if (!StringUtils.isEmpty(multipleString)) {
                ArrayList<String> multiples = new ArrayList<>();
                String[] split = multipleString.split(",");
                for (int i = 0; i < split.length; i++) {
                    multiples.add(split[i]);
                }
                answerBean.setMultiple(multiples);
            }
            answers.add(answerBean);
            Log.e("ysx", "读取到的答案:" + answerBean.toString());
        }
        cursor.close();
        // Set only once the list is fully built, so the launch paths never hand over a partial
        // list.
        answersLoaded = true;
        sendEmptyUiMessage(MSG_ANSWERS_READY);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.download_tv:
                // 下载附件
                ArrayList<String> strings = new ArrayList<>();
                // The stored attachment path is appended to the ApiUrls.HTTP_URL_FILE base and
                // passed to the download screen as a one-element list under "filePath".
                strings.add(ApiUrls.HTTP_URL_FILE + dyBean.getAttachments());
                intent = new Intent(QuestionMainActivity.this, AccessoryDownActivity.class);
                intent.putExtra("filePath", strings);
                startActivity(intent);
                break;
            case R.id.begin_tv:
                // 开始作答
                if (questions != null && questions.size() == 0) return;
                // 判断是否已结束
                if ("2".equals(dyBean.getStatus())) {
                    // Status 2 is checked before expiry, so a finished survey gets the completion
                    // toast even if isexp is also "1"; only when both checks pass is the answering
                    // screen considered.
                    showToast("您的调研已完成");
                } else if (dyBean.getIsexp() != null && "1".equals(dyBean.getIsexp())) {
                    // 已经结束,并且是过期的
                    showToast("本次调研已结束");
                } else {
                    // With status 5 the launch waits for answersLoaded, and answers are attached
                    // only when non-empty, so an empty saved table opens the screen as if fresh.
                    if ("5".equals(dyBean.getStatus())) {
                        // 已填答,这时将保存的在本地的数据全部传递给调研界面
                        if (answersLoaded) {
                            intent = new Intent(QuestionMainActivity.this, AnswerQuestActivity.class);
                            intent.putExtra("questions", (Serializable) questions);
                            intent.putExtra("dyBean", dyBean);
                            if (answers != null && answers.size() > 0)
                                intent.putExtra("answers", (Serializable) answers);
                            if (questions.size() >= 1)
                                startActivityForResult(intent, REQUEST_ANSWER);
                        }
                    } else {
                        // 未填答
                        intent = new Intent(QuestionMainActivity.this, AnswerQuestActivity.class);
                        // An unanswered survey opens with the question list and bean only, without
                        // an answers extra.
                        intent.putExtra("questions", (Serializable) questions);
                        intent.putExtra("dyBean", dyBean);
                        if (questions.size() >= 1)
                            startActivityForResult(intent, REQUEST_ANSWER);
                    }
                }
                break;
            case R.id.continue_tv: // 继续作答
                // Same launch as begin with status 5, but without the completion and expiry
                // checks.
                if (answersLoaded) {
                    intent = new Intent(QuestionMainActivity.this, AnswerQuestActivity.class);
                    intent.putExtra("questions", (Serializable) questions);
                    intent.putExtra("dyBean", dyBean);
                    if (answers != null && answers.size() > 0)
                        intent.putExtra("answers", (Serializable) answers);
                    if (questions.size() >= 1)
                        startActivityForResult(intent, REQUEST_ANSWER);
                }
                break;
            case R.id.again_tv:
                // Restart opens the screen without saved answers and, only when there are
                // questions, queues the drop of answer_<id>; the in-memory answers stay until
                // onActivityResult reloads or clears them.
                intent = new Intent(QuestionMainActivity.this, AnswerQuestActivity.class);
                intent.putExtra("questions", (Serializable) questions);
                intent.putExtra("dyBean", dyBean);
                if (questions.size() >= 1) {
                    startActivityForResult(intent, REQUEST_ANSWER);
                    sendEmptyWorkerMessage(MSG_CLEAR_ANSWERS);
                }
                break;
        }
    }

    /**
     * 获取问卷问题
     */
    private void requestQuestions() {
        // Signs a JSON body of userId and survey id (rid) with CommonUtil.buildSignedJson and
        // posts it as the "data" field; the callback turns the reply into MSG_LOAD_FAILED or
        // MSG_QUESTIONS_READY.
        String data = null;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", AppDataCache.getInstance().getUserId());
            jsonObj.put("rid", dyBean.getId());
            data = CommonUtil.buildSignedJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", data);
        HttpTask.post(ApiUrls.GET_LSIT_DIAOYAN_QUESTION, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String object, ResponseError error) {
                // Failure is judged on both the reply body and the error object, not on the error
                // alone.
                if (ApiResponseUtils.isFailedResponse(object, error)) {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_FAILED;
                    sendUiMessage(msg);
                } else {
                    Message message = new Message();
                    message.obj = object;
                    message.what = MSG_QUESTIONS_READY;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onBackPressed() {
        // Status is tested before expiry, so a survey that is both finished and expired reports 2;
        // the status may already have been rewritten by onActivityResult during this visit.
        Intent intent = new Intent(this, MineDiaoYanActivity.class);
        // 刷新主界面数据，根据状态
        if ("2".equals(dyBean.getStatus())) {
            // 已完成
            intent.putExtra("dystatus", 2);
        } else if ("2".equals(dyBean.getIsexp())) {
            // 是否过期
            intent.putExtra("dystatus", 6); // 状态为6
        } else if ("5".equals(dyBean.getStatus())) {
            // 是否填答
            intent.putExtra("dystatus", 5);
        } else {
            // 未填答
            intent.putExtra("dystatus", 1);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies count; a reply without the isSave extra defaults to 2 and is
        // handled as unanswered.
        if (requestCode == REQUEST_ANSWER && resultCode == RESULT_OK) {
            int isSave = data.getIntExtra("isSave", 2);
            if (1 == isSave) {
                // 已保存,未全部填答
                loadAnswersFromDb();
                // 刷新界面更改状态
                dyBean.setStatus("5");
                // Status 5 makes later begin taps wait for answersLoaded and makes onBackPressed
                // report 5, while the reload above refreshes answers for the continue button.
                haveSaveLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
            } else if (2 == isSave) {
                // 未填答
                haveSaveLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                // Status 1 sends the next begin tap down the unanswered path, which never attaches
                // answers.
                answers = null;
                beginText.setText("开始答题");
                dyBean.setStatus("1");
            } else if (3 == isSave) {
                // 已完成
                haveSaveLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                // Status 2 makes the next begin tap show the completion toast instead of opening
                // the screen, and onBackPressed report 2.
                answers = null;
                beginText.setText("开始答题");
                dyBean.setStatus("2");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
