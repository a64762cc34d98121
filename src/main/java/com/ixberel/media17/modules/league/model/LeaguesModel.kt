/*
 * Gson maps the joinTime, barrageState and league JSON keys onto these nullable fields.
 */
package com.ixberel.media17.modules.league.model

import com.google.gson.annotations.SerializedName

data class LeaguesModel(
    @SerializedName("joinTime")
    val joinTime: Long?,
    @SerializedName("barrageState")
    val barrageState: Int?,
    @SerializedName("league")
    val league: LeagueInfoModel?
)
