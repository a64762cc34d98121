/*
 * Loads background images, either one file or every file in a folder, into a list of bitmaps off
 * the main thread, then plays them as a texture. Each update() call moves to the next frame once
 * the frame interval has passed and uploads that bitmap into a GL texture. A new texture is made
 * only when the bitmap's size or config changes. changeBgContent replaces the bitmaps and cancels
 * any earlier loader first, while clear() and destroy() drop the bitmaps and delete the texture.
 */
package com.ixberel.media17.modules.visualeffect.common

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.garvaren.libstreaming.tools.GLESTools
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BgTextureManager {

    private var bitmapLoader: BgBitmapLoader? = null

    private var bitmaps: List<Bitmap>? = null
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    private var config: Bitmap.Config? = null

    private var targetWidth = 0
    private var targetHeight = 0

    var textureId: Int = INVALID_TEXTURE
        private set
    private var index: Int = -1

    /**
     * Long.MAX_VALUE in both fields means "never switch": nowTime minus MAX_VALUE is negative, so
     * advanceFrame's time check fails.
     */
    private var lastSwitchTime: Long = Long.MAX_VALUE
    private var frameInterval: Long = Long.MAX_VALUE

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    val isTextureReady: Boolean
        get() = (textureId != INVALID_TEXTURE)

    private fun uploadTexture() {
        // Returns when nothing is loaded or the index is -1 after reset().
        val tex = bitmaps?.getOrNull(index) ?: return

        // Size or config changed: drop the old texture before uploading
        if (tex.width != width ||
            tex.height != height ||
            config != tex.config
        ) {
            releaseTexture()
            width = tex.width
            height = tex.height
            config = tex.config
        }

        // After releaseTexture the id passed in is INVALID_TEXTURE. update() and clear() call
        // GLES, so a GL context must be current on the calling thread.
        textureId = GLESTools.loadTexture(tex, textureId)
    }

    /**
     * Get file path list in the folder
     * @param folderPath folder path
     * @return the file path list if succeed, empty list if fail
     */
    private suspend fun getFilePathInFolder(folderPath: String): List<String> {
        return withContext(Dispatchers.IO) {
            try {
                // File.list() returns null when the path is not a readable directory, which gives
                // an empty list. Its order is unspecified, and frames play in that order.
                File(folderPath)
                    .list()
                    ?.map { "file://$folderPath/$it" }
                    ?: emptyList()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
                emptyList()
            }
        }
    }

    private suspend fun loadBitmaps(context: Context, filePaths: List<String>): Result<List<Bitmap>> {
        bitmapLoader?.cancel()
        bitmapLoader = BgBitmapLoader(
            context,
            filePaths,
            targetWidth,
            targetHeight
        )
        // The loader takes the target size when it is built, so setTargetSize must come before
        // changeBgContent to apply.
        return bitmapLoader!!.load()
    }

    private suspend fun processBgContent(context: Context, model: BgModel): Result<Unit> {
        if (model.fileName.isNotEmpty()) {
            val result = loadBitmaps(
                context = context,
                filePaths = listOf(model.fileName),
            )
            return try {
                bitmaps = result.getOrThrow()
                index = 0

                // With lastSwitchTime at 0, the first update already passes the time check. For
                // example, at 25 fps the interval is 1000/25 = 40 ms and the index goes from 0 to
                // 1 at once. If targetFps is 0 or less, the interval stays MAX_VALUE and frame 0
                // is held.
                lastSwitchTime = 0L
                frameInterval = if (model.targetFps > 0) {
                    (1000 / model.targetFps).toLong()
                } else {
                    Long.MAX_VALUE
                }
                Result.success(value = Unit)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(t = e)
                reset()
                Result.failure(exception = e)
            }
        } else {
            val images = getFilePathInFolder(model.folderPath).ifEmpty {
                // This returns from processBgContent itself, since ifEmpty is inline.
                return Result.failure(Exception("Empty Images!"))
            }
            val result = loadBitmaps(
                context = context,
                filePaths = images
            )
            return try {
                bitmaps = result.getOrThrow()
                index = 0

                lastSwitchTime = 0L
                frameInterval = if (model.targetFps > 0) {
                    (1000 / model.targetFps).toLong()
                } else {
                    Long.MAX_VALUE
                }
                Result.success(value = Unit)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(t = e)
                Result.failure(exception = e)
            }
        }
    }

    private fun releaseTexture() {
        if (isTextureReady) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            // With config set to null, the next upload always enters the change branch and records
            // the new bitmap's size and config again.
            config = null
        }
        textureId = INVALID_TEXTURE
    }

    private fun releaseBitmapLoader() {
        val loader = bitmapLoader
        // The loader is copied to a local first, so setting the field to null does not stop the
        // launched cancel.
        scope.launch { loader?.cancel() }
        bitmapLoader = null
    }

    private fun reset() {
        bitmaps = null
        index = -1
        lastSwitchTime = Long.MAX_VALUE
        frameInterval = Long.MAX_VALUE
    }

    private fun advanceFrame() {
        val frameSize = bitmaps?.size ?: return
        val nowTime = System.currentTimeMillis()
        // The frameSize > 0 check avoids modulo by zero on an empty list. With 3 frames, the index
        // runs 0→1→2→0.
        if (frameSize > 0 && nowTime - lastSwitchTime >= frameInterval) {
            index = (index + 1) % frameSize
            lastSwitchTime = nowTime
        }
    }

    suspend fun changeBgContent(context: Context , model: BgModel?): Result<Unit> {
        if (model == null) {
            clear()
            return Result.success(Unit)
        } else {
            return processBgContent(context, model)
        }
    }

    fun clear() {
        reset()
        releaseTexture()
    }

    fun setTargetSize(targetWidth: Int, targetHeight: Int) {
        this.targetWidth = targetWidth
        this.targetHeight = targetHeight
    }

    fun destroy() {
        releaseBitmapLoader()
        clear()
    }

    fun update() {
        // The frame is advanced first, so the bitmap uploaded is the one chosen by this call.
        advanceFrame()
        uploadTexture()
    }

    companion object {
        private const val INVALID_TEXTURE = -1
    }
}
