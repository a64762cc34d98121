/*
 * Serves first-page searches from a single cached result keyed by query and region, and sends
 * paged requests straight to the wrapped api. The mutex lets only one first-page network call run
 * at a time. Synchronized blocks read and write lastQuery and cachedResult together.
 */
package com.ixberel.media17.modules.search.api

import com.fenvolor.core.api.utils.ApiResult
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MultiSearchRequestPolicy(
    private val api: MultiSearchApi
) : MultiSearchApi {

    private val mutex = Mutex()

    @Volatile
    private var lastQuery: String = ""

    @Volatile
    private var cachedResult: ApiResult<SearchAllResponse>? = null

    override suspend fun search(
        query: String,
        region: String,
        tab: String?,
        cursor: String,
        count: Int,
        typed: String?
    ): ApiResult<SearchAllResponse> {

        // cursor 非空，直接呼叫 api
        if (hasCursor(cursor)) {
            // Paged requests pass every argument through and bypass the cache.
            return api.search(
                query = query,
                region = region,
                tab = tab,
                cursor = cursor,
                count = count,
                typed = typed
            )
        }

        // 新 search
        return fetchFirstSearch(
            query = query,
            region = region,
            typed = typed
        )
    }

    /**
     * Always requests tab all, an empty cursor and the interface default count of 30. Typed is not
     * in the cache key, so a repeat with the same query and region returns the cached result
     * whatever typed is.
     */
    private suspend fun fetchFirstSearch(
        query: String,
        region: String,
        typed: String?
    ): ApiResult<SearchAllResponse> {

        // 先嘗試 memory cache
        getCachedResultIfValid(query, region)?.let {
            return it
        }

        // 以 mutex 序列化首次搜尋的 network 請求
        return mutex.withLock {

            // double-check（避免等待 mutex 時 cache 已被填）
            getCachedResultIfValid(query, region)?.let {
                // A coroutine that waited on the mutex behind an identical query returns the
                // freshly stored result here, without a network call.
                return@withLock it
            }

            // 統一 force tab=all
            val result = api.search(
                query = query,
                region = region,
                tab = "all",
                cursor = "",
                typed = typed
            )

            synchronized(this) {
                cachedResult = result
                rememberQuery(query, region)
            }

            result
        }
    }

    /**
     * 僅在 query/region 沒變且 cachedResult 存在時回傳
     */
    private fun getCachedResultIfValid(
        query: String,
        region: String,
    ): ApiResult<SearchAllResponse>? {
        synchronized(this) {
            if (isQueryChanged(query, region)) return null
            return cachedResult
        }
    }

    private fun hasCursor(cursor: String): Boolean = cursor.isNotBlank()

    private fun isQueryChanged(query: String, region: String): Boolean {
        // The key joins query and region with a comma, so query cat in region tw is stored as
        // cat,tw.
        return query + "," + region != lastQuery
    }

    private fun rememberQuery(query: String, region: String) {
        lastQuery = query + "," + region
    }
}
