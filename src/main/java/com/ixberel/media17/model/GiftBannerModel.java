/*
 * Describes a gift banner: image, title, URL, merchandise id, reference id and an action kind
 * stored as a raw int. The getter turns that int into an ActionType while the setter takes the int
 * itself, so the two sides of the property have different types.
 */
package com.ixberel.media17.model;

public class GiftBannerModel {
    public enum ActionType {
        NONE,
        EVENT,
        ARMY,
        LINK,
        ELITE,
        PROMO
    }

    private int actionType;
    private String banner;
    private String bannerTitle;
    private String bannerURL;
    private String merchandiseID;
    private int bannerRefID;

    /**
     * Maps 0 to 5 onto the constants in declared order, so 3 gives LINK. Any other value, negative
     * or above 5, falls back to NONE, so 9 gives NONE. A new constant needs its own case here.
     */
    public ActionType getActionType() {
        switch (actionType) {
            case 0:
                return ActionType.NONE;
            case 1:
                return ActionType.EVENT;
            case 2:
                return ActionType.ARMY;
            case 3:
                return ActionType.LINK;
            case 4:
                return ActionType.ELITE;
            case 5:
                return ActionType.PROMO;
            default:
                return ActionType.NONE;
        }
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    public String getMerchandiseID() {
        return merchandiseID;
    }

    public void setMerchandiseID(String merchandiseID) {
        this.merchandiseID = merchandiseID;
    }

    public int getBannerRefID() {
        return bannerRefID;
    }

    public void setBannerRefID(int bannerRefID) {
        this.bannerRefID = bannerRefID;
    }


}
