/*
 * Maps a leaderboard response from JSON by Gson field names: a ranked score list, a paging cursor,
 * type, period, region and reset info, and the current member's standing with a score gap.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo

/**
 * Every parameter has a default, so a missing scoreRank key still gives an empty list. The nested
 * classes have no defaults, so all their fields are nullable.
 */
data class LeaderboardResponse(
    @SerializedName("scoreRank")
    val scoreRank: List<ScoreRank> = listOf(),

    @SerializedName("cursor")
    val cursor: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("period")
    val period: String? = null,

    @SerializedName("region")
    val region: String? = null,

    @SerializedName("info")
    val info: Info? = null,

    @SerializedName("dateShift")
    val dateShift: Int? = null,

    @SerializedName("currentMember")
    val currentMember: ScoreRankModel.CurrentMember? = null,

    @SerializedName("diffScore")
    val diffScore: Int? = null,

    @SerializedName("hideAllPointToLeaderboard")
    val hideAllPointToLeaderboard: Boolean? = null

) {
    /**
     * The leaderboard's previous and next reset points, each given both as an integer timestamp
     * and as a string.
     */
    data class Info(
        @SerializedName("key")
        val key: String?,

        @SerializedName("prevResetTs")
        val prevResetTs: Int?,

        @SerializedName("nextResetTs")
        val nextResetTs: Int?,

        @SerializedName("prevResetTime")
        val prevResetTime: String?,

        @SerializedName("nextResetTime")
        val nextResetTime: String?
    )

    /**
     * One ranked row. Score is a Long while secondaryScore and timestamp are Int, and
     * anonymousInfo sits beside userInfo as in GiftLeaderboardModel.
     */
    data class ScoreRank(
        @SerializedName("rank")
        val rank: Int?,

        @SerializedName("score")
        val score: Long?,

        @SerializedName("secondaryScore")
        val secondaryScore: Int?,

        @SerializedName("timestamp")
        val timestamp: Int?,

        @SerializedName("userInfo")
        val userInfo: UserModel?,

        @SerializedName("anonymousInfo")
        val anonymousInfo: AnonymousInfo?
    )


}
