/*
 * Exposes a live stream's private-message settings as LiveData. The enable flag, threshold and
 * hours are copied from the launch arguments. The unlocked fans and their count are fetched once,
 * when the view model is constructed.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.livebroadcast.privatemessage.args.PrivateMessageInfoArgs
import com.ixberel.media17.modules.livebroadcast.privatemessage.model.PrivateMessageUnlockFanModel
import kotlinx.coroutines.launch

class PrivateMessageInfoViewModel(
    args: PrivateMessageInfoArgs,
    val repository: IPrivateMessageUnlockListRepository,
) : ViewModel(),
    IPrivateMessageInfoViewModel {
    val pmEnable = MutableLiveData<Boolean>()
    val pmThreshold = MutableLiveData<Int>()
    val unlockFanCount = MutableLiveData<Int>()
    val pmHours = MutableLiveData<Int>()
    val fans = MutableLiveData<List<PrivateMessageUnlockFanModel>>()

    init {
        pmEnable.value = args.isPmEnable
        pmThreshold.value = args.pmThreshold
        pmHours.value = args.pmHours
        loadUnlockFans(args.liveStreamId)
    }

    private fun loadUnlockFans(liveStreamId: String) {
        // The fetch is cancelled if the view model is cleared before it finishes.
        viewModelScope.launch {
            // A null result, such as a failed request, skips this block, so fans and
            // unlockFanCount never receive a value.
            repository.getUnlockFansList(liveStreamId)?.run {
                fans.value = viewers
                unlockFanCount.value = count
            }
        }
    }
}
