/*
 * Declares two Retrofit reads for a live stream that return bare types rather than ApiResult. HTTP
 * error replies therefore surface as HttpException.
 */
package com.ixberel.media17.api.retrofit2.service

import com.google.gson.JsonElement
import com.ixberel.media17.model.LiveModel
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@Deprecated("Please use LiveStreamApi instead of LiveApiService, because it not support ED manager")
interface LiveApiService {
    @GET("api/v1/lives/{liveStreamID}/info")
    suspend fun getLiveStreamInfo(@Path("liveStreamID") liveStreamID: Int,
                                  @Query("a") a: String): LiveModel

    /**
     * Returns an untyped JsonElement whose shape this signature does not fix.
     */
    @GET("api/v1/lives/{liveStreamID}/liveInfos/{liveInfoType}")
    suspend fun getLiveInfos(@Path("liveStreamID") liveStreamID: Int,
                             @Path("liveInfoType") liveInfoType: Int): JsonElement
}
