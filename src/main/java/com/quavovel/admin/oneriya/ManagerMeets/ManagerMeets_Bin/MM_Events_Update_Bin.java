/*
 * Carries one feed post: who posted it, the status text, an uploaded image, the posting date, like
 * and comment counts, whether the post is liked, and one commenter's name and text. Every field is
 * set and read through plain accessors that pass values through unchanged. Apart from id and
 * isLike_post, every field is a String.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One post of the home feed (getAllStatus).
 */
public class MM_Events_Update_Bin {

    /**
     * The only numeric key of the post; it defaults to 0 until setId is called.
     */
    private int id;
    private String emp_code;
    private String emp_name;
    private String emp_prof_img;
    private String emp_status;
    private String uploaded_img;
    private String event_postedDate;
    /**
     * Both counts are stored as text, so any arithmetic on them needs the string parsed first.
     */
    private String like_count;
    private String comment_count;
    /**
     * An int flag rather than a boolean; it defaults to 0 when not set.
     */
    private int isLike_post;
    /**
     * A single commenter's name and text, held apart from comment_count.
     */
    private String comment_userName;
    private String comment_userComment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_prof_img() {
        return emp_prof_img;
    }

    public void setEmp_prof_img(String emp_prof_img) {
        this.emp_prof_img = emp_prof_img;
    }

    public String getEmp_status() {
        return emp_status;
    }

    public void setEmp_status(String emp_status) {
        this.emp_status = emp_status;
    }

    public String getUploaded_img() {
        return uploaded_img;
    }

    public void setUploaded_img(String uploaded_img) {
        this.uploaded_img = uploaded_img;
    }

    public String getEvent_postedDate() {
        return event_postedDate;
    }

    public void setEvent_postedDate(String event_postedDate) {
        this.event_postedDate = event_postedDate;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public int getIsLike_post() {
        return isLike_post;
    }

    public void setIsLike_post(int isLike_post) {
        this.isLike_post = isLike_post;
    }

    public String getComment_userName() {
        return comment_userName;
    }

    public void setComment_userName(String comment_userName) {
        this.comment_userName = comment_userName;
    }

    public String getComment_userComment() {
        return comment_userComment;
    }

    public void setComment_userComment(String comment_userComment) {
        this.comment_userComment = comment_userComment;
    }
}
