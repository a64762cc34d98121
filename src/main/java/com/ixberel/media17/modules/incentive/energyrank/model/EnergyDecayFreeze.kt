/*
 * Parcelable display form of the decay-freeze durations, as preformatted strings that each default
 * to "0".
 */
package com.ixberel.media17.modules.incentive.energyrank.model

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class EnergyDecayFreeze(
    val calculatePeriod: String = "0",
    val streamingRequired: String = "0",
    val freezeDrainPeriod: String = "0"
) : Parcelable
