/*
 * Extends ClipModel with the local video and picture paths, upload progress and status, and a
 * separate ClipModel reference.
 */
package com.ixberel.media17.model;

/**
 * Draft clip with local media paths and upload state.
 */
public class DraftClipModel extends ClipModel {

    private String videoPath;
    private String picturePath;
    /**
     * Progress and upload status are plain ints with no range check.
     */
    private int progress;
    private int uploadStatus;
    /**
     * A separate ClipModel object, not this draft's own inherited fields. It stays null until
     * setClip is called.
     */
    private ClipModel clip;

    /**
     * Uses PUBLIC visibility when none is given.
     */
    public DraftClipModel(String video, String picture, float ratio, int picCount, String caption) {
        this (video, picture, ratio, picCount, caption, Visibility.PUBLIC);
    }

    public DraftClipModel(String video, String picture, float ratio, int picCount, String caption, Visibility visibility) {
        videoPath = video;
        picturePath = picture;
        // The picture count is stored as the clip duration.
        setDuration(picCount);
        // The clip ID is the creation time in milliseconds as a string, for example
        // "1700000000000". Drafts made in the same millisecond get the same ID.
        setClipID(Long.toString(System.currentTimeMillis()));
        setRatio(ratio);
        setCaption(caption);
        setVisibility(visibility);
    }

    public ClipModel getClip() {
        return clip;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public int getProgress() {
        return progress;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setClip(ClipModel clip) {
        this.clip = clip;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
