/*
 * Composites each camera frame with the Unity game texture in a hardware video filter. onDraw
 * clears the target to transparent black and draws the camera texture. If the engine reports a
 * texture id other than -1, it then asks Unity to refresh that texture and draws it over the
 * camera image with source-alpha blending. drawTexture performs one full draw using the inherited
 * program, attribute locations and index buffer, then leaves the program, framebuffer and
 * attributes unbound.
 */
package com.ixberel.media17.modules.unity

import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter
import java.nio.FloatBuffer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnityBlendFilter : OriginalHardVideoFilter(null, null), KoinComponent {
    /**
     * Koin resolves the engine on first access, which is the first frame that has both buffers.
     */
    private val gameEngine: UnityGameEngine by inject()

    override fun onDraw(
        oesTexture: Int,
        targetFrameBuffer: Int,
        shape: FloatBuffer?,
        texcoord: FloatBuffer?,
        isMirror: Boolean
    ) {
        // Without vertex or texture coordinates the frame is skipped and the target is not even
        // cleared.
        if (shape == null) return
        if (texcoord == null) return

        mCameraTexture = oesTexture

        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // Draw the camera frame first, then alpha-blend the Unity texture on top when available.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        drawTexture(oesTexture, targetFrameBuffer, shape, texcoord)
        if (gameEngine.getTextureId() != -1) {
            gameEngine.updateRenderTexture()
            drawTexture(gameEngine.getTextureId(), targetFrameBuffer, shape, texcoord)
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    private fun drawTexture(textureId: Int, targetFbo: Int, shape: FloatBuffer, texcoord: FloatBuffer) {
        GLES20.glUseProgram(glProgram)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFbo)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(glTextureLoc, 0)

        GLES20.glEnableVertexAttribArray(glCamPostionLoc)
        GLES20.glEnableVertexAttribArray(glCamTextureCoordLoc)

        // Each buffer is rewound because the attribute pointer reads from its current position;
        // stride 8 is two four-byte floats per vertex.
        shape.position(0)
        GLES20.glVertexAttribPointer(glCamPostionLoc, 2, GLES20.GL_FLOAT, false, 8, shape)
        texcoord.position(0)
        GLES20.glVertexAttribPointer(glCamTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texcoord)

        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT)
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            drawIndecesBuffer.limit(),
            GLES20.GL_UNSIGNED_SHORT,
            drawIndecesBuffer
        )
        // Blocks until the GPU finishes this draw before the bindings are reset.
        GLES20.glFinish()

        GLES20.glDisableVertexAttribArray(glCamPostionLoc)
        GLES20.glDisableVertexAttribArray(glCamTextureCoordLoc)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
        GLES20.glUseProgram(0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }
}
