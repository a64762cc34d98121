/*
 * Holds the enter-live API result and a live-ready flag as plain fields that the host sets and
 * reads back. Group call info is relayed to observers through an event LiveData.
 */
package com.ixberel.media17.fragment.live.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.live.model.EnterLiveAPIResult

class LiveIjkActivityViewModel : ViewModel() {

    /**
     * Both fields live only in memory and start as null and false until a setter is called.
     */
    private var enterResult: EnterLiveAPIResult? = null
    private var liveReady: Boolean = false

    private val groupCallInfoEvent = SingleEventLiveData<GroupCallInfo>()
    val groupCallInfoLiveData: LiveData<GroupCallInfo> = groupCallInfoEvent

    fun getEnterResult(): EnterLiveAPIResult? {
        return enterResult
    }

    fun isLiveReady(): Boolean {
        return liveReady
    }

    /**
     * Null is passed on unchanged to observers.
     */
    fun postGroupCallInfo(groupCallInfo: GroupCallInfo?) {
        groupCallInfoEvent.postValue(groupCallInfo)
    }

    fun setLiveReady(ready: Boolean) {
        this.liveReady = ready
    }

    fun setEnterResult(enterResult: EnterLiveAPIResult?) {
        this.enterResult = enterResult
    }
}
