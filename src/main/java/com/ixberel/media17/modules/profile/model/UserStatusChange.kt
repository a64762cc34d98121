/*
 * Parcelable record pairing a user id with integer following and notification values.
 */
package com.ixberel.media17.modules.profile.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserStatusChange(
    val userId: String,
    val isFollowing: Int,
    val notif: Int

):Parcelable
