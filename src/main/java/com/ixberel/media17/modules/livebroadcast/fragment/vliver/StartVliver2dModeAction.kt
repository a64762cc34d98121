/*
 * Switches the VLiver settings into Live2D mode. It loads the Live2D models and announces the
 * model type. It then merges the models into the repository as characters and posts the selected
 * character and background to start the 2D scene.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.content.Context
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.utils.VLiverFileManager
import kotlin.Pair

class StartVliver2dModeAction(private val context: Context, private val viewModel: LiveBroadcastVLiverSettingViewModel) {

    suspend operator fun invoke() {
        // A null list ends the call before any event is posted.
        val models = VLiverFileManager.getLive2dModelList(context) ?: return
        viewModel.modelTypeEvent.postValue(VLiverDefine.VLiverModelType.LIVE2D)

        val repository = viewModel.repository
        repository.mergeCharacter(models.map { VLiverCharacterModel.fromVLiverModel(it) })
        // Either half of the pair is null when the repository has no selection.
        viewModel.startLive2dModeEvent.postValue(Pair(repository.selectedCharacterAndTransformation?.toVLiverModel(), repository.getSelectedBackground()?.toBgModel()))
    }
}
