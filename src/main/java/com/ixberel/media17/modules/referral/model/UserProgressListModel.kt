/*
 * Holds a page of users' mission progress read by Gson, with a cursor string and a list in which
 * each entry pairs a completed-mission count with that user's display info.
 */
package com.ixberel.media17.modules.referral.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.DisplayInfo

data class UserProgressListModel(@SerializedName("cursor") val cursor: String, @SerializedName("progress") val userProgress: List<UserProgress>) {

    data class UserProgress(@SerializedName("numMissionCompleted") val numMissionCompleted: Int, @SerializedName("userInfo") val userInfo: DisplayInfo)

}
