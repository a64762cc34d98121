/*
 * Holds one post with a getter and setter per field and reports a fixed row type to the recycler
 * adapter through AdapterData. Because sharedPost is itself a PostModel, a shared post may carry
 * its own sharedPost, so readers follow getSharedPost until it returns null.
 */
package com.ixberel.media17.model;

import com.fenvolor.core.ui.view.recyclerview.AdapterData;

/**
 * One post as a notification or a feed carries it; sharedPost is the post it shares, if any.
 * isLiked is 1 when the user liked it. Timestamps are in seconds.
 */
public class PostModel implements AdapterData {
    private UserModel user;
    private String postID;
    private String userID;
    private String caption;
    private int timestamp;
    private String video;
    private String type;
    private float totalRevenue;
    /**
     * Like and view counts are longs, so totals past 2,147,483,647 do not wrap as an int would.
     */
    private long likeCount;
    private long viewCount;
    private String picture;
    /**
     * Stored as an int, not a boolean; it stays 0 until it is set or filled from data.
     */
    private int isLiked;
    private PostModel sharedPost;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Writes the same userID field that getUserID reads, despite the different casing of the
     * method name.
     */
    public void setUserid(String userID) {
        this.userID = userID;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(float totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public PostModel getSharedPost() {
        return sharedPost;
    }

    public void setSharedPost(PostModel sharedPost) {
        this.sharedPost = sharedPost;
    }

    /** The post row of the likes list (LikesAdapter's view type 2). */
    @Override
    public int viewHolderType() {
        // Every post answers 2, whatever its type, video or shared post, so an adapter that mixes
        // kinds of rows tells posts from other items by this value alone; changing it moves posts
        // to a different row layout.
        return 2;
    }
}
