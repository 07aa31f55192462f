package com.quavovel.admin.oneriya.ImageUpload;

/**
 * The answer of an upload: the response body, or the error text when the upload failed.
 */
public class Responce {

    private String responce;

    public Responce(String responce) {
        this.responce = responce;
    }

    public String getResponce() {
        return responce;
    }
}
