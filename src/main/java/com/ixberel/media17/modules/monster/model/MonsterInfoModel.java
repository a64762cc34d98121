/*
 * Holds one monster snapshot as received and turns its raw integer status into an enum on read.
 * The presenter compares ID and status across snapshots, derives its countdown from endTime and
 * currentTime, and patches status, token and display info in place.
 */
package com.ixberel.media17.modules.monster.model;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.I18TokenModel;

public class MonsterInfoModel {

    public enum MonsterStatus {
        ALIVE,DEATH,RUNAWAY
    }

    private String ID;
    private long balancePoint;
    private int hitConsume;
    /**
     * endTime and currentTime are seconds; the presenter's countdown is their difference times
     * 1000 ms.
     */
    private int endTime;
    private int currentTime;
    private String animationPrefix;
    private String winnerPageiconURL;
    private String infoPageiconURL;
    /**
     * Raw status code, read through getStatus.
     */
    private int status;
    private I18TokenModel token;
    private I18TokenModel rule1Token;
    private I18TokenModel rule2Token;
    private I18TokenModel rule3Token;
    private I18TokenModel rule4Token;
    private DisplayInfo displayInfo;
    private I18TokenModel countdownToken;
    private I18TokenModel hintToken;
    private I18TokenModel failureToken;

    @Nullable
    public String getAnimationPrefix() {
        return animationPrefix;
    }

    public long getBalancePoint() {
        return balancePoint;
    }

    public I18TokenModel getCountdownToken() { return countdownToken; }

    public int getCurrentTime() { return currentTime; }

    public DisplayInfo getDisplayInfo() { return displayInfo; }

    public int getEndTime() { return endTime; }

    public I18TokenModel getFailureToken() { return failureToken; }

    public I18TokenModel getHintToken() { return hintToken; }

    public int getHitConsume() { return hitConsume; }

    @Nullable
    public String getID() { return ID; }

    public String getInfoPageiconURL() {
        return infoPageiconURL;
    }

    public I18TokenModel getRule1Token() {
        return rule1Token;
    }

    public I18TokenModel getRule2Token() {
        return rule2Token;
    }

    public I18TokenModel getRule3Token() {
        return rule3Token;
    }

    public I18TokenModel getRule4Token() {
        return rule4Token;
    }

    public MonsterStatus getStatus() {
        // 1 is ALIVE, 2 is DEATH, and every other value, including the unset 0, reads as RUNAWAY.
        switch (status) {
            case 1: return MonsterStatus.ALIVE;
            case 2: return MonsterStatus.DEATH;
            default: return MonsterStatus.RUNAWAY;
        }
    }

    public I18TokenModel getToken() {
        return token;
    }

    public String getWinnerPageiconURL() {
        return winnerPageiconURL;
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Takes the raw code, so setStatus(2) reads back as DEATH.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(I18TokenModel token) {
        this.token = token;
    }
}
