package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Bin;

/**
 * One sponsor. response holds the JSON text of the sponsor's "Response" array, which the details
 * screen turns into cards.
 */
public class MM_Sponserby_Bin {
    private String img, name, description, response;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
