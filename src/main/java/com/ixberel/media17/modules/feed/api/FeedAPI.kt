/*
 * Declares the Retrofit endpoint that fetches the live feed, with its page size and cursor, as an
 * ApiResult.
 */
package com.ixberel.media17.modules.feed.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import retrofit2.http.GET
import retrofit2.http.Query

interface FeedAPI {

    /**
     * A null cursor leaves that query parameter out of the request.
     */
    @GET("api/v1/feed/live")
    suspend fun getFeedLive(
        @Query("count") count: Int,
        @Query("cursor") cursor: String?
    ): ApiResult<FeedLiveModel>

}
