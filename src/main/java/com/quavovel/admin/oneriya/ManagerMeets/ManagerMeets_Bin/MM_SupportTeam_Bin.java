/*
 * Holds one support team member's name, position, image and phone number through plain setters and
 * getters.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One support team member; mobileNo is the number the dial button calls.
 */
public class MM_SupportTeam_Bin {
    /**
     * All four fields are null until their setters run, including the number used for dialing.
     */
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

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
