/*
 * Draws one full-screen quad that blends a camera texture and a background texture, using the
 * alpha of a mask texture as the weight. init compiles the shader program and looks up its uniform
 * and attribute locations. It also records the viewport size and creates a framebuffer and texture
 * through GLHelper. draw binds the three textures to units 0 to 2, feeds the position and both
 * coordinate buffers, and renders into the framebuffer it is given. release deletes the program,
 * framebuffer and texture, so it must run on the same GL context as init.
 */
package com.ixberel.media17.modules.visualeffect.bgseg

import android.opengl.GLES20
import com.ixberel.media17.modules.visualeffect.GlUtil
import com.garvaren.libstreaming.core.GLHelper
import com.garvaren.libstreaming.tools.GLESTools
import java.nio.FloatBuffer

class BgSegRenderer {
    companion object {
        private val VERTEX_SHADER_DEFAULT = """
    attribute vec4 aCamPosition;
    attribute vec2 aCamTextureCoord;
    varying vec2 vCamTextureCoord;
    
    attribute vec2 aTextureCoord;
    varying vec2 vTextureCoord;
    
    void main(){
        gl_Position= aCamPosition;
        vCamTextureCoord = aCamTextureCoord;
        vTextureCoord = aTextureCoord;
    }
""".trimIndent()

        /**
         * gl_FragColor = mix(bg, cam, weight): a mask alpha of 1 shows the camera, 0 shows the
         * background, and 0.25 gives 75% background plus 25% camera.
         */
        private val FRAGMENT_SHADER_DEFAULT = """
    precision mediump float;
    varying mediump vec2 vCamTextureCoord;
    varying mediump vec2 vTextureCoord;
    uniform sampler2D uCamTexture;
    uniform sampler2D uMaskTexture;
    uniform sampler2D uBgTexture;
    void main(){
        vec4 camColor = texture2D(uCamTexture, vCamTextureCoord);
        vec4 bgColor = texture2D(uBgTexture, vTextureCoord);
        float weight = texture2D(uMaskTexture, vTextureCoord).a;

        gl_FragColor = mix(bgColor, camColor, weight);
    }
""".trimIndent()
    }

    /**
     * The camera gets its own coordinate buffer, built with the true flag, while the mask and
     * background share the one built with false.
     */
    private val camTextureCoordBuffer: FloatBuffer = GlUtil.createTextureCoordBuffer(true)
    private val textureCoordBuffer = GlUtil.createTextureCoordBuffer(false)
    private val positionBuffer = GlUtil.createVertexBuffer()
    private val indexBuffer = GlUtil.createIndexBuffer()

    private var program = 0

    private var frameBufferId = 0

    private var camFrameTexture = -1

    private var camTextureLocation = 0

    private var maskTextureLocation = 0

    private var bgTextureLocation = 0

    private var camPositionLocation = 0

    private var camTextureCoordLocation = 0

    private var textureCoordLocation = 0

    private var width = 0
    private var height = 0

    /**
     * Must run on a thread with a current GL context; the width and height given here set the
     * viewport for every later draw.
     */
    fun init(width: Int, height: Int) {
        program = GLESTools.createProgram(VERTEX_SHADER_DEFAULT, FRAGMENT_SHADER_DEFAULT)
        GLES20.glUseProgram(program)

        camTextureLocation = GLES20.glGetUniformLocation(program, "uCamTexture")
        maskTextureLocation = GLES20.glGetUniformLocation(program, "uMaskTexture")
        bgTextureLocation = GLES20.glGetUniformLocation(program, "uBgTexture")

        camPositionLocation = GLES20.glGetAttribLocation(program, "aCamPosition")
        camTextureCoordLocation = GLES20.glGetAttribLocation(program, "aCamTextureCoord")
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord")

        this.width = width
        this.height = height

        val frameBufferArray = IntArray(1)
        val camFrameTextureArray = IntArray(1)
        // GLHelper fills the two one-element arrays with the new framebuffer and texture names,
        // which are read back below and deleted in release().
        GLHelper.createCamFrameBuff(frameBufferArray, camFrameTextureArray, width, height)
        frameBufferId = frameBufferArray.first()
        camFrameTexture = camFrameTextureArray.first()
    }

    fun release() {
        GLES20.glDeleteProgram(program)
        GLES20.glDeleteFramebuffers(1, intArrayOf(frameBufferId), 0)
        GLES20.glDeleteTextures(1, intArrayOf(camFrameTexture), 0)
    }

    fun draw(camTextureId: Int, maskTextureId: Int, bgTextureId: Int, frameBuffer: Int) {
        // Output goes to the caller's framebuffer, not the one created in init().
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)

        GLES20.glUseProgram(program)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, camTextureId)
        // Each sampler uniform gets the index of its texture unit: the camera on 0, the mask on 1
        // and the background on 2, matching the active units chosen here.
        GLES20.glUniform1i(camTextureLocation, 0)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId)
        GLES20.glUniform1i(maskTextureLocation, 1)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bgTextureId)
        GLES20.glUniform1i(bgTextureLocation, 2)

        GLES20.glEnableVertexAttribArray(camPositionLocation)
        GLES20.glEnableVertexAttribArray(camTextureCoordLocation)
        GLES20.glEnableVertexAttribArray(textureCoordLocation)

        // Each vertex has two floats of 4 bytes each, giving a stride of 2 * 4 = 8 bytes; the
        // other two attributes use the same layout.
        GLES20.glVertexAttribPointer(
            camPositionLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            2 * 4,
            positionBuffer
        )
        GLES20.glVertexAttribPointer(
            camTextureCoordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            2 * 4,
            camTextureCoordBuffer
        )
        GLES20.glVertexAttribPointer(
            textureCoordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            2 * 4,
            textureCoordBuffer
        )

        GLES20.glViewport(0, 0, width, height)
        // The index count is the index buffer's limit, read as unsigned shorts straight from
        // client memory.
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            indexBuffer.limit(),
            GLES20.GL_UNSIGNED_SHORT,
            indexBuffer
        )

        GLES20.glDisableVertexAttribArray(camPositionLocation)
        GLES20.glDisableVertexAttribArray(camTextureCoordLocation)
        GLES20.glDisableVertexAttribArray(textureCoordLocation)

        // Binding framebuffer 0 restores the default target after drawing, and glFlush pushes the
        // commands to the GPU without waiting for them to finish.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)

        GLES20.glFlush()
    }

}
