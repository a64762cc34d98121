/*
 * Domain states for banners: either none are available, or a group of banners has loaded.
 */
package com.ixberel.media17.modules.banner

import com.ixberel.media17.base.DomainState

sealed class BannerState : DomainState() {

    class EmptyBanner : BannerState()

    data class GetBanners(val bannerGroup: BannerGroup) : BannerState()
}
