/*
 * Holds reward entries as a Parcelable IVipRewardUiModel, with Parcel code generated by Parcelize.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VipRewardUiModel(val rewards: List<VipRewardInfo>) : Parcelable,
    IVipRewardUiModel
