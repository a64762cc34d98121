/*
 * Holds one streamer's growth figures as a parcelable value; every field defaults to zero, so a
 * bare constructor gives an all-zero record.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreamerGrowthStats(
    val risingStarLevel: Int = 0,
    val newFollower: Int = 0,
    val dailyTaskCompletedCount: Int = 0,
    val risingStarProgress: Int = 0,
    val receivedPoints: Int = 0,
    val snackRank: Int = 0,
    val receivedSnackValue: Int = 0,
    val topHourlyRank: Int = 0
) : Parcelable
