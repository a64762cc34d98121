/*
 * Holds the state for a notification-setting screen: a text count with a colour resource, an error
 * text and a done signal. Each value is kept in a private SingleEventLiveData and exposed only as
 * read-only LiveData, so only this ViewModel's methods change it.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R

class LiveBroadcastNotificationSettingViewModel : ViewModel() {

    private val doneEvent = SingleEventLiveData<Unit>()

    val done: LiveData<Unit> get() = doneEvent

    private val countState = SingleEventLiveData<Pair<Int, Int>>()
    val countStateLive: LiveData<Pair<Int, Int>> get() = countState

    private val errorTextEvent = SingleEventLiveData<CharSequence>()

    val errorText: LiveData<CharSequence> get() = errorTextEvent
    fun triggerDone() {
        doneEvent.clearValue()
    }

    /**
     * Counts above 50 are clamped. For example, 73 gives Pair(50, R.color.media17Red), while 12
     * gives Pair(12, R.color.systemORange).
     */
    fun updateCount(count: Int) {
        if (count > 50) {
            countState.value = Pair(50, R.color.media17Red)
        } else {
            countState.value = Pair(count, R.color.systemORange)
        }
    }

    fun showTextExceedLimit(textExceedLimit: CharSequence) {
        errorTextEvent.value = textExceedLimit
    }

    companion object
}
