/*
 * Keeps the state for a group call's your-turn countdown and republishes the timer's ticks as
 * whole numbers through a single-event LiveData. startTimer swaps in a fresh timer, and onCleared
 * destroys the current one when the view model ends.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.utils.GroupCallYourTurnCountDownTimer

class GroupCallYourTurnViewModel : ViewModel() {

    private val liveEvent = SingleEventLiveData<Int>()

    var groupCallInfo: GroupCallInfo? = null
    var yourTurn: Boolean = false
    private var text: String = ""
    /**
     * Stays at -1 until setTurnIndex is called.
     */
    private var turnIndex = -1
    private var timer: GroupCallYourTurnCountDownTimer? = null

    /**
     * Each call cancels any earlier timer, then builds and starts a new one.
     */
    fun startTimer() {
        timer?.destroy()
        // Built by reflection, so the timer class must keep a public no-argument constructor.
        timer = GroupCallYourTurnCountDownTimer::class.java.newInstance()
            .apply {
                // Each tick value is divided by 1000 and truncated, for example 4999 posts 4. The
                // final 0 comes from finishAction rather than from a tick.
                tickAction = {
                    liveEvent.postValue((it / 1000).toInt())
                }
                finishAction = {
                    liveEvent.postValue(0)
                }
            }
            .also { it.start() }
    }

    override fun onCleared() {
        timer?.destroy()
        timer = null
        super.onCleared()
    }

    fun getTurnIndex() = turnIndex
    fun setTurnIndex(value: Int) { this.turnIndex = value }

    val liveData: LiveData<Int> = liveEvent
}
