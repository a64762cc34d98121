/*
 * Loads pages through a caller-supplied request block while tracking the cursor between calls.
 * refresh resets the cursor and hasMore, stores the request, then calls loadMore. loadMore stamps
 * the cursor and page size onto the request and runs the block. Only a successful result moves the
 * cursor, so after a failure the same page is asked for again.
 */
package com.fenvolor.core.ui.view.pagination

import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult

abstract class PaginationController<T, REQ : IPaginationRequest<T>, RESP : IPaginationResponse<T>>(
    private val pageSize: Int = 100
) {
    abstract val endCursor: T
    abstract val startCursor: T

    var currentCursor: T = startCursor
        private set
    var hasMore: Boolean = true
        private set

    private var lastRequest: REQ? = null

    /**
     * With no argument it reuses the request stored by refresh, so it returns Error until refresh
     * has run once.
     */
    suspend fun loadMore(
        request: REQ? = lastRequest,
        requestBlock: (suspend (REQ) -> RepoResult<RESP>)
    ): RepoResult<RESP> {
        return if (!hasMore || request == null) {
            RepoResult.Error("No More data")
        } else {
            request.pageIndex = currentCursor
            request.pageSize = pageSize
            val result = requestBlock(request)
            if (result is RepoResult.Success) {
                // A null response or a null index maps to endCursor, which sets hasMore to false
                // and ends paging.
                val nextCursor = result.data?.pageIndex() ?: endCursor
                currentCursor = nextCursor
                hasMore = endCursor != currentCursor
                if (!hasMore) {
                    LogDog.instance.info("Pagination is load to the end")
                }
            }
            return result
        }
    }

    suspend fun refresh(request: REQ, requestBlock: (suspend (REQ) -> RepoResult<RESP>)): RepoResult<RESP> {
        currentCursor = startCursor
        hasMore = true
        lastRequest = request
        return loadMore(request, requestBlock)
    }

    companion object {

    }
}
