/*
 * Tells the banner view either to show a given banner group or to hide itself.
 */
package com.ixberel.media17.modules.banner

sealed class BannerViewType {

    data class ShowBanner(val bannerGroup: BannerGroup) : BannerViewType()
    class HideBanner : BannerViewType()
}
