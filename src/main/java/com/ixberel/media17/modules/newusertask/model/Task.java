/*
 * Models one new-user task read from JSON through Gson, mapping each field to its JSON key. A task
 * pairs a type code with progress toward a required count, a nested Reward, a nested CallToAction,
 * and finished and rewarded flags. Only the mission id and the rewarded and selected flags can
 * change after the task is read.
 */
package com.ixberel.media17.modules.newusertask.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.DisplayReward;
import com.ixberel.media17.model.I18TokenModel;

public class Task {

    /**
     * Type codes for the task's type field; nothing in this class checks typeId against them.
     */
    public static final int DAILY_CHECK_IN = 1;
    public static final int ENTER_LIVE = 2;
    public static final int FOLLOW_STREAMER = 3;
    public static final int WATCH_CLIP = 4;
    public static final int JOIN_17Q = 5;
    public static final int LIVE_CHECK_IN_SIX = 6;
    public static final int LIVE_CHECK_IN_SEVEN = 7;

    @SerializedName("missionID")
    private String missionId;
    @SerializedName("type")
    @DailyQuestType
    private int typeId;

    @SerializedName("name")
    private I18TokenModel name;

    @SerializedName("description")
    private I18TokenModel description;

    @SerializedName("current")
    private int currentProgress;

    /**
     * Target that currentProgress counts toward; a task reading 2 and 5 has three steps left.
     */
    @SerializedName("required")
    private int threshold;

    @SerializedName("reward")
    private Reward reward;

    @SerializedName("callToAction")
    private CallToAction callToAction;

    @SerializedName("finished")
    private boolean isFinished;

    @SerializedName("rewarded")
    private boolean isRewarded;

    /**
     * Has no SerializedName, so Gson maps it under its own field name; callers change it through
     * setSelected.
     */
    private boolean isSelected;

    public CallToAction getCallToAction() {
        return callToAction;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public I18TokenModel getDescription() {
        return description;
    }

    public String getMissionId() {
        return missionId;
    }

    public I18TokenModel getName() {
        return name;
    }

    public Reward getReward() {
        return reward;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Rewards granted for the task: experience, points, an optional voucher, a type code with its
     * icon URL, and a description.
     */
    public static class Reward {

        @SerializedName("exp")
        private int experience;
        @SerializedName("point")
        private int point;
        @SerializedName("voucherReward")
        private DisplayReward displayReward;

        @SerializedName("rewardType")
        private int rewardType;
        @SerializedName("requireCheckPN")
        private boolean requireCheckPN;
        @SerializedName("rewardTypeIconURL")
        private String rewardTypeIconURL;
        @SerializedName("rewardDescription")
        private I18TokenModel rewardDescription;
        @SerializedName("completeCount")
        private int completeCount;

        /**
         * Leaves requireCheckPN false and completeCount 0, since it assigns neither.
         */
        public Reward(int experience, int point, DisplayReward voucherReward, int rewardType, String iconURL, I18TokenModel rewardDescription) {
            this.point = point;
            this.experience = experience;
            this.displayReward = voucherReward;
            this.rewardType = rewardType;
            this.rewardTypeIconURL = iconURL;
            this.rewardDescription = rewardDescription;
        }

        public int getCompleteCount() {
            return completeCount;
        }

        public DisplayReward getDisplayReward() {
            return displayReward;
        }

        public int getExperience() {
            return experience;
        }

        public int getPoint() {
            return point;
        }

        public I18TokenModel getRewardDescription() {
            return rewardDescription;
        }

        public int getRewardType() {
            return rewardType;
        }

        public String getRewardTypeIconURL() {
            return rewardTypeIconURL;
        }

        public boolean isRequireCheckPN() {
            return requireCheckPN;
        }
    }

    /**
     * Action offered for the task, read as a type code matching the constants below, a
     * description, and a stream id.
     */
    public static class CallToAction {

        public static final int WATCH_STREAMING = 1;
        public static final int PURCHASE = 2;
        public static final int GO_PHONE_BINDING = 3;
        public static final int GO_BROADCAST = 4;
        public static final int GO_POKE = 5;

        @SerializedName("type")
        private int type;

        @SerializedName("description")
        private I18TokenModel description;

        @SerializedName("hottestStreamID")
        private int hottestStreamID;

        @ActionType
        public int getType() {
            return type;
        }

        /**
         * Returns the value read from the hottestStreamID key.
         */
        public int getStreamID() {
            return hottestStreamID;
        }

        public I18TokenModel getDescription() {
            return description;
        }


        /**
         * Declares no elements and no meta-annotations, so it tags getType without limiting its
         * values.
         */
        public @interface ActionType {
        }
    }

    /**
     * Declares no elements and no meta-annotations, so it tags typeId without limiting its values.
     */
    public @interface DailyQuestType {
    }
}
