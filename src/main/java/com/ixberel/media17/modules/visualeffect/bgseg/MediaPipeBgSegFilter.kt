/*
 * Draws each video frame through a background segmentation engine once a background model is set,
 * and otherwise lets the base filter draw the frame unchanged. onInit builds a frame-sized
 * converter and, on a thread with a Looper, an engine that shares the current EGL context and runs
 * its work on that thread. A model set before onInit is stored and handed to the engine on the
 * main thread afterwards. hasModel is what onDraw checks, and onDestroy releases both objects and
 * clears initialized so a later onInit builds them again.
 */
package com.ixberel.media17.modules.visualeffect.bgseg

import android.content.Context
import android.opengl.EGL14
import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import com.google.mediapipe.library.MediaPipeConverter
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter
import com.garvaren.libstreaming.model.Size
import java.nio.FloatBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch

class MediaPipeBgSegFilter(private val context: Context) :
    OriginalHardVideoFilter(null, null) {

    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(job + Dispatchers.Main)
    private var model: BgModel? = null
    private var initialized = false
    private var hasModel = false

    private var bgSegEngine: BgSegEngine? = null
    private var converter: MediaPipeConverter? = null

    var listener: Listener? = null

    interface Listener {
        fun onSegmentationUpdated()
    }

    /**
     * Returning early on repeat calls means the converter and engine are built only once between
     * onInit and onDestroy.
     */
    override fun onInit(width: Int, height: Int) {
        if (initialized) {
            return
        }
        super.onInit(width, height)
        converter = MediaPipeConverter(2).apply {
            init()
            setFlipY(true)
            setWidth(width)
            setHeight(height)
        }

        // With no Looper on this thread the engine stays null, so segmentFrame returns false and
        // every frame takes the base draw.
        Looper.myLooper()?.let {
            val dispatcher = Handler(it).asCoroutineDispatcher()
            // Native handle of the GL context current on this thread, passed so the engine can
            // work on the same textures.
            val eglContext = EGL14.eglGetCurrentContext().nativeHandle
            bgSegEngine = BgSegEngine(context, dispatcher).apply {
                init(eglContext, Size(width, height))
                // An engine error is reported to the listener through the same callback as a
                // segmentation update.
                setListener(object : BgSegEngine.Listener {
                    override fun onError() {
                        listener?.onSegmentationUpdated()
                    }
                })
            }
        }
        initialized = true

        applyPendingModelIfNeeded()
    }

    override fun onDraw(
        textureId: Int, fbo: Int, shaderVertexBuffer: FloatBuffer?,
        currentTexture: FloatBuffer?, flag: Boolean
    ) {
        val handled = segmentFrame(textureId, fbo)
        if (!handled) {
            super.onDraw(textureId, fbo, shaderVertexBuffer, currentTexture, flag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        converter?.release()
        converter = null
        bgSegEngine?.release()
        bgSegEngine = null
        initialized = false
    }

    /**
     * After init, hasModel becomes whether model is non-null, so passing null switches
     * segmentation off from the next frame; before init the model is only stored.
     */
    @MainThread
    fun setModel(model: BgModel?) {
        if (initialized) {
            clearModel()
            hasModel = model != null
            bgSegEngine?.changeBgContent(model)
        } else {
            this.model = model
        }
    }

    private fun applyPendingModelIfNeeded() {
        coroutineScope.launch {
            model?.let {
                setModel(it)
            }
            clearModel()
        }
    }

    private fun clearModel() {
        model = null
    }

    /**
     * Returns true only when the engine drew the frame itself; a null conversion skips feeding the
     * frame but still calls render.
     */
    private fun segmentFrame(textureId: Int, fbo: Int): Boolean {
        if (!hasModel) return false
        bgSegEngine?.let { engine ->
            converter?.convert(textureId)?.let {
                engine.onNewFrame(it)
            }
            return engine.render(textureId, fbo)
        }
        return false
    }
}
