/*
 * Fetches the stream status for one user id.
 */
package com.ixberel.media17.modules.liveroom.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.liveroom.model.dto.ScmStatusModel
import retrofit2.http.GET
import retrofit2.http.Query

interface LiveStreamStatusApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/api/v1/liveStreams/streamstatus")
    suspend fun getStreamStatus(@Query("userID") userID: String): ApiResult<ScmStatusModel>
}
