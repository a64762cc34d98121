/*
 * Contract for view-based WebRTC renderers, so callers can initialise with a shared EGL context,
 * feed frames through getVideoSink and pause or resume drawing.
 */
package tv.danmaku.ijk.media.player.webrtc.renderer

import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.VideoSink

@Suppress("unused")
interface WebRtcViewRenderer {
    fun init(sharedContext: EglBase.Context, rendererEvents: RendererCommon.RendererEvents?)
    fun release()
    fun setKeepScreenOn(keepScreenOn: Boolean)
    fun setEnableHardwareScaler(enabled: Boolean)
    fun setMirror(mirror: Boolean)
    fun pauseVideo()
    fun getVideoSink(): VideoSink
    fun resumeVideo()
}
