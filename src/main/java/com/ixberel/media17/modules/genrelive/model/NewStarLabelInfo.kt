/*
 * A leaderboard label whose type is the NEW_STAR ordinal, so reordering StarType changes it; rank
 * defaults to 10.
 */
package com.ixberel.media17.modules.genrelive.model

import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel

data class NewStarLabelInfo(
        val rank: Int = 10
) : LeaderboardTop10LabelInfo(type = SuperStarInfoModel.StarType.NEW_STAR.ordinal)
