/*
 * Declares two suspending Retrofit GET calls for game data: a page of streams for one game, and
 * the list of game titles with optional stream info.
 */
package com.ixberel.media17.modules.game.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.game.model.GameTabModel
import retrofit2.http.GET
import retrofit2.http.Query

interface GameAPI {

    /**
     * A null count is dropped from the query string by Retrofit, while cursor is always sent.
     */
    @GET("api/v1/games/streams")
    suspend fun getGameStreams(
        @Query("gameID") gameId: String,
        @Query("withTitles") withTitles: Boolean,
        @Query("cursor") cursor: String,
        @Query("count") count: Int?,
    ): ApiResult<GameTabModel.GameStreamsModel>?

    @GET("api/v1/games/titles")
    suspend fun getGameTitles(
        @Query("withStreamInfo") withStreamInfo: Boolean
    ): ApiResult<GameTabModel.GameStreamsListModel>?
}
