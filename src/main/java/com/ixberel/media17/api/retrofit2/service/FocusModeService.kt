/*
 * Holds one suspend Retrofit PATCH call, so it must run inside a coroutine.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.common.model.FocusModeModel
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

/**
 * Updates the focus (do-not-disturb) mode of a live stream
 */
interface FocusModeService {

    /**
     * The Retrofit converter serializes the FocusModeModel into the request body, and the stream
     * ID fills the path as a string.
     */
    @PATCH("api/v1/lives/{liveStreamID}/DNDMode")
    suspend fun updateFocusModel(
        @Path("liveStreamID") liveStreamID: String,
        @Body model: FocusModeModel
    ): ApiResult<Unit>

}
