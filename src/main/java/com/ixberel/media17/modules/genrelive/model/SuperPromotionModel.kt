/*
 * Data for one promoted live stream: its ID, streamer picture, name, bio, video URL and entrance
 * label.
 */
package com.ixberel.media17.modules.genrelive.model

import com.ixberel.media17.model.data.BannerData

/**
 * Only type and fileType have defaults; each nullable field must still be passed, even as null.
 */
data class SuperPromotionModel(
    @Deprecated("Should be unused attribute. Derive from BannerData.Banners")
    val type: String = "live",

    @Deprecated("Should be unused attribute. Derive from BannerData.Banners")
    val fileType: Int = BannerData.FileType.PROMOTE.value,
    val liveStreamID: String?,

    val streamerPictureInfo: StreamerPictureInfo?,
    val displayName: String?,
    val bio: String?,
    val videoUrl: String?,

    val entranceLabelInfo: EntranceLabel?
)
