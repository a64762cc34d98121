/*
 * Offers account search as a cursor-paged loader. Each page request calls the multi-search API on
 * its account tab, the response's account cursor feeds the next request, and each page's entries
 * are mapped to account models.
 */
package com.ixberel.media17.modules.search.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.base.pagination.CursorBasedLoader
import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.base.pagination.mapValues
import com.ixberel.media17.modules.search.api.MultiSearchApi
import com.ixberel.media17.modules.search.api.SearchAllResponse
import com.ixberel.media17.modules.search.inteface.SearchedAccountRepository
import com.ixberel.media17.modules.search.model.SearchedAccount

class SearchedAccountRepositoryImpl(
    private val multiSearchApi: MultiSearchApi,
    private val accountMapper: Mappable<SearchAllResponse.AccountResult, SearchedAccount> =
        SearchedAccountMapper(),
) : SearchedAccountRepository {
    /**
     * Every request sends limit as count, while query, region and extra stay fixed across pages,
     * and extra is sent as the typed parameter.
     */
    override fun searchAccount(
        query: String,
        region: String,
        limit: Int,
        cursor: String?,
        extra: String?,
    ): PageLoader<List<SearchedAccount>> {
        // The caller's cursor, possibly null, seeds the loader. After loading, mapValues turns a
        // page whose account list is null into an empty list.
        return object : CursorBasedLoader<SearchAllResponse>(cursor, "") {
            override suspend fun load(cursor: String): SearchAllResponse {
                // A failed call produces an empty response with a null cursor instead of throwing,
                // so that page simply holds no accounts.
                return (multiSearchApi.search(
                    query = query,
                    region = region,
                    tab = "account",
                    cursor = cursor,
                    count = limit,
                    typed = extra,
                ) as? ApiResult.Success<*>)?.data as SearchAllResponse? ?: SearchAllResponse(null, emptyList())
            }

            /**
             * A null page or a missing accountCursor returns null as the next cursor.
             */
            override fun nextCursor(page: SearchAllResponse?): String? {
                return page?.accountCursor
            }
        }.mapValues { page -> page.accounts?.map { accountMapper(it) } ?: emptyList() }
    }
}
