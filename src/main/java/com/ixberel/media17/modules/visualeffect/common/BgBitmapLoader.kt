/*
 * Loads a list of image files as bitmaps resized to width by height and returns them from one
 * suspend call. load moves to the main thread, keeps its continuation and starts one resized load
 * per path, each with a callback that knows its path's index. Each success fills that index's slot
 * and lowers a counter; when the counter reaches zero the bitmaps are returned in path order. The
 * first error resumes with a failure, and resume clears the continuation so any later result is
 * dropped.
 */
package com.ixberel.media17.modules.visualeffect.common

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.MainThread
import com.ixberel.media17.modules.loadimage.LoadBitmapCallback
import com.ixberel.media17.modules.loadimage.LoadImageExt
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class BgBitmapLoader(
    private val context: Context,
    private val filePaths: List<String>,
    private val width: Int, private val height: Int
) {

    /**
     * One slot per path keeps results in path order no matter which load finishes first.
     */
    private val bitmaps = MutableList<Bitmap?>(filePaths.size) { null }
    private val imageCount = this.filePaths.size
    /**
     * Number of loads still outstanding, lowered by one on each success.
     */
    private var remainingLoadCount = imageCount
    private var continuation: Continuation<Result<List<Bitmap>>>? = null

    /**
     * Callbacks are built up front, one per index, so the callback for index 2 writes into
     * bitmaps[2].
     */
    private val bitmapCallbacks =
        MutableList<LoadBitmapCallback>(imageCount) {
            BitmapLoadTarget(it)
        }

    suspend fun load(): Result<List<Bitmap>> {
        return withContext(
            Dispatchers.Main
        ) {
            suspendCancellableCoroutine { continuation ->
                this@BgBitmapLoader.continuation = continuation
                // Only rejects sizes where both sides are non-positive, for example 0 by 0; a size
                // of 0 by 100 goes on to loading.
                if (width <= 0 && height <= 0) {
                    resume(
                        Result.failure(
                            Exception(
                                "View width or height must greater than zero"
                            )
                        )
                    )
                    return@suspendCancellableCoroutine
                }
                when {
                    // An empty path list resumes at once with an empty list, because no callback
                    // would ever fire to resume it.
                    bitmaps.isEmpty() -> {
                        resume(Result.success(emptyList()))
                    }
                    else -> startLoading()
                }
            }
        }
    }

    private fun startLoading() {
        for (i in 0 until imageCount) {
            LoadImageExt.loadBitmapResized(
                context, filePaths[i], width, height,
                loadBitmapCallback = this.bitmapCallbacks[i]
            )
        }
    }

    suspend fun cancel() {
        withContext(Dispatchers.Main) {
            onCancel()
        }
    }

    /**
     * Nulling the continuation after resuming turns any second resume into a no-op, such as an
     * error arriving after the result was already returned.
     */
    private fun resume(result: Result<List<Bitmap>>) {
        continuation?.resume(result)
        continuation = null
    }

    private fun fail(exception: Exception) {
        onCancel()
        resume(Result.failure(exception))
    }

    /**
     * With three paths, the third success takes the counter from 1 to 0 and calls complete.
     */
    private fun onBitmapLoaded(index: Int, bitmap: Bitmap) {
        bitmaps[index] = bitmap
        remainingLoadCount--
        if (remainingLoadCount == 0) {
            complete()
        }
    }

    private fun complete() {
        val unwrappedBitmaps = bitmaps.filterNotNull()
        if (bitmaps.size == imageCount) {
            resume(Result.success(unwrappedBitmaps))
        } else {
            fail(Exception("Bitmaps load failed"))
        }
    }

    @MainThread
    private fun onCancel() {

    }

    private inner class BitmapLoadTarget(private val index: Int) : LoadBitmapCallback {

        override fun onStart() {}

        override fun onSuccess(bitmap: Bitmap) {
            onBitmapLoaded(index, bitmap)
        }

        /**
         * A single failed load fails the whole batch.
         */
        override fun onError(exception: java.lang.Exception) {
            fail(exception)
        }
    }

}
