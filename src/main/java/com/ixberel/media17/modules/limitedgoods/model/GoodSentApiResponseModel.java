/*
 * Carries a goods ID, a count and a GiftResend object. The ID starts as an empty string and the
 * count as zero, while the GiftResend stays null until setGiftResSend is called, so readers must
 * check it.
 */
package com.ixberel.media17.modules.limitedgoods.model;

import com.ixberel.media17.modules.common.model.GiftResend;

public class GoodSentApiResponseModel {
    private String goodsID = "";
    private int count = 0;
    private GiftResend giftResSend;

    public int getCount() {
        return count;
    }

    public GiftResend getGiftResSend() {
        return giftResSend;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftResSend(GiftResend giftResSend) {
        this.giftResSend = giftResSend;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }
}
