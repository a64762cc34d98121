/*
 * Pairs a cursor string with a list of FeedModel posts; both fields have getters only.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

/**
 * Post List Model
 */

public class PostListModel {

    private String cursor;
    private ArrayList<FeedModel> posts;

    public String getCursor() {
        return cursor;
    }

    public ArrayList<FeedModel> getPosts() {
        return posts;
    }

}
