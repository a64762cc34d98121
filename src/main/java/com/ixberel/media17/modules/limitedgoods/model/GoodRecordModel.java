/*
 * Records one order with its create and update times, price, remaining and dealt amounts and final
 * status. The type and the status are stored as raw int codes and mapped to enums only in their
 * getters.
 */
package com.ixberel.media17.modules.limitedgoods.model;

public class GoodRecordModel {
    /**
     * DUMMY takes ordinal 0 so that stored codes starting at 1 index straight into values(): type
     * 1 gives BUY and type 2 gives SALE.
     */
    public enum DealType {
        DUMMY, BUY, SALE
    }

    public enum RecordDetailType {
        DUMMY, COMPLETED, SYS_CANCELLED, USER_CANCELLED
    }

    private int createTime = 0;
    private int updateTime = 0;
    /**
     * Defaults to an empty string, so getOrderID returns "" rather than null until an ID is set.
     */
    private String ID = "";  //order ID
    private int type;           //1出價、2要價
    private int price;          //出價或要價
    private int remainAmount;   //剩餘
    private int dealtAmount;    //成交
    private int detailStatus;   //1：完成、2：系统取消、3：用戶取消

    public int getCreateTime() {
        return createTime;
    }

    public int getDealtAmount() {
        return dealtAmount;
    }

    /**
     * A detailStatus of 3 returns USER_CANCELLED, an unset 0 reads as DUMMY, and any code outside
     * 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public RecordDetailType getDetailStatus() {
        return RecordDetailType.values()[detailStatus];
    }

    public String getOrderID() {
        return ID;
    }

    public int getPrice() {
        return price;
    }

    public int getRemainAmount() {
        return remainAmount;
    }

    public DealType getType() {
        return DealType.values()[type];
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDealtAmount(int dealtAmount) {
        this.dealtAmount = dealtAmount;
    }

    public void setDetailStatus(int detailStatus) {
        this.detailStatus = detailStatus;
    }

    public void setOrderID(String orderID) {
        ID = orderID;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRemainAmount(int remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
