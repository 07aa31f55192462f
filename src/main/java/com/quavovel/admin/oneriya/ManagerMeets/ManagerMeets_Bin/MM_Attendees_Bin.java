/*
 * Plain holder for one attendee's text fields, filled through setters and read through getters;
 * nothing is checked or converted on the way in or out.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One attendee. id is stored but never read.
 */
public class MM_Attendees_Bin {
    /**
     * Every field starts null and stays null until its setter runs, so readers must expect null
     * for any field the server left out.
     */
    private String id, name, position, image, branch, state;

    public void setId(String id) {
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

    public void setImage(String image) {
        this.image = image;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
