/*
 * Holds one redeemed promo code entry for the history list.
 */
package com.ixberel.media17.modules.promocode.model;

public class PromoCodeHistoryModel {

    /**
     * String fields start as empty strings and redeemTime as 0, so getters return non-null values
     * unless a setter stores null.
     */
    private String campaignContent = "";
    private String campaignName = "";
    private String campaignURL = "";
    private long redeemTime = 0;
    private String rewardCode = "";
    private String rewardMsg = "";

    public String getCampaignContent() {
        return campaignContent;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignURL() {
        return campaignURL;
    }

    public long getRedeemTime() {
        return redeemTime;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public String getRewardMsg() {
        return rewardMsg;
    }

    public void setCampaignContent(String campaignContent) {
        this.campaignContent = campaignContent;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setCampaignURL(String campaignURL) {
        this.campaignURL = campaignURL;
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setRedeemTime(Long redeemTime) {
        this.redeemTime = redeemTime;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public void setRewardMsg(String rewardMsg) {
        this.rewardMsg = rewardMsg;
    }
}
