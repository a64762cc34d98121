/*
 * Retrofit suspend endpoints for a live stream's rock area: the viewer tab types and the list of
 * rock-area users. Stream ids are Int here.
 */
package com.ixberel.media17.modules.liveroom.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.rockarea.model.RockViewerTabTypes
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LiveRoomRockAPI {
    @GET("api/v1/lives/{liveStreamID}/rockArea/tabs")
    suspend fun getRockAreaViewerTabTypes(
        @Path("liveStreamID") liveStreamID: Int
    ): ApiResult<RockViewerTabTypes>

    /**
     * The Kotlin parameter liveStreamID fills the streamId path segment, while count, filterEmpty,
     * type and action are sent as query parameters.
     */
    @GET("api/v1/lives/{streamId}/viewer/rockviewers")
    suspend fun getViewerRockAreaUsers(
        @Path("streamId") liveStreamID: Int,
        @Query("count") count: Int,
        @Query("filterEmpty") filterEmpty: Boolean,
        @Query("type") type: Int,
        @Query("action") action: Int,
    ): ApiResult<List<RockAreaUser>>
}
