package com.ixberel.media17.model;

/**
 * A hashtag as the tag search returns it, with the number of posts that carry it.
 */
public class TagModel {
    private String hashTag;
    private int postCount;

    public String getHashTag() {
        return hashTag;
    }

    public int getPostCount() {
        return postCount;
    }
}
