/*
 * Sealed set of live-room stream messages: a keep-alive wrapping its model, a video-start signal,
 * and an end notice carrying stream id, end time, end type and optional message key.
 */
package com.ixberel.media17.modules.liveroom.viewmodel

import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.KeepAliveModel

sealed class LiveRoomStreamHandler {
    data class LiveRoomKeepAlive(
        val keepAliveModel: KeepAliveModel,
    ) : LiveRoomStreamHandler()

    object LiveRoomOnVideoStart : LiveRoomStreamHandler()

    data class LiveRoomEnded(
        val liveStreamId: Int,
        val endTime: Int,
        val type: LiveStreamFragment.EndedType,
        val msgKey: String?,
    ) : LiveRoomStreamHandler()
}
