/*
 * Implements the dialog dismiss contract as an Android ViewModel that holds one private event and
 * exposes it read-only as LiveData through a getter, which the extension property below reuses.
 */
package com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData

class StreamerGrowthDialogViewModel : ViewModel(), IStreamerGrowthDialogViewModel {
    /**
     * Kept private so outside code can only observe it through the LiveData type and cannot post
     * to it.
     */
    private val dismissEvent = SingleEventLiveData<Unit>()

    override fun dismissDialog(){
        dismissEvent.clearValue()
    }

    fun getDismissEvent(): LiveData<Unit> {
        return dismissEvent
    }
}

// Callers read these by property name; the members above stay private.
internal val StreamerGrowthDialogViewModel.dismissEvent: LiveData<Unit> get() = getDismissEvent()
