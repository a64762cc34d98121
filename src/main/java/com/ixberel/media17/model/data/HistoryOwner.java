/*
 * Holds one entry of a bid history: the bidder's id, display name and picture, the bid price, and
 * when the entry was created and when it expires. The fields are private with only getters.
 */
package com.ixberel.media17.model.data;

/**
 * 競標-歷史紀錄
 */

public class HistoryOwner {
    private String userID;
    private String displayName;
    private String picture;
    private long bidPrice;
    private long createTime;
    private long expireTime;

    public HistoryOwner() {
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public long getCreateTime() {
        return createTime;
    }


    public String getDisplayName() {
        return displayName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getPicture() {
        return picture;
    }

    public String getUserID() {
        return userID;
    }
}
