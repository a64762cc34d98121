/*
 * Carries one gift event in a live stream: the gift and any extra gift, the sender's UserModel,
 * poke data, rising-star rewards, and flags for guardian, army subscription, group call, send-all
 * and streamer senders. The constructor sets the flags to false, the numeric ids to 0 and traceID
 * to an empty string. Object fields such as giftInfo, userInfo and cursor start as null until a
 * setter runs. isMoreAnimation is the one derived value: it reports whether an extra gift is
 * attached.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.model.pubnub.PokeInfo;
import com.ixberel.media17.modules.streamergrowth.model.RisingStarRewardModel;

import java.util.ArrayList;

public class LiveGiftsModel {

    /**
     * Optional second gift. When it is non-null, isMoreAnimation reports true.
     */
    private GiftModel extGiftInfo;
    private boolean isPoke;
    private GiftModel giftInfo;
    /**
     * A long, while LiveStickersModel keeps its own giftToken as an int.
     */
    private long giftToken;
    private boolean isArmySubscription;
    private boolean isGroupCall;
    private boolean isGuardian;
    private boolean isRisingStarRankUpAnimation;
    private boolean isSendAll;
    private boolean isStreamer;
    private int recordMsgType;
    private ArrayList<RisingStarRewardModel> risingStarRewardModels;
    private int timestamp;
    private PokeInfo pokeInfo;
    private GiftMetaModel.Poke poke;
    private String uuidForUnDownloadGift;
    private long toArchiveEventID;
    private UserModel userInfo;
    private String traceID;
    private String cursor;

    public LiveGiftsModel() {
        this.isGuardian = false;
        this.giftToken = 0L;
        // Starts as an empty string rather than null, so getTraceID returns a non-null value until
        // setTraceID stores null.
        this.traceID = "";
        this.isPoke = false;
        this.isStreamer = false;
        this.isRisingStarRankUpAnimation = false;
        this.isSendAll = false;
        this.isGroupCall = false;
        this.recordMsgType = 0;
        this.toArchiveEventID = 0L;
        this.isArmySubscription = false;
    }

    public String getCursor() {
        return cursor;
    }

    public GiftModel getExtGiftInfo() {
        return extGiftInfo;
    }

    public GiftModel getGiftInfo() {
        return giftInfo;
    }

    public long getGiftToken() {
        return giftToken;
    }

    /**
     * Boolean getters here use get-prefixed names for some flags and is-prefixed names for others,
     * each paired with its matching setter.
     */
    public boolean getIsGroupCall() {
        return isGroupCall;
    }

    public boolean getIsPoke() {
        return isPoke;
    }

    public boolean getIsSendAll() {
        return isSendAll;
    }

    public GiftMetaModel.Poke getPoke() {
        return poke;
    }

    public PokeInfo getPokeInfo() {
        return pokeInfo;
    }

    public int getRecordMsgType() {
        return recordMsgType;
    }

    public ArrayList<RisingStarRewardModel> getRisingStarRewardModels() {
        return risingStarRewardModels;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public long getToArchiveEventID() {
        return toArchiveEventID;
    }

    public String getTraceID() {
        return traceID;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public String getUuidForUnDownloadGift() {
        return uuidForUnDownloadGift;
    }

    public boolean isArmySubscription() {
        return isArmySubscription;
    }

    public boolean isGuardian() {
        return isGuardian;
    }

    /**
     * Derived from extGiftInfo alone: true when an extra gift is set, false when it is null. There
     * is no separate stored flag.
     */
    public boolean isMoreAnimation() {
        if (this.extGiftInfo != null)
            return true;
        return false;
    }

    public boolean isRisingStarRankUpAnimation() {
        return isRisingStarRankUpAnimation;
    }

    public boolean isStreamer() {
        return isStreamer;
    }

    public void setArmySubscription(boolean isArmySubscription) {
        this.isArmySubscription = isArmySubscription;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setExtGiftInfo(GiftModel extGiftInfo) {
        this.extGiftInfo = extGiftInfo;
    }

    public void setGiftInfo(GiftModel giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setGiftToken(long giftToken) {
        this.giftToken = giftToken;
    }

    public void setGuardian(boolean isGuardian) {
        this.isGuardian = isGuardian;
    }

    public void setIsGroupCall(boolean isGroupCall) {
        this.isGroupCall = isGroupCall;
    }

    public void setIsPoke(boolean isPoke) {
        this.isPoke = isPoke;
    }

    public void setIsSendAll(boolean isSendAll) {
        this.isSendAll = isSendAll;
    }

    /**
     * Setter for the flag read by isStreamer().
     */
    public void setIsStreamer(boolean isStreamer) {
        this.isStreamer = isStreamer;
    }

    public void setPoke(GiftMetaModel.Poke poke) {
        this.poke = poke;
    }

    public void setPokeInfo(PokeInfo pokeInfo) {
        this.pokeInfo = pokeInfo;
    }

    public void setRecordMsgType(int recordMsgType) {
        this.recordMsgType = recordMsgType;
    }

    public void setRisingStarRankUpAnimation(boolean isRisingStarRankUpAnimation) {
        this.isRisingStarRankUpAnimation = isRisingStarRankUpAnimation;
    }

    public void setRisingStarRewardModels(ArrayList<RisingStarRewardModel> risingStarRewardModels) {
        this.risingStarRewardModels = risingStarRewardModels;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Takes an int and widens it into the long field, so values outside the int range cannot be
     * set through this method.
     */
    public void setToArchiveEventID(int toArchiveEventID)
    {
        this.toArchiveEventID = toArchiveEventID;
    }

    public void setTraceID(String traceID)
    {
        this.traceID = traceID;
    }

    public void setUserInfo(UserModel userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setUuidForUnDownloadGift(String uuidForUnDownloadGift)
    {
        this.uuidForUnDownloadGift = uuidForUnDownloadGift;
    }
}
