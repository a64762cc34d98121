package com.ixberel.media17.model;

import java.util.ArrayList;

/**
 * A user suggested to follow, with some of the user's posts.
 */
public class SuggestedUsersModel extends UserModel {
    private ArrayList<PostModel> postInfo = new ArrayList<>();

    public ArrayList<PostModel> getPostInfo() {
        return postInfo;
    }
}
