/*
 * Retrofit search endpoint taking a query and region, with optional tab, paging and typed
 * parameters.
 */
package com.ixberel.media17.modules.search.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.ApiName
import retrofit2.http.GET
import retrofit2.http.Query

interface MultiSearchApi {
    /**
     * Retrofit drops a null tab or typed from the query string. An empty cursor marks a first-page
     * request.
     */
    @GET("api/v1/search")
    @ApiName("search")
    suspend fun search(
        @Query("q") query: String,
        @Query("region") region: String,
        @Query("tab") tab: String? = null,
        @Query("cursor") cursor: String = "",
        @Query("count") count: Int = 30,
        @Query("typed") typed: String? = null,
    ): ApiResult<SearchAllResponse>
}
