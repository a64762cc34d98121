/*
 * Declares the Retrofit green screen endpoints: a GET that fetches the list and a multipart POST
 * to the same path that uploads an image part plus a metadata part. Both suspend and wrap their
 * responses in ApiResult.
 */
package com.ixberel.media17.modules.streamereffect.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.streamereffect.model.GreenScreenData
import com.ixberel.media17.modules.streamereffect.model.GreenScreenDataModel
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Green Screen API
 * GET /api/v1/greenScreens
 * POST /api/v1/greenScreens
 */
interface GreenScreenApi {

    /**
     * Shares its path with the upload below; only the HTTP method differs.
     */
    @GET("api/v1/greenScreens")
    suspend fun getGreenScreens(): ApiResult<GreenScreenData>

    /**
     * Upload a custom green screen as a multipart request.
     */
    @Multipart
    @POST("api/v1/greenScreens")
    suspend fun uploadCustomGreenScreen(
        @Part imagePart: MultipartBody.Part,
        @Part metaPart: MultipartBody.Part
    ): ApiResult<GreenScreenDataModel>
}
