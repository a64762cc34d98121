/*
 * Gson model for one page of followees, holding the paging cursor and the users under the
 * "followees" key.
 */
package com.ixberel.media17.modules.follow.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.UserModel;

import java.util.List;

public class Followees {

    @SerializedName("cursor")
    private String cursor;

    @SerializedName("followees")
    private List<UserModel> userModelList;

    public String getCursor() {
        return cursor;
    }

    public List<UserModel> getUserModelList() {
        return userModelList;
    }
}
