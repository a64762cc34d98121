/*
 * Gson-mapped league list response with its cursor; either field may be null.
 */
package com.ixberel.media17.modules.league.model

import com.google.gson.annotations.SerializedName

data class MyLeagueListModel(
    @SerializedName("cursor") val cursor: String?,
    @SerializedName("leagues") val leagues: List<LeaguesModel>?
)
