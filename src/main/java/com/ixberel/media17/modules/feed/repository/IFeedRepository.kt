/*
 * Declares the live-feed fetch, returning the API result for a page size and cursor.
 */
package com.ixberel.media17.modules.feed.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel

interface IFeedRepository {
    suspend fun getFeedLive(count: Int, cursor: String?): ApiResult<FeedLiveModel>
}
