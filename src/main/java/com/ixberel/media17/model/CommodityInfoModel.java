/*
 * Holds one commodity card from the commodity page: description, price, amount, purchase time,
 * sale end time, and nested photo and display data. Every field goes through a plain getter and
 * setter with no checks, so null, zero or negative values pass through unchanged. PhotoInfo keeps
 * the blurred image URLs of PhotoNotPurchased apart from the clear ones of PhotoPurchased, each in
 * a small and a large size.
 */
package com.ixberel.media17.model;

/**
 * 商品頁商品
 */
public class CommodityInfoModel {

    /**
     * A plain int. Nothing in this class maps it to CommodityType, so any value is accepted.
     */
    private int type;

    private String desc; //商品和商品卡描述文字
    private int price;
    private PhotoInfo photoInfo;
    private DisplayInfo displayInfo; //顯示資訊

    /**
     * Like price, it has no range check, so zero and negative values are stored as given.
     */
    private int amount;

    private long buyTime; //購買時間

    /**
     * Kept separate from buyTime. The MS suffix is the only hint of its unit.
     */
    private long endTimeMS; //販賣時間到期時間

    public int getAmount() {
        return amount;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public String getDesc() {
        return desc;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public long getEndTimeMS() {
        return endTimeMS;
    }

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public void setEndTimeMS(long endTimeMS) {
        this.endTimeMS = endTimeMS;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists three sale states, but neither the type field nor any accessor here refers to it.
     */
    public enum CommodityType {
        NOT_SELL, SELLING, PURCHASED
    }

    public enum SRCType {
        PHOTO, VIDEO
    }

    /**
     * A non-static inner class, so each instance needs an enclosing CommodityInfoModel. Either
     * variant stays null until it is set.
     */
    public class PhotoInfo {

        private PhotoNotPurchased photoNotPurchased;
        private PhotoPurchased photoPurchased;

        public PhotoNotPurchased getPhotoNotPurchased() {
            return photoNotPurchased;
        }

        public PhotoPurchased getPhotoPurchased() {
            return photoPurchased;
        }

        public void setPhotoNotPurchased(PhotoNotPurchased photoNotPurchased) {
            this.photoNotPurchased = photoNotPurchased;
        }

        public void setPhotoPurchased(PhotoPurchased photoPurchased) {
            this.photoPurchased = photoPurchased;
        }
    }

    /**
     * Holds the blurred small and large image URLs.
     */
    public class PhotoNotPurchased {

        private String smallBlurURL;
        private String largeBlurURL;

        public String getLargeBlurURL() {
            return largeBlurURL;
        }

        public String getSmallBlurURL() {
            return smallBlurURL;
        }

        public void setLargeBlurURL(String largeBlurURL) {
            this.largeBlurURL = largeBlurURL;
        }

        public void setSmallBlurURL(String smallBlurURL) {
            this.smallBlurURL = smallBlurURL;
        }
    }

    /**
     * Holds the clear counterparts of the blurred URLs, in the same two sizes.
     */
    public class PhotoPurchased {

        private String smallClearURL;
        private String largeClearURL;

        public String getLargeClearURL() {
            return largeClearURL;
        }

        public String getSmallClearURL() {
            return smallClearURL;
        }

        public void setLargeClearURL(String largeClearURL) {
            this.largeClearURL = largeClearURL;
        }

        public void setSmallClearURL(String smallClearURL) {
            this.smallClearURL = smallClearURL;
        }
    }

}
