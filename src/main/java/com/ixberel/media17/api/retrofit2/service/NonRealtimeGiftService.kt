/*
 * Reads and updates one user's non-realtime gift setting through the same path with GET and PATCH.
 * Both return Retrofit's raw Response, so callers check the HTTP status themselves.
 */
package com.ixberel.media17.api.retrofit2.service

import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingRequest
import com.ixberel.media17.modules.nonrealtimegift.model.NonRealtimeGiftSettingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface NonRealtimeGiftService {

    @GET("api/v1/users/{userId}/nonRealtimeGiftSetting")
    suspend fun getNonRealtimeGiftSetting(
        @Path("userId") userId: String
    ): Response<NonRealtimeGiftSettingResponse>

    /**
     * With Response<Void> the reply body is discarded, and success is read from the status alone.
     */
    @PATCH("api/v1/users/{userId}/nonRealtimeGiftSetting")
    suspend fun setNonRealtimeGiftSetting(
        @Path("userId") userId: String,
        @Body request: NonRealtimeGiftSettingRequest
    ): Response<Void>
}
