/*
 * Runs a one-shot delayed callback on a CountDownTimer whose tick interval equals its duration, so
 * only onFinish does work, and stop cancels it.
 */
package com.ixberel.media17.fragment.live.utils

import android.os.CountDownTimer

class PNCheckTimer {
    private var timer: CountDownTimer? = null
    private var futureAction: (() -> Unit)? = null

    companion object {
        @JvmStatic
        val instance: PNCheckTimer
            get() = PNCheckTimer()
    }

    private fun createTimer(millis: Long, future: () -> Unit): CountDownTimer {
        return object : CountDownTimer(millis, millis) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                future.invoke()
            }
        }
    }


    /**
     * The previous timer is replaced without being cancelled.
     */
    fun start(millis: Long, future: () -> Unit) {
        futureAction = future
        timer = createTimer(millis, future)
        timer?.start()
    }

    fun stop() {
        timer?.cancel()
        futureAction = null
    }
}
