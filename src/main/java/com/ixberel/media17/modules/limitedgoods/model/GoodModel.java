/*
 * Describes one limited good: its ID, category, image, name, point value, bid and ask prices,
 * count, trade status and sale end time. The trade status is stored as a raw int and turned into a
 * StatusType only when read, so the setter and the getter use different types.
 */
package com.ixberel.media17.modules.limitedgoods.model;

public class GoodModel {
    /**
     * The constant order matters because getStatus indexes values() with the stored int: DUMMY is
     * 0, SALE is 1 and TRADABLE is 2, so reordering would change every mapped status.
     */
    public enum StatusType {
        DUMMY, SALE, TRADABLE
    }

    private String goodsID;
    private int type;   // 商品類別
    private String imageURL;
    private String goodsName;
    private long point;
    private long bidPrice = 0L;
    private long askPrice = 0L;
    private int count = 0;
    private int tradeStatus;
    private long saleEndTime;

    public long getAskPrice() {
        return askPrice;
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public int getCount() {
        return count;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public long getPoint() {
        return point;
    }

    public long getSaleEndTime() {
        return saleEndTime;
    }

    /**
     * A tradeStatus that is negative or above 2 throws ArrayIndexOutOfBoundsException, and the
     * unset default of 0 reads as DUMMY.
     */
    public StatusType getStatus() {
        return StatusType.values()[tradeStatus];
    }

    public int getType() {
        return type;
    }

    public void setAskPrice(long askPrice) {
        this.askPrice = askPrice;
    }

    public void setBidPrice(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setSaleEndTime(long saleEndTime) {
        this.saleEndTime = saleEndTime;
    }

    public void setStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setType(int type) {
        this.type = type;
    }
}
