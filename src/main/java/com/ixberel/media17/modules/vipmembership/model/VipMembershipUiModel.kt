/*
 * Parcelable, non-null membership data for the UI, with the same three fields as
 * VipMembershipModel.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VipMembershipUiModel(
    val openID: String,

    val currentInfo: VipCurrentInfo,

    val renewalInfo: VipRenewalInfo
):Parcelable, IVipMembershipUiModel
