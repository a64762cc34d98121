/*
 * Turns the repository's banner lists into BannerGroup values. An empty list becomes null, and a
 * non-empty one is paired with a scroll interval read from app values, falling back to 5.
 */
package com.ixberel.media17.modules.banner

import com.ixberel.media17.modules.database.loogic.DatabaseLogic

class BannerGroupUseCase(
    private val bannerRepo: BannerInfoRepository,
    private val databaseLogic: DatabaseLogic
) {

    /**
     * 取得指定群組的橫幅
     *
     * @param group 要取得橫幅的群組代號
     * @param needFresh true 為強制不使用快取，抓遠端的資料；false 為允許使用快取資料。
     *
     * @return 橫幅群組；若 null 代表沒資料
     */
    suspend fun fetchBanners(group: String, needFresh: Boolean = true): BannerGroup? = bannerRepo
        .getBanners(group, needFresh)
        .takeIf { it.isNotEmpty() }
        ?.let { banners ->
            BannerGroup(
                scrollInterval = (databaseLogic.getAppValue("BANNER_SCROLL_INTERVAL", 5) as Number).toInt(),
                bannerInfos = banners
            )
        }

    /**
     * Unlike fetchBanners, this takes no group or refresh flag and marks the group as a promotion
     * program. The stored interval must be a Number, or the cast throws.
     */
    suspend fun getProgramBanner(): BannerGroup? = bannerRepo.getProgramBanners()
        .takeIf { it.isNotEmpty() }
        ?.let { banners ->
            BannerGroup(
                scrollInterval = (databaseLogic.getAppValue("BANNER_SCROLL_INTERVAL", 5) as Number).toInt(),
                bannerInfos = banners,
                isPromotionProgram = true
            )
        }

}
