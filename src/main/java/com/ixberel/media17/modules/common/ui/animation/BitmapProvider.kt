/*
 * A process-wide singleton that decodes bitmaps from files, app assets or resources and caches
 * them as BitmapHolder objects in an LruCache keyed by Config. getOrCreateHolder returns the
 * cached holder for an equal Config or decodes and stores a new one; evict removes a holder, and
 * the cache's removal hook recycles its bitmap. The cache is bounded by bitmap allocation bytes,
 * and every cache access locks the cache object.
 */
package com.ixberel.media17.modules.common.ui.animation

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.util.LruCache
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Story17Application

object BitmapProvider {
    /**
     * Raised for each successful decode and lowered when a removed entry's bitmap is recycled, so
     * it tracks the decoded bitmaps still alive.
     */
    var createdCount = 0
    val context: Context = Story17Application.getContext()
    val resources: Resources = context.resources

    // A tenth of the heap, at most 64 MB
    private val lruCache by lazy {
        // Heap size in MB; for example a 256 MB heap gives 25 MB, and a 1024 MB heap gives 102,
        // which is capped to 64.
        val maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024)
        var cacheSize = (maxMemory * 0.1).toInt()
        if (cacheSize > 64) {
            cacheSize = 64
        }
        ProviderLruCache(cacheSize * 1024 * 1024)
    }


    class ProviderLruCache(maxSize: Int) : LruCache<Config, BitmapHolder>(maxSize) {
        /**
         * Entries are weighed in bytes to match the byte-based maximum size.
         */
        override fun sizeOf(key: Config?, holder: BitmapHolder): Int {
            return holder.byteCount
        }

        override fun entryRemoved(evicted: Boolean, key: Config?, oldValue: BitmapHolder?, newValue: BitmapHolder?) {
            // A bitmap that was already recycled is only logged, so it is neither recycled again
            // nor counted twice.
            if (oldValue?.bitmap?.isRecycled ?: false) {
                if (isDebugEnabled()) {
                    LogDog.info("entryRemoved bitmap isRecycled")
                }
            } else {
                createdCount--
                oldValue?.bitmap?.recycle()
                if (isDebugEnabled()) {
                    LogDog.info("entryRemoved source ${oldValue?.config?.source}")
                }
            }
            // Logged on every removal, whether or not debug logging is on.
            LogDog.info("created count = $createdCount cache size = ${size()} snapshot size=${this.snapshot().size}")
        }

    }

    private fun flipHorizontally(bitmap: Bitmap): Bitmap {
        try {
            val matrix = Matrix()
            // A scale of -1 on x mirrors the image across its vertical axis.
            matrix.preScale(-1.0f, 1.0f)
            val updatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            updatedBitmap.density = DisplayMetrics.DENSITY_MEDIUM
            // The input is recycled only after the mirrored copy exists; on any failure the
            // original is returned unchanged.
            bitmap.recycle()
            return updatedBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
    @Suppress("NOTHING_TO_INLINE")
    private inline fun allocationSize(bitmap: Bitmap) = bitmap.allocationByteCount

    private fun decodeSource(source: Config.BitmapSource, options: BitmapFactory.Options?, flip: Boolean = false): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = if (source is Config.BitmapSource.FileBitmap) {
                if (source.filename.startsWith("assets://")) {
                    val assetManager = context.assets
                    assetManager.open(source.filename.replace("assets://", "")).use {
                        BitmapFactory.decodeStream(it, null, options)
                    }
                } else {
                    BitmapFactory.decodeFile(source.filename, options)
                }?.also {
                    createdCount++
                }
            } else if (source is Config.BitmapSource.ResourceBitmap) {
                BitmapFactory.decodeResource(resources, source.resId, options)?.also {
                    createdCount++
                }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap?.let { if (flip) flipHorizontally(it) else it }
    }

    fun getOrCreateHolder(config: Config): BitmapHolder? {
        synchronized(lruCache) {
            // A cache hit hands every caller with an equal Config the same holder instance, so its
            // reference counts are shared across pools.
            return lruCache.get(config) ?: decodeSource(config.source, config.createOptions())?.let {
                BitmapHolder(it, config, allocationSize(it)).also { holder ->
                    lruCache.put(config, holder)
                }
            }
        }
    }

    fun evict(holder: BitmapHolder) {
        synchronized(lruCache) {
            // Removal triggers entryRemoved, which recycles the bitmap.
            lruCache.remove(holder.config)
        }
    }
}
