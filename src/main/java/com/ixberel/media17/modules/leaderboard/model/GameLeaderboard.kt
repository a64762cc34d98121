/*
 * Gson fills this leaderboard snapshot from the JSON keys myRank, region, scoreRank and type.
 */
package com.ixberel.media17.modules.leaderboard.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.ScoreRankModel
import java.util.ArrayList

/**
 * Every property is nullable, so callers must expect null for any absent key.
 */
data class GameLeaderboard(
        @SerializedName("myRank") val myRank: ScoreRankModel.MyRankModel?,
        @SerializedName("region") val region: String?,
        @SerializedName("scoreRank") val scoreRank: ArrayList<ScoreRankModel.ScoreRank>?,
        @SerializedName("type") val type: String?
)
