/*
 * Shows one survey question and stores the user's answer in an AnswerBean that the host reads
 * through the public mAnswerBean field. The question's type code picks the input: "1" builds a
 * RadioGroup of answers, "2" a column of CheckBoxes, "3" a text field and "4" a number field, each
 * pre-filled from a passed-in bean. Choice answers are written to the bean on every click, while
 * text and number reach the bean only when getAnswerText or getNumberText is called. question
 * comes back from the arguments in onCreate before onCreateView and bindViews read it.
 */
package com.norvalia.ehome.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;

public class QuestionFragment extends BaseWorkerFragment {

    private LinearLayout multipleLayout;
    private RadioGroup singleGroup;
    private EditText answerEdit;
    private EditText numberEdit;
    /**
     * Null until onCreateView unless a bean was passed to newInstance.
     */
    public AnswerBean mAnswerBean;
    private TextView titleView;
    private Question question;
    /**
     * Ids of the checked answers; may be the very list object held by the bean.
     */
    private ArrayList<String> selectedValues;

    /**
     * question must be set through this factory before the view is created, because onCreateView
     * and bindViews dereference it. It is also kept in the arguments, so a fragment that the system
     * restores gets it back in onCreate.
     */
    public static QuestionFragment newInstance(Question question, AnswerBean answerBean) {

        QuestionFragment fragment;
        // A non-null bean goes through the one-argument constructor so earlier answers are shown.
        // When the system recreates the fragment it uses the empty constructor, so mAnswerBean
        // starts null and onCreateView builds a fresh one.
        if(answerBean!=null){
           fragment = new QuestionFragment(answerBean);
        }else{
           fragment = new QuestionFragment();
        }
        fragment.question = question;
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        fragment.setArguments(args);
        return fragment;

    }

    public QuestionFragment(AnswerBean mAnswerBean) {
        this.mAnswerBean = mAnswerBean;
    }

    public QuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine_question, container, false);
        ButterKnife.bind(this, view);
        // The new bean gets the question id, and it must exist before bindViews, which writes its
        // type and reads prior answers.
        if (mAnswerBean == null) {
            mAnswerBean = new AnswerBean();
            mAnswerBean.setQuestId(question.getId());
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null for instances made by newInstance, which always sets the
        // arguments.
        question = (Question) getArguments().getSerializable("question");
    }

    private void bindViews(View view) {
        multipleLayout = (LinearLayout) view.findViewById(R.id.multiple_ll);
        singleGroup = (RadioGroup) view.findViewById(R.id.single_rg);
        answerEdit = (EditText) view.findViewById(R.id.answer_et);
        numberEdit = (EditText) view.findViewById(R.id.number_et);
        titleView = (TextView) view.findViewById(R.id.qusetion_title);
        titleView.setText(question.getTitle());
        // Type "2" is multiple choice.
        if ("2".equals(question.getQtype())) {
            multipleLayout.setVisibility(View.VISIBLE);
            mAnswerBean.setType("2");

            selectedValues = new ArrayList<>();
            // Reusing the bean's list means later click updates change that same list; otherwise
            // the selection starts empty.
            if (mAnswerBean.getMultiple() != null && mAnswerBean.getMultiple().size() > 0) {
                //如果上个界面有传值进来,把之前选中的再选中
                selectedValues = mAnswerBean.getMultiple();
            }

            int i = 0;
            for (; i < question.getAnswers().size(); i++) {
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setText(question.getAnswers().get(i).getTitle());
                checkBox.setTextSize(15f);
                checkBox.setTextColor(getResources().getColor(R.color.topic_col));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,20,20,0);
                checkBox.setLayoutParams(params);

                // Each stored id is compared with this answer's id, so a stored id "a3" checks
                // only the box whose answer id is "a3".
                for (String data : selectedValues) {

                    if (data.equals(question.getAnswers().get(i).getId())) {
                        checkBox.setChecked(true);
                    }
                }

                // The listener captures index i, so each box knows which answer it stands for.
                checkBox.setOnClickListener(createCheckListener(i));
                multipleLayout.addView(checkBox);
            }


        } else if ("1".equals(question.getQtype())) {
            singleGroup.setVisibility(View.VISIBLE);
            mAnswerBean.setType("1");
            int i = 0;
            String singleId = mAnswerBean.getSingle();
            for (; i < question.getAnswers().size(); i++) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setPadding(10,20,20,0);
                radioButton.setText(question.getAnswers().get(i).getTitle());
                radioButton.setTextSize(15f);
                radioButton.setTextColor(getResources().getColor(R.color.topic_col));
                // A null or unmatched singleId leaves every button unchecked.
                if (question.getAnswers().get(i).getId().equals(singleId)) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                radioButton.setOnClickListener(createRadioListener(i));
                // Added as direct children of the RadioGroup, so the group keeps only one button
                // checked at a time.
                singleGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else if ("3".equals(question.getQtype())) {
            // Type "3" prefills the text field from a saved answer. Other type codes show no input
            // and set no type.
            mAnswerBean.setType("3");
            if(mAnswerBean.getText()!=null){
                answerEdit.setText(mAnswerBean.getText());
            }
            answerEdit.setVisibility(View.VISIBLE);
        } else if ("4".equals(question.getQtype())) {
            mAnswerBean.setType("4");
            if(mAnswerBean.getNumber()!=null){
                numberEdit.setText(mAnswerBean.getNumber());
            }
            numberEdit.setVisibility(View.VISIBLE);
        }
    }

    @android.support.annotation.NonNull
    private View.OnClickListener createCheckListener(final int pos) {
        return  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check state has already toggled when onClick runs: checking adds the answer
                // id and unchecking removes its first occurrence, then the list is stored in the
                // bean.
                if(((CheckBox) v).isChecked()) {
                    selectedValues.add(question.getAnswers().get(pos).getId());
                } else {
                    selectedValues.remove(question.getAnswers().get(pos).getId());
                }
                mAnswerBean.setMultiple(selectedValues);
            }
        };
    }

    @android.support.annotation.NonNull
    private View.OnClickListener createRadioListener(final int pos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapped radio button ends up checked, so this records the chosen answer's id.
                if(((RadioButton)v).isChecked()){
                    mAnswerBean.setSingle(question.getAnswers().get(pos).getId());
                }
            }
        };
    }

    public String getAnswerText() {
        // Input is trimmed, so "  abc " returns "abc". Blank input returns null and leaves any
        // earlier text in the bean untouched.
        String answer = answerEdit.getText().toString().trim();
        if(StringUtils.isEmpty(answer)){
            answer = null;
        }else{
            mAnswerBean.setText(answer);
        }
        return answer;
    }

    public String getNumberText() {
        // Same as getAnswerText: trimmed, blank gives null, and the bean keeps its earlier number.
        String number = numberEdit.getText().toString().trim();
        if(StringUtils.isEmpty(number)){
            number = null;
        }else{
            mAnswerBean.setNumber(number);
        }
        return number;
    }
}
