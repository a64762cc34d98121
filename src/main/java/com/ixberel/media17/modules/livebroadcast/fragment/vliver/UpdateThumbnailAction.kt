/*
 * Saves a new Live2D thumbnail bitmap for a model, then has the repository update that model's
 * thumbnail once the save call returns.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.graphics.Bitmap
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.utils.VLiverFileManager

class UpdateThumbnailAction(private val model: VLiverModel, private val bitmap: Bitmap, private val viewModel: LiveBroadcastVLiverSettingViewModel) {
    suspend operator fun invoke() {
        VLiverFileManager.saveLive2dThumbnail(model, bitmap)
        viewModel.repository.updateThumbnail(model)
    }
}
