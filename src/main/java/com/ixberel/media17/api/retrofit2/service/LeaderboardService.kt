/*
 * Declares two Retrofit GETs on the same leaderboards endpoint. Both return Response, so the
 * caller checks the status and a possibly null body itself.
 */
package com.ixberel.media17.api.retrofit2.service

import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model.LeaderboardResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface LeaderboardService {
    @GET("api/v1/leaderboards")
    suspend fun getOfflineLeaderboardTopFive (
        @Query("table") table: String,
        @Query("period") period:Int,
        @Query("type") type: Int,
        @Query("count") count:Int,
    ): Response<LeaderboardResponse>

    /**
     * Retrofit omits a null cursor from the query entirely. The top-five call above never sends
     * cursor or include at all.
     */
    @GET("api/v1/leaderboards")
    suspend fun getOfflineLeaderboard (
        @Query("cursor") cursor: String?,
        @Query("table") table: String,
        @Query("include") include: String,
        @Query("period") period:Int,
        @Query("type") type: Int,
        @Query("count") count:Int,
    ): Response<LeaderboardResponse>
}
