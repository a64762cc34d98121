/*
 * Declares one Retrofit call that fetches survey questions for a location ID placed in the path,
 * wrapped in ApiResult.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.wizardSystem.model.CSATQuestionsResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface CSATApiService {
    @GET("api/v1/survey/location/{locationID}")
    suspend fun getCSATQuestions(
        @Path("locationID") locationId: String,
    ): ApiResult<CSATQuestionsResponse>
}
