/*
 * Fetches the monthly labor-reward points leaderboard for one stream and passes it to a listener.
 * loadLeaderboard requests this month's LABOR_REWARD rankings through ApiManager and forwards the
 * model only when the callback reports success.
 */
package com.ixberel.media17.modules.laborreward.datastore

import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils

class LaborRewardLeaderboardDataStore(
    private val streamId: String,
    private val apiManager: ApiManager?,
    private val listener: DataStoreListener?
) {
    fun loadLeaderboard() {
        // If apiManager is null nothing is requested, and on a failed call the listener is not
        // notified at all.
        apiManager?.getLeaderboardsPointFull(
            LeaderBoardUtils.LeaderboardsPointPeriod.MONTH,
            LeaderBoardUtils.LeaderboardsPointType.LABOR_REWARD.ordinal,
            LeaderBoardUtils.LeaderboardsPointDateShift.THIS_MONTH,
            "",
            "",
            streamId
        ) { success, message, code, model ->
            if (success) {
                // The model is passed on as received, so listeners must handle null.
                listener?.onLoaded(model)
            }
        }
    }

    interface DataStoreListener {
        fun onLoaded(scoreRank: ScoreRankModel?)
    }
}
