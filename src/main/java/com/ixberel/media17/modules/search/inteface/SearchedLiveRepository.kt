/*
 * Contract for paged live-stream search results.
 */
package com.ixberel.media17.modules.search.inteface

import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.modules.search.model.SearchedLive

/**
 * For Searched Lives with Pager
 */
interface SearchedLiveRepository {
    /**
     * Returns a PageLoader that drives paging. count defaults to 30 per page, and lastId and
     * filter may be left out.
     */
    fun searchLiveStream(
        keyword: String,
        cursor: String,
        count: Int = 30,
        lastId: String? = null,
        filter: String? = null,
    ): PageLoader<List<SearchedLive>>
}
