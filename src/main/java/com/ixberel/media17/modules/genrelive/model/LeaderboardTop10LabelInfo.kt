/*
 * A sealed base for leaderboard top-ten entrance labels, each keyed by an integer type.
 */
package com.ixberel.media17.modules.genrelive.model

sealed class LeaderboardTop10LabelInfo(
        val type: Int = 0
) : EntranceLabelInfo()
