/*
 * Gson model for one page of followers, holding the paging cursor and the users under the
 * "followers" key.
 */
package com.ixberel.media17.modules.follow.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.UserModel;

import java.util.List;

public class Followers {

    @SerializedName("cursor")
    private String cursor;

    @SerializedName("followers")
    private List<UserModel> followerUserModelList;

    public String getCursor() {
        return cursor;
    }

    public List<UserModel> getFollowerUserModelList() {
        return followerUserModelList;
    }
}
