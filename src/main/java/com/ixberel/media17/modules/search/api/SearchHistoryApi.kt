/*
 * Retrofit endpoints for the server-side keyword history: list it, store one keyword, delete one
 * entry by id, or clear everything. Each is a suspend call whose reply comes wrapped in ApiResult.
 */
package com.ixberel.media17.modules.search.api

import com.fenvolor.core.api.utils.ApiResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchHistoryApi {
    /**
     * Retrofit leaves a null count out of the query.
     */
    @GET("api/v1/keyword/history")
    suspend fun getSearchHistory(
        @Query("count")
        count: Int?
    ): ApiResult<SearchHistoryResponse>

    @POST("api/v1/keyword/history")
    suspend fun storeSearchHistory(
        @Body
        request: StoreKeywordRequest
    ): ApiResult<Unit>

    @DELETE("api/v1/keyword/history/{id}")
    suspend fun deleteKeyword(
        @Path("id")
        id: String
    ): ApiResult<Unit>

    /**
     * This fixed clear path shares its prefix with the per-id delete route.
     */
    @DELETE("api/v1/keyword/history/clear")
    suspend fun clearHistory(): ApiResult<Unit>
}
