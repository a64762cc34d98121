/*
 * Handles banner actions by asking the use case for a banner group for the action's tab and MP4
 * flag, then publishing the outcome as a domain state.
 */
package com.ixberel.media17.modules.banner

import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.utils.cache.CacheManager

class BannerStore(
    private val bannerGroupUseCase: BannerGroupUseCase,
    cacheManager: CacheManager
) : DomainStore<BannerAction>(cacheManager) {

    override suspend fun dispatch(action: BannerAction) {
        when(action) {
            is BannerAction.GetBanners -> {
                val bannerGroup = bannerGroupUseCase.fetchBanners(action.bannerTab, action.isSupportMP4)
                // A null group becomes EmptyBanner without a key, while a loaded group is
                // published with a key built from the action's string form.
                if (bannerGroup == null) {
                    update(BannerState.EmptyBanner())
                } else {
                    update(BannerState.GetBanners(bannerGroup), "Banners:$action")
                }
            }
            else -> {}
        }
    }
}
