/*
 * Drives the PK revenge wait. A countdown started on creation publishes the remaining progress.
 * When it expires, it emits a false accept result if this side had accepted, and otherwise sends a
 * rejection. Accepting or rejecting calls the repository with the opponent's user id. The prepared
 * state combines the accept and ready events and stops the countdown once both are true; clearing
 * the ViewModel also stops it.
 */
package com.ixberel.media17.modules.pk.viewmodel

import android.os.CountDownTimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.repository.PKRevengeRepository
import com.ixberel.media17.modules.pk.utils.PKConfiguration

class PKRevengeViewModel(private val repository: PKRevengeRepository, private val pkModel: PKModel) : BaseViewModel() {
    private val waitingMs = PKConfiguration.getInstance().pkConfig.revengeWaitingSecond * 1000L

    private val progressLive = MutableLiveData<Float>()
    val progress: LiveData<Float> = progressLive

    private var accepted = false

    /**
     * Starts as soon as the ViewModel is built and ticks every 100 ms; its callbacks run after
     * construction, so acceptEvent, declared below, exists by then.
     */
    private val countDownTimer = object : CountDownTimer(waitingMs, 100L) {
        override fun onFinish() {
            progressLive.setValue(0f)
            if (accepted) {
                acceptEvent.setValue(false)
            } else {
                rejectPKRevenge()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Fraction of the wait still left: for example, 2500 ms of 10000 ms gives 0.25.
            progressLive.setValue(millisUntilFinished.toFloat() / waitingMs)
        }
    }.start()

    private val acceptEvent = SingleEventLiveData<Boolean>()
    val acceptEventLive: LiveData<Boolean> = acceptEvent

    private val readyEvent = SingleEventLiveData<Boolean>()
    private val readyEventLive: LiveData<Boolean> = readyEvent

    // Both sides ready: stop the waiting countdown
    private val isPKRevengePrepared = CombinedLiveData<Boolean, Boolean, Boolean>(acceptEventLive, readyEventLive) { firstResult, second ->
        if (firstResult == true && second == true) {
            countDownTimer.cancel()
        }
        firstResult == true && second == true
    }

    fun getRevengePrepared() = isPKRevengePrepared

    fun setReady(ready: Boolean) {
        readyEvent.setValue(ready)
    }

    private val failureEvent = SingleEventLiveData<Unit>()
    private val failureLive: LiveData<Unit> = failureEvent
    fun getFailureLive() = failureLive

    fun acceptPKRevenge() {
        request({
            // A missing opponent or user id sends an empty string.
            val userId = pkModel.opponentPKPlayer()?.userID.orEmpty()
            repository.acceptPKRevenge(userId)
        }, {
            accepted = true
            acceptEvent.setValue(true)
        }, {
            failureEvent.clearValue()
        })
    }

    fun rejectPKRevenge() {
        request({
            val userId = pkModel.opponentPKPlayer()?.userID.orEmpty()
            repository.rejectPKRevenge(userId)
        }, {
            // Both outcomes emit false, so observers see the revenge as not accepted either way.
            acceptEvent.setValue(false)
        }, {
            acceptEvent.setValue(false)
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Prevents ticks and the expiry rejection after the ViewModel is gone.
        countDownTimer.cancel()
    }
}
