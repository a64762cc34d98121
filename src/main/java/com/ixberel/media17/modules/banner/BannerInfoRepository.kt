/*
 * Declares suspend lookups that return banners by category and monitor flag, and program banners.
 */
package com.ixberel.media17.modules.banner

interface BannerInfoRepository {
    suspend fun getBanners(
        category: String,
        isMonitor: Boolean
    ): List<BannerInfo>

    suspend fun getProgramBanners(): List<BannerInfo>
}
