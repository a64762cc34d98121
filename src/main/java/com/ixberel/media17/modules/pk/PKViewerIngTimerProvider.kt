/*
 * Creates the in-progress countdown reflectively and attaches a tick action bound to the presenter
 * plus the no-op finish action.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.modules.pk.utils.timer.M17IngCountDownTimer

class PKViewerIngTimerProvider(private val presenter: PKViewerPresenterImpl) : () -> M17IngCountDownTimer {
    /**
     * newInstance throws if the timer class has no accessible no-argument constructor.
     */
    override fun invoke(): M17IngCountDownTimer = M17IngCountDownTimer::class.java.newInstance().apply {
        tickAction = PKViewerIngTickAction(presenter)
        finishAction = PKViewerIngFinishAction
    }
}
