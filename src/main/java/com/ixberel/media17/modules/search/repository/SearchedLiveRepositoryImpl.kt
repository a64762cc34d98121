/*
 * Builds a cursor-paged loader of live-stream search results. Each page calls the multi-search API
 * with content type "live". Any non-success result becomes an empty response with no cursor. The
 * next cursor is read from liveCursor. Each raw page is then mapped to a list of SearchedLive
 * items.
 */
package com.ixberel.media17.modules.search.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.base.pagination.CursorBasedLoader
import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.base.pagination.mapValues
import com.ixberel.media17.modules.search.api.MultiSearchApi
import com.ixberel.media17.modules.search.api.SearchAllResponse
import com.ixberel.media17.modules.search.inteface.SearchedLiveRepository
import com.ixberel.media17.modules.search.model.SearchedLive

class SearchedLiveRepositoryImpl(
    private val api: MultiSearchApi,
    private val toSearchedLive: Mappable<SearchAllResponse.StreamingResult, SearchedLive> =
        SearchedLiveMapper()
) : SearchedLiveRepository {
    /**
     * The query, region, limit and sourceTag go unchanged into every page request. A response
     * whose lives list is null yields an empty page instead of failing.
     */
    override fun searchLiveStream(
        query: String,
        region: String,
        limit: Int,
        cursor: String?,
        sourceTag: String?
    ): PageLoader<List<SearchedLive>> =
        object : CursorBasedLoader<SearchAllResponse>(cursor, "") {
            // Falls back to an empty response when the request does not succeed
            override suspend fun load(cursor: String): SearchAllResponse =
                (api.search(query, region, "live", cursor, limit, sourceTag)
                        as? ApiResult.Success)?.data
                    ?: SearchAllResponse(emptyList(), null)
            override fun nextCursor(item: SearchAllResponse?): String? = item?.liveCursor
        }.mapValues { response ->
            (response.lives ?: emptyList()).map(toSearchedLive::invoke)
        }
}
