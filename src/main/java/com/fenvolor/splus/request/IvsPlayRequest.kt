/*
 * Builds a play request that plays through IvsPlayer, wrapped in TextureMediaPlayer, and shows it
 * on an ordinary surface or texture view chosen by render type.
 */
package com.fenvolor.splus.request

import android.content.Context
import com.fenvolor.splus.model.SPlusRenderType
import com.fenvolor.splus.render.IRenderView
import com.fenvolor.splus.render.SurfaceRenderView
import com.fenvolor.splus.render.TextureRenderView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.TextureMediaPlayer
import tv.danmaku.ijk.media.player.ivs.IvsPlayer

internal class IvsPlayRequest(
    override val url: String,
    override val referer: String
) : PlayRequest {

    override fun createRenderView(context: Context, renderType: SPlusRenderType): IRenderView {
        return when(renderType) {
            SPlusRenderType.SURFACE_VIEW -> SurfaceRenderView(context)
            SPlusRenderType.TEXTURE_VIEW -> TextureRenderView(context)
        }
    }

    override fun createMediaPlayer(context: Context): IMediaPlayer {
        // A new IvsPlayer, built from the given context, is created on every call, so callers own
        // each returned player.
        return TextureMediaPlayer(IvsPlayer(context))
    }

    override fun matchesType(request: PlayRequest): Boolean {
        // Only the class is compared, so requests with different URLs or referers still match.
        return request is IvsPlayRequest
    }
}
