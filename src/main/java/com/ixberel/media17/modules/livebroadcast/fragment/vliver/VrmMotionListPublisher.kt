/*
 * Publishes a VRM character's motions, sorted by case-sensitive id, into a MediatorLiveData. A
 * null character or a null motion list publishes an empty list.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import androidx.lifecycle.MediatorLiveData
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel

internal class VrmMotionListPublisher(
    private val data: MediatorLiveData<List<VLiverMotionModel>>,
) : (VLiverVRMCharacterModel?) -> Unit {
    override fun invoke(character: VLiverVRMCharacterModel?) {
        val motions = character?.motions?.sortedWith(VrmMotionIdComparator()) ?: emptyList()
        // Setting value directly requires the main thread, unlike postValue.
        data.value = motions
    }
}
