/*
 * Data holder for a displayed user: identity, picture, level and mLevel, badge and colour strings,
 * check-in badge data, VIP, guardian and glory road state, poke names and a group call member
 * list. Two int fields, producer and program, are exposed only as enums, where 1 maps to the
 * PRODUCER or PROGRAM constant and every other int maps to the NOT_ constant. Five fields carry
 * @SerializedName with keys equal to their names, which pins those JSON keys if the Java fields
 * are renamed. The group call list is refilled in place by resetGroupCallMemberList rather than
 * replaced.
 */
package com.ixberel.media17.model.pubnub;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.GloryRoadInfoModel;
import com.ixberel.media17.modules.groupcall.model.GroupCallMember;
import com.ixberel.media17.modules.mlevel.model.MLevel;

import java.util.ArrayList;
import java.util.List;

public class DisplayUserPubnub {
    /**
     * Starts false and changes only through setArchiveStreamerPoke.
     */
    private boolean isArchiveStreamerPoke = false;

    public int getReceiverGroup() {
        return receiverGroup;
    }

    public void setReceiverGroup(int receiverGroup) {
        this.receiverGroup = receiverGroup;
    }

    /**
     * Maps the raw program int: 1 gives PROGRAM, while 0, 2 or -1 all give NOT_PROGRAM; there is
     * no setter, so the int only comes from deserialization.
     */
    public ProgramType getProgram() {
        if (program == 1)
            return ProgramType.PROGRAM;
        else
            return ProgramType.NOT_PROGRAM;
    }


    private int receiverGroup;

    public int getGloryRoadMode() {
        return gloryroadMode;
    }

    public void setGloryRoadMode(int gloryroadMode) {
        this.gloryroadMode = gloryroadMode;
    }

    /**
     * The JSON key is gloryroadMode with a lower-case r, even though the accessors are spelled
     * GloryRoad.
     */
    private int gloryroadMode;

    public String getTopRightIconURL() {
        return topRightIconURL;
    }

    /**
     * Reads the field vipCharmURL despite the differently cased method name.
     */
    public String getVipCharmUrl() {
        return vipCharmURL;
    }

    /**
     * These six display strings have getters but no setters, so only deserialization gives them
     * values; otherwise they stay null.
     */
    private String badgeURL;
    private String pfxBadgeURL;
    private String fgColor;
    private String bgColor;
    private String circleBadgeURL;
    private String topRightIconURL;

    @SerializedName("displayName")
    private String displayName;
    @SerializedName("userID")
    private String userID;
    @SerializedName("picture")
    private String picture;
    @SerializedName("levelBadges")
    private ArrayList<LevelBadgesModel> levelBadges;

    @SerializedName("gloryroadInfo")
    private GloryRoadInfoModel gloryroadInfo;

    private boolean isGuardian;

    private String vipCharmURL;

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    private boolean isVIP;

    public String getCheckinBdgURL() {
        return checkinBdgURL;
    }

    public int getCheckinLevel(){
        return checkinLevel;
    }

    private String checkinBdgURL;
    private int checkinLevel;

    public String getCheckinCmtURL() {
        return checkinCmtURL;
    }

    private String checkinCmtURL;

    @MLevel.MLevelRank
    private int mLevel;

    private int level;

    /**
     * Raw ints, read only through getProducer and getProgram, which turn them into enums.
     */
    private int producer;
    private int program;
    private String pokeReceiverName;
    private String pokeSenderOrPokeBackReceiverName;

    /**
     * Starts as an empty list, so getGroupCallMemberList returns an empty list, not null, until
     * something fills it.
     */
    private ArrayList<GroupCallMember> groupCallMemberList = new ArrayList<>();

    public String getBadgeURL() {
        return badgeURL;
    }

    public String getPfxBadgeURL() {
        return pfxBadgeURL;
    }

    public String getFgColor() {
        return fgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getCircleBadgeURL() {
        return circleBadgeURL;
    }

    public boolean isArchiveStreamerPoke() {
        return isArchiveStreamerPoke;
    }

    public void setArchiveStreamerPoke(boolean archiveStreamerPoke) {
        isArchiveStreamerPoke = archiveStreamerPoke;
    }

    /**
     * Clears then copies memberList into the same list object, so lists returned earlier by
     * getGroupCallMemberList see the new members. Passing that same list leaves it empty, because
     * clear runs before addAll; a null argument throws NullPointerException after the list has
     * already been cleared.
     */
    public void resetGroupCallMemberList(List<GroupCallMember> memberList) {
        groupCallMemberList.clear();
        groupCallMemberList.addAll(memberList);
    }

    public ArrayList<LevelBadgesModel> getLevelBadges() {
        return levelBadges;
    }

    public void setLevelBadges(ArrayList<LevelBadgesModel> levelBadges) {
        this.levelBadges = levelBadges;
    }

    /**
     * Returns the live internal list, so changes a caller makes to it alter this object's state.
     */
    public ArrayList<GroupCallMember> getGroupCallMemberList() {
        return groupCallMemberList;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getMLevel() {
        return mLevel;
    }

    public void setMLevel(@MLevel.MLevelRank int mLevel) {
        this.mLevel = mLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public GloryRoadInfoModel getGloryroadInfo() {
        return gloryroadInfo;
    }

    public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
        this.gloryroadInfo = gloryroadInfo;
    }

    public boolean isGuardian() {
        return isGuardian;
    }

    public void setGuardian(boolean guardian) {
        isGuardian = guardian;
    }

    /**
     * 1 gives PRODUCER and any other value, including the default 0, gives NOT_PRODUCER.
     */
    public ProducerType getProducer() {
        if(producer == 1) {
            return ProducerType.PRODUCER;
        } else {
            return ProducerType.NOT_PRODUCER;
        }
    }

    public String getPokeReceiverName() {
        return pokeReceiverName;
    }

    public void setPokeReceiverName(String pokeReceiverName) {
        this.pokeReceiverName = pokeReceiverName;
    }

    public String getPokeSenderOrPokeBackReceiverName() {
        return pokeSenderOrPokeBackReceiverName;
    }

    public void setPokeSenderOrPokeBackReceiverName(String pokeSenderOrPokeBackReceiverName) {
        this.pokeSenderOrPokeBackReceiverName = pokeSenderOrPokeBackReceiverName;
    }

    public enum ProducerType {
        NOT_PRODUCER,
        PRODUCER
    }

    public enum ProgramType {
        NOT_PROGRAM,
        PROGRAM
    }
}
