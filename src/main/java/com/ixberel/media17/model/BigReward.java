/*
 * Mutable holder for a reward's amount, day count, image address and I18TokenModel name token,
 * with one getter and one setter per field; absent JSON keys leave 0 or null.
 */
package com.ixberel.media17.model;

public class BigReward {
    private int amount;
    private int days;
    private String imageURL;
    private I18TokenModel nameToken;

    public int getAmount() { return amount; }

    public int getDays() {
        return days;
    }

    public String getImageURL() {
        return imageURL;
    }

    public I18TokenModel getNameToken() {
        return nameToken;
    }

    public void setAmount(int amount) { this.amount = amount; }

    public void setDays(int days) {
        this.days = days;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setNameToken(I18TokenModel nameToken) {
        this.nameToken = nameToken;
    }
}
