/*
 * Groups the drawable and color resource ids used to show one user level: backgrounds, icons,
 * progress bar and text styling. It also holds the minimum and maximum experience for the level
 * and the current progress. Every resource id and both experience bounds start at -1, and progress
 * starts at 0. The fields are public and assigned directly, while the getters serve reads.
 */
package com.ixberel.media17.model.data;

public class LevelResourceInfo {
    public int getIconBgResId() {
        return iconBgResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getUserBgResId() {
        return userBgResId;
    }

    public int getProgressBarResId() {
        return progressBarResId;
    }

    public int getIconByWhiteResId() {
        return iconByWhiteResId;
    }

    public int getTxtBgResId() {
        return txtBgResId;
    }

    public int getTxtColorResId() {
        return txtColorResId;
    }

    public int getTxtCommentBgResId() {
        return txtCommentBgResId;
    }

    public long getMaxExp() {
        return maxExp;
    }

    public long getMinExp() {
        return minExp;
    }

    public int getProgress() {
        return progress;
    }

    public int userBgResId = -1;
    public int progressBarResId = -1;
    public int iconBgResId = -1;
    public int iconResId = -1;
    public int iconByWhiteResId = -1;
    public int txtBgResId = -1;
    public int txtCommentBgResId = -1;
    public int txtColorResId = -1;
    public long maxExp = -1;
    public long minExp = -1;
    public int progress = 0;
}
