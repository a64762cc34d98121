package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData

/**
 * Restart state of a stream the setting screen shows: the settings locked while a restart is
 * pending, the time left before it, and the restart itself.
 */
class StreamRestartViewModel : ViewModel() {

    val disableSettingsEvent = SingleEventLiveData<Unit>()

    private val restartTimeData = MutableLiveData<Long?>()

    val restartTime: LiveData<Long?> get() = restartTimeData

    val restartEvent = SingleEventLiveData<Unit>()
}
