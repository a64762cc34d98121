/*
 * Forwards CountDownTimer ticks, with the remaining milliseconds, and the finish event to two
 * lateinit callbacks, which must be assigned before the timer fires.
 */
package com.fenvolor.core.extension

import android.os.CountDownTimer

class OneMinuteTimer : CountDownTimer {
    private lateinit var tickCallback: ((Long) -> Unit)
    private lateinit var finishCallback: (() -> Unit)

    protected constructor() : super(0L, 0L) {

    }

    override fun onFinish() {
        finishCallback.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        tickCallback.invoke(millisUntilFinished)
    }
}
