/*
 * One rank group of an army, Gson-mapped from a rank code and its members. Army's getter drops
 * groups whose member list is null or empty, and findRankMember scans each group's list.
 */
package com.ixberel.media17.modules.army.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RankMember implements Serializable {

    @SerializedName("rank")
    @Army.ArmyRank
    private int rank;

    @SerializedName("members")
    private List<ArmyInfoModel> memberList;

    public RankMember(@Army.ArmyRank int rank, List<ArmyInfoModel> memberList) {
        this.rank = rank;
        this.memberList = memberList;
    }

    public List<ArmyInfoModel> getMemberList() {
        return memberList;
    }

    public int getRank() {
        return rank;
    }
}
