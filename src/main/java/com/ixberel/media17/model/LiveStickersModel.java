/*
 * Bundles a gift message, a gift token that starts at 0, and an optional LiveGiftsModel for one
 * sticker shown in a live stream, all reached through plain getters and setters.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.model.pubnub.GiftMsgPubnub;

public class LiveStickersModel {

    private GiftMsgPubnub giftMsgPubnub;
    /**
     * Stored as an int here, while LiveGiftsModel stores its gift token as a long, so moving a
     * value between them may need a cast.
     */
    private int giftToken;
    /**
     * Stays null until setLiveGiftsModel is called.
     */
    private LiveGiftsModel liveGiftsModel;

    public LiveStickersModel() {
        this.giftToken = 0;
    }

    public GiftMsgPubnub getGiftMsgPubnub() {
        return this.giftMsgPubnub;
    }

    public int getGiftToken() {
        return this.giftToken;
    }

    public LiveGiftsModel getLiveGiftsModel() {
        return this.liveGiftsModel;
    }

    public void setGiftMsgPubnub(GiftMsgPubnub giftMsgPubnub) {
        this.giftMsgPubnub = giftMsgPubnub;
    }

    public void setGiftToken(int giftToken) {
        this.giftToken = giftToken;
    }

    public void setLiveGiftsModel(LiveGiftsModel liveGiftsModel) {
        this.liveGiftsModel = liveGiftsModel;
    }
}
