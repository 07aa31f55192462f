package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One notification: name holds the message text and position its date. image and mobileNo are
 * read by the adapter but never set, so they stay null.
 */
public class MM_Notification_Bin {
    private String name, position, image, mobileNo;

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
