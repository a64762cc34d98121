/*
 * Retrofit endpoint that fetches keyword suggestions for the text passed as the q query parameter.
 */
package com.ixberel.media17.modules.search.api

import com.fenvolor.core.api.utils.ApiResult
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchSuggestionApi {
    @GET("api/v1/keyword/suggestion")
    suspend fun getSuggestion(
        @Query("q")
        q: String,
    ): ApiResult<SearchSuggestionResponse>
}
