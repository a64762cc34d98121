/*
 * Describes the JSON shape of a banner list for Gson: a list of banners plus a scroll interval,
 * where each banner has a nested content object and an optional typed category. Gson fills these
 * classes through their @SerializedName keys. Each ContentType constant carries the same string as
 * its annotation, so the wire value and the type field always match.
 */
package com.ixberel.media17.modules.banner

import com.google.gson.annotations.SerializedName

/**
 * When the JSON leaves these keys out, the defaults are an empty list and an interval of 5.
 */
data class BannerData2(
        @SerializedName("banners") val banners: List<Banner> = emptyList(),
        @SerializedName("scrollInterval") val scrollInterval: Int = 5) {

    data class Banner(
            @SerializedName("id") val id: Int,
            @SerializedName("name") val name: String,
            @SerializedName("type") val type: ContentType?,
            @SerializedName("bannerUrl") val bannerUrl: String,
            @SerializedName("fileType") val fileType: Int,
            @SerializedName("category") val category: Int,
            @SerializedName("content") val content: Content)

    /**
     * Each field holds one kind of target id, and all of them are optional. Which one is filled
     * depends on the banner's type.
     */
    data class Content(
            @SerializedName("linkUrl") val linkUrl: String? = null,
            @SerializedName("userID") val userID: String? = null,
            @SerializedName("openID") val openID: String? = null,
            @SerializedName("postID") val postID: String? = null,
            @SerializedName("vodID") val vodID: String? = null,
            @SerializedName("eventID") val eventID: String? = null,
            @SerializedName("clipID") val clipID: String? = null
    )

    /**
     * Not referenced by Banner, which keeps fileType as a raw Int. Compare that Int against value,
     * for example 2 for VOD.
     */
    enum class FileType(val value: Int) {
        IMAGE(1), VOD(2)
    }

    enum class ContentType(val type: String) {
        @SerializedName("link")
        LINK("link"),
        @SerializedName("profile")
        PROFILE("profile"),
        @SerializedName("post")
        POST("post"),
        @SerializedName("werewolvesPromotion")
        WEREWOLVES("werewolvesPromotion"),
        @SerializedName("tvPromotion")
        TV("tvPromotion"),
        @SerializedName("vod")
        VOD("vod"),
        @SerializedName("eventLanding")
        LANDING("eventLanding"),
        /**
         * The wire value here is "eventID", not a name beginning with "clip".
         */
        @SerializedName("eventID")
        CLIP_EVENT("eventID"),
        @SerializedName("event")
        BELT_EVENT("event"),
        @SerializedName("virtualStreamer")
        VIRTUAL_STREAMER("virtualStreamer"),
        @SerializedName("clip")
        CLIP("clip"),
        @SerializedName("baggageMission")
        BAGGAGE_MISSION("baggageMission"),
        @SerializedName("gaming")
        GAMING("gaming"),
        @SerializedName("youtuber")
        YOUTUBER("youtuber"),
        @SerializedName("live")
        LIVE("live"),
        @SerializedName("iap")
        IAP("iap"),
        @SerializedName("loginPage")
        LOGINGPAGE("loginPage")
    }

}
