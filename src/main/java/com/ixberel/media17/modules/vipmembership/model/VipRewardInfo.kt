/*
 * Parcelable reward entry that is both a membership UI item and a reward UI result.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * status is a var, so it can change after creation, and a copy already written to a Parcel keeps
 * the old value.
 */
@Parcelize
data class VipRewardInfo(
    val rewardID: String,
    val name: String,
    val image: String,
    val deliveryMethod: VipDeliveryType,
    var status: VipStatusType,
    val link: String,
    val callToAction: RewardCallToActionInfo? = null,
) : Parcelable, IVipMembershipUiModel, IVipRewardUiModel
