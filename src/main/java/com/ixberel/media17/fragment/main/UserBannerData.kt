/*
 * Loads the home-page banners for one tab by starting a regional request and a personal request at
 * the same time. Each response is filtered by region and stored in a local variable that both
 * callbacks share. The single merged result goes to the caller only once both sides have arrived,
 * and a failed request counts as an empty list.
 */
package com.ixberel.media17.fragment.main

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.RegionUtils

/**
 * 一般會員的首頁Banner
 * @param apiClient 注入apiClient
 * */

@Suppress("JoinDeclarationAndAssignment")
class UserBannerData(private val apiClient: ApiClient = ApiClient.getInstance()) :
    GetBannerData {

    /**
     * Read from Setting once, on the first filter, and then reused for the life of this instance.
     */
    private val mRegion: String by lazy { Setting.getInstance().region }

    /**
     * Does nothing until both inputs are non-null, so only the second response to arrive produces
     * output. The regional banners are appended after the personal ones, and the personal object
     * itself is delivered.
     */
    private fun mergeBanners(
        bannerData: BannerData?,
        newBannerData: BannerData?,
        responseCallback: ResponseCallback<BannerData>
    ) {
        if (null != bannerData && null != newBannerData) {
            newBannerData.banners.addAll(bannerData.banners)
            responseCallback.onSuccess(newBannerData)
        }
    }

    /**
     * Keeps order and drops only "vod" banners whose region model rejects mRegion. For example,
     * [vod (rejected), image, vod (allowed)] becomes [image, vod (allowed)].
     */
    private fun filterBanners(bannerData: BannerData?) {
        bannerData?.also { data ->
            val bannerList: MutableList<BannerData.Banners> = mutableListOf()
            data.banners.forEach {
                if ("vod" == it.type) {
                    if (!RegionUtils.isRegionAllowed(it.regionModel, mRegion)) return@forEach
                }
                bannerList.add(it)
            }
            // Replaces the list with a new mutable one, so the addAll in the merge step still
            // works.
            data.banners = bannerList
        }
    }

    override fun loadBanner(
        bannerTab: String,
        responseCallback: ResponseCallback<BannerData>
    ) {
        // The shared slots: null means that side has not answered yet.
        var regionalBanners: BannerData? = null
        var personalBanners: BannerData? = null

        apiClient.getRegionalBanners(
            bannerTab,
            object : ResponseCallback<BannerData> {
                override fun onSuccess(data: BannerData?) {
                    // A null payload becomes an empty BannerData, so the merge still fires.
                    regionalBanners = data ?: BannerData()

                    filterBanners(regionalBanners)
                    mergeBanners(regionalBanners, personalBanners, responseCallback)
                }

                override fun onFailure(error: ResponseError?) {
                    // Failure skips filtering because the substitute is empty.
                    regionalBanners = BannerData()
                    mergeBanners(regionalBanners, personalBanners, responseCallback)
                }
            })

        apiClient.getPersonalBanners(
            bannerTab,
            object : ResponseCallback<BannerData> {
                override fun onSuccess(data: BannerData?) {
                    personalBanners = data ?: BannerData()

                    filterBanners(personalBanners)
                    mergeBanners(regionalBanners, personalBanners, responseCallback)
                }

                override fun onFailure(error: ResponseError?) {
                    personalBanners = BannerData()
                    mergeBanners(regionalBanners, personalBanners, responseCallback)
                }
            })
    }
}
