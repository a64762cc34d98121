package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverRepository
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverVRMRepository
import com.ixberel.media17.modules.unity.UnityVrmManager

class LiveBroadcastVLiverSettingViewModel(
    private val repository: VLiverRepository,
    private val vrmRepository: VLiverVRMRepository
) : BaseViewModel() {

    /**
     * Property initializers run in declaration order, so vrmListener must stay declared above this
     * line or setListener would receive null.
     */
    private var vrmManager: UnityVrmManager? = UnityVrmManager()
        .also {
            it.setListener(vrmListener)
        }

    val vrmEnabledEvent = SingleEventLiveData(false)

    val vrmCharactersEvent = CombinedLiveData<List<AdapterData>, Int, VRMCharacterStatus>(
        vrmCharacters,
        vrmModelListStateEvent
    ) { items, state ->
        when {
            // A pending request (1) shows loading even if an older list is still held. A null list
            // is an error, and an empty list is still a success.
            state == 1 -> VRMCharacterStatus.VRMCharacterLoading
            items == null -> VRMCharacterStatus.VRMCharacterError
            else -> VRMCharacterStatus.VRMCharacterSuccess(items)
        }
    }

    /**
     * Loading takes precedence over the other states, and Error covers only a missing list. An
     * empty list is still a Success.
     */
    sealed class VRMCharacterStatus {
        object VRMCharacterError : VRMCharacterStatus()

        object VRMCharacterLoading : VRMCharacterStatus()

        class VRMCharacterSuccess(val items: List<AdapterData>) : VRMCharacterStatus()
    }
}
