/*
 * Picks the background for the current model type, returning the Live2D background for LIVE2D and
 * the VRM background otherwise.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

internal object SelectedBackgroundSelector :
    (VLiverDefine.VLiverModelType?, VLiverBgModel?, VLiverBgModel?) -> VLiverBgModel? {
    override fun invoke(
        modelType: VLiverDefine.VLiverModelType?,
        live2DBackground: VLiverBgModel?,
        vrmBackground: VLiverBgModel?
    ): VLiverBgModel? {
        // Any other type, including null, gets the VRM background, even when that argument is null
        // and a Live2D one exists.
        return if (modelType == VLiverDefine.VLiverModelType.LIVE2D) {
            live2DBackground
        } else {
            vrmBackground
        }
    }
}
