/*
 * A jackpot winner's profile as decoded by Gson, nesting GloryRoadInfoModel and LiveInfo objects.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.GloryRoadInfoModel

/**
 * Every property is nullable, so callers must handle any missing key; the Kotlin names differ from
 * the JSON keys gloryroadInfo, gloryroadMode and onliveInfo, so renames must keep the
 * SerializedName values.
 */
data class LuckyDrawJackpotWinnerModel (
        @SerializedName("userID")
        val userID: String?,

        @SerializedName("displayName")
        val displayName: String?,

        @SerializedName("picture")
        val picture: String?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("level")
        val level: Int?,

        @SerializedName("openID")
        val openID: String?,

        @SerializedName("region")
        val region: String?,

        @SerializedName("gloryroadInfo")
        val gloryRoadInfo: GloryRoadInfoModel?,

        @SerializedName("gloryroadMode")
        val gloryRoadMode: Int? = 0,

        @SerializedName("onliveInfo")
        val onLiveInfo: LiveInfo?
)
