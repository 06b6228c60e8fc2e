/*
 * Lists the work-experience entries received under the "resumes" extra and lets the user add, edit
 * and delete them before returning the edited list. The list carries a header at position 0, so
 * list position p maps to resumes index p - 1 in the click, long-click and result handlers. Add
 * and edit both go through NewResumeActivity with separate request codes, and onActivityResult
 * appends or replaces using editPosition, which is saved across recreation along with the list.
 * Back returns the whole list to the caller under "resumes".
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.WorkExperience;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.ResumeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class ResumeActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.newone_btn)
    Button mNewoneBtn;
    private ResumeAdapter adapter;


    private static final int REQUEST_ADD_RESUME = 1;
    private static final int REQUEST_EDIT_RESUME = 2;

    /**
     * List position of the row being edited, header included, and -1 until a row is tapped;
     * onActivityResult subtracts 1 from it to reach the resumes index.
     */
    private int editPosition = -1;
    /**
     * Handed to the adapter with setRecords; add, edit and delete change this list and then notify
     * the adapter.
     */
    private ArrayList<WorkExperience> resumes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resume_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("个人简历");

        Toolbar.LayoutParams mTitleTextViewLayoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Center gravity in Toolbar.LayoutParams places the custom title in the middle of the
        // toolbar rather than at its start.
        mTitleTextViewLayoutParams.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(mTitleTextViewLayoutParams);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adapter = new ResumeAdapter(this);
        //模拟头部HEAD
        View headview = LayoutInflater.from(this).inflate(R.layout.topic_head_layout, null);

        // The header takes list position 0 and shifts every resume row down by one.
        mListView.addHeaderView(headview);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        resumes = (ArrayList<WorkExperience>) getIntent().getSerializableExtra("resumes");
        adapter.setRecords(resumes);
        adapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping list row 3 edits resumes.get(2); tapping the header records position 0
                // but opens nothing.
                editPosition = position;
                Intent intent = new Intent(ResumeActivity.this, NewResumeActivity.class);
                if (position != 0) {
                    intent.putExtra("resume", (Serializable) resumes.get(position - 1));
                    startActivityForResult(intent,REQUEST_EDIT_RESUME);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The confirm handler uses the captured position, so the entry removed is the one
                // long-pressed; returning true consumes the long press so no item click follows
                // it.
                TipDialog tipDialog = new TipDialog(ResumeActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_sure:
                                // 位置0是头部,不对应简历
                                if (position > 0) {
                                    resumes.remove(position-1);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                });
                tipDialog.setMessageText("确定删除本条简历 ?");
                tipDialog.show();
                return true;
            }
        });
    }

    @OnClick(R.id.newone_btn)
    public void onClick() {
        // Opens the editor with no "resume" extra; a RESULT_OK reply carrying one is appended in
        // onActivityResult.
        startActivityForResult(new Intent(this, NewResumeActivity.class),REQUEST_ADD_RESUME);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this, JoinUnionActivity.class);
        // The list goes back with RESULT_OK, including every addition, edit and deletion made
        // here.
        intent.putExtra("resumes",resumes);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping editPosition lets an edit result that arrives after recreation still replace the
        // right entry.
        outState.putInt("editPosition", editPosition);
        outState.putSerializable("resumes", resumes);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        editPosition = savedInstanceState.getInt("editPosition", -1);
        ArrayList<WorkExperience> saved = (ArrayList<WorkExperience>) savedInstanceState.getSerializable("resumes");
        // The restored list replaces the one read from the intent in initViews, so changes made
        // before recreation survive it.
        if (saved != null) {
            resumes = saved;
            adapter.setRecords(resumes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Replies without data are ignored for both request codes.
        if(data!=null){
            if(requestCode==REQUEST_ADD_RESUME&&resultCode==RESULT_OK){
                WorkExperience resume= (WorkExperience) data.getSerializableExtra("resume");
                if(resume!=null){
                    resumes.add(resume);
                    adapter.notifyDataSetChanged();
                }
            }else if(requestCode==REQUEST_EDIT_RESUME&&resultCode==RESULT_OK){
                WorkExperience resume= (WorkExperience) data.getSerializableExtra("resume");
                if(resume!=null){
                    // Removing and then inserting at index editPosition - 1 keeps the entry in
                    // place: editing list row 2 replaces resumes[1].
                    resumes.remove(editPosition-1);
                    resumes.add(editPosition-1, resume);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
