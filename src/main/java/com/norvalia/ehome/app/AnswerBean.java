/*
 * Mutable answer to one question, with a slot for each kind of answer (single, multiple, text and
 * number) alongside the question id and type. Nothing here ties type to the slot that is filled,
 * so callers decide which one to set and read; the other slots stay null.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerBean implements Serializable {

    private String questId;
    private String type;
    private String single;
    /**
     * ArrayList is Serializable, which List as a declared type does not promise; setMultiple
     * stores the caller's list object itself, so later changes to that list show up here.
     */
    private ArrayList<String> multiple;
    private String text;
    private String number;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public ArrayList<String> getMultiple() {
        return multiple;
    }

    public void setMultiple(ArrayList<String> multiple) {
        this.multiple = multiple;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
