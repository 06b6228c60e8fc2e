/*
 * Serializable question with an id, a title, a type code and its answer options, all settable.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

    private String id;
    private String title;
    /**
     * qtype is a String code; this class does not interpret it or tie it to the answer list.
     */
    private String qtype;
    private List<AnswerOption> answers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public List<AnswerOption> getAnswers() {
        return answers;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getAnswers.
     */
    public void setAnswers(List<AnswerOption> answers) {
        this.answers = answers;
    }
}
