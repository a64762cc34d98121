package com.ixberel.media17.modules.monster.model;

/**
 * Not used by the presenter; hit replies are read as MonsterInfoModel.
 */
public class HitResponseModel {
    private int status;

    public HitResponseStatus getStatus() {
        // Always reports ALIVE; the status field is not read.
        return HitResponseStatus.ALIVE;
    }

    public enum HitResponseStatus {
        ALIVE,DEATH,ESCAPE
    }
}
