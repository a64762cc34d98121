/*
 * Defines Retrofit suspend endpoints for a box gacha, each keyed by `boxId` in the path. Each one
 * returns an `ApiResult`: two POSTs with no body, to level up the box and to complete the free
 * lucky bag cooldown, and two GETs for the box sheet and its gifts. The gifts request also sends
 * the language as the `lang` query parameter.
 */
package com.ixberel.media17.modules.gacha.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.gacha.model.BoxGachaGiftsRemoteModel
import com.ixberel.media17.modules.gacha.model.GachaSheetModel
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GachaEventApi {

    @POST("api/v1/boxgacha/boxes/{boxId}/levelup")
    suspend fun levelUpBox(@Path("boxId") boxId: String): ApiResult<Unit>

    @POST("api/v1/boxgacha/boxes/{boxId}/freeluckybag/cooldown/complete")
    suspend fun completeFreeLuckyBagCooldown(@Path("boxId") boxId: String): ApiResult<Unit>

    @GET("api/v1/boxgacha/boxes/{boxId}/gifts")
    suspend fun getGachaGifts(
        @Path("boxId") boxId: String,
        @Query("lang") lang: String,
    ): ApiResult<BoxGachaGiftsRemoteModel>

    @GET("api/v1/boxgacha/boxes/{boxId}")
    suspend fun getGachaSheetInfo(@Path("boxId") boxId: String): ApiResult<GachaSheetModel>
}
