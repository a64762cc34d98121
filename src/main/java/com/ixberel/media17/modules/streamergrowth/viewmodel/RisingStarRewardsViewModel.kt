/*
 * Runs a five-second countdown and sets finished to true when it ends, for observers to react to.
 * startCountDown replaces any running timer, and clearing the ViewModel cancels it so it cannot
 * fire afterwards.
 */
package com.ixberel.media17.modules.streamergrowth.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.streamergrowth.model.RisingStarRewardModel

class RisingStarRewardsViewModel : ViewModel() {

    private val _rewards = MutableLiveData<ArrayList<RisingStarRewardModel>>()
    val rewards: LiveData<ArrayList<RisingStarRewardModel>> = _rewards

    private val _finished = MutableLiveData<Boolean>()
    val finished: LiveData<Boolean> = _finished

    private var countDownTimer: CountDownTimer? = null

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun startCountDown() {
        // Cancelling first leaves at most one countdown pending, so a restart begins a fresh five
        // seconds.
        cancelCountDown()

        // 5000 ms total with 1000 ms ticks; ticks are ignored and only completion matters.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // setValue needs the main thread, and CountDownTimer delivers onFinish on the
                // looper of the thread that started it.
                _finished.setValue(true)
            }
        }.start()

    }

    override fun onCleared() {
        super.onCleared()
        cancelCountDown()
    }

    companion object
}
