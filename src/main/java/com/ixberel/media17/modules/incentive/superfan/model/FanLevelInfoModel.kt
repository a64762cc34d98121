/*
 * Holds one snapshot of a super-fan's level, experience and snack energy state, read from JSON
 * through Gson, together with snack reward tiers and missions.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel

/**
 * Most counters are nullable, so an absent key stays distinct from zero. The "superfan" JSON keys
 * map to camel-cased properties, while levelUpThreshold, snackValue, snackValueIncr,
 * decayPerMinute and canBoost use their property names as keys.
 */
data class FanLevelInfoModel(
    @SerializedName("superfanLevel") val superFanLevel: Int?,
    @SerializedName("nextSuperfanLevel") val nextSuperFanLevel: Int?,
    @SerializedName("superfanExp") val superFanExp: Int?,
    val levelUpThreshold: Int?,
    val snackValue: Int?,
    val snackValueIncr: Int?,
    val decayPerMinute: Int?,
    @SerializedName("fullSnackEnergy") val fullSnackEnergy: Int = 0,
    @SerializedName("fullSnackFanExp") val fullSnackFanExp: Int = 0,
    @SerializedName("isDecayFrozen") val isDecayFrozen: Boolean = false,
    @SerializedName("isMissionExpired") val isMissionExpired: Boolean = false,
    @SerializedName("missionDescription") val missionDescription: I18TokenModel? = null,
    @SerializedName("snackInfos") val snackInfoList: ArrayList<LaborRewardLevelModel>?,
    @SerializedName("missions") val missionList: ArrayList<SnackMission>?,
    val canBoost: Boolean? = false,
    @SerializedName("fullSnackEnergyIncrDesc") val fullSnackEnergyIncrDesc: I18TokenModel? = null,
)
