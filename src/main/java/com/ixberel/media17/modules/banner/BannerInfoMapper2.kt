/*
 * Maps a BannerData2.Banner into a BannerInfo, or returns null when both its cover and its
 * promotion are empty. The cover comes from bannerUrl and the file type, which is compared against
 * the VOD enum's value. The promotion is chosen by matching ContentType constants, and missing or
 * invalid content fields fall back to DefaultPromotion. Link promotions are expanded through the
 * shared expandUrl helper instead of being given campaign parameters.
 */
package com.ixberel.media17.modules.banner

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.setting.Setting
import java.net.URL

class BannerInfoMapper2 : Mappable<BannerData2.Banner, BannerInfo?> {
    override fun invoke(from: BannerData2.Banner): BannerInfo? {
        val fileUrl = from.toFileUrl()
        val promotion = from.parsePromotion()
        if (fileUrl.isEmptyUrl() && promotion is BannerInfo.DefaultPromotion) {
            return null
        }
        return BannerInfo(
            id = from.id.toString(),
            title = from.name,
            cover = from.toFileUrl(),
            content = from.parsePromotion()
        )
    }

    /**
     * Any exception from URL(), such as one from a null or malformed bannerUrl, gives an EmptyFile
     * cover.
     */
    private fun BannerData2.Banner.toFileUrl(): BannerInfo.FileUrl = try {
        URL(bannerUrl).let {
            when (fileType) {
                BannerData2.FileType.VOD.value -> BannerInfo.VideoFile(it)
                else -> BannerInfo.ImageFile(it)
            }
        }
    } catch (exception: Exception) {
        BannerInfo.EmptyFile("R.drawable.event_backup")
    }

    /**
     * The type is matched against ContentType constants, and any value not listed gives
     * DefaultPromotion.
     */
    private fun BannerData2.Banner.parsePromotion(): BannerInfo.PromotionInfo = when (type) {
        BannerData2.ContentType.BELT_EVENT -> {
            // Spaces are removed before parsing, so "4 5" gives BeltPromotion(45), while a
            // non-numeric or null eventID gives DefaultPromotion.
            val eventId = content.eventID?.replace(" ", "")?.toIntOrNull()
            if (eventId != null) {
                BannerInfo.BeltPromotion(eventId)
            } else {
                BannerInfo.DefaultPromotion
            }
        }
        BannerData2.ContentType.GAMING -> BannerInfo.GamingPromotion
        BannerData2.ContentType.LANDING, BannerData2.ContentType.TV -> BannerInfo.TvPromotion
        BannerData2.ContentType.CLIP_EVENT -> {
            if (content.eventID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.ClipEventPromotion(content.eventID!!)
            }
        }
        BannerData2.ContentType.PROFILE -> {
            // openID defaults to an empty string, and a missing or empty userID alone leads to
            // DefaultPromotion.
            val openID = content.openID ?: ""
            if (content.userID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.ProfilePromotion(content.userID!!, openID)
            }
        }
        BannerData2.ContentType.LINK -> {
            // A blank link, such as one made only of spaces, is rejected here, while the other ID
            // fields reject only null or empty strings.
            if (content.linkUrl.isNullOrBlank()) {
                BannerInfo.DefaultPromotion
            } else {
                // Every placeholder found is expanded; the openID comes from the current
                // user setting.
                val url = expandUrl(content.linkUrl!!, Setting.getUserSetting().openID)
                // URL() throws on a malformed link, which then gives DefaultPromotion.
                try {
                    BannerInfo.WebPromotion(URL(url))
                } catch (exception: Exception) {
                    BannerInfo.DefaultPromotion
                }
            }
        }
        BannerData2.ContentType.POST -> {
            if (content.postID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.PostPromotion(content.postID!!)
            }
        }
        BannerData2.ContentType.CLIP -> {
            if (content.clipID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.ClipPromotion(content.clipID!!)
            }
        }
        // VOD content needs a non-empty vodID, and the cover's file type is handled separately in
        // toFileUrl.
        BannerData2.ContentType.VOD -> {
            if (content.vodID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.VodPromotion(content.vodID!!)
            }
        }
        BannerData2.ContentType.YOUTUBER -> BannerInfo.YoutuberPromotion
        BannerData2.ContentType.BAGGAGE_MISSION -> BannerInfo.BaggageMissionPromotion
        BannerData2.ContentType.VIRTUAL_STREAMER -> BannerInfo.VirtualStreamerPromotion
        BannerData2.ContentType.IAP -> BannerInfo.IapPromotion
        BannerData2.ContentType.LOGINGPAGE -> BannerInfo.LoginPromotion
        else -> BannerInfo.DefaultPromotion
    }
}
