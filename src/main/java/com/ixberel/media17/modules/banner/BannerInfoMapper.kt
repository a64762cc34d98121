/*
 * Turns one server banner record into a BannerInfo, or returns null when the record carries
 * nothing usable. invoke builds the cover from the banner URL and file type. It picks a promotion
 * from the type string and its content fields, and any missing or bad field falls back to
 * DefaultPromotion. Link promotions first pass through keepUrl, which may add UTM query
 * parameters, then through placeholder expansion, and are then parsed as a URL.
 */
package com.ixberel.media17.modules.banner

import android.text.TextUtils
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.gacampaign.CampaignHelper
import com.ixberel.media17.utils.gacampaign.UTMUtils
import java.net.MalformedURLException
import java.net.URL

class BannerInfoMapper : Mappable<BannerData.Banners, BannerInfo?> {
    override fun invoke(from: BannerData.Banners): BannerInfo? {
        val fileUrl = from.toFileUrl()
        val promotion = from.parsePromotion()
        // A banner is dropped only when both parts are empty, so a bad cover with a valid post ID
        // still yields a BannerInfo whose cover is an EmptyFile.
        if (fileUrl.isEmptyUrl() && promotion is BannerInfo.DefaultPromotion) {
            return null
        }
        return BannerInfo(
            id = from.id.toString(),
            title = from.name,
            cover = fileUrl,
            content = promotion
        )
    }

    /**
     * Any exception from URL(), including one from a null or malformed bannerUrl, gives an
     * EmptyFile, which invoke treats as an empty cover. A VOD file type gives VideoFile and every
     * other type gives ImageFile.
     */
    private fun BannerData.Banners.toFileUrl(): BannerInfo.FileUrl = try {
        URL(bannerUrl).let {
            when (fileType) {
                BannerData.FileType.VOD -> BannerInfo.VideoFile(it)
                else -> BannerInfo.ImageFile(it)
            }
        }
    } catch (exception: Exception) {
        BannerInfo.EmptyFile("R.drawable.event_backup")
    }

    /**
     * Matching is on exact type strings. Both eventLanding and tvPromotion map to TvPromotion, and
     * any other string gives DefaultPromotion.
     */
    private fun BannerData.Banners.parsePromotion(): BannerInfo.PromotionInfo = when (type) {
        "event" -> {
            // Spaces are stripped before parsing, so " 12 3" becomes 123 and gives
            // BeltPromotion(123), while "abc" or a null eventID gives DefaultPromotion.
            val eventId = content.eventID?.replace(" ", "")?.toIntOrNull()
            if (eventId != null) {
                BannerInfo.BeltPromotion(eventId)
            } else {
                BannerInfo.DefaultPromotion
            }
        }
        "gaming" -> BannerInfo.GamingPromotion
        "eventLanding" -> BannerInfo.TvPromotion
        "tvPromotion" -> BannerInfo.TvPromotion
        "eventID" -> {
            if (content.eventID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.ClipEventPromotion(content.eventID!!)
            }
        }
        "profile" -> {
            // A missing openID becomes an empty string, and only userID decides whether a
            // ProfilePromotion is built.
            val openID = content.openID ?: ""
            if (content.userID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.ProfilePromotion(content.userID!!, openID)
            }
        }
        "link" -> {
            if (content.linkUrl.isNullOrBlank()) {
                BannerInfo.DefaultPromotion
            } else {
                val url = addCampaignParams(content.linkUrl!!, campaignSource)
                // URL() throws on a malformed link, which then gives DefaultPromotion.
                try {
                    BannerInfo.WebPromotion(URL(url))
                } catch (exception: MalformedURLException) {
                    BannerInfo.DefaultPromotion
                }
            }
        }
        "post" -> {
            if (content.postID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.PostPromotion(content.postID!!)
            }
        }
        "clip" -> {
            if (content.clipID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.ClipPromotion(content.clipID!!)
            }
        }
        "vod" -> {
            if (content.vodID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.VodPromotion(content.vodID!!)
            }
        }
        "youtuber" -> BannerInfo.YoutuberPromotion
        "baggageMission" -> BannerInfo.BaggageMissionPromotion
        "live" -> {
            if (content.sourceID.isNullOrEmpty()) {
                BannerInfo.DefaultPromotion
            } else {
                BannerInfo.LivePromotion(content.sourceID!!)
            }
        }
        "virtualStreamer" -> BannerInfo.VirtualStreamerPromotion
        "iap" -> BannerInfo.IapPromotion
        "loginPage" -> BannerInfo.LoginPromotion
        else -> BannerInfo.DefaultPromotion
    }

    // Each placeholder is replaced in turn on the result so far, so every matching one is expanded
    private fun addCampaignParams(uri: String, campaignSource: String): String {
        // keepUrl runs first, so the campaign query parameters are in place before placeholders
        // such as %7BdeviceType%7D are swapped for ANDROID, the app version and the user's openID.
        var res = keepUrl(uri, campaignSource)
        // Every replacement works on res, so the UTM parameters added by keepUrl are kept.
        if (uri.contains("%7BdeviceType%7D")) {
            res = replacePlaceholder(res, "%7BdeviceType%7D", "ANDROID")
        }
        if (uri.contains("%7B17appVersion%7D")) {
            res = replacePlaceholder(res, "%7B17appVersion%7D", Singleton.getInstance().version)
        }
        if (uri.contains("%7B17openID%7D")) {
            res = replacePlaceholder(res, "%7B17openID%7D", Setting.getUserSetting().openID)
        }
        return res
    }

    // Adds UTM parameters to event links when the banner has a campaign source
    private fun keepUrl(url: String, campaignSource: String): String {
        // Both a non-empty campaignSource and an event host are needed, and otherwise the link
        // comes back unchanged. The extracted event id goes into utm_compaign and the campaign
        // source into utm_content.
        if (!TextUtils.isEmpty(campaignSource) && UTMUtils.isEventHost(url)) {
            val eventId = UTMUtils.extractEventId(url)
            return CampaignHelper.buildCampaignUri(url, campaignSource)
                .appendQueryParameter("utm_compaign", eventId)
                .appendQueryParameter("utm_content", campaignSource)
                .build()
                .toString()
        }
        return url
    }
}
