/*
 * Gson-mapped follow and notification status for one user, convertible to a FollowStatusEntity.
 */
package com.ixberel.media17.modules.followcore.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.followcore.room.FollowStatusEntity

data class FollowStatusModel(
    @SerializedName("userID")
    val userId: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("newLiveNotif")
    val newLiveNotif: Int
)

/**
 * Renames status to followStatus and newLiveNotif to notifyStatus, passing the raw integers
 * through unchanged.
 */
internal fun FollowStatusModel.toFollowStatusEntity (): FollowStatusEntity {
    return FollowStatusEntity(
        userId = userId,
        followStatus = status,
        notifyStatus = newLiveNotif
    )
}
