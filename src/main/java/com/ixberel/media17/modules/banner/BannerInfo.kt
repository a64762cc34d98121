/*
 * Models one banner as an id, a title, a cover file and a PromotionInfo describing what the banner
 * points to. Covers and promotions are small class hierarchies, so the concrete subclass carries
 * the identifiers of the target, such as a stream, clip, post or web address.
 */
package com.ixberel.media17.modules.banner

import java.net.URL

/**
 * The category is private and defaults to PERSONAL, so only this class reads it. Because it is a
 * constructor property of a data class, it still takes part in equals, hashCode and toString.
 */
data class BannerInfo(
    val id: String,
    val title: String,
    val cover: FileUrl,
    val content: PromotionInfo,
    private val category: Category = Category.PERSONAL
) {
    open class PromotionInfo
    /**
     * Every cover subtype reduces to a plain url string. ImageFile and VideoFile convert from a
     * URL, while EmptyFile keeps the default string it is given.
     */
    open class FileUrl(val url: String)
    class ImageFile(url: URL) : FileUrl(url.toString())
    class VideoFile(url: URL) : FileUrl(url.toString())
    class EmptyFile(defaultUrl: String) : FileUrl(defaultUrl)

    data class ProgramPromotion(
        val streamId: String?,
        val isRedEnvelopeShow: Boolean
    ) : PromotionInfo()

    data class ClipPromotion(
        val clipId: String
    ) : PromotionInfo()

    data class VodPromotion(
        val vodId: String
    ) : PromotionInfo()

    data class PostPromotion(
        val postId: String
    ) : PromotionInfo()

    data class LivePromotion(
        val streamId: String?
    ) : PromotionInfo()

    data class WebPromotion(
        val redirectUrl: URL
    ) : PromotionInfo()

    data class ProfilePromotion(
        val userId: String,
        val openId: String
    ) : PromotionInfo()

    data class BeltPromotion(
        val eventId: Int
    ) :PromotionInfo()

    data class ClipEventPromotion(
        val eventId: String
    ) : PromotionInfo()

    /**
     * Promotions with no parameters are singleton objects, so any two references to the same kind
     * are the same instance.
     */
    object DefaultPromotion : PromotionInfo()
    object LoginPromotion : PromotionInfo()
    object IapPromotion : PromotionInfo()
    object YoutuberPromotion : PromotionInfo()
    object GamingPromotion : PromotionInfo()
    object TvPromotion : PromotionInfo()
    object BaggageMissionPromotion : PromotionInfo()
    object VirtualStreamerPromotion : PromotionInfo()

    /**
     * Each category carries an integer code from 0 to 4, private to the enum.
     */
    enum class Category(private val source: Int) {
        REGIONAL(0),
        PERSONAL(1),
        GUEST_MKT(2),
        MKT(3),
        TV(4)
    }
}
