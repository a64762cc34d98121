/*
 * A main-thread Runnable draws one frame from the pool onto the view's canvas on each tick, asks
 * the pool to decode the next frame, and reposts itself at the frame interval until the loop count
 * runs out. Playback starts from setupAnimation, or from onSurfaceTextureAvailable when autoStart
 * is set. A destroyed surface stops the chain and releases the pool.
 */
package com.ixberel.media17.modules.common.ui.animation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView

/**
 * Plays a sequence of bitmap frames (e.g. a folder of numbered PNGs) on a TextureView at a given
 * frame rate. The frames are decoded ahead through a BitmapCachePool; loops -1 repeats forever.
 */
class M17AnimationTextureView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener {

    private val pool = BitmapCachePool()
    private val handler = Handler(Looper.getMainLooper())
    private var frameCount = 0
    private var loops = -1
    private var frameIntervalMs = 0L
    private var autoStart = false
    /**
     * Counts ticks, including those where no decoded frame was ready, so a frame that arrives late
     * shortens playback rather than delaying it.
     */
    private var drawnFrames = 0

    private val drawFrame = object : Runnable {
        override fun run() {
            if (!isAvailable) return
            pool.withNextHolder { available, holder ->
                if (available && holder != null) {
                    val canvas = lockCanvas() ?: return@withNextHolder
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    canvas.drawBitmap(holder.bitmap, null, Rect(0, 0, width, height), null)
                    unlockCanvasAndPost(canvas)
                }
            }
            pool.prepareNextInBackground()
            drawnFrames++
            if (loops < 0 || drawnFrames < frameCount * loops) {
                handler.postDelayed(this, frameIntervalMs)
            }
        }
    }

    init {
        // Non-opaque so that the CLEAR fill leaves transparent pixels around the frame.
        isOpaque = false
        surfaceTextureListener = this
    }

    /**
     * Sets the frames, their size and rate; with autoStart the playback begins as soon as the
     * surface is ready.
     */
    fun setupAnimation(
        width: Int,
        height: Int,
        sources: List<Config.BitmapSource>,
        fps: Int,
        loops: Int,
        autoStart: Boolean,
        config: Bitmap.Config
    ) {
        pool.configure(width, height, config, sources)
        frameCount = sources.size
        this.loops = loops
        // An fps of 24 gives 41 ms; an fps of 0 or less is treated as 1, giving 1000 ms.
        frameIntervalMs = 1000L / fps.coerceAtLeast(1)
        this.autoStart = autoStart
        pool.prepareNextInBackground()
        if (autoStart && isAvailable) start()
    }

    private fun start() {
        // Removing pending ticks first stops a second start from running two chains at double
        // speed.
        handler.removeCallbacks(drawFrame)
        drawnFrames = 0
        handler.post(drawFrame)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (autoStart) start()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        handler.removeCallbacks(drawFrame)
        pool.release()
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
