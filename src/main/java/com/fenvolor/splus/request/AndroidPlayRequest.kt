/*
 * Builds a play request that plays through Android's platform MediaPlayer, wrapped in
 * TextureMediaPlayer, and shows it on an ordinary surface or texture view.
 */
package com.fenvolor.splus.request

import android.content.Context
import com.fenvolor.splus.model.SPlusRenderType
import com.fenvolor.splus.render.IRenderView
import com.fenvolor.splus.render.SurfaceRenderView
import com.fenvolor.splus.render.TextureRenderView
import tv.danmaku.ijk.media.player.AndroidMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.TextureMediaPlayer

internal class AndroidPlayRequest : PlayRequest {
    /**
     * Both properties are lateinit, so each must be assigned before it is first read, or the read
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var url: String
    override lateinit var referer: String

    override fun createRenderView(context: Context, renderType: SPlusRenderType): IRenderView {
        return when(renderType) {
            SPlusRenderType.SURFACE_VIEW -> SurfaceRenderView(context)
            SPlusRenderType.TEXTURE_VIEW -> TextureRenderView(context)
        }
    }

    override fun createMediaPlayer(context: Context): IMediaPlayer {
        // The context is not used, and every call returns a new player.
        return TextureMediaPlayer(AndroidMediaPlayer())
    }

    /**
     * Only the class is compared, so two requests with different URLs still match.
     */
    override fun matchesType(request: PlayRequest): Boolean {
        return request is AndroidPlayRequest
    }
}
