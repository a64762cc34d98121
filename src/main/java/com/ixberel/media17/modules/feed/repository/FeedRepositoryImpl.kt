/*
 * Serves live-feed requests by forwarding them straight to the Retrofit API.
 */
package com.ixberel.media17.modules.feed.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.feed.api.FeedAPI
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FeedRepositoryImpl(
    private val feedApiService: FeedAPI,
    private val coroutineDispatcher: CoroutineDispatcher
) : IFeedRepository {

    /**
     * Runs the call on the injected dispatcher instead of the caller's context, and returns the
     * ApiResult unchanged.
     */
    override suspend fun getFeedLive(
        count: Int,
        cursor: String?
    ): ApiResult<FeedLiveModel> = withContext(coroutineDispatcher) {
        feedApiService.getFeedLive(count, cursor)
    }
}
