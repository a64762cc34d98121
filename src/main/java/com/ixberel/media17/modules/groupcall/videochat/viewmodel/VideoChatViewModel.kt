/*
 * Relays an open ID string to observers: postOpenId pushes it into a private SingleEventLiveData
 * that is exposed only as read-only LiveData.
 */
package com.ixberel.media17.modules.groupcall.videochat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData

class VideoChatViewModel : ViewModel(), IVideoChatViewModel {

    private val openIdEvent = SingleEventLiveData<String>()
    val openIdLiveData: LiveData<String> = openIdEvent

    /**
     * postValue lets callers on any thread hand off the ID, which reaches observers later on the
     * main thread.
     */
    fun postOpenId(openID: String) = openIdEvent.postValue(openID)
}
