/*
 * One army member as carried by Army and RankMember: the user's DisplayInfo, anonymous info,
 * seniority, live status, point contribution, rank, and start and end times. Only the user,
 * anonymous info and rank have setters; the other fields are filled only by deserialization.
 */
package com.ixberel.media17.modules.army.model;

import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;

import java.io.Serializable;

public class ArmyInfoModel implements Serializable {
    /**
     * Public yet also reached through getDisplayInfo and setUser; Army.findRankMember reads it to
     * match user IDs and skips members where it is null.
     */
    public DisplayInfo user;
    private AnonymousInfo anonymousInfo;

    private int seniority;

    private boolean isOnLive;

    private long pointContribution;

    @Army.ArmyRank
    private int rank;

    private int startTime;

    private long endTime;

    public AnonymousInfo getAnonymousInfo() {
        return anonymousInfo;
    }

    public DisplayInfo getDisplayInfo() {
        return user;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPointContribution() {
        return pointContribution;
    }

    public int getRank() {
        return rank;
    }

    public int getSeniority() {
        return seniority;
    }

    public int getStartTime() {
        return startTime;
    }

    public boolean isOnLive() {
        return isOnLive;
    }

    public void setAnonymousInfo(AnonymousInfo anonymousInfo) {
        this.anonymousInfo = anonymousInfo;
    }

    public void setRank(@Army.ArmyRank int rank) {
        this.rank = rank;
    }

    public void setUser(DisplayInfo user) {
        this.user = user;
    }
}
