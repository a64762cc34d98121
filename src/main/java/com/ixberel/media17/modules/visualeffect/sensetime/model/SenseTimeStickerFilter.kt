/*
 * Sticker filter that hands each texture frame, with its size and rotation, to the engine's
 * sticker processing and returns the engine's success flag.
 */
package com.ixberel.media17.modules.visualeffect.sensetime.model

class SenseTimeStickerFilter(private val senseTimeEngine: SenseTimeEngine) : SenseTimeSingleEffectFilter(senseTimeEngine) {
    override fun processSenseTimeEffect(textureId: Int, width: Int, height: Int, rotation: Int): Boolean {
        return senseTimeEngine.processStickerTexture(textureId, width, height, rotation)
    }
}
