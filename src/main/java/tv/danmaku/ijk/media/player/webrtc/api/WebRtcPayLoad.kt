/*
 * JSON body of the signalling request; SerializedName sets the wire keys, and default Gson leaves
 * a null clienttip out of the output.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import com.google.gson.annotations.SerializedName

data class WebRtcPayLoad(
    @SerializedName("api")
    val api: String,
    @SerializedName("clienttip")
    val clientTip: String?,
    @SerializedName("sdp")
    val sdp: String,
    @SerializedName("streamurl")
    val streamUrl: String,
    @SerializedName("tid")
    val tid: String
)
