package com.ixberel.media17.model;

/**
 * One onboarding prompt setting: whether the prompt is on.
 */
public class OnBoardBaseModel {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
