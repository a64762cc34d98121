/*
 * Describes one playback source, with a URL and referer, and builds a matching render view and
 * media player for it.
 */
package com.fenvolor.splus.request

import android.content.Context
import com.fenvolor.splus.model.SPlusRenderType
import com.fenvolor.splus.render.IRenderView
import tv.danmaku.ijk.media.player.IMediaPlayer

interface PlayRequest {
    val url: String
    val referer: String
    fun createRenderView(context: Context, renderType: SPlusRenderType): IRenderView
    fun createMediaPlayer(context: Context): IMediaPlayer
    /**
     * Each implementation shown returns true when the other request has the same class, whatever
     * its URL or settings.
     */
    fun matchesType(request: PlayRequest): Boolean
}
