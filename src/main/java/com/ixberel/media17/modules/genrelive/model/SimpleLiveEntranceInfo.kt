/*
 * An EntranceInfo subtype describing entry to one live stream, with nullable extras for opponent
 * image, admin tag, frame, label and badge.
 */
package com.ixberel.media17.modules.genrelive.model

/**
 * The last four fields default to null, so callers may omit them.
 */
data class SimpleLiveEntranceInfo(
        val liveStreamID: Int,
        val liveEntranceUserInfo: LiveEntranceUserInfo,
        val opponentImageUrl: String?,
        val additionInfo: AdminTagInfo?,
        val vipFrameInfo: FrameInfo?,
        val labelInfo: EntranceLabel?,
        val referrerDisplayName: String?,//邀請人暱稱
        val badgeUrl: String?,//關注贈送勳章
        val region: String? = null,
        val caption: String? = null,
        val streamId: String? = null,
        val streamerUserId: String? = null
) : EntranceInfo()
