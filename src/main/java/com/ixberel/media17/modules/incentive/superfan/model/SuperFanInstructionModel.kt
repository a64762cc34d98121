/*
 * Groups three Gson-mapped lists of levels, engagements and snack infos; the superfanLevels JSON
 * key fills superFanLevels despite the differing case.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import com.google.gson.annotations.SerializedName

data class SuperFanInstructionModel(

    @SerializedName("superfanLevels")
    val superFanLevels: List<SuperFanLevelModel>,

    @SerializedName("engagements")
    val engagements: List<EngagementModel>,

    @SerializedName("snackInfos")
    val snackInfos: List<SnackInfos>

)
