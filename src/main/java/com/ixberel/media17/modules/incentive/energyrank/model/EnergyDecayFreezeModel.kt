/*
 * Parcelable form of the decay-freeze durations in whole seconds, each defaulting to zero;
 * EnergyRankConfigMapper turns these into hour and minute strings.
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class EnergyDecayFreezeModel(
    val calculatePeriodSec: Long = 0L,
    val streamingRequiredSec: Long = 0L,
    val freezeDrainPeriodSec: Long = 0L
) : Parcelable
