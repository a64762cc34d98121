/*
 * Holds guardian data: the current owner, past owners, an expire time, a bid price, anonymous info
 * and a cursor. Only owner and anonymousInfo have setters; the other fields have getters only.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.model.data.HistoryOwner;
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;

import java.util.ArrayList;

public class GuardianModel {
    private UserModel owner;
    private ArrayList<HistoryOwner> historyOwners;
    private long expireTime;
    private int bidPrice;
    private AnonymousInfo anonymousInfo;
    private String cursor;


    public UserModel getOwner() {
        return owner;
    }

    public void setOwner(UserModel owner) {
        this.owner = owner;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one that is stored back, so items
     * a caller adds to it stay in the model.
     */
    public ArrayList<HistoryOwner> getHistoryOwners() {
        if (historyOwners == null) {
            historyOwners = new ArrayList<>();
        }
        return historyOwners;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public AnonymousInfo getAnonymousInfo() {
        return anonymousInfo;
    }

    public void setAnonymousInfo(AnonymousInfo model) {
        this.anonymousInfo = model;
    }

    public String getCursor() {
        return cursor;
    }
}
