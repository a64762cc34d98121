/*
 * Describes a purchasable product with its points, bonus points, price, colors, reward text and
 * icon. A separate group of store price strings, a currency code and a micros amount start out as
 * empty strings or zero rather than null. setGoogle_price cuts its input at the first ".00" before
 * storing it; the other setters store their argument as given.
 */
package com.ixberel.media17.model;

/**
 * Product Model.
 */

public class ProductModel {

    private String productID;
    private String name;
    /**
     * Defaults to false, so a product is not highlighted unless setShouldHighlight(true) is called
     * or the field is filled.
     */
    private boolean shouldHighlight = false;
    private int point;
    private String pointColor;
    private float price;
    private String priceColor;
    private String rewardIconURL;
    private I18TokenModel rewardText;
    private int bonusPoint;
    private String bonusPointColor;

    /**
     * These four start as "" and 0 rather than null, so reading them before any setter runs gives
     * an empty string or 0f.
     */
    private String google_point = "";
    private String google_price = "";
    private String price_currency_code = "";
    /**
     * Kept as a float; no arithmetic is done on it in this class.
     */
    private float priceAmountMicros = 0;

    public int getBonusPoint() {
        return bonusPoint;
    }

    public String getBonusPointColor() {
        return bonusPointColor;
    }

    public String getGoogle_point() {
        return google_point;
    }

    public String getGoogle_price() {
        return google_price;
    }

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }

    public String getPointColor() {
        return pointColor;
    }

    public float getPrice() {
        return price;
    }

    public float getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public String getProductID() {
        return productID;
    }

    public String getRewardIconURL() {
        return rewardIconURL;
    }

    public I18TokenModel getRewardText() {
        return rewardText;
    }

    public boolean isShouldHighlight() {
        return shouldHighlight;
    }

    public void setBonusPoint(int bonusPoint) {
        this.bonusPoint = bonusPoint;
    }

    public void setBonusPointColor(String bonusPointColor) {
        this.bonusPointColor = bonusPointColor;
    }

    public void setGoogle_point(String google_point) {
        this.google_point = google_point;
    }

    /**
     * Drops the first ".00" and everything after it: "$150.00" becomes "$150", while "12.50" has
     * no ".00" and is stored unchanged. A null argument is also stored as is, replacing the
     * default "".
     */
    public void setGoogle_price(String google_price) {
        if (google_price != null && google_price.indexOf(".00") > -1){
            this.google_price = google_price.substring(0, google_price.indexOf(".00"));
        }else {
            this.google_price = google_price;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
    }

    /**
     * Takes an int, which Java widens into the float field; for example, setPrice(30) makes
     * getPrice() return 30.0f.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceAmountMicros(float priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setShouldHighlight(boolean shouldHighlight) {
        this.shouldHighlight = shouldHighlight;
    }

}
