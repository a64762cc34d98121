package com.ixberel.media17.model;

/** One gift of a stream not yet marked read: who sent what, when, and the token that marks it read. */
public class ReadGiftModel {

    private UserModel userInfo;
    private GiftModel giftInfo;
    private int timestamp;
    private int giftToken;

    public UserModel getUserInfo() {
        return userInfo;
    }

    public GiftModel getGiftInfo() {
        return giftInfo;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getGiftToken() {
        return giftToken;
    }
}
