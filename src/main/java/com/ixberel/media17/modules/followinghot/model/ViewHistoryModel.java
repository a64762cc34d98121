/*
 * Gson-mapped page of viewing history: the cursor and seenStreamers JSON fields bind to private
 * fields that only have getters.
 */
package com.ixberel.media17.modules.followinghot.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.UserModel;

import java.util.List;

public class ViewHistoryModel {

  @SerializedName("cursor")
  private String cursor;

  @SerializedName("seenStreamers")
  private List<UserModel> userModelList;


  public String getCursor() {
    return cursor;
  }

  public List<UserModel> getUserModelList() {
    return userModelList;
  }


}
