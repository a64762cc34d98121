package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository

import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model.LeaderboardResponse
import retrofit2.Response

interface IOfflineLeaderboardRepository {
    suspend fun getOfflineLeaderboard(
        liveId: String?,
        anchorId: String,
        range: Int,
        offset: Int,
        limit: Int
    ): Response<LeaderboardResponse>

    /**
     * Queries the leaderboard of [anchorId] without a live or user id, with range 1,
     * passing [limit] to the service as its offset.
     */
    suspend fun getOfflineLeaderboardForUser(
        anchorId: String,
        limit: Int
    ): Response<LeaderboardResponse>

    suspend fun getOfflineLeaderboardTopFive(
        liveId: String,
        range: Int,
        offset: Int,
        limit: Int
    ): Response<LeaderboardResponse>
}
