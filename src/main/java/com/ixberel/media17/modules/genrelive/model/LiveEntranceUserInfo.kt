/*
 * Decorates a live entrance with the streamer's openId, nullable tags and picture info.
 */
package com.ixberel.media17.modules.genrelive.model

data class LiveEntranceUserInfo(
        val openId: String,
        val tags: List<String>?,
        val streamerPictureInfo: StreamerPictureInfo
) : EntranceDecorationInfo()
