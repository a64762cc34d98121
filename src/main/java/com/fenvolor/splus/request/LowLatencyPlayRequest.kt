/*
 * Builds a play request that streams through WebRtcPlayer and pairs it only with the WebRTC render
 * views. That pairing matters because the holder from those views binds only to a WebRtcPlayer.
 */
package com.fenvolor.splus.request

import android.content.Context
import com.fenvolor.splus.model.SPlusRenderType
import com.fenvolor.splus.render.IRenderView
import com.fenvolor.splus.render.WebRtcSurfaceRenderView
import com.fenvolor.splus.render.WebRtcTextureRenderView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.webrtc.WebRtcPlayer

internal class LowLatencyPlayRequest(
    apiUrl: String,
    override val referer: String,
    val audioDisabled: Boolean
) : PlayRequest {
    /**
     * The URL is kept in a private field and exposed only through the read-only url property.
     */
    private val apiUrl = apiUrl

    override val url: String
        get() = apiUrl

    override fun createRenderView(context: Context, renderType: SPlusRenderType): IRenderView {
        return when(renderType) {
            // Both render types use WebRTC views, because a plain view gives the WebRtcPlayer no
            // renderer to draw into.
            SPlusRenderType.SURFACE_VIEW -> WebRtcSurfaceRenderView(context)
            SPlusRenderType.TEXTURE_VIEW -> WebRtcTextureRenderView(context)
        }
    }

    override fun createMediaPlayer(context: Context): IMediaPlayer {
        // The player is not wrapped in TextureMediaPlayer, unlike in the other requests.
        return WebRtcPlayer(context, audioDisabled)
    }

    override fun matchesType(request: PlayRequest): Boolean {
        return request is LowLatencyPlayRequest
    }
}
