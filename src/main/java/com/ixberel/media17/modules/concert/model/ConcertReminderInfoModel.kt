/*
 * Value holder for a concert reminder: live flag, start time, image, VOD window, and user, open
 * and room IDs, all defaulting to false, 0 or empty.
 */
package com.ixberel.media17.modules.concert.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class ConcertReminderInfoModel(
    val isLive: Boolean = false,
    val startTimestamp: Long = 0L,
    val imageURL: String = "",
    val vodID: String = "",
    val vodStartTimestamp: Long = 0L,
    val vodEndTimestamp: Long = 0L,
    val userID: String = "",
    val openID: String = "",
    val roomID: String = ""
): Parcelable, Serializable
