/*
 * Composites the camera image over a chosen background using a segmentation mask. init builds the
 * segmentation graph, the renderer and the background texture target size. Each mask frame the
 * graph emits is handed to the GL dispatcher and kept as the latest frame; the previous one is
 * released. changeBgContent checks the model folder size and loads the background through
 * BgTextureManager. render draws only once a mask frame, a renderer and a ready background texture
 * all exist, and release tears everything down.
 */
package com.ixberel.media17.modules.visualeffect.bgseg

import android.content.Context
import com.google.mediapipe.framework.TextureFrame
import com.google.mediapipe.library.BgSegmentationGraph
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.visualeffect.common.BgTextureManager
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.garvaren.libstreaming.model.Size
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BgSegEngine(
    private val context: Context,
    private val glDispatcher: CoroutineDispatcher
) {
    interface Listener {
        fun onError()
    }

    companion object {
        private const val ERROR_FILE_TOO_LARGER = "File Is Too Large!"

        // max size of model folder
        private const val MAX_FILE_SIZE = 4 * 1000 * 1000L
    }

    private var listener: Listener? = null

    private var segmentationGraph: BgSegmentationGraph? = null

    private var renderer: BgSegRenderer? = null

    /**
     * Latest mask frame from the graph; only one is held at a time, and it is released before
     * being replaced or on release().
     */
    private var bgTextureFrame: TextureFrame? = null

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, so cancelChildren() leaves
     * the scope usable for later launches.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + glDispatcher)

    private val bgTextureManager = BgTextureManager()

    fun changeBgContent(bgModel: BgModel?) {
        // Cancels any pending background load, and also pending mask handoffs, which then release
        // their frames in the isActive branch below.
        job.cancelChildren()
        scope.launch {
            // A null model skips the size check and is passed straight to the texture manager.
            if (bgModel != null && !isFileSizeValid(bgModel)) {
                onError(Exception(ERROR_FILE_TOO_LARGER))
                return@launch
            }

            bgTextureManager.changeBgContent(context, bgModel).onFailure {
                onError(it)
            }
        }
    }

    fun onNewFrame(textureFrame: TextureFrame) {
        // Does nothing before init() or after release(), because the graph is null then.
        segmentationGraph?.onNewFrame(textureFrame)
    }

    fun init(texId: Long, viewSize: Size) {

        val segGraph = BgSegmentationGraph(context, texId)
        segGraph.setListener { newBgTextureFrame: TextureFrame, streamTimestamp: Long ->
            scope.launch(start = CoroutineStart.ATOMIC) {
                if (!isActive) {
                    newBgTextureFrame.release()
                    return@launch
                }
                releaseTextureFrame()
                bgTextureFrame = newBgTextureFrame
            }
        }
        segmentationGraph = segGraph


        val bgRenderer = BgSegRenderer()
        bgRenderer.init(viewSize.width, viewSize.height)
        renderer = bgRenderer
        bgTextureManager.setTargetSize(viewSize.width, viewSize.height)
    }

    fun release() {
        // Pending coroutines are cancelled first so none stores a new frame while the renderer,
        // graph and current frame are being freed.
        job.cancelChildren()
        releaseRenderer()
        closeGraph()
        releaseTextureFrame()
        bgTextureManager.destroy()
    }

    fun render(camTextureId: Int, frameBuffer: Int): Boolean {
        // Returns false until the graph has produced a first mask frame, and after release().
        val segTextureFrame = bgTextureFrame ?: return false
        val bgSegRenderer = renderer ?: return false
        // update() runs before the readiness check so a newly loaded background can become ready
        // on this same frame.
        bgTextureManager.update()
        if (!isTextureReady()) return false
        bgSegRenderer.draw(
            camTextureId,
            segTextureFrame.textureName,
            bgTextureManager.textureId,
            frameBuffer
        )
        return true
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Sums the lengths of the folder's direct entries only, without recursing; a missing folder or
     * a non-directory gives null from listFiles and a total of 0.
     */
    private suspend fun getFolderSize(path: String): Long {
        return withContext(Dispatchers.IO) {
            var totalSize: Long = 0
            try {
                val folder = File(path)
                val files = folder.listFiles()
                files?.forEach { file ->
                    totalSize += file.length()
                }
            } catch (e: Exception) {
                // On an exception the total gathered so far is returned rather than failing the
                // check.
                LogDog.logThrowable(e)
            }
            totalSize
        }
    }

    private suspend fun isFileSizeValid(bgModel: BgModel): Boolean {
        val fileSize = getFolderSize(bgModel.folderPath)
        // The limit is 4 * 1000 * 1000 = 4,000,000 bytes, so a folder of exactly 4,000,000 bytes
        // passes and 4,000,001 is rejected.
        return fileSize <= MAX_FILE_SIZE
    }

    /**
     * Runs inside the scope's coroutine, so the listener is called on the GL dispatcher, and the
     * background is cleared after a failed load.
     */
    private fun onError(e: Throwable) {
        listener?.onError()
        LogDog.logThrowable(e)
        bgTextureManager.clear()
    }

    private fun isTextureReady() = bgTextureManager.isTextureReady

    private fun releaseTextureFrame() { // release TextureFrame
        bgTextureFrame?.release()
        bgTextureFrame = null
    }

    private fun closeGraph() {
        segmentationGraph?.close()
        segmentationGraph = null
    }

    private fun releaseRenderer() {
        renderer?.release()
        renderer = null
    }
}
