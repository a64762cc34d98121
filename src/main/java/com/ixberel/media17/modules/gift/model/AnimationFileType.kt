/*
 * Tells which animation format a gift uses: PNG frames with extension draws, or Lottie.
 */
package com.ixberel.media17.modules.gift.model

import com.ixberel.media17.view.gift.ExtensionDrawV2

sealed class AnimationFileType {
    data class PngAnimation(
        val path: String,
        val extensionDrawList: List<ExtensionDrawV2>
    ) : AnimationFileType()

    data class LottieAnimation(
        val path: String
    ) : AnimationFileType()
}
