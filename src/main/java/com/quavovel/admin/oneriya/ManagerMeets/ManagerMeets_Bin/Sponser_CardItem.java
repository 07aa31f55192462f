/*
 * Holds one card's image reference, name and info text. They are set once in the constructor and
 * only read back, since the class has no setters.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One sponsor detail card. drawableId is the image URL.
 */
public class Sponser_CardItem {
    private String drawableId, name, sponser_info;

    public Sponser_CardItem(String drawableId, String name, String sponser_info) {
        this.drawableId = drawableId;
        this.name = name;
        this.sponser_info = sponser_info;
    }

    public String getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public String getSponser_info() {
        return sponser_info;
    }
}
