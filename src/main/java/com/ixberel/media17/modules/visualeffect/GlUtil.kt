package com.ixberel.media17.modules.visualeffect

import java.nio.FloatBuffer
import java.nio.ShortBuffer

/**
 * Buffers for drawing one full-viewport quad: two floats per vertex, four vertices (top left,
 * bottom left, bottom right, top right), drawn as two GL_TRIANGLES of unsigned short indices.
 */
object GlUtil {

    fun createVertexBuffer(): FloatBuffer =
        floatArrayOf(-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f).toFloatBuffer()

    /**
     * bottomUp: the texture's first row is its bottom (a GL-rendered texture); otherwise its first
     * row is the top (an uploaded image), so t is mirrored.
     */
    fun createTextureCoordBuffer(bottomUp: Boolean): FloatBuffer =
        if (bottomUp) {
            floatArrayOf(0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f).toFloatBuffer()
        } else {
            floatArrayOf(0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f).toFloatBuffer()
        }

    fun createIndexBuffer(): ShortBuffer = shortArrayOf(0, 1, 2, 0, 2, 3).toShortBuffer()
}
