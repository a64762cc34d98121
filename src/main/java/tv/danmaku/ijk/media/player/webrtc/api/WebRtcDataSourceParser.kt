/*
 * Derives signalling and stream URLs from a playback URI, then packs them with an SDP and a short
 * random id; parse must run first or both URLs stay empty.
 */
package tv.danmaku.ijk.media.player.webrtc.api

import android.net.Uri
import java.util.Date

class WebRtcDataSourceParser {

    var signalUrl: String = ""
        private set

    var streamUrl: String = ""
        private set

    fun getPayLoad(sdp: String): WebRtcPayLoad {
        // Current millis times a random 0–99, in hex, cut to 7 chars; e.g. 1000 × 50 = 50000 gives
        // "c350", and a random 0 gives "0".
        var tid = (Date().time * (Math.random() * 100).toLong()).toString(HEX_RADIX)
        if (tid.length > TID_MAX_LENGTH) {
            tid = tid.substring(0, TID_MAX_LENGTH)
        }
        return WebRtcPayLoad(
            api = signalUrl,
            clientTip = null,
            sdp = sdp,
            streamUrl = streamUrl,
            tid = tid
        )
    }

    fun parse(dataSource: Uri) {
        val lastPathSegment: String = dataSource.lastPathSegment ?: ""
        val host: String = dataSource.host ?: ""
        signalUrl = dataSource.toString()
        streamUrl = "$SCHEMA_WEBRTC://$host/live/$lastPathSegment"
    }

    companion object {
        private const val TID_MAX_LENGTH = 7
        private const val SCHEMA_WEBRTC = "webrtc"
        private const val HEX_RADIX = 16
    }
}
