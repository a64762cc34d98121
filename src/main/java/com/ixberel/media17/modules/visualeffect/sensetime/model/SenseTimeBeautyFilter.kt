/*
 * A single-effect filter whose per-frame step hands the texture ids and size to the engine's
 * beauty processing. Its boolean result decides whether the output texture replaces the camera
 * texture.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model

class SenseTimeBeautyFilter(
        private val senseTimeEngine: SenseTimeEngine) : SenseTimeSingleEffectFilter(senseTimeEngine) {

    override fun processSenseTimeEffect(inputTexture: Int, outputTexture: Int, width: Int, height: Int): Boolean {
        return senseTimeEngine.processBeautyTexture(inputTexture,outputTexture,width,height)
    }
}
