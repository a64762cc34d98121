/*
 * Maps a LiveModel to three streamer image URLs. The thumbnail and profile picture go through the
 * thumbnail mapper, while a non-empty cover photo is used as given.
 */
package com.ixberel.media17.modules.genrelive.util

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.genrelive.model.StreamerPictureInfo

class StreamerPictureInfoMapper(private val thumbnailUrlMapper: Mappable<String?, String?> = ThumbnailUrlMapper())
    : Mappable<LiveModel, StreamerPictureInfo> {
    override fun invoke(liveModel: LiveModel): StreamerPictureInfo {
        return liveModel.run {
            StreamerPictureInfo(
                    coverPhoto = pickPictureUrl(coverPhoto, thumbnail),
                    thumbnail = thumbnailUrlMapper(thumbnail),
                    picture = thumbnailUrlMapper(userInfo?.picture)
            )
        }
    }

    private fun pickPictureUrl(coverPageUrl: String?, thumbnailUrl: String?): String? {
        return when {
            coverPageUrl.isNullOrEmpty() -> thumbnailUrlMapper(thumbnailUrl)
            coverPageUrl.startsWith("http://") -> coverPageUrl.replaceFirst("http", "https")
            else -> coverPageUrl
        }
    }
}
