/*
 * Holds one user's leaderboard score for a period; only score lacks a default.
 */
package com.ixberel.media17.modules.livebroadcast.model

data class LeaderBoardReceiveScore(
    val userID: String = "",
    val score: Long,
    val period: String = ""
)
