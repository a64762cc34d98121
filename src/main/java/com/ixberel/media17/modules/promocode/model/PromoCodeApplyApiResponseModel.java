/*
 * Holds the body returned when a promo code is applied, which the presenter hands whole to
 * showApplyResult. Fields have no initializers, so any value the response omits stays null, unlike
 * PromoCodeHistoryModel.
 */
package com.ixberel.media17.modules.promocode.model;

public class PromoCodeApplyApiResponseModel {

    private String campaignURL;
    private String redeemImageURL;
    private String redeemMsg;
    private String rewardCode;

    public String getCampaignURL() {
        return campaignURL;
    }

    public String getRedeemImageURL() {
        return redeemImageURL;
    }

    public String getRedeemMsg() {
        return redeemMsg;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public void setCampaignURL(String campaignURL) {
        this.campaignURL = campaignURL;
    }

    public void setRedeemImageURL(String redeemImageURL) {
        this.redeemImageURL = redeemImageURL;
    }

    public void setRedeemMsg(String redeemMsg) {
        this.redeemMsg = redeemMsg;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }
}
