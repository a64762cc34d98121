/*
 * A page of users, each with their posts, plus a cursor and an ID string; neither list getter
 * returns null.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

public class CelebrityPostsModel {

    private String cursor;
    private String id;
    private ArrayList<CelebrityPost> userPosts;

    public String getCursor() {
        return cursor;
    }

    public String getId() {
        return id;
    }

    public ArrayList<CelebrityPost> getUserPosts() {
        // A missing list is replaced by an empty one and stored, so later calls and any additions
        // by callers share that same list.
        if (userPosts == null)
            userPosts = new ArrayList<>();
        return userPosts;
    }

    public class CelebrityPost {

        private UserModel user;
        private ArrayList<PostModel> posts;

        public ArrayList<PostModel> getPosts() {
            if (posts == null)
                posts = new ArrayList<>();
            return posts;
        }

        public UserModel getUser() {
            return user;
        }
    }
}
