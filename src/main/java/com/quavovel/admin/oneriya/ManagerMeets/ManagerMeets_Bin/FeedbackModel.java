/*
 * Holds one feedback question as public fields with matching getters. The question's options are
 * kept as a JSONArray, not as parsed objects.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

import org.json.JSONArray;

/**
 * One feedback question. FeedBack_Activity writes the fields directly; FeedbackAdapter reads them
 * through the getters.
 */
public class FeedbackModel {
    public String FeedbackTitle;
    public int feedback_question_id;
    public int compflag;
    /**
     * Stays null until it is assigned directly.
     */
    public JSONArray feedback_option;
    public int question_no;

    public String getFeedbackTitle() {
        return FeedbackTitle;
    }

    public int getFeedback_question_id() {
        return feedback_question_id;
    }

    public int getCompflag() {
        return compflag;
    }

    public JSONArray getFeedback_option() {
        return feedback_option;
    }

    public int getQuestion_no() {
        return question_no;
    }
}
