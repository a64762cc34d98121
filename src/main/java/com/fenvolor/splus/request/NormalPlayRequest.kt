/*
 * Builds a play request that plays through IjkMediaPlayer and shows it on an ordinary surface or
 * texture view. createMediaPlayer creates a new player, sets its player, format and codec options
 * before returning it, and wraps it in TextureMediaPlayer. Constructor fields set the address
 * lookup timeout, the buffer cap and audio. Unlike VideoPlayRequest, it also sets analyzeduration,
 * fpsprobesize and addrinfo_timeout.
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

internal class NormalPlayRequest(
    override val url: String,
    override val referer: String,
    val addrInfoTimeoutInMillis: Long = 0,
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
        // isToggleFinalizeReleased goes straight to the player constructor, and it defaults to
        // true.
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
        player.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 0)
        player.setOption(OPT_CATEGORY_FORMAT, "fpsprobesize", 1)

        // The millisecond field is multiplied by 1000, so 3000 becomes 3000000. The default of 0
        // sends 0, and the option is sent even then.
        player.setOption(
            OPT_CATEGORY_FORMAT,
            "addrinfo_timeout",
            addrInfoTimeoutInMillis * 1000
        )

        // The option is always sent: 1 when audio is disabled, 0 otherwise.
        player.setOption(OPT_CATEGORY_PLAYER, "an", if (audioDisabled) 1 else 0)

        // A value of zero or below sends no max-buffer-size option, so the default of 0 leaves the
        // player's own limit in place.
        if (maxBufferSize > 0) {
            player.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", maxBufferSize)
        }
        // The wrapper is returned in place of the raw player, so callers only reach the
        // IjkMediaPlayer through TextureMediaPlayer.
        return TextureMediaPlayer(player);
    }

    override fun matchesType(request: PlayRequest): Boolean {
        // Only the class is compared, so requests with different URLs, timeouts or buffer sizes
        // still match.
        return request is NormalPlayRequest
    }
}
