/*
 * Draws a background image as a textured quad scaled to cover the whole view. setup compiles the
 * program once and records the view size. changeBackground loads content on a coroutine scope
 * bound to the given dispatcher and reports failures to onError. draw polls the texture manager
 * and draws only once a texture is ready. release cancels pending loads and frees the program, so
 * setup can build it again.
 */
package com.ixberel.media17.modules.visualeffect.vliver.bg

import android.content.Context
import android.opengl.GLES20.*
import com.ixberel.media17.modules.visualeffect.GlUtil
import com.ixberel.media17.modules.visualeffect.common.BgTextureManager
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.garvaren.libstreaming.tools.GLESTools
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * A settable background Opengl renderer for SDK.
 * All the functions must be done on GL Thread.
 */
internal class VLiverBgRenderer(
    glDispatcher: CoroutineDispatcher,
    private val onError: (Throwable) -> Unit
) {
    /**
     * View size from setup, used for the viewport and aspect ratio.
     */
    private var width = 0
    private var height = 0

    /**
     * A SupervisorJob keeps one failed load from cancelling the scope for later loads.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + glDispatcher)

    private val vertexBuffer = GlUtil.createVertexBuffer()
    private val texCoordBuffer = GlUtil.createTextureCoordBuffer(false)
    private val indexBuffer = GlUtil.createIndexBuffer()

    private val textureManager = BgTextureManager()
    private var program = 0

    private var textureLocation = 0
    private var positionLocation = 0
    private var texCoordLocation = 0
    private var scaleLocation = 0

    private var scaleX = 1f
    private var scaleY = 1f

    private var initialized: Boolean = false

    // Scales the quad so the background covers the whole view while keeping its aspect ratio
    private fun updateScale() {
        // Example: an image of 1000x500 (2.0) in a 720x1280 view (0.5625) gives scaleX ≈ 3.56 and
        // scaleY 1, so the quad fills the height and its sides are cropped.
        val imgRatio = textureManager.width.toFloat() / textureManager.height.toFloat()
        val viewRatio = width.toFloat() / height

        if (imgRatio < viewRatio) {
            scaleX = 1f
            scaleY = viewRatio / imgRatio
        } else {
            scaleX = imgRatio / viewRatio
            scaleY = 1f
        }
    }

    fun changeBackground(uiContext: Context, model: BgModel?) {
        scope.launch {
            // Only a failure is acted on; a loaded texture is picked up by update during draw.
            textureManager.changeBgContent(uiContext, model).onFailure { error ->
                onError(error)
            }
        }
    }

    fun release() {
        // The job's children are cancelled first so that queued loads never touch the destroyed
        // texture manager.
        job.cancelChildren()
        textureManager.destroy()
        // Locations and flag are reset too so the next setup rebuilds everything.
        glDeleteProgram(program)

        program = 0
        textureLocation = 0
        positionLocation = 0
        texCoordLocation = 0
        scaleLocation = 0
        initialized = false
    }

    fun setup(width: Int, height: Int) {
        // A second call, even with a new size, changes nothing until release.
        if (initialized)
            return

        program = GLESTools.createProgram(VERTEX_SHADER, FRAGMENT_SHADER)

        glUseProgram(program)

        // These names must match the attribute and uniform names in the shader strings below.
        textureLocation = glGetUniformLocation(program, "uCamTexture")
        positionLocation = glGetAttribLocation(program, "aCamPosition")
        texCoordLocation = glGetAttribLocation(program, "aCamTextureCoord")
        scaleLocation = glGetUniformLocation(program, "uScaleFact")

        textureManager.setTargetSize(width, height)
        this.width = width
        this.height = height

        initialized = true
    }

    fun draw() {
        if(!initialized)
            return

        // Polled every frame before the readiness check; until a texture is ready nothing is
        // drawn.
        textureManager.update()
        if (!textureManager.isTextureReady)
            return

        // Recomputed each frame because a new background can have another aspect ratio.
        updateScale()

        glUseProgram(program)

        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D, textureManager.textureId)
        glUniform1i(textureLocation, 0)

        glUniform2f(scaleLocation, scaleX, scaleY)

        glEnableVertexAttribArray(positionLocation)
        glEnableVertexAttribArray(texCoordLocation)

        vertexBuffer.position(0)
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 2 * 4 /* 2 coord * 4 bytes per vertex */, vertexBuffer)
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 2 * 4 /* 2 coord * 4 bytes per vertex */, texCoordBuffer)

        glViewport(0, 0, width, height)
        // The index count comes from the buffer's limit, so every index in it is drawn.
        glDrawElements(GL_TRIANGLES, indexBuffer.limit(), GL_UNSIGNED_SHORT, indexBuffer)
        glFlush()
    }

    companion object {
        /**
         * Multiplying positions by uScaleFact pushes vertices past clip space when a factor
         * exceeds 1, which crops the image instead of stretching it.
         */
        private const val VERTEX_SHADER =
            "attribute vec2 aCamPosition;\n" +
            "uniform vec2 uScaleFact;\n" +
            "attribute vec2 aCamTextureCoord;\n" +
            "varying vec2 vCamTextureCoord;\n" +
            "void main(){\n" +
            "    gl_Position= vec4(uScaleFact * aCamPosition, 0.0, 1.0);\n" +
            "    vCamTextureCoord = aCamTextureCoord;\n" +
            "}"

        private const val FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying mediump vec2 vCamTextureCoord;\n" +
            "uniform sampler2D uCamTexture;\n" +
            "void main(){\n" +
            "    vec4 color = texture2D(uCamTexture, vCamTextureCoord);\n" +
            "    gl_FragColor = color;\n" +
            "}"
    }
}
