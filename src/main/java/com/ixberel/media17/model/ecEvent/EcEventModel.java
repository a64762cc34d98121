/*
 * Holds one event's schedule, media links and trade items as plain fields with getters and
 * setters. Five long time values, a carousel interval and an item count are stored as given, with
 * no ordering checked among the times. The raw int type becomes an EcVodType only when it is read.
 */
package com.ixberel.media17.model.ecEvent;

import java.util.ArrayList;

public class EcEventModel {
    private String video;
    /**
     * The units of these five times are not fixed here; setters accept any long and nothing
     * requires, for example, startTime to come before endTime.
     */
    private long closeTime, prepareTime, startTime, noticeStartTime, endTime;
    private int carouselInterval;
    /**
     * tradeItemsCount is stored apart from tradeItems and is not derived from the list size, so
     * the two can differ.
     */
    private int tradeItemsCount;
    private int type;
    private String noticeImgURL, shoppingCartURL, name, tradeItemsURL;

    private ArrayList<EcItem> tradeItems;

    public int getCarouselInterval() {
        return carouselInterval;
    }

    public void setCarouselInterval(int carouselInterval) {
        this.carouselInterval = carouselInterval;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getNoticeStartTime() {
        return noticeStartTime;
    }

    public void setNoticeStartTime(long noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTradeItemsCount() {
        return tradeItemsCount;
    }

    public void setTradeItemsCount(int tradeItemsCount) {
        this.tradeItemsCount = tradeItemsCount;
    }

    public String getNoticeImgURL() {
        return noticeImgURL;
    }

    public void setNoticeImgURL(String noticeImgURL) {
        this.noticeImgURL = noticeImgURL;
    }

    public String getShoppingCartURL() {
        return shoppingCartURL;
    }

    public void setShoppingCartURL(String shoppingCartURL) {
        this.shoppingCartURL = shoppingCartURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTradeItemsURL() {
        return tradeItemsURL;
    }

    public void setTradeItemsURL(String tradeItemsURL) {
        this.tradeItemsURL = tradeItemsURL;
    }

    public ArrayList<EcItem> getTradeItems() {
        return tradeItems;
    }

    public void setTradeItems(ArrayList<EcItem> tradeItems) {
        this.tradeItems = tradeItems;
    }

    public long getPrepareTime() {
        return prepareTime;
    }

    public void setPrepareTime(long prepareTime) {
        this.prepareTime = prepareTime;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Only 2 maps to VIDEO; every other value, including the default 0, gives USER, so getType
     * never returns UNKNOWN. Example: setType(5) then getType() yields USER.
     */
    public EcVodType getType() {
        return type == 2 ? EcVodType.VIDEO : EcVodType.USER;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * UNKNOWN is declared but never produced by getType, and setType takes an int rather than this
     * enum.
     */
    public enum EcVodType {
        UNKNOWN, USER, VIDEO
    }
}
