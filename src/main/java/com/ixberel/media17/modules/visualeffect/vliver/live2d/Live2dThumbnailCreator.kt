/*
 * Captures one rendered frame of the model as a Bitmap for each requested thumbnail. takeThumbnail
 * queues up to two callbacks from inside the GL dispatcher's scope. When a callback is waiting,
 * createIfNeeded clears the surface to white, runs the renderer and reads the pixels back, then
 * converts them to a bitmap on the default dispatcher. The bitmap is handed to the callback back
 * on the GL dispatcher, and the pending callback then moves up. dispose cancels the shared job and
 * drops both callbacks.
 */
package com.ixberel.media17.modules.visualeffect.vliver.live2d

import android.graphics.Bitmap
import android.opengl.GLES20
import com.fenvolor.core.utils.log.LogDog
import com.garvaren.libstreaming.core.ColorHelper
import java.nio.IntBuffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Live2dThumbnailCreator(private val width: Int, private val height: Int,
                             private val glDispatcher: CoroutineDispatcher, private val modelRenderer: () -> Unit) {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + glDispatcher)

    private val buffer = IntBuffer.allocate(width*height)
    private val pixels = IntArray(width*height)

    private var callback : ((bitmap:Bitmap)->Unit)? = null
    private var pendingCallback : ((bitmap:Bitmap)->Unit)? = null

    fun createIfNeeded() {
        // Nothing is drawn or read back until takeThumbnail has set a callback.
        if (callback == null) return //no callback
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
        GLES20.glClearDepthf(1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        modelRenderer()

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        // The copy gives the coroutine its own snapshot, because the next read-back reuses the
        // same buffer.
        val frameData = buffer.array().copyOf()
        scope.launch {
            val bitmap = withContext(Dispatchers.Default) {
                try {
                    val framePixels = IntArray(width*height)
                    // The read-back ints are converted into framePixels, which then become the
                    // bitmap.
                    ColorHelper.FIXGLPIXEL(frameData, framePixels, width, height)
                    Bitmap.createBitmap(framePixels, width, height, Bitmap.Config.ARGB_8888)
                } catch (e : Exception) {
                    LogDog.instance.logThrowable(e)
                    null
                }
            }
            // If the conversion throws, no callback is invoked and both are kept, so a later
            // createIfNeeded call renders and tries again.
            if (bitmap == null) return@launch //bitmap is null

            callback?.invoke(bitmap)
            // The pending request becomes the active one, so the next createIfNeeded call captures
            // a fresh frame for it.
            callback = pendingCallback
            pendingCallback = null
        }
    }

    fun dispose() {
        // After cancelling, coroutines launched in this scope, including those from later
        // takeThumbnail calls, do not run.
        job.cancel()
        callback = null
        pendingCallback = null
    }

    fun takeThumbnail(callback : (bitmap:Bitmap)->Unit) {
        scope.launch {
            if (this@Live2dThumbnailCreator.callback == null) {
                this@Live2dThumbnailCreator.callback = callback
            } else {
                // A third request made before delivery replaces this pending one.
                this@Live2dThumbnailCreator.pendingCallback = callback
            }
        }
    }
}
