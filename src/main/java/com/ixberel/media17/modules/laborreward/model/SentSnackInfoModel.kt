/*
 * Models the data Gson parses after a snack is sent: fan experience, energy and superfan level.
 * The level-up details stay null unless they are present in the data.
 */
package com.ixberel.media17.modules.laborreward.model

import com.google.gson.annotations.SerializedName

data class SentSnackInfoModel(
    @SerializedName("fanExp")
    val fanExp: Int,
    @SerializedName("energy")
    val energy: Int,
    @SerializedName("superfanLevel")
    val superfanLevel: Int,
    @SerializedName("superfanLevelUpInfo")
    val superfanLevelUpInfo: SuperfanLevelUpInfo? = null
) {
    /**
     * Kotlin defaults fill any omitted constructor arguments with an empty animation ID, zero
     * energy values and false.
     */
    data class SuperfanLevelUpInfo(
        @SerializedName("animationID")
        val animationId: String = "",
        @SerializedName("newFullSnackEnergy")
        val newFullSnackEnergy: Int = 0,
        @SerializedName("fullSnackEnergyIncr")
        val fullSnackEnergyIncr: Int = 0,
        @SerializedName("isTopSuperfan")
        val isTopSuperfan: Boolean = false
        )
}
