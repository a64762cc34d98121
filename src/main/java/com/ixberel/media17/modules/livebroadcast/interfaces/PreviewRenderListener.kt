/*
 * Single callback that reports a new width and height for preview video.
 */
package com.ixberel.media17.modules.livebroadcast.interfaces

interface PreviewRenderListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}
