/*
 * Base for video filters that run one engine effect per frame into a texture the filter owns.
 * onInit creates that SIZE_WIDTH by SIZE_HEIGHT texture and attaches the engine. onPreDrawInit has
 * the subclass process mCameraTexture into it and, on success, points mCameraTexture at the result
 * so later drawing uses it. onDestroy deletes the texture and detaches the engine.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model

import android.opengl.GLES20
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter
import com.garvaren.libstreaming.tools.GLESTools

abstract class SenseTimeSingleEffectFilter(
        private val senseTimeEngine: SenseTimeEngine) : OriginalHardVideoFilter(null, null) {
    /**
     * Keeps onInit and onDestroy paired, so the texture is created and the engine attached only
     * once per init cycle.
     */
    private var isInitialized = false
    private val outputTextureId by lazy { IntArray(1) }

    private fun initTextureId() {
        GLESTools.initEffectTexture(SIZE_WIDTH, SIZE_HEIGHT, outputTextureId, GLES20.GL_TEXTURE_2D)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isInitialized) {
            GLES20.glDeleteTextures(1, outputTextureId, 0)
            senseTimeEngine.detachFromFilter()
            isInitialized = false
        }
    }

    override fun onInit(VWidth: Int, VHeight: Int) {
        super.onInit(VWidth, VHeight)
        if (!isInitialized) {
            initTextureId()
            senseTimeEngine.attachFromFilter()
            isInitialized = true
        }
    }

    override fun onPreDrawInit(index: Int) {
        // On a false result mCameraTexture is left unchanged, so the frame is drawn unprocessed.
        if (processSenseTimeEffect(mCameraTexture, outputTextureId.first(), SIZE_WIDTH, SIZE_HEIGHT)) {
            mCameraTexture = outputTextureId.first()
        }
    }

    /**
     * onPreDrawInit treats true as meaning outputTexture now holds the frame to draw.
     */
    abstract fun processSenseTimeEffect(inputTexture : Int, outputTexture: Int, width: Int, height: Int): Boolean

}
