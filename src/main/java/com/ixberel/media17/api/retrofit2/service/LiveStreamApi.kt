/*
 * Declares two Retrofit calls on a live room, addressed by its ID in the path, and each sends a
 * free-form map as the request body.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.LiveModel
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path

interface LiveStreamApi {

    @HTTP(method = "DELETE", path = "api/v1/lives/{roomID}", hasBody = true)
    suspend fun deleteLiveStream(
        @Path("roomID") roomID: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<LiveModel?>

    @POST("api/v1/lives/{roomID}/unlockCode")
    suspend fun unlockCode(
        @Path("roomID") liveStreamId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<Unit?>

}
