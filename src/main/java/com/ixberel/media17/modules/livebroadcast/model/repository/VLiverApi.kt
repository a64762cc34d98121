/*
 * Retrofit endpoints for VLiver characters and backgrounds: list characters by model type, list
 * backgrounds, upload a custom background with a thumbnail, and delete one by id. Each call
 * suspends and returns ApiResult wrapping the parsed body.
 */
package com.ixberel.media17.modules.livebroadcast.model.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgData
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgDataModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterData
import okhttp3.MultipartBody
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface VLiverApi {

    @GET("api/v1/vliver/characters")
    suspend fun getCharacters(
        @Query("modelType") modelType: Int
    ): ApiResult<VLiverCharacterData>

    @GET("api/v1/vliver/backgrounds")
    suspend fun getBackgrounds(
    ): ApiResult<VLiverBgData>

    /**
     * Image and thumbnail go as two parts of one multipart POST to the same path as the list GET;
     * only the method differs.
     */
    @Multipart
    @POST("api/v1/vliver/backgrounds")
    suspend fun uploadCustomBackground(
        @Part image: MultipartBody.Part,
        @Part thumbnail: MultipartBody.Part
    ): ApiResult<VLiverBgDataModel>

    /**
     * The id travels as a query parameter, not in the path or body.
     */
    @DELETE("api/v1/vliver/backgrounds")
    suspend fun deleteCustomBackground(
        @Query("id") backgroundId: String
    ): ApiResult<Unit>

}
