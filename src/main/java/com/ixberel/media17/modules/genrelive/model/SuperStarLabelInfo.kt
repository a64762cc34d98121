/*
 * A leaderboard label whose type is fixed to the SUPER_STAR ordinal; rank defaults to 10.
 */
package com.ixberel.media17.modules.genrelive.model

import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel

data class SuperStarLabelInfo(
    val rank: Int = 10
) : LeaderboardTop10LabelInfo(type = SuperStarInfoModel.StarType.SUPER_STAR.ordinal)
