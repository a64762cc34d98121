/*
 * Models one entry of the rock-area user list as Gson-mapped fields. A type code marks the entry
 * as a live viewer, guardian, gift rank one, army rank one or none. A nested attribute block
 * carries level, check-in, glory road, note, follow, badge and superfan data. As AdapterData, the
 * entry reports a view type for its list row. The presenter scans these entries for the guardian.
 */
package com.ixberel.media17.modules.rockarea.model;

import com.google.gson.annotations.SerializedName;
import com.fenvolor.core.ui.view.recyclerview.AdapterData;
import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.GloryRoadInfoModel;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;
import com.ixberel.media17.modules.note.model.NoteInfoModel;

import java.util.List;

public class RockAreaUser implements AdapterData {
    /**
     * Values for type. The presenter scans for GUARDIAN (2), and NONE (4) selects a different row
     * view type.
     */
    public static final int LIVE_VIEWER = 0;
    public static final int GUARDIAN = 2;
    public static final int GIFR_RANK_ONE = 1;
    public static final int ARMY_RANK_ONE = 3;
    public static final int NONE = 4;
    /**
     * Values for UserAttribute.followStatus; FOLLOW_HIDE shares 0 with LIVE_VIEWER but belongs to
     * a different field.
     */
    public static final int FOLLOW_HIDE = 0;
    public static final int FOLLOW_FOLLOWED = 1;
    public static final int FOLLOW_NOT_FOLLOW = 2;
    private AnonymousInfo anonymousInfo;
    private int armyLevel;
    private ArmyInfoModel armyInfo;
    /**
     * Gson fills annotated fields from the key named in SerializedName, and the other fields from
     * keys matching the field name by default.
     */
    @SerializedName("guardian")
    private GuardianModel guardianModel;
    private EnterLiveModel.GiftRankOne giftRankOne;
    @SerializedName("displayUser")
    private DisplayUserPubnub displayUser;
    /**
     * Holds one of the user-type constants above; UserType declares no members or retention, so it
     * marks the field without limiting its values.
     */
    @UserType
    private int type;
    @SerializedName("userAttr")
    private UserAttribute userAttribute;
    private I18TokenModel labelToken;

    /**
     * Defaults to false until setOtherStreamerViewer changes it.
     */
    private boolean isOtherStreamerViewer = false;

    public AnonymousInfo getAnonymousInfo() {
        return anonymousInfo;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public ArmyInfoModel getArmyRankOne() {
        return armyInfo;
    }

    public EnterLiveModel.GiftRankOne getGiftRankOne() {
        return giftRankOne;
    }

    public GuardianModel getGuardianModel() {
        return guardianModel;
    }

    public I18TokenModel getLabelToken() {
        return labelToken;
    }

    /**
     * Returns the displayUser field, which Gson fills from the displayUser key.
     */
    public DisplayUserPubnub getLiveViewer() {
        return displayUser;
    }

    @UserType
    public int getType() {
        return type;
    }

    public UserAttribute getUserAttribute() {
        return userAttribute;
    }

    public boolean isOtherStreamerViewer() {
        return isOtherStreamerViewer;
    }

    public void setAnonymousInfo(AnonymousInfo anonymousInfo) {
        this.anonymousInfo = anonymousInfo;
    }

    public void setOtherStreamerViewer(boolean otherStreamerViewer) {
        isOtherStreamerViewer = otherStreamerViewer;
    }

    public void setType(int userType) {
        type = userType;
    }

    /**
     * Maps NONE to view type 2 and every other type, including unknown codes, to 1.
     */
    @Override
    public int viewHolderType() {
        return getType() == NONE ? 2 : 1;
    }

    public @interface UserType {
    }

    public @interface FollowStatus {

    }

    /**
     * Filled by Gson from the userAttr key; levelBadges and superFanInfo start null and stay null
     * if their keys are absent.
     */
    public static class UserAttribute {

        private int level;
        private int checkinCount;
        private String checkinBdgURL;
        private int checkinLevel;
        private int sentPoint;
        private int gloryroadMode;
        private int noteStatus;
        @FollowStatus
        private int followStatus;
        @SerializedName("gloryroadInfo")
        private GloryRoadInfoModel gloryroadInfo;
        @SerializedName("badges")
        private List<BadgeInfoModel> badgeList;
        @SerializedName("levelBadges")
        private List<LevelBadges> levelBadges = null;
        @SerializedName("superfanInfo")
        private SuperFanInfo superFanInfo = null;

        public List<BadgeInfoModel> getBadgeList() {
            return badgeList;
        }


        public int getCheckInCount() {
            return checkinCount;
        }

        public int getCheckInLevel() {
            return checkinLevel;
        }

        public String getCheckinBdgURL() {
            return checkinBdgURL;
        }

        @FollowStatus
        public int getFollowStatus() {
            return followStatus;
        }

        public int getGloryRoadMode() {
            return gloryroadMode;
        }

        public GloryRoadInfoModel getGloryroadInfo() {
            return gloryroadInfo;
        }

        public int getLevel() {
            return level;
        }

        public List<LevelBadges> getLevelBadges() {
            return levelBadges;
        }

        /**
         * Translates the raw code: 1 is NOTED, 2 is NEVER_NOTE, and 0 or any other value,
         * including a missing key, is HIDE.
         */
        public NoteInfoModel.NoteStatus getNoteStatus() {
            switch (noteStatus) {
                case 1:
                    return NoteInfoModel.NoteStatus.NOTED;
                case 2:
                    return NoteInfoModel.NoteStatus.NEVER_NOTE;
                default:
                    return NoteInfoModel.NoteStatus.HIDE;
            }
        }

        public int getSentPoint() {
            return sentPoint;
        }

        public SuperFanInfo getSuperFanInfo() {
            return superFanInfo;
        }

        /**
         * Setters exist only for glory road mode and info, level badges and superfan info, so only
         * these can be replaced on an existing instance.
         */
        public void setGloryRoadMode(int gloryRoadMode) {
            this.gloryroadMode = gloryRoadMode;
        }

        public void setGloryroadInfo(GloryRoadInfoModel gloryroadInfo) {
            this.gloryroadInfo = gloryroadInfo;
        }

        public void setLevelBadges(List<LevelBadges> levelBadges) {
            this.levelBadges = levelBadges;
        }

        public void setSuperFanInfo(SuperFanInfo superFanInfo) {
            this.superFanInfo = superFanInfo;
        }
    }
}
