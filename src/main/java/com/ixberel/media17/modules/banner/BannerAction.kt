/*
 * Domain action that requests one tab's banners, with an MP4-support flag.
 */
package com.ixberel.media17.modules.banner

import com.ixberel.media17.base.DomainAction

sealed class BannerAction: DomainAction() {

    data class GetBanners(val bannerTab: String, val isSupportMP4: Boolean): BannerAction()
}
