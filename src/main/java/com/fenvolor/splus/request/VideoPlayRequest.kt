/*
 * Builds a play request that plays through IjkMediaPlayer on an ordinary surface or texture view.
 * It applies the same options as NormalPlayRequest, except that it leaves out analyzeduration,
 * fpsprobesize and addrinfo_timeout. It has no constructor field for an address lookup timeout.
 */
package com.fenvolor.splus.request

import android.content.Context
import com.fenvolor.splus.model.SPlusRenderType
import com.fenvolor.splus.render.IRenderView
import com.fenvolor.splus.render.SurfaceRenderView
import com.fenvolor.splus.render.TextureRenderView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER
import tv.danmaku.ijk.media.player.TextureMediaPlayer

internal class VideoPlayRequest(
    override val url: String,
    override val referer: String,
    val isToggleFinalizeReleased: Boolean = true,
    val maxBufferSize: Long = 0,
    val audioDisabled: Boolean = false
) : PlayRequest {

    override fun createRenderView(context: Context, renderType: SPlusRenderType): IRenderView {
        return when (renderType) {
            SPlusRenderType.SURFACE_VIEW -> SurfaceRenderView(context)
            SPlusRenderType.TEXTURE_VIEW -> TextureRenderView(context)
        }
    }

    override fun createMediaPlayer(context: Context): IMediaPlayer {
        // Each call builds and configures a new player, so options set on one returned player
        // never carry over to the next.
        val player = IjkMediaPlayer(true, isToggleFinalizeReleased)
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1)
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0)
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
        player.setOption(OPT_CATEGORY_PLAYER, "opensles", 0)

        player.setOption(
            OPT_CATEGORY_PLAYER,
            "overlay-format",
            842225234L
        )
        player.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        player.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0)

        player.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0)

        player.setOption(OPT_CATEGORY_FORMAT, "probsize", "4096")
        player.setOption(OPT_CATEGORY_FORMAT, "reconnect", 1)

        player.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1)

        player.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 1)

        player.setOption(OPT_CATEGORY_PLAYER, "framedrop", 1)

        // The option is always sent: 1 when audioDisabled is true, 0 otherwise.
        player.setOption(OPT_CATEGORY_PLAYER, "an", if (audioDisabled) 1 else 0)

        // Only a positive maxBufferSize is applied, so zero or negative values keep the player's
        // default limit.
        if (maxBufferSize > 0) {
            player.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", maxBufferSize)
        }
        // The wrapper is returned in place of the raw player, so callers only reach the
        // IjkMediaPlayer through TextureMediaPlayer.
        return TextureMediaPlayer(player);
    }

    override fun matchesType(request: PlayRequest): Boolean {
        // Only the class is compared, so a VideoPlayRequest never matches a NormalPlayRequest,
        // even though their players are set up almost the same way.
        return request is VideoPlayRequest
    }
}
