/*
 * Gson-mapped army snapshot: subscribed users, subscribers grouped into RankMember groups, level
 * rules, the current level and the army-only-stream flag. The rank groups are read through a
 * getter that drops empty groups. The static findRankMember scans groups that the caller passes in
 * for one user by ID.
 */
package com.ixberel.media17.modules.army.model;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.DisplayInfo;

import io.jsonwebtoken.lang.Collections;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class Army implements Serializable {

    /**
     * These rank codes are the only values the ArmyRank annotation allows on the rank fields of
     * ArmyInfoModel and RankMember.
     */
    public static final int SERGEANT = 1, CAPTAIN = 2, COLONEL = 3, GENERAL = 4, CORPORAL = 5;

    @IntDef({SERGEANT, CAPTAIN, COLONEL, GENERAL, CORPORAL})
    public @interface ArmyRank {}

    @SerializedName("subscribedUsers")
    @Nullable
    private List<ArmyInfoModel> subscriptionList;

    @SerializedName("subscriberTeams")
    @Nullable
    private List<RankMember> rankMemberList;

    @SerializedName("levelRules")
    private List<ArmyLevelRules> levelRules;

    @SerializedName("enableArmyOnlyStream")
    private boolean enableArmyOnlyStream;

    @SerializedName("level")
    private int level;

    /**
     * levelRules stays null, level 0 and enableArmyOnlyStream false until a setter or Gson fills
     * them.
     */
    public Army(List<ArmyInfoModel> subscriptionList, List<RankMember> rankMemberList) {
        this.subscriptionList = subscriptionList;
        this.rankMemberList = rankMemberList;
    }

    /**
     * Returns the first member, in group order then member order, whose DisplayInfo user ID equals
     * userId, or null if none matches. Members without DisplayInfo are skipped. The list and every
     * group's member list must be non-null or the loops throw, and userId must be non-null once a
     * member with DisplayInfo is reached.
     */
    @Nullable
    public static ArmyInfoModel findRankMember(List<RankMember> rankMemberList, String userId) {
        for (RankMember rankMember : rankMemberList) {
            for (ArmyInfoModel model : rankMember.getMemberList()) {
                DisplayInfo user = model.getDisplayInfo();
                if (user != null && userId.equals(user.getUserID())) {
                    return model;
                }
            }
        }
        return null;
    }

    public int getLevel() {
        return level;
    }

    public List<ArmyLevelRules> getLevelRules() {
        return levelRules;
    }

    /** Returns only the rank groups that have members. */
    @Nullable
    public List<RankMember> getRankMemberList() {
        // Builds a new list on every call, so edits to the result don't reach the field; a null
        // field comes back as null. The jsonwebtoken Collections.isEmpty treats a null member list
        // as empty. Example: groups holding 3, 0 and null members give a one-element list.
        if (rankMemberList != null) {
            return rankMemberList.stream()
                    .filter(rankMember -> !Collections.isEmpty(rankMember.getMemberList()))
                    .collect(Collectors.toList());
        }
        return rankMemberList;
    }

    @Nullable
    public List<ArmyInfoModel> getSubscriptionList() {
        return subscriptionList;
    }

    public boolean isEnableArmyOnlyStream() {
        return enableArmyOnlyStream;
    }

    public void setEnableArmyOnlyStream(boolean enableArmyOnlyStream) {
        this.enableArmyOnlyStream = enableArmyOnlyStream;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelRules(List<ArmyLevelRules> levelRules) {
        this.levelRules = levelRules;
    }

    public void setRankMemberList(List<RankMember> rankMemberList) {
        this.rankMemberList = rankMemberList;
    }

    public void setSubscriptionList(List<ArmyInfoModel> subscriptionList) {
        this.subscriptionList = subscriptionList;
    }
}
