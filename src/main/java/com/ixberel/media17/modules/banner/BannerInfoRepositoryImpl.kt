/*
 * Fetches banner lists from two APIs on the injected IO dispatcher and turns each response into
 * BannerInfo objects through injected mappers. getBanners also saves the response's scroll
 * interval as an app setting before it maps the banners. A failed result, or one without data,
 * gives an empty list rather than an error.
 */
package com.ixberel.media17.modules.banner

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.genrelive.api.GenreLiveAPI
import com.ixberel.media17.modules.genrelive.model.PromotionProgramModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BannerInfoRepositoryImpl(
    private val bannerApi: BannerAPI,
    private val genreLiveApi: GenreLiveAPI,
    private val database: DatabaseLogic,
    private val toBannerInfo: Mappable<BannerData2.Banner, BannerInfo?>,
    private val toProgramBannerInfo: Mappable<PromotionProgramModel, List<BannerInfo>?>,
    private val ioDispatcher: CoroutineDispatcher
) : BannerInfoRepository {

    override suspend fun getBanners(bannerTab: String, supportMP4: Boolean): List<BannerInfo> =
        withContext(ioDispatcher) {
            val result = bannerApi.getBannerData(bannerTab, supportMP4)
            // The scroll interval is written only when the call succeeds with data, so a failure
            // leaves any stored value as it was.
            return@withContext if (result is ApiResult.Success && result.data != null) {
                // store the scroll interval delivered with the banner data
                database.putAppSetting("BANNER_SCROLL_INTERVAL", result.data!!.scrollInterval)
                val list = mutableListOf<BannerInfo>()
                // Banners that the mapper turns into null are skipped, so the list can be shorter
                // than the response.
                result.data!!.banners.forEach { banner ->
                    toBannerInfo.invoke(banner)?.let(list::add)
                }
                list
            } else emptyList()
        }

    override suspend fun getProgramBanners(): List<BannerInfo> = withContext(ioDispatcher) {
        val result = genreLiveApi.getProgramBanners()
        return@withContext if (result is ApiResult.Success && result.data != null) {
            // A null from the program mapper also becomes an empty list, so callers never get
            // null.
            toProgramBannerInfo(result.data!!) ?: emptyList()
        } else emptyList()
    }
}
