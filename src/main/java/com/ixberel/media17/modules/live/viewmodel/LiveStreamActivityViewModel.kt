/*
 * Loads a live room's info on an IO coroutine, unlocking the room first when a key is given, and
 * reports the outcome through two LiveData streams: the fetched model on success or a Unit signal
 * on error.
 */
package com.ixberel.media17.modules.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.live.repo.LiveStreamRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveStreamActivityViewModel(
    private val liveRepo: LiveStreamRepository
) : ViewModel() {

    private val _liveModelEvent = SingleEventLiveData<LiveModel>()
    val liveModel: LiveData<LiveModel> get() = _liveModelEvent

    private val _errorEvent = SingleEventLiveData<Unit>()
    val error: LiveData<Unit> get() = _errorEvent

    fun syncLiveStreamInfo(roomID: String, key: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // The unlock call is made before the fetch, and a null key skips it.
            if (key != null) {
                // unlock
                liveRepo.unlockLive(roomID, key)
            }
            val result = liveRepo.getLiveStreamInfo(roomID)
            // postValue is used because this runs off the main thread; a null result goes to the
            // error stream instead.
            result?.let {
                _liveModelEvent.postValue(it)
            } ?: kotlin.run {
                _errorEvent.postValue(Unit)
            }
        }
    }
}
