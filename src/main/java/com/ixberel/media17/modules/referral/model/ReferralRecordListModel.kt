/*
 * Holds one page of invitees that Gson reads from the keys invitees and cursor; both may be null,
 * and cursor can be reassigned.
 */
package com.ixberel.media17.modules.referral.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.UserModel

import java.util.ArrayList

data class ReferralRecordListModel(
    @SerializedName("invitees") val userList: ArrayList<UserModel>?,
    @SerializedName("cursor") var cursor: String?
)
