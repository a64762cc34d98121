/*
 * Holds the next superfan level, snack values and animation ID. newSnackValue uses its property
 * name as the JSON key.
 */
package com.ixberel.media17.modules.laborreward.model

import com.google.gson.annotations.SerializedName

data class SuperFanLevelUpInfoModel(
    @SerializedName("nextSuperfanLevel")
    var nextSuperFanLevel: Int,
    val newSnackValue: Int,
    @SerializedName("snackValueIncr")
    val snackValueInc: Int,
    @SerializedName("animationID")
    val animationId: String
)
