/*
 * Holds one feed post. Most fields are read-only after parsing, and only the like count, the two
 * like flags, shelving and the read-more flag have setters. Those setters are the only state this
 * model lets callers change in place.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.modules.mission.model.TagInfo;

/**
 * One post as the feeds list it; PostListModel only holds a list of these. liked is 1 when the
 * user liked it; timestamps are in seconds.
 */
public class FeedModel {
    private String postID;
    private String userID;
    private UserModel userInfo;
    private String caption;
    private String picture;
    private String video;
    private String type;
    /**
     * An int in seconds, unlike the long timestamps in some other models.
     */
    private int timestamp;
    private int likeCount;
    private int commentCount;
    private int viewCount;
    /**
     * A float, so large revenue values lose precision.
     */
    private float totalRevenue;
    /**
     * An int form of the like flag, stored apart from hasLiked. Setting one changes neither the
     * other nor likeCount.
     */
    private int liked;
    private boolean hasLiked;
    /**
     * Kept as an int with no boolean mapping here.
     */
    private int isShelved;
    /**
     * The post this one shares, typed as PostModel rather than FeedModel.
     */
    private PostModel sharedPost;
    /**
     * This is the mission module's TagInfo, not GiftModel.TagInfo.
     */
    private TagInfo tagInfo;
    // Set once the reader expanded the caption, so the row shows it in full when it is bound again.
    private boolean recordReadMore;

    public String getPostID() {
        return postID;
    }

    public String getUserID() {
        return userID;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public String getCaption() {
        return caption;
    }

    public String getPicture() {
        return picture;
    }

    public String getVideo() {
        return video;
    }

    public String getType() {
        return type;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Stores the value as given, with no clamping at zero. A caller changing a like adjusts the
     * count itself.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public float getTotalRevenue() {
        return totalRevenue;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public boolean getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public int getIsShelved() {
        return isShelved;
    }

    public void setIsShelved(int isShelved) {
        this.isShelved = isShelved;
    }

    public PostModel getSharedPost() {
        return sharedPost;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public boolean getRecordReadMore() {
        return recordReadMore;
    }

    public void setRecordReadMore(boolean recordReadMore) {
        this.recordReadMore = recordReadMore;
    }
}
