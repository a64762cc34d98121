/*
 * Models the distinct click kinds as a sealed hierarchy, so a `when` over them can be exhaustive,
 * and each variant carries only the data its handler needs.
 */
package com.ixberel.media17.modules.genrelive.adapter

import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.banner.BannerInfo
import com.ixberel.media17.modules.imagetitletabs.ImageTitleInfo

sealed class GenreLiveClickEvent {
    data class UserProfileClick(val gotoUserProfileData: GoToUserProfileData) : GenreLiveClickEvent()
    data class SuperPromotionClick(val liveStreamId: String) : GenreLiveClickEvent()
    data class BannerClick(val bannerInfo: BannerInfo) : GenreLiveClickEvent()
    data class EntranceCellClick(val liveStreamId: String) : GenreLiveClickEvent()
    /**
     * Carries the parent category id alongside the tapped subcategory.
     */
    data class SubCategoryClick(val categoryId: String, val subcategoryInfo: ImageTitleInfo) : GenreLiveClickEvent()
}
