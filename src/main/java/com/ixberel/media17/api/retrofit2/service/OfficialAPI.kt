/*
 * Declares Retrofit calls for official butler messages: fetching the list and the popup, marking
 * messages read with PUT, and loading promoted streamers.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel
import retrofit2.http.GET
import retrofit2.http.PUT

interface OfficialAPI {

    /**
     * The declared result type is Unit, so callers get no response model from this call.
     */
    @GET("api/v1/official/butler/msg")
    suspend fun getE7HelpItems(
    ): ApiResult<Unit>

    @GET("api/v1/official/butler/msg/popup")
    suspend fun getE7HelpPopup(
    ): ApiResult<Unit>

    @PUT("api/v1/official/butler/msg/read")
    suspend fun readOfficialMessage(): ApiResult<Unit>

    @GET("api/v1/official/promotedStreamer")
    suspend fun getPromotedStreamer(): ApiResult<PromotedStreamerModel>
}
