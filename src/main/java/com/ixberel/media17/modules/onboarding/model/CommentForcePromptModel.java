/*
 * Holds a progress value and an enable flag for a comment prompt.
 */
package com.ixberel.media17.modules.onboarding.model;

public class CommentForcePromptModel {
    private int progress;
    private boolean enable;

    public int getProgress() {
        return progress;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Counts as finished only when progress is exactly 1, so 0 or 2 both read as unfinished.
     */
    public boolean isFinishComment(){
        return progress == 1;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
