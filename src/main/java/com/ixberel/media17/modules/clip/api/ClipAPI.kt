/*
 * Retrofit endpoints that like (POST) or unlike (DELETE) a clip at the same path, each a suspend
 * call returning ApiResult of ClipModel.
 */
package com.ixberel.media17.modules.clip.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.model.ClipModel
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface ClipAPI {

    @DELETE("api/v1/clips/{clipId}/like")
    suspend fun unlikeClip(
        @Path("clipId") clipId: String
    ): ApiResult<ClipModel>

    @POST("api/v1/clips/{clipId}/like")
    suspend fun likeClip(
        @Path("clipId") clipId: String
    ): ApiResult<ClipModel>
}
