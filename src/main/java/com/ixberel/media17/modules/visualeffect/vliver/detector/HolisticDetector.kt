/*
 * Feeds OpenGL textures to a holistic graph in the same way as the face-mesh detector, except that
 * its converter flips only vertically. initialize creates the converter and the graph,
 * processFrame converts each texture and hands it over for the listener, and release frees both so
 * initialize can run again.
 */
package com.ixberel.media17.modules.visualeffect.vliver.detector

import android.content.Context
import android.opengl.EGL14
import android.opengl.GLES10
import android.opengl.GLES20
import com.google.mediapipe.library.HolisticGraph
import com.google.mediapipe.library.MediaPipeConverter

class HolisticDetector {

    private var initialized = false

    private var graph: HolisticGraph? = null
    private var converter: MediaPipeConverter? = null

    private val previousFramebuffer: IntArray = IntArray(1)

    /**
     * Uses the EGL context current on the calling thread unless a handle is passed. It does
     * nothing when already initialized.
     */
    fun initialize(
        context: Context,
        width: Int,
        height: Int,
        eglContextHandle: Long = EGL14.eglGetCurrentContext().nativeHandle,
    ) {
        if (initialized) return

        converter = MediaPipeConverter(2).also {
            it.init()
            it.setFlipY(true)
            it.setFlipX(false)
            it.setWidth(width)
            it.setHeight(height)
        }
        graph = HolisticGraph(context, eglContextHandle)

        initialized = true
    }

    /**
     * The graph is null before initialize, so a listener set then is lost.
     */
    fun setListener(listener: HolisticGraph.Listener?) {
        graph?.setListener(listener)
    }

    fun processFrame(textureId: Int) {
        // save previous frame buffer id
        GLES10.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0)

        // The framebuffer binding is saved first and restored afterwards because conversion may
        // bind another framebuffer.
        val textureFrame = converter?.convert(textureId)
        textureFrame?.let { graph?.onNewFrame(it) }

        // restore frame buffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer.first())
    }

    fun release() {
        converter?.release()
        graph?.close()

        converter = null
        graph = null

        initialized = false
    }
}
