/*
 * A text view that counts down to an absolute wall-clock time and stays disabled while time
 * remains. startCountdown stores the target and runs a one-second CountDownTimer, and each tick or
 * finish calls updateText to render the remaining seconds. The countdown is cancelled when the
 * view detaches and restarted on reattach if time is left, and each stop reports the target to
 * timerListener.
 */
package com.ixberel.media17.fragment.register

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fenvolor.core.utils.StringCompact

class CoutdownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    /**
     * This is an epoch time in milliseconds compared against System.currentTimeMillis(), not a
     * duration, and it stays set after a stop so that reattaching can resume.
     */
    private var targetTime: Long? = null

    private var runningTextRes: Int? = null
    private var finishedTextRes: Int? = null

    var timerListener: TimerListener? = null

    fun setTextRes(finishedTextRes: Int, runningTextRes: Int) {
        this.finishedTextRes = finishedTextRes
        this.runningTextRes = runningTextRes
        updateText()
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * The text is always recomputed from the clock, not from the timer's own value. For example,
     * 7500 ms left gives 7500 / 1000 = 7, which is shown as " 0:07". After finishing, the text
     * changes only when a finished resource has been set.
     */
    private fun updateText() {
        val target = targetTime ?: return
        val remaining = target - System.currentTimeMillis()
        if (remaining > 0) {
            isEnabled = false
            runningTextRes?.let { resId ->
                text = context?.getString(resId, " 0:${StringCompact.format2("%02d", remaining / 1000)}")
            } ?: run {
                text = " 0:${StringCompact.format2("%02d", remaining / 1000)}"
            }
        } else {
            isEnabled = true
            finishedTextRes?.let { resId ->
                text = context?.getString(resId, "")
            }
        }
    }

    /**
     * The millis argument is the target time itself; the timer length is the target minus the
     * current time.
     */
    fun startCountdown(millis: Long) {
        targetTime = millis
        // Any existing timer is cancelled, so the duration always comes from the latest target.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            millis - System.currentTimeMillis(),
            1000
        ) {
            override fun onFinish() {
                updateText()
            }

            override fun onTick(millisUntilFinished: Long) {
                updateText()
            }
        }
        countDownTimer?.start()
    }

    /**
     * The listener is called only if a target has been set, and it is called before the timer is
     * cancelled.
     */
    fun stopCountdown() {
        targetTime?.let {
            timerListener?.onCountdownStopped(it)
        }
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * The countdown restarts only for a target that is still in the future. updateText runs either
     * way, so an expired target shows the finished state.
     */
    override fun onAttachedToWindow() {
        targetTime?.let {
            val remaining = it - System.currentTimeMillis()
            if (remaining > 0) {
                startCountdown(it)
            }
        }
        updateText()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        stopCountdown()
        super.onDetachedFromWindow()
    }

    interface TimerListener {
        fun onCountdownStopped(targetTime: Long)
    }
}
