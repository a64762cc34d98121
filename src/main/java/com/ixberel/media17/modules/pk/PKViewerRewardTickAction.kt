/*
 * Forwards each reward countdown tick to the presenter's view as a PK_REWARD timer update with the
 * remaining time.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.modules.pk.view.PKTimerView

class PKViewerRewardTickAction(private val presenter: PKViewerPresenterImpl) : (Long) -> Unit {
    override fun invoke(timeLeft: Long) {
        presenter.view.onViewerTimerChanged(PKTimerView.TimerType.PK_REWARD, timeLeft)
    }
}
