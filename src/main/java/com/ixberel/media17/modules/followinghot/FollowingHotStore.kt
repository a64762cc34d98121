/*
 * Turns the avatar-list action into a button-style state. It asks the feed use case for followed
 * streamers' thumbnails and, only when that yields null, asks the recommend use case for streamer
 * pictures. The chosen list and its ListType are passed to update once per action.
 */
package com.ixberel.media17.modules.followinghot

import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.modules.feed.FeedLiveUseCase
import com.ixberel.media17.modules.followinghot.customview.FollowingHotView
import com.ixberel.media17.modules.recommend.RecommendUseCase
import com.ixberel.media17.utils.cache.CacheManager

class FollowingHotStore(
    private val feedLiveUseCase: FeedLiveUseCase,
    private val recommendUseCase: RecommendUseCase,
    cacheManager: CacheManager
) : DomainStore<FollowingHotAction>(cacheManager) {

    // Falls back to recommended streamers when no following list is available
    private suspend fun getAvatarUrlList() {
        val followingList = feedLiveUseCase.getFollowingStreamersThumbnails()
        update(
            when {
                // A non-null but empty following list still counts as FOLLOWING; only null
                // triggers the recommendation request.
                followingList != null -> {
                    FollowingHotStateType.FollowingHotButtonStyle(
                        followingList,
                        FollowingHotView.ListType.FOLLOWING
                    )
                }
                else -> {
                    val recommendList = recommendUseCase.getRecommendStreamersPic()
                    FollowingHotStateType.FollowingHotButtonStyle(
                        recommendList,
                        FollowingHotView.ListType.RECOMMEND
                    )
                }
            }
        )
    }

    /**
     * Each action is routed here by type; the sealed action class declares only the avatar-list
     * action.
     */
    override suspend fun handleAction(action: FollowingHotAction) {
        when (action) {
            is FollowingHotAction.GetFollowingHotAvatarUrlList -> getAvatarUrlList()
        }
    }
}
