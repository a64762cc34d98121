/*
 * Level thresholds made Parcelable by @Parcelize so instances can travel through Android bundles
 * and intents.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SuperFanLevelModel(
    val level: Int,
    val requiredFanExp: Int = 0,
    val fullSnackFanExp: Int = 0,
    val fullSnackEnergy: Int
): Parcelable
