/*
 * Retrofit suspend endpoint that posts an MlEventBody to the search ML event path and wraps the
 * SearchAllResponse in an ApiResult.
 */
package com.ixberel.media17.modules.search.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.search.model.MlEventBody
import retrofit2.http.Body
import retrofit2.http.POST

interface MlEventApi {

    @POST("api/v1/search/mlEvent")
    suspend fun sendMlEvent(
        @Body body: MlEventBody
    ): ApiResult<SearchAllResponse>
}
