/*
 * Gathers a product list together with a countdown end time, display flags, event banner info,
 * layout styling and reward info. getProducts never returns null: it creates and keeps an empty
 * list when none was set. LayoutInfo holds image URLs and message colors and reports through
 * showBonusLayout whether its layout type is 0. EventInfo and LayoutInfo are inner classes bound
 * to an enclosing ProductListModel instance, while RewardInfo is a static nested class.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

/**
 * Product List Model
 */

public class ProductListModel {

    /**
     * A long stored and returned unchanged; nothing in this class ties it to displayCountdown.
     */
    private long endTime;
    private boolean displayCountdown;
    private LayoutInfo layoutInfo;
    private EventInfo eventInfo;
    private ArrayList<ProductModel> products;
    private boolean isIAPBlocked;
    private RewardInfo rewardInfo;

    public long getEndTime() {
        return endTime;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so later calls return that
     * same list and items a caller adds to it stay in this model. After setProducts(null), the
     * next call builds a fresh empty list.
     */
    public ArrayList<ProductModel> getProducts() {
        if (this.products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public boolean isDisplayCountdown() {
        return displayCountdown;
    }

    public boolean isIAPBlocked() {
        return isIAPBlocked;
    }

    public void setDisplayCountdown(boolean displayCountdown) {
        this.displayCountdown = displayCountdown;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setIAPBlocked(boolean IAPBlocked) {
        isIAPBlocked = IAPBlocked;
    }

    public void setLayoutInfo(LayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setProducts(ArrayList<ProductModel> products) {
        this.products = products;
    }

    /**
     * Declared without static, so creating one directly needs an enclosing instance, e.g.
     * outer.new EventInfo(). Title and URL have setters, but the banner image URL does not.
     */
    public class EventInfo {

        private String bannerImageURL;
        private String eventTitle;
        private String eventURL;

        public String getBannerImageURL() {
            return bannerImageURL;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public String getEventURL() {
            return eventURL;
        }

        public void setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
        }

        public void setEventURL(String eventURL) {
            this.eventURL = eventURL;
        }
    }

    /**
     * A non-static inner class like EventInfo that holds URL and color strings plus a message.
     * bonusLayoutType has a setter but no getter and is read only through showBonusLayout.
     */
    public class LayoutInfo {

        /**
         * As an int it defaults to 0, so a fresh LayoutInfo answers true from showBonusLayout
         * until another type is set.
         */
        private int bonusLayoutType; //0 >>> show
        private String descBgURL;
        private String descLeftBottomURL;
        private String descRightBottomURL;
        private String highlightBgURL;
        private String highlightIconURL;
        private String message;
        private String messageColor;
        private String messageShadowColor;
        private String titlePicURL;

        public String getDescBgURL() {
            return descBgURL;
        }

        public String getDescLeftBottomURL() {
            return descLeftBottomURL;
        }

        public String getDescRightBottomURL() {
            return descRightBottomURL;
        }

        public String getHighlightBgURL() {
            return highlightBgURL;
        }

        public String getHighlightIconURL() {
            return highlightIconURL;
        }

        public String getMessage() {
            return message;
        }

        public String getMessageColor() {
            return messageColor;
        }

        public String getMessageShadowColor() {
            return messageShadowColor;
        }

        public String getTitlePicURL() {
            return titlePicURL;
        }

        public void setBonusLayoutType(int bonusLayoutType) {
            this.bonusLayoutType = bonusLayoutType;
        }

        public void setDescBgURL(String descBgURL) {
            this.descBgURL = descBgURL;
        }

        public void setDescLeftBottomURL(String descLeftBottomURL) {
            this.descLeftBottomURL = descLeftBottomURL;
        }

        public void setDescRightBottomURL(String descRightBottomURL) {
            this.descRightBottomURL = descRightBottomURL;
        }

        public void setHighlightBgURL(String highlightBgURL) {
            this.highlightBgURL = highlightBgURL;
        }

        public void setHighlightIconURL(String highlightIconURL) {
            this.highlightIconURL = highlightIconURL;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageColor(String messageColor) {
            this.messageColor = messageColor;
        }

        public void setMessageShadowColor(String messageShadowColor) {
            this.messageShadowColor = messageShadowColor;
        }

        public void setTitlePicURL(String titlePicURL) {
            this.titlePicURL = titlePicURL;
        }

        /**
         * Returns true only for exactly 0; for example, both 1 and -1 give false.
         */
        public boolean showBonusLayout() {
            return (this.bonusLayoutType == 0);
        }
    }

    /**
     * Static, so it can be created without a ProductListModel; its type has a getter but no setter
     * here.
     */
    public static class RewardInfo {
        private int type;

        public int getType() {
            return type;
        }
    }

}
