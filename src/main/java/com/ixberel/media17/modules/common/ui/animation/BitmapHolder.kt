/*
 * Wraps one decoded bitmap with two reference counts, one for queued or cached use and one for
 * active drawing. When an end call leaves both counts at zero, the holder marks itself released
 * and asks BitmapProvider to evict it, which recycles the bitmap. A holder fresh from the provider
 * starts at zero but is released only after its first end call.
 */
package com.ixberel.media17.modules.common.ui.animation

import android.graphics.Bitmap
import com.fenvolor.core.utils.log.LogDog

class BitmapHolder(
    val bitmap: Bitmap,
    val config: Config,
    val byteCount: Int,
    private var drawCount: Int = 0,
    private var cacheCount: Int = 0
) {
    /**
     * Ensures the eviction runs only once, even if end calls keep arriving afterwards.
     */
    private var released = false

    // Drops the holder from the provider cache once it is neither drawn nor cached
    private fun recycleIfUnused() {
        // Uses <= so extra end calls that push a count below zero still count as unused; for
        // example startCache, startDraw, endCache leaves draw at 1 and keeps the holder, and the
        // following endDraw evicts it.
        if (drawCount <= 0 && cacheCount <= 0 && !released) {
            released = true
            if (isDebugEnabled()) {
                LogDog.info("do recycle source = ${config.source}")
            }
            BitmapProvider.evict(this)
        }
    }

    fun endCache() {
        synchronized(this) {
            cacheCount--
            if (isDebugEnabled()) {
                LogDog.info("end cache $cacheCount source = ${config.source} ")
            }
            recycleIfUnused()
        }
    }

    fun endDraw() {
        synchronized(this) {
            drawCount--
            if (isDebugEnabled()) {
                LogDog.info("end draw $drawCount source = ${config.source} ")
            }
            recycleIfUnused()
        }
    }

    /**
     * False once evicted; the bitmap may already be recycled by then.
     */
    fun isValid() = !released

    fun startCache() {
        synchronized(this) {
            cacheCount++
            if (isDebugEnabled()) {
                LogDog.info("start cache $cacheCount source = ${config.source} ")
            }
        }
    }

    fun startDraw() {
        synchronized(this) {
            drawCount++
            if (isDebugEnabled()) {
                LogDog.info("start draw $drawCount source = ${config.source} ")
            }
        }
    }
}
