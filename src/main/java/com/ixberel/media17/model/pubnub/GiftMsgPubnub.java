/*
 * Describes a gift message: the sender's display data, gift metadata and IDs, points and several
 * flags as mutable public fields, plus one private receiver read from the JSON key receiver.
 */
package com.ixberel.media17.model.pubnub;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.GiftMetaModel;

import java.util.ArrayList;

public class GiftMsgPubnub {

    public DisplayUserPubnub displayUser;

    public ArrayList<GiftMetaModel> giftMetas;
    public ArrayList<String> giftIDs;
    public String giftID;
    public String extID;
    public int point;
    public long giftToken;
    public boolean isSendAll;
    public boolean startAnimationDone = true;
    public boolean isGroupCall = false;
    public long stickerDuration = 5000;     //sticker 顯示時間

    /**
     * Scans giftMetas and stops at the first entry whose getBoxGacha is non-null. An empty list
     * gives false, and a null giftMetas throws NullPointerException in the loop.
     */
    public boolean isBoxGachaGift() {
        boolean result = false;

        for (GiftMetaModel giftMeta : giftMetas) {
            if (null != giftMeta.getBoxGacha()) {
                result = true;
                break;
            }
        }

        return result;
    }

    @SerializedName("receiver")
    private GiftReceiver receiver;
    public GiftReceiver getReceiver() {
        return receiver;
    }
}
