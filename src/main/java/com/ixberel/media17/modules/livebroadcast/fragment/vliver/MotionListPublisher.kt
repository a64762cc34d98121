/*
 * Pushes a character's motions, sorted by motion name with case ignored, into a MediatorLiveData.
 * A null character or a null motion list publishes an empty list.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import androidx.lifecycle.MediatorLiveData
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

internal class MotionListPublisher(
    private val data: MediatorLiveData<List<VLiverMotionModel>>,
) : (VLiverCharacterModel?) -> Unit {
    override fun invoke(character: VLiverCharacterModel?) {
        val motions = character?.motions?.sortedWith(MotionNameComparator()) ?: emptyList()
        // Setting value directly is only allowed on the main thread, unlike postValue.
        data.value = motions
    }
}
