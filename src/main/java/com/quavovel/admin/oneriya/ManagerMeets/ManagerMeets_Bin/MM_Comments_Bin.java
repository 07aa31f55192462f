/*
 * Holds one comment or like as four text fields, filled through setters and returned unchanged by
 * getters, with no parsing or checks.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One comment (getallcomment) or one like (getAllLikes) of a post; a like has no comment text.
 */
public class MM_Comments_Bin {

    private String userName;
    private String userComment;
    /**
     * Kept as the text it was given; nothing here parses or formats the date.
     */
    private String commentDate;
    /**
     * Null until setEmp_image is called, like every other field here.
     */
    private String emp_image;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getEmp_image() {
        return emp_image;
    }

    public void setEmp_image(String emp_image) {
        this.emp_image = emp_image;
    }
}
