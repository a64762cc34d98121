/*
 * Gson model for one page of follow requests, holding the paging cursor and the requesting users
 * under "requests".
 */
package com.ixberel.media17.modules.follow.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.UserModel;

import java.util.List;

public class FollowRequest {

    @SerializedName("cursor")
    private String cursor;

    @SerializedName("requests")
    private List<UserModel> requestUserModelList;

    public String getCursor() {
        return cursor;
    }

    public List<UserModel> getRequestUserModelList() {
        return requestUserModelList;
    }
}
