package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One speaker card. drawableId is the image URL; location holds the designation that Guest_Activity
 * passes as the third argument.
 */
public class Guest_CardItem {
    private String drawableId, name, location, guest_info;

    public Guest_CardItem(String drawableId, String name, String location, String guest_info) {
        this.drawableId = drawableId;
        this.name = name;
        this.location = location;
        this.guest_info = guest_info;
    }

    public String getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getGuest_info() {
        return guest_info;
    }
}
