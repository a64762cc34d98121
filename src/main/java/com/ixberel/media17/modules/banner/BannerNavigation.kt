/*
 * Outcome of handling a banner: start with the banner and an optional destination, or fail with an
 * error.
 */
package com.ixberel.media17.modules.banner

sealed class BannerNavigation {

    data class Start(
        val bannerInfo: BannerInfo,
        val navigationInfo: BannerNavigationInfo?
    ) : BannerNavigation()

    data class Fail(
        val error: BannerNavigationError
    ) : BannerNavigation()
}
