/*
 * Parcelable reward call to action with a typed kind and an optional hottest stream ID.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardCallToActionInfo(
    val type: RewardCallToActionType,
    val hottestStreamID: Int?
) : Parcelable, IVipRewardUiModel {
}
