package tv.danmaku.ijk.media.player.webrtc.renderer

import android.content.Context
import android.util.AttributeSet

import kotlin.jvm.JvmOverloads

import org.webrtc.TextureViewRenderer
import org.webrtc.VideoSink

@Suppress("unused")
open class WebRtcTextureViewRender @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureViewRenderer(context, attrs), WebRtcViewRenderer {

    /**
     * Frames are delivered to the view itself, so it serves as the video track's sink.
     */
    override fun getVideoSink(): VideoSink = this

    /**
     * A texture view has no hardware scaler, so there is nothing to set.
     */
    override fun setEnableHardwareScaler(enabled: Boolean) {
    }

    /**
     * Removes any frame-rate cap set through setFpsReduction.
     */
    override fun resumeVideo() {
        disableFpsReduction()
    }
}
