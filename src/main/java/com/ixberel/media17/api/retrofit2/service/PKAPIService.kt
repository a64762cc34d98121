/*
 * Declares Retrofit calls for PK: listing opponents by type with optional paging, replying to a
 * revenge request, and reading custom preferences and the menu. The last two return Retrofit's raw
 * Response, and the others return ApiResult.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.pk.model.PKFriendListAPIResult
import com.ixberel.media17.modules.pk.model.PkCustomSettingData
import com.ixberel.media17.modules.pk.model.menu.PkMenuResultItem
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PKAPIService {

    /**
     * cursor and count default to null, and Retrofit omits null query values, so a call that
     * passes only type sends just that parameter.
     */
    @GET("api/v1/pk/opponent")
    suspend fun getPKFriendList(
        @Query("type") type: Int,
        @Query("cursor") cursor: String? = null,
        @Query("count") count: Int? = null
    ): ApiResult<PKFriendListAPIResult>

    @POST("api/v1/pkRevenge")
    suspend fun replyPKRevenge(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiResult<Unit>

    @GET("api/v1/pk/preferences")
    suspend fun getPkCustomizeSetting(
        @Query("match") match: Int?
    ): Response<PkCustomSettingData>

    @GET("api/v1/pk/menu")
    suspend fun getPkMenu(): Response<List<PkMenuResultItem>>
}
