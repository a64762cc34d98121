/*
 * Extends the base button model, always bound to the RECAP feature, with recap-only state: a
 * progress value, a clickable flag and a recording flag.
 */
package com.ixberel.media17.modules.bottombar.model;

import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;

public class RecapBottomBarBtnModel extends BottomBarBtnViewModel {
    /**
     * No constructor sets these three fields, so each new instance starts at progress 0, clickable
     * and not recording.
     */
    private int progress = 0;
    private boolean isClickable = true;
    private boolean isRecording = false;

    public RecapBottomBarBtnModel(){
        super(BottomBarContract.BottomBarFeature.RECAP);
    }

    public int getProgress() {
        return progress;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    /**
     * Stores the value with no range check.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public RecapBottomBarBtnModel(int name, int status, boolean needAB) {
        super(BottomBarContract.BottomBarFeature.RECAP, name, status, needAB);
    }

    public RecapBottomBarBtnModel(int name, int status, int simplify, boolean needAB) {
        super(BottomBarContract.BottomBarFeature.RECAP, name, status, simplify, needAB);
    }

    public RecapBottomBarBtnModel(int name, int status, boolean needAB, int position) {
        super(BottomBarContract.BottomBarFeature.RECAP, name, status, needAB, position);
    }


}
