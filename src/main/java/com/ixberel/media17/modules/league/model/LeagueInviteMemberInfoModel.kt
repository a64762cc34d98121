/*
 * Carries one user's fields for the league invitation list; every field is nullable.
 */
package com.ixberel.media17.modules.league.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.GloryRoadInfoModel

/**
 * Gson fills gloryRoadInfo and gloryRoadMode from the JSON keys gloryroadInfo and gloryroadMode;
 * the other fields use their property names.
 */
data class LeagueInviteMemberInfoModel(
    var userID: String?,
    var displayName : String?,
    var picture: String?,
    var name: String?,
    var level: Int?,
    var openID: String?,
    var region: String?,
    @SerializedName("gloryroadInfo")
    var gloryRoadInfo: GloryRoadInfoModel?,
    @SerializedName("gloryroadMode")
    var gloryRoadMode: Int?
)
