/*
 * Draws a bound 2D texture over the whole viewport with a pass-through shader, alpha-blended over
 * what the framebuffer already holds. init compiles the program once and caches its locations and
 * the viewport size. draw does nothing until init has run. release deletes the program and clears
 * the flag so init can run again. All calls need a current GL context.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import android.opengl.GLES20
import com.ixberel.media17.modules.visualeffect.GlUtil
import com.garvaren.libstreaming.tools.GLESTools

class VLiverVrmRenderer {

    companion object {
        private const val VERTEX_SHADER = "attribute vec4 aCamPosition;\n" +
                "attribute vec2 aCamTextureCoord;\n" +
                "varying vec2 vCamTextureCoord;\n" +
                "void main(){\n" +
                "    gl_Position= aCamPosition;\n" +
                "    vCamTextureCoord = aCamTextureCoord;\n" +
                "}"
        private const val FRAGMENT_SHADER = "precision mediump float;\n" +
                "varying mediump vec2 vCamTextureCoord;\n" +
                "uniform sampler2D uCamTexture;\n" +
                "void main(){\n" +
                "    vec4 color = texture2D(uCamTexture, vCamTextureCoord);\n" +
                "    gl_FragColor = color;\n" +
                "}"

    }

    /**
     * Read in draw as two floats per vertex with an 8-byte stride; its position is reset to 0
     * before each draw.
     */
    private val vertexBuffer = GlUtil.createVertexBuffer()

    private val textureCoordBuffer = GlUtil.createTextureCoordBuffer(true)
    /**
     * Its limit is used as the index count, read as unsigned shorts.
     */
    private val indexBuffer =
        GlUtil.createIndexBuffer()
    private var program = 0
    private var camTextureLocation = 0
    private var camTextureCoordLocation = 0
    private var camPositionLocation = 0
    private var viewportWidth = 0
    private var viewportHeight = 0

    /**
     * Stops init from running twice and stops draw before a program exists.
     */
    private var initialized = false

    /**
     * Stays -1 until setTextureId is called.
     */
    private var textureId: Int = -1

    /**
     * Keeps the viewport size and texture id, so after a new init, draw uses the last texture set.
     */
    fun release() {
        GLES20.glDeleteProgram(program)
        program = 0
        camTextureLocation = 0
        camTextureCoordLocation = 0
        camPositionLocation = 0
        initialized = false
    }

    /**
     * Only the first call after construction or release has any effect, so a new viewport size is
     * ignored until release is called.
     */
    fun init(viewportWidth: Int, viewportHeight: Int) {
        if (initialized) return

        program = GLESTools.createProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        GLES20.glUseProgram(program)

        camTextureLocation = GLES20.glGetUniformLocation(program, "uCamTexture")
        camPositionLocation = GLES20.glGetAttribLocation(program, "aCamPosition")
        camTextureCoordLocation = GLES20.glGetAttribLocation(program, "aCamTextureCoord")

        this.viewportWidth = viewportWidth
        this.viewportHeight = viewportHeight

        initialized = true
    }

    /**
     * Blending uses source alpha, so a texel with alpha 0.25 adds a quarter of its colour and
     * keeps three quarters of the destination.
     */
    fun draw() {
        if (!initialized) return

        // blend (alpha)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        GLES20.glUseProgram(program)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler reads texture unit 0, the unit made active above.
        GLES20.glUniform1i(camTextureLocation, 0)

        GLES20.glEnableVertexAttribArray(camPositionLocation)
        GLES20.glEnableVertexAttribArray(camTextureCoordLocation)

        vertexBuffer.position(0)
        // A stride of 8 bytes is two 4-byte floats, so the vertex data is tightly packed.
        GLES20.glVertexAttribPointer(
            camPositionLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            8,
            vertexBuffer
        )
        GLES20.glVertexAttribPointer(
            camTextureCoordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            8,
            textureCoordBuffer
        )

        // draw fullscreen
        GLES20.glViewport(0, 0, viewportWidth, viewportHeight)
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexBuffer)

        // disable
        GLES20.glDisable(GLES20.GL_BLEND)
        // Blending was disabled just above, so later draws on this context are not blended.
        GLES20.glFlush()
    }

    fun setTextureId(textureId: Int) {
        this.textureId = textureId
    }
}
