/*
 * Loads the unlock fans list for a stream and publishes its count through LiveData.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PrivateMessageBroadcastViewModel(
    val repository: IPrivateMessageUnlockListRepository
) : ViewModel(), IPrivateMessageBroadcastViewModel {

    val unlockCount = MutableLiveData<Int>()

    fun loadUnlockFansCount(liveStreamId: String) {
        // Each call starts an independent coroutine, so with overlapping calls the last one to
        // finish sets the count.
        viewModelScope.launch {
            // A null result leaves the previous count unchanged.
            repository.getUnlockFansList(liveStreamId)?.let {
                // Setting value here is allowed because viewModelScope runs on the main thread.
                unlockCount.value = it.count
            }
        }
    }
}
