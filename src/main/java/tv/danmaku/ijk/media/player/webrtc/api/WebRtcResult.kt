/*
 * Gson maps the JSON keys code, server, sdp and sessionid onto these fields, renaming sessionid to
 * sessionId.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import com.google.gson.annotations.SerializedName

data class WebRtcResult(
    @SerializedName("code")
    val code: Int,
    @SerializedName("server")
    val server: String,
    @SerializedName("sdp")
    val sdp: String,
    @SerializedName("sessionid")
    val sessionId: String,
)
