package com.ixberel.media17.modules.live.component

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class MuteViewModel: BaseComponentViewModel() {

    /**
     * Base properties initialize first, so getLiveModelData is ready here; the value follows each
     * sent model's streamMute.
     */
    private val muteViewVisible: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(getLiveModelData()) {
            value = it.streamMute
        }
    }

    fun isMuteViewVisible(): LiveData<Boolean> = muteViewVisible
}

// Callers read these by property name; the members above stay private.
internal val MuteViewModel.muteViewVisible: LiveData<Boolean> get() = isMuteViewVisible()
