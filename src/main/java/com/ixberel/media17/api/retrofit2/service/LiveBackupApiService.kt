/*
 * Declares one Retrofit PATCH that sends a map of settings, whose values may be null, for a room
 * ID.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface LiveBackupApiService {
    @PATCH("api/v1/lives/{roomID}/setting")
    suspend fun setting(@Path("roomID") roomID: Int,
                        @Body body: Map<String, @JvmSuppressWildcards Any?>): ApiResult<Unit>
}
