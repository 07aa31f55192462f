package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One event of the question hub list. The name is the event title and the position holds its
 * start date. image and mobileNo are read by MM_QuestionTitle_Adapter but never set, so they stay
 * null.
 */
public class MM_QuestionTitle_Bin {

    private int id;
    private String name;
    private String position;
    private String image;
    private String mobileNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getImage() {
        return image;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
