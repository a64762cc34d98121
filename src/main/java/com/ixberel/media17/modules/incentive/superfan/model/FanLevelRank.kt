/*
 * Parcelable snapshot of a fan's level progress, snack energy and decay settings, with a derived
 * count of experience still needed to level up.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import android.os.Parcelable
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class FanLevelRank(
    val level: Int = 0,
    val nextLevel: Int? = 1,
    val currentExp: Int = 0,
    val levelUpThreshold: Int = 0,
    val currentSnackValue: Int = 0,
    val levelUpSnackIncreasedValue: Int = 0,
    val decayPerMinute: Int = 0,
    val fullSnackEnergy: Int = 0,
    val fullSnackFanExp: Int = 0,
    val fullSnackEnergyIncrDesc: I18TokenModel? = null,
    val isDecayFrozen: Boolean = false,
    val missionDescription: I18TokenModel? = null
) : Parcelable {
    val requiredToLevelUpExp: Int
        get() {
            // Experience left before levelUpThreshold, clamped at zero: threshold 100 with
            // currentExp 70 gives 30, while currentExp 120 gives 0, never a negative value.
            val requiredValue = levelUpThreshold - currentExp
            return if (requiredValue <= 0) 0 else requiredValue
        }
}
