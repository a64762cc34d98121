/*
 * Non-null, parcelable VIP level with its threshold and rewards, for use as a UI model.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipLevelInfo(
    val level: Int,
    val name: String,
    val icon: String,
    val threshold: Long,
    val rewards: List<VipRewardInfo>
): Parcelable, IVipMembershipUiModel
