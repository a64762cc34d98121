package com.ixberel.media17.modules.feed

import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.modules.feed.repository.IFeedRepository
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class FeedLiveUseCase(
    private val feedRepo: IFeedRepository
) {

    suspend fun fetchFeedLive(): FeedLiveModel? {
        val result = feedRepo.getFeedLive(count = 30, cursor = "")
        return result.dataOrNull()
    }

    /**
     * The fetch runs as a child of the caller's job, so the Deferred is handed back at once and
     * completes when the fetch does.
     */
    suspend fun circleSectionAsync(): Deferred<FeedLiveModel?> =
        CoroutineScope(coroutineContext).async { fetchFeedLive() }

    suspend fun getFollowingStreamersThumbnails(): List<String>? = coroutineScope {
        // Blank thumbnails are dropped, and a list left empty comes back as null, never as an
        // empty list.
        fetchFeedLive()?.streams
            ?.mapNotNull { stream ->
                stream.thumbnail?.takeIf { it.isNotBlank() }
            }
            ?.takeIf { it.isNotEmpty() }
    }

    companion object
}
