/*
 * Holds the newbie quest configuration as Gson reads it, with @SerializedName mapping payload keys
 * onto differently named fields, such as newbieDays onto newUserTaskDuration. Only i18nTranslation
 * has a setter, so every other field changes only through deserialization, and an unset field
 * reads as false, 0 or null.
 */
package com.ixberel.media17.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.modules.newusertask.model.Task;

import java.util.List;

public class NewBieQuestConfigModel {

    /**
     * The payload key is enable while the getter is isEnabled(); Gson goes by the annotation, not
     * by the field or getter name.
     */
    @SerializedName("enable")
    private boolean isEnabled;
    @SerializedName("level")
    private int level;
    @SerializedName("idleHintSec")
    private int idleHintSec;
    @SerializedName("newbieDays")
    private int newUserTaskDuration;
    @SerializedName("newbieRewards")
    private List<Task.Reward> rewardList;
    @SerializedName("newbieTotalExp")
    private int newUserTaskTotalExp;
    @SerializedName("newbieTotalPoint")
    private int newUserTaskTotalPoint;
    /**
     * rewards and newbieRewards are different keys: this one holds plain Integer values, the other
     * holds Task.Reward objects.
     */
    @SerializedName("rewards")
    private List<Integer> rewardPointList;
    @SerializedName("i18nKey")
    private I18TokenModel i18nTranslation;

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getLevel() {
        return level;
    }

    public int getIdleHintSec() {
        return idleHintSec;
    }

    public int getNewUserTaskDuration() {
        return newUserTaskDuration;
    }

    public List<Task.Reward> getRewardList() {
        return rewardList;
    }

    public int getNewUserTaskTotalExp() {
        return newUserTaskTotalExp;
    }

    public int getNewUserTaskTotalPoint() {
        return newUserTaskTotalPoint;
    }

    public List<Integer> getRewardPointList() {
        return rewardPointList;
    }

    public I18TokenModel getI18nTranslation() {
        return i18nTranslation;
    }

    public void setI18nTranslation(I18TokenModel i18nTranslation) {
        this.i18nTranslation = i18nTranslation;
    }

    /**
     * Builds a debug string of the fields in declaration order, leaving out idleHintSec; the lists
     * and i18nTranslation go through string conversion, and a null prints as null.
     */
    public String logString() {
        return "NewBieQuestConfigModel{" +
                "isEnabled=" + isEnabled +
                ", level=" + level +
                ", newUserTaskDuration=" + newUserTaskDuration +
                ", rewardList=" + rewardList +
                ", newUserTaskTotalExp=" + newUserTaskTotalExp +
                ", newUserTaskTotalPoint=" + newUserTaskTotalPoint +
                ", rewardPointList=" + rewardPointList +
                ", i18nTranslation=" + i18nTranslation +
                '}';
    }
}
