/*
 * Runs a one-question-per-page answering flow over the question list passed in the intent, and
 * restores earlier answers when the caller supplies them. Each page is a QuestionFragment that is
 * created on its first visit and is afterwards only hidden or shown, while mAnswers keeps the
 * answer for page n at index n-1. Slow work is requested with worker messages handled in
 * onWorkerMessage, and each outcome comes back as a UI message to onUiMessage. Saving writes the
 * answers into a table named after the sheet id; submitting posts the answers, then the sheet,
 * then drops that table. Every path that closes the screen with a result sets an isSave code for
 * the caller: 1 after saving, 2 after clearing without submitting or leaving with no answers, and
 * 3 after a submission.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AnswerBean;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDatabaseHelper;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.Question;
import com.norvalia.ehome.app.QuestionFragment;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuestActivity extends BaseWorkerActivity implements OnClickListener {

    /**
     * MSG_SAVE_LOCAL, MSG_SUBMIT, MSG_SUBMIT_SHEET and MSG_CLEAR_ANSWERS are handled by
     * onWorkerMessage; every other code here is an outcome handled by onUiMessage.
     */
    private static final int MSG_SAVE_LOCAL = 1;
    private static final int MSG_SAVE_LOCAL_OK = 2;
    private static final int MSG_SAVE_LOCAL_FAILED = 3;
    private static final int MSG_SUBMIT = 4;
    private static final int MSG_ANSWERS_SUBMITTED = 5;
    private static final int MSG_SUBMIT_FAILED = 6;
    private static final int MSG_CLEAR_ANSWERS = 1107;
    private static final int MSG_CLEAR_DONE = 8;
    private static final int MSG_SUBMIT_SHEET = 9;

    private static final int MSG_SHEET_SUBMITTED = 16;
    private static final int MSG_SHEET_SUBMIT_FAILED = 17;

    private Toolbar mToolbar;
    private TextView mToolbarTitle;

    /**
     * This is the 1-based number of the page on screen. showQuestion sets it, and mAnswers and
     * mFragments are indexed by it minus one.
     */
    private int mCurrentPage=1;

    private TextView mLastButton;
    private TextView mNextButton;
    private ActiveTemplateDialog mExitDialog;

    private List<Question> mQuestions;
    private MessageBean mDyBean;
    /**
     * Fragments are kept in the order their pages were first shown, so page n sits at index n-1 as
     * long as pages are first reached one step at a time.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;
    private QuestionFragment mCurrentFragment;
    /**
     * The answer for page n sits at index n-1. The list grows by one when a page is first
     * confirmed and is overwritten when that page is confirmed again.
     */
    public List<AnswerBean> mAnswers = new ArrayList<AnswerBean>();

    private TextView mCurrentPageText;
    private TextView mCountPageText;
    private ProgressBar mProgressBar;

    private AppDatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;

    /**
     * This is taken from the bean id and forms the table name answer_<id> that saving and clearing
     * both use.
     */
    private String mSheetId;

    /**
     * This is set only after the sheet request succeeds, and it decides whether the clear-done
     * result is 3 or 2.
     */
    private boolean mSubmitted;

    public AnswerQuestActivity() {
        mDbHelper=new AppDatabaseHelper(AnswerQuestActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_answer_layout;
    }

    @Override
    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_title_exit);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("退出答卷");

        mLastButton = (TextView) findViewById(R.id.lastone_tv);
        mNextButton = (TextView) findViewById(R.id.nextone_tv);
        mCurrentPageText = (TextView) findViewById(R.id.current_page);
        mCountPageText = (TextView) findViewById(R.id.count_page);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mNextButton.setOnClickListener(this);
        mLastButton.setOnClickListener(this);

        // The "questions" and "dyBean" extras are dereferenced without null checks, so the caller
        // must supply both; "answers" is optional.
        mQuestions = (List<Question>) getIntent().getSerializableExtra("questions");
        mDyBean=(MessageBean)getIntent().getSerializableExtra("dyBean");
        mSheetId=mDyBean.getId();
        List<AnswerBean> answerBeans=(List<AnswerBean>)getIntent().getSerializableExtra("answers");

        mLastButton.setText("< 上一题");

        mFragmentManager = getSupportFragmentManager();
        // With no questions, no dialog, page or fragment is set up, so mCurrentFragment stays null
        // and onClick returns at once.
        if (mQuestions.size()>=1) {
            // The exit dialog is built once here and reused by onBackPressed.
            showSaveDialog();
            mProgressBar.setMax(mQuestions.size());
            mCountPageText.setText("共" + mQuestions.size() + "题");
            if(answerBeans!=null){
                // Restored answers replace the empty list. showSavedQuestions then walks every
                // answered page, so the page left on screen is the last answered one, not page 1.
                mAnswers=answerBeans;
                mCurrentPage=1;
                mCurrentPageText.setText("第" + mCurrentPage + "题");
                // 设置进度
                mProgressBar.setProgress(mCurrentPage);
                // 填充内容
                showSavedQuestions();
            }else {
                mCurrentPage = 1;
                mCurrentPageText.setText("第" + mCurrentPage + "题");
                // 设置进度
                mProgressBar.setProgress(mCurrentPage);
                // 填充内容
                showQuestion(mCurrentPage);
            }
        }

    }

    @Override
    protected void onWorkerMessage(Message msg) {
        // Each case does its blocking database or network work here and reports back only through
        // UI messages.
        switch (msg.what){
            case MSG_SAVE_LOCAL:
                saveAnswersToDb();
                break;
            case MSG_SUBMIT:
                submitAnswers();
                break;
            case MSG_SUBMIT_SHEET:
                submitSheet();
                break;
            case MSG_CLEAR_ANSWERS:
                // Clearing lists all table names and drops only the one matching answer_<sheet
                // id>, so nothing is executed when no save ever created that table.
                mDatabase=mDbHelper.getWritableDatabase();
                String sql="select name from sqlite_master where type='table' order by name";
                Cursor cursor=mDatabase.rawQuery(sql,null);
                while (cursor.moveToNext()){
                    if(cursor.getString(0).equals("answer_"+mSheetId)){
                        String dropTable="drop table answer_"+mSheetId;
                        mDatabase.execSQL(dropTable);
                    }
                }
                cursor.close();
                mDatabase.close();
                // The loading dialog is dismissed and the screen is finished only after the drop
                // has completed.
                sendEmptyUiMessage(MSG_CLEAR_DONE);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what){
            case MSG_SAVE_LOCAL_OK:
                if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                showToast("保存成功");
                // The screen closes with isSave 1 so the caller knows the answers were stored
                // locally.
                Intent intent=new Intent(this,QuestionMainActivity.class);
                intent.putExtra("isSave",1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case MSG_SAVE_LOCAL_FAILED:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                showToast("保存失败,请稍后重试");
                break;
            // This is posted after submitAnswers gets a response that is not a failure. It starts
            // the second request, submitSheet, on the worker thread.
            case MSG_ANSWERS_SUBMITTED:
                sendEmptyWorkerMessage(MSG_SUBMIT_SHEET);

                break;
            case MSG_SUBMIT_FAILED:
                showToast("提交失败,请稍后重试");
                break;
            case MSG_CLEAR_DONE:
                //清除完成
                if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                Intent intent1=new Intent(this,QuestionMainActivity.class);
                // The result is 3 when this clear followed a successful sheet submission, and 2
                // when it came from discarding the answers in the exit dialog.
                if (mSubmitted) {
                    intent1.putExtra("isSave", 3);
                } else {
                    intent1.putExtra("isSave", 2);
                }
                setResult(RESULT_OK, intent1);
                finish();
                break;
            case MSG_SHEET_SUBMITTED:
                showToast("提交成功");
                mSubmitted=true;
                // After a submission the local draft table is dropped before the screen closes.
                sendEmptyWorkerMessage(MSG_CLEAR_ANSWERS);
                break;
            case MSG_SHEET_SUBMIT_FAILED:
                showToast("提交失败,请稍后重试");

                break;
        }
    }

    /**
     * Calls showQuestion for pages 1 to mAnswers.size() in order, and each call adds a prefilled
     * fragment and hides the previous one. For example, with 3 saved answers, fragments 1 to 3
     * exist and page 3 is the one visible.
     */
    private void showSavedQuestions(){
        for (int i = 0; i < mAnswers.size(); i++) {
            showQuestion(i+1);
        }
    }

    /**
     * Builds the dialog shown on back press. Confirm saves the answers on the worker. Cancel drops
     * the saved table when the bean status is "5", and otherwise just finishes without setting a
     * result.
     */
    private void showSaveDialog(){
        // 设置dialog显示的布局
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_ticket_layout, null);

        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvTitle.setText("是否保存本次答题 ?");

        TextView tvDonate = (TextView) v
                .findViewById(R.id.f_quchecbutton_btn_queding);

        TextView tvDel = (TextView) v.findViewById(R.id.f_quchecbutton_btn_quxiao);
        // 设置dialog布局
        mExitDialog = new ActiveTemplateDialog(this, 0, 0, v, R.style.DialogTheme);

        mExitDialog.setCancelable(true);


        tvDonate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExitDialog.cancel();
                // The loading dialog is created lazily and shared by save and clear, and
                // onUiMessage dismisses it.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(AnswerQuestActivity.this);
                }
                mLoadingDialog.setMessage("保存中...");
                mLoadingDialog.show();
                sendEmptyWorkerMessage(MSG_SAVE_LOCAL);

            }
        });

        tvDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExitDialog.cancel();
                if("5".equals(mDyBean.getStatus())){
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(AnswerQuestActivity.this);
                    }
                    mLoadingDialog.setMessage("清除中...");
                    mLoadingDialog.show();
                    sendEmptyWorkerMessage(MSG_CLEAR_ANSWERS);
                }else {
                    finish();
                }

            }
        });
    }

    /**
     * Creates the per-sheet table if it is absent, empties it, then inserts one row for each entry
     * of mAnswers in page order. The table therefore mirrors the current list instead of
     * collecting rows across saves.
     */
    private void saveAnswersToDb(){
        mDatabase=mDbHelper.getWritableDatabase();
        String sql="create table if not exists 'answer_"+mSheetId+"'(id integer primary key autoincrement," +
                "questionId varchar(10),type varchar(10),text varchar(900),number varchar(100),single varchar(10)," +
                "multiple varchar(30))";
        AppLogger.error("AnswerQuest",sql);

        mDatabase.execSQL("create table if not exists 'answer_"+mSheetId+"'(id integer primary key autoincrement," +
                "questionId varchar(10),type varchar(10),text varchar(900),number varchar(100),single varchar(10)," +
                "multiple varchar(30))");
        // Without this delete, saving twice would leave duplicate rows for the same questions.
        mDatabase.execSQL("delete from answer_"+mSheetId);


        for (int i=0;i<mAnswers.size();i++){
            AnswerBean answerBean=mAnswers.get(i);
            ContentValues con=new ContentValues();
            con.put("questionId",answerBean.getQuestId());
            con.put("type",answerBean.getType());
            con.put("text",answerBean.getText());
            con.put("number",answerBean.getNumber());
            con.put("single",answerBean.getSingle());
            // Only type "2" fills the multiple column, joining the ids with commas, so [x, y]
            // becomes "x,y". Other types leave the column unset, and submitAnswers joins the same
            // ids with '#' instead.
            if("2".equals(answerBean.getType())){
                String mText="";
                for(int j=0;j<answerBean.getMultiple().size();j++){
                    mText=mText+answerBean.getMultiple().get(j)+",";
                }
                con.put("multiple",mText.substring(0,mText.length()-1));
            }
            mDatabase.insert("answer_"+mSheetId,null,con);
        }
        mDatabase.close();

        // The database is closed before the outcome is posted, so the UI side only dismisses the
        // dialog and finishes.
        sendEmptyUiMessage(MSG_SAVE_LOCAL_OK);
    }

    /**
     * Shows the 1-based page position. It hides the current fragment, then either re-shows the
     * fragment already made for that page or creates one, prefilled from mAnswers when the page
     * already has an answer. It also hides the back button on page 1, switches the next button
     * label on the last page and updates the progress and page text.
     */
    private void showQuestion(int position) {
        mCurrentPage=position;
        if(mCurrentPage==1){
            mLastButton.setVisibility(View.INVISIBLE);
        }else {
            mLastButton.setVisibility(View.VISIBLE);
        }

        if(mCurrentPage==mQuestions.size()){
            mNextButton.setText("提交");
        }else {
            mNextButton.setText("下一题 >");
        }

        mFragmentTransaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            mFragmentTransaction.hide(mCurrentFragment);
        }
        // Fragments are appended once per newly reached page, so a size of at least position means
        // this page's fragment already exists and keeps its entered state.
        if (mFragments.size() >= position) {
            // 该题的fragment已创建过，直接显示
            mFragmentTransaction.show(mFragments.get(position - 1));
            mCurrentFragment = (QuestionFragment) mFragments.get(position - 1);
        } else if (mFragments.size() < position) {
            if (mAnswers.size() >= position) {
                mCurrentFragment = QuestionFragment.newInstance(
                        mQuestions.get(position - 1), mAnswers.get(position - 1));
            } else {
                mCurrentFragment = QuestionFragment.newInstance(
                        mQuestions.get(position - 1), null);
            }
            mFragmentTransaction.add(R.id.fl_content, mCurrentFragment);
            mFragments.add(mCurrentFragment);
        }
        mProgressBar.setProgress(mCurrentPage);
        mCurrentPageText.setText("第" + mCurrentPage + "题");
        mFragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks until a question fragment exists.
        if (mQuestions==null||mCurrentFragment==null){
            return;
        }
        switch (v.getId()) {
            case R.id.lastone_tv:
                showQuestion(mCurrentPage-1);
                break;
            case R.id.nextone_tv:
                // 首先要保证当前题目答完了
                if(mCurrentFragment.mAnswerBean==null){
                    showToast("请填写答案");
                    return;
                }

                if (StringUtils.isEmpty(mCurrentFragment.mAnswerBean.getSingle())&&
                        StringUtils.isEmpty(mCurrentFragment.getAnswerText())&&
                        StringUtils.isEmpty(mCurrentFragment.getNumberText())&&
                        (mCurrentFragment.mAnswerBean.getMultiple() == null
                                || mCurrentFragment.mAnswerBean.getMultiple().size() < 1 )) {

                    showToast("请填写答案");
                } else {

                    // The first confirmation of a page appends its answer, and a revisited page
                    // replaces its earlier answer, which keeps the answer at index page-1.
                    if(mAnswers.size()<mCurrentPage){
                        mAnswers.add(mCurrentFragment.mAnswerBean);
                    }else {
                        mAnswers.set(mCurrentPage-1,mCurrentFragment.mAnswerBean);
                    }

                    AppLogger.error("AnswerQuest",
                            "写入的答案" + mAnswers.get(mCurrentPage-1).toString());

                    // On the last page the answers go to submitAnswers on the worker instead of
                    // advancing a page.
                    if (mCurrentPage==mQuestions.size()){
                        // 提交
                        sendEmptyWorkerMessage(MSG_SUBMIT);
                        return;
                    }

                    showQuestion(mCurrentPage+1);
                }
                break;
        }
    }

    /**
     * Sends all answers as two parallel comma lists: qid holds question ids and aid holds the
     * matching answers. Multiple choices are joined with '#', commas in text answers become "%2c"
     * so they cannot split the list, and single and number answers go in as they are. For example,
     * q11 single "a" and q12 multiple [x, y] give qid "11,12" and aid "a,x#y".
     */
    private void submitAnswers(){
        String mAid="";
        String mQid="";
        for (AnswerBean answerBean:mAnswers){
            mQid=mQid+answerBean.getQuestId()+",";
            if("1".equals(answerBean.getType())){
                mAid=mAid+answerBean.getSingle()+",";
            }else if("2".equals(answerBean.getType())){
                String mText="";
                for(String id:answerBean.getMultiple()){
                    mText=mText+id+"#";
                }
                mAid=mAid+mText.substring(0,mText.length()-1)+",";
            }else if("3".equals(answerBean.getType())){
                //问答
                mAid=mAid+answerBean.getText().replace(",","%2c")+",";
            }else if("4".equals(answerBean.getType())){
                mAid=mAid+answerBean.getNumber()+",";
            }
        }

        // Strips the trailing comma that the loop leaves on each list.
        String mAid1=mAid.substring(0,mAid.length()-1);
        String mQid1=mQid.substring(0,mQid.length()-1);

        JSONObject json=new JSONObject();
        String signJson="";
        try {
            json.put("userId", AppDataCache.getInstance().getUserId());
            json.put("pid",mDyBean.getId());
            json.put("qid",mQid1);
            json.put("aid",mAid1);
            // CommonUtil signs the JSON, and the result is sent as the single "data" form
            // parameter.
            signJson=CommonUtil.buildSignedJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("data",signJson);
        HttpTask.post(ApiUrls.SEND_DIAOYAN_ANSWER, params,
                new HttpHandler<String>("",String.class) {

                    @Override
                    public void onResult(String s, ResponseError e) {
                        // A success posts MSG_ANSWERS_SUBMITTED with the response body in obj,
                        // which chains into submitSheet.
                        if(ApiResponseUtils.isFailedResponse(s,e)){
                            Message message=new Message();
                            message.what=MSG_SUBMIT_FAILED;
                            sendUiMessage(message);
                        }else {
                            Message message=new Message();
                            message.obj=s;
                            message.what=MSG_ANSWERS_SUBMITTED;
                            sendUiMessage(message);
                        }

                    }

                }, false, false, true);
    }


    /**
     * This is the second request of the submit chain and is sent only after the answers were
     * accepted. It carries the same bean id under "rid", and on success it leads to clearing the
     * local table.
     */
    private void submitSheet(){
        String signJson="";
        JSONObject json=new JSONObject();
        try {
            json.put("userId", AppDataCache.getInstance().getUserId());
            json.put("rid",mDyBean.getId());
            signJson= CommonUtil.buildSignedJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("data",signJson);
        HttpTask.post(ApiUrls.SEND_DIAOYAN_SHEET, params,
                new HttpHandler<String>("",String.class) {

                    @Override
                    public void onResult(String s, ResponseError e) {
                        if(ApiResponseUtils.isFailedResponse(s,e)){
                            Message message=new Message();
                            message.what=MSG_SHEET_SUBMIT_FAILED;

                            sendUiMessage(message);
                        }else {
                            Message message=new Message();
                            message.obj=s;
                            message.what=MSG_SHEET_SUBMITTED;
                            sendUiMessage(message);
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onBackPressed() {
        // With nothing answered yet, back leaves at once with result 2 and shows no dialog.
        if (mAnswers.size() < 1) {
            //直接退出
            Intent intent=new Intent(this,QuestionMainActivity.class);
            intent.putExtra("isSave",2);
            setResult(RESULT_OK,intent);
            finish();
            return;
        }

        // Otherwise a filled current page is first stored in mAnswers the same way the next button
        // stores it, so a save from the dialog includes that page. The exit dialog is shown in
        // either case.
        if (mCurrentFragment.mAnswerBean != null) {
            if (StringUtils.isEmpty(mCurrentFragment.mAnswerBean.getSingle()) &&
                    StringUtils.isEmpty(mCurrentFragment.getAnswerText())&&
                    StringUtils.isEmpty(mCurrentFragment.getNumberText()) &&
                    (mCurrentFragment.mAnswerBean.getMultiple() == null
                            || mCurrentFragment.mAnswerBean.getMultiple().size() < 1 )) {
                mExitDialog.show();
            } else {
                if(mAnswers.size()<mCurrentPage){
                    mAnswers.add(mCurrentFragment.mAnswerBean);
                }else {
                    mAnswers.set(mCurrentPage-1,mCurrentFragment.mAnswerBean);
                }

                AppLogger.error("AnswerQuest",
                        "写入的答案" + mAnswers.get(mCurrentPage-1).toString());
                mExitDialog.show();
            }
        }

    }
}
