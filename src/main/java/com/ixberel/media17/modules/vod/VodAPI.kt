/*
 * Retrofit interface that fetches one VOD by substituting vodId into the request path, with the
 * response wrapped in ApiResult.
 */
package com.ixberel.media17.modules.vod

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.VodModel

import retrofit2.http.GET
import retrofit2.http.Path

interface VodAPI {
    @GET("api/v1/vods/{vodId}")
    suspend fun getVodById(@Path("vodId") vodId: String?): ApiResult<VodModel>
}
