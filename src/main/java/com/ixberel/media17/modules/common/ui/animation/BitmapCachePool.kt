/*
 * Keeps a short queue of decoded animation frames ahead of the one being drawn, cycling through a
 * configured list of sources. configure sets the target size, pixel format and sources, and drops
 * any holders from an earlier setup; prepareNext, directly or through prepareNextInBackground,
 * decodes the next source into the queue; withNextHolder moves the queue head into the current
 * slot and draws it. Each queued or current holder keeps one cache reference, and each draw is
 * bracketed by startDraw and endDraw so that a holder is evicted only once both counts reach zero.
 * Every public method locks the pool itself.
 */
package com.ixberel.media17.modules.common.ui.animation

import android.graphics.Bitmap
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BitmapCachePool {
    /**
     * Index of the source the next prepareNext decodes; it wraps to 0 past the end and is reset to
     * 0 by releaseHolders.
     */
    private var sourceIndex = 0
    private var currentHolder: BitmapHolder? = null

    /**
     * Counts the withNextHolder calls that found nothing prepared; it is only ever incremented.
     */
    private var failCount = 0

    /**
     * Queue cap: prepareNext does nothing once four holders are waiting.
     */
    private var maxPrepared = 4
    private val preparedHolders = ArrayList<BitmapHolder>(5)
    private var width: Int = 0
    private var height: Int = 0
    private var preferredConfig: Bitmap.Config = Bitmap.Config.RGB_565
    private val sources = mutableListOf<Config.BitmapSource>()

    private fun createHolder(source: Config.BitmapSource): BitmapHolder? {
        return BitmapProvider.getOrCreateHolder(
            Config(
                source,
                width = width,
                height = height,
                preferred = preferredConfig
            )
        )
    }

    private fun releaseHolders() {
        while (preparedHolders.isNotEmpty()) {
            // Ends the cache reference that prepareSource took, so the holder can be evicted once
            // nobody is drawing it.
            preparedHolders.removeAt(0).endCache()
        }

        currentHolder?.endCache()
        currentHolder = null
        sourceIndex = 0
    }

    private fun prepareSource(index: Int) {
        // An out-of-range index or a failed decode adds nothing, but prepareNext still advances
        // the index past it.
        sources.getOrNull(index)?.let { source ->
            createHolder(source)?.also { holder ->
                holder.startCache()
                if (isDebugEnabled()) {
                    LogDog.info("prepareNextSource index = $index source = $source")
                }
                preparedHolders.add(holder)
            }
        }
    }

    fun release() {
        synchronized(this) {
            releaseHolders()
        }
    }

    fun withCurrentHolder(block: (available: Boolean, holder: BitmapHolder?) -> Unit) {
        synchronized(this) {
            // The draw count is raised first so an endCache from another thread cannot evict the
            // holder while the block runs; available is false when there is no current holder or
            // it was already released.
            currentHolder?.startDraw()
            block(currentHolder?.isValid() ?: false, currentHolder)
            currentHolder?.endDraw()
        }
    }

    fun withNextHolder(block: (available: Boolean, holder: BitmapHolder?) -> Unit) {
        synchronized(this) {
            if (preparedHolders.isEmpty()) {
                // Nothing prepared yet: draw the current bitmap again
                failCount++
                LogDog.info("failCount $failCount")
                withCurrentHolder(block)
            } else {
                val holder = preparedHolders.removeAt(0)
                // The previous frame loses its cache reference here and is evicted at once unless
                // something is still drawing it.
                currentHolder?.endCache()
                currentHolder = holder
                holder.startDraw()
                block(holder.isValid(), holder)
                holder.endDraw()
            }
        }
    }

    fun prepareNext() {
        synchronized(this) {
            // With three sources the order is 0, 1, 2, 0, and so on; with no sources nothing is
            // prepared and the index just alternates between 0 and 1.
            if (sourceIndex >= sources.size) {
                sourceIndex = 0
            }

            if (preparedHolders.size < maxPrepared) {
                if (isDebugEnabled()) {
                    LogDog.info("prepareNextSource $sourceIndex")
                }
                prepareSource(sourceIndex)
                sourceIndex++
            }
        }
    }

    fun configure(width: Int, height: Int, preferred: Bitmap.Config, source: List<Config.BitmapSource>) {
        synchronized(this) {
            // Holders keyed by the old size and format are released before the new values are
            // stored.
            releaseHolders()
            this.width = width
            this.height = height
            this.preferredConfig = preferred
            sources.clear()
            sources.addAll(source)
        }
    }

    fun prepareNextInBackground() {
        // Each call starts a new coroutine on the IO dispatcher, not tied to any lifecycle; the
        // lock in prepareNext keeps it from racing with drawing.
        CoroutineScope(Dispatchers.IO).launch {
            prepareNext()
        }
    }
}
