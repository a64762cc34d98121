/*
 * Adapts WebRTC's SurfaceViewRenderer to WebRtcViewRenderer: the view itself is the video sink,
 * and most interface methods are met by the base class's methods.
 */
package tv.danmaku.ijk.media.player.webrtc.renderer

import android.content.Context
import android.util.AttributeSet

import kotlin.jvm.JvmOverloads

import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSink

@Suppress("unused")
open class WebRtcSurfaceViewRender @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceViewRenderer(context, attrs), WebRtcViewRenderer {

    override fun getVideoSink(): VideoSink = this

    override fun setEnableHardwareScaler(enabled: Boolean) {
        super.setEnableHardwareScaler(enabled)
    }

    override fun resumeVideo() {
        // Undoes pauseVideo, which drops frames through FPS reduction, by lifting the reduction
        // again.
        disableFpsReduction()
    }
}
