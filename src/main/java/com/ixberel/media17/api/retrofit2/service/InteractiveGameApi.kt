/*
 * Declares Retrofit calls for interactive games: a game token, a game leaderboard, a game's gift
 * tabs and a version check. The first three wrap replies in ApiResult. versionInfo returns
 * GameVersionInfo directly, so a non-2xx reply throws HttpException instead. It also sends
 * deviceType and version as HTTP headers rather than query values.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.leaderboard.LeaderBoardPresenterImpl
import com.ixberel.media17.modules.leaderboard.model.GameLeaderboard
import com.ixberel.media17.modules.leaderboard.model.GameToken
import com.ixberel.media17.modules.live.component.gokart.model.GameGiftList
import com.ixberel.media17.modules.live.component.gokart.model.GameVersionInfo
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface InteractiveGameApi {
    @GET("api/v1/gameToken")
    suspend fun token(): ApiResult<GameToken>

    /**
     * Every filter is required and sent as a query value. The Int flags, such as getOnliveInfo,
     * are sent as their decimal text.
     */
    @GET("api/v1/leaderboard")
    suspend fun leaderboard(
        @Query("period") period: Int,
        @Query("type") type: Int,
        @Query("region") region: String,
        @Query("ta") ta: Int,
        @Query("getOnliveInfo") getOnliveInfo: Int,
        @LeaderBoardPresenterImpl.LeaderboardGameMode @Query("gameMode") gameMode: Int
    ): ApiResult<GameLeaderboard>

    @GET("api/v1/game/{gameId}/giftTabs")
    suspend fun giftTabs(@Path("gameId") gameId: String): ApiResult<GameGiftList>

    /**
     * 遊戲版本資訊
     */
    @GET("api/v1/checkVersion")
    suspend fun versionInfo(
        @Header("deviceType") deviceType: String,
        @Header("version") version: Int,
        @Query("gameType") gameType: Int
    ): GameVersionInfo
}
