/*
 * Declares one Retrofit suspend endpoint that fetches streamer makeups, wrapped in ApiResult.
 */
package com.ixberel.media17.modules.streamereffect.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.streamereffect.model.StreamerMakeupModel
import retrofit2.http.GET

/**
 * API for Streamer Makeup
 * GET /api/v1/makeups
 */
interface MakeupApi {

    @GET("api/v1/makeups")
    suspend fun getMakeups(): ApiResult<StreamerMakeupModel>

}
