/*
 * Forwards leaderboard queries to LeaderboardService and returns each Retrofit Response unchanged,
 * so callers must check success and body themselves. Two methods share the service's
 * getOfflineLeaderboard endpoint, while the top-five query uses its own.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository

import com.ixberel.media17.api.retrofit2.service.LeaderboardService
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model.LeaderboardResponse
import com.ixberel.media17.modules.setting.Setting
import retrofit2.Response

class OfflineLeaderboardRepository(private val apiService: LeaderboardService) :
    IOfflineLeaderboardRepository {

    override suspend fun getOfflineLeaderboard(
        liveId: String?,
        anchorId: String,
        range: Int,
        offset: Int,
        limit: Int
    ): Response<LeaderboardResponse> {
        // The user id is read from Setting on every call, so it follows whichever account is
        // signed in at that moment.
        return apiService.getOfflineLeaderboard(
            liveId,
            anchorId,
            Setting.getUserSetting().getUserId(),
            range,
            offset,
            limit
        )
    }

    override suspend fun getOfflineLeaderboardForUser(
        anchorId: String,
        limit: Int
    ): Response<LeaderboardResponse> {
        // Empty live and user ids, range 1 and offset 0 are fixed here; only the anchor and limit
        // come from the caller.
        return apiService.getOfflineLeaderboard(
            "",
            anchorId,
            "",
            1,
            0,
            limit
        )
    }

    override suspend fun getOfflineLeaderboardTopFive(
        liveId: String,
        range: Int,
        offset: Int,
        limit: Int
    ): Response<LeaderboardResponse> {
        return apiService.getOfflineLeaderboardTopFive(
            liveId,
            range,
            offset,
            limit
        )
    }
}
