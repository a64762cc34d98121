/*
 * Sealed set of player notifications. Buffering start and end carry a JSONObject, end also carries
 * a BufferingLog, and rendering start and rotation change carry no data.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import com.ixberel.media17.model.data.BufferingLog
import org.json.JSONObject

sealed class PlayerInfoEvent {

    data class VideoBufferingStart(val info: JSONObject) : PlayerInfoEvent()
    data class VideoBufferingEnd(val info: JSONObject, val log: BufferingLog) : PlayerInfoEvent()
    object VideoRenderingStart : PlayerInfoEvent()
    object VideoRotationChanged : PlayerInfoEvent()
}
