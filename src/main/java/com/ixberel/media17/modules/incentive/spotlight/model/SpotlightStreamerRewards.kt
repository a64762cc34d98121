/*
 * Parcelable reward counts with non-null Ints and a derived claiming flag.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotlightStreamerRewards(
  val rewardValue: Int,
  val pendingRewards: Int,
  val streamerRemainedRewards: Int
) : Parcelable {
  /**
   * True only when pendingRewards is above zero; zero or a negative count reads as not claiming.
   */
  val isClaiming: Boolean
    get() = pendingRewards > 0
}
