package com.ixberel.media17.modules.pk.utils

import android.os.CountDownTimer

/**
 * One shared place the PK code gets its helpers from. Only the timer factory is here so far.
 */
class PKServiceLocator {

    /**
     * A countdown of timeInMs that calls tickAction every interval with the time left, then
     * finishAction. The caller starts it.
     */
    fun createTimer(timeInMs: Long, interval: Long, tickAction: (Long) -> Unit, finishAction: () -> Unit): CountDownTimer {
        return object : CountDownTimer(timeInMs, interval) {
            override fun onTick(millisUntilFinished: Long) = tickAction(millisUntilFinished)
            override fun onFinish() = finishAction()
        }
    }

    companion object {
        private val sharedInstance by lazy { PKServiceLocator() }

        @JvmStatic
        fun getInstance(): PKServiceLocator = sharedInstance
    }
}
