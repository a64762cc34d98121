/*
 * Drives an on-hold page shown for a configured time. startCountdown runs a CountDownTimer that
 * publishes progress and, in the last three seconds, a per-second countdown. When the timer
 * finishes it raises either a timeout event or a normal-hint event, depending on loading flags
 * that outside code sets and onSwitchToLive clears. The on-hold state starts true and is flipped
 * by toggleOnHold. A separate hint flag is raised and then lowered three seconds later by a
 * coroutine in viewModelScope.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastOnHoldViewModel : ViewModel() {

    sealed class OnHoldLoadingState {
        object Idle : OnHoldLoadingState()
        object VLiverVRMLoading : OnHoldLoadingState()
        object VLiverLive2DLoading : OnHoldLoadingState()
    }

    private var timer: CountDownTimer? = null

    private val progressData = MutableLiveData<Float>(0f)
    val progress: LiveData<Float> get() = progressData

    private val countdownSecondsData = MutableLiveData<Int?>(null)
    val countdownSeconds: LiveData<Int?> get() = countdownSecondsData

    private val timeoutEvent = SingleEventLiveData<Unit>()

    private val normalHintEvent = SingleEventLiveData<Unit>()
    val normalHint: LiveData<Unit> get() = normalHintEvent

    val timeout: LiveData<Unit> get() = timeoutEvent

    /** Posted when the VRM scene ends while on hold; the fragment falls back to the normal mode. */
    val vrmEnded = SingleEventLiveData<Unit>()

    /**
     * Computed once at construction from the configured seconds. For example, 10 seconds gives
     * 10000 ms, which is both the timer length and the progress denominator.
     */
    val displayMillis = GroupCallUtils.configuration.onHoldPageDisplaySeconds * 1000L

    var isLoading: Boolean = false
    var isVrmLoading: Boolean = false
    var isLive2DLoading: Boolean = false

    private var onHold = MutableLiveData<Boolean>().apply {
        value = true
    }

    val onHoldLive: LiveData<Boolean> = onHold

    private var hintJob: Job? = null

    private var hintVisible = MutableLiveData<Boolean>()
    val hintVisibleLive: LiveData<Boolean> = hintVisible

    /** Leaving a V mode for the camera: no v-liver model is loading any more. */
    fun onSwitchToLive() {
        isVrmLoading = false
        isLive2DLoading = false
    }

    // Set while the default Live2D model failed to load (the next button is then shown as usable).
    private var defaultModelError = false

    fun setDefaultModelError(error: Boolean) {
        defaultModelError = error
    }

    fun toggleOnHold() {
        onHold.value?.let {
            onHold.value = !it
        }
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    // 1 while on hold, otherwise 2
    fun getOnHoldMode(): Int {
        return if (onHoldLive.value == true) {
            1
        } else {
            2
        }
    }

    fun showNormalHint(){
        hintVisible.postValue(true)
        // Cancelling the previous job means a repeated call restarts the three-second window,
        // instead of letting an earlier job hide the hint too soon.
        hintJob?.cancel()
        hintJob = viewModelScope.launch {
            delay(3000)
            hintVisible.postValue(false)
        }
    }

    fun startCountdown() {
        // The timer ticks every 50 ms, so progress is updated about twenty times a second.
        timer = object : CountDownTimer(displayMillis, 50L) {

            override fun onFinish() {

                // If any model is still loading when time runs out, the normal-hint event is
                // raised instead of the timeout event.
                if(isVrmLoading || isLoading || isLive2DLoading){
                    normalHintEvent.clearValue()
                }else{
                    timeoutEvent.clearValue()
                }
            }

            override fun onTick(millisUntilFinished: Long) {

                // This is the elapsed fraction of the display time: with displayMillis 10000 and
                // 7500 ms left, progress is 0.25.
                val progress = (displayMillis - millisUntilFinished).toFloat() / displayMillis
                progressData.value = progress

                if (millisUntilFinished < 3000) {
                    // Integer division plus one rounds up: 2999 ms gives 3 and 1 ms gives 1, so
                    // the display reads 3, 2, 1.
                    val seconds = (millisUntilFinished / 1000).toInt() + 1
                    // The value is set only when it changes, so observers get one update per
                    // second rather than one every 50 ms tick.
                    if(countdownSecondsData.value == null || countdownSecondsData.value != seconds) {
                        countdownSecondsData.value = seconds
                    }
                }
            }
        }.start()
    }

    override fun onCleared() {
        super.onCleared()
        cancelTimer()
    }

    companion object
}
