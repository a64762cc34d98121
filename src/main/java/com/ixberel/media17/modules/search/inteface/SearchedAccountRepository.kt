/*
 * Contract for paged account search results.
 */
package com.ixberel.media17.modules.search.inteface

import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.modules.search.model.SearchedAccount

/**
 * For Searched Accounts with Pager
 */
interface SearchedAccountRepository {
    /**
     * Returns a PageLoader rather than a list, so the loader drives paging. count defaults to 30,
     * and lastId and filter are optional.
     */
    fun searchAccount(
        keyword: String,
        cursor: String,
        count: Int = 30,
        lastId: String? = null,
        filter: String? = null,
    ): PageLoader<List<SearchedAccount>>
}
