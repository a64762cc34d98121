/*
 * Reads the repository's selected character and transformation and posts it into the given
 * LiveData.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import androidx.lifecycle.MediatorLiveData
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel

internal suspend fun loadSelectedCharacterAndTransformation(
    data: MediatorLiveData<VLiverCharacterAndTransformationModel>,
    target: LiveBroadcastVLiverSettingViewModel,
) {
    // postValue may be called from any thread, and observers get the value later on the main
    // thread. If several posts come before delivery, only the last is seen.
    data.postValue(target.repository.selectedCharacterAndTransformation)
}
