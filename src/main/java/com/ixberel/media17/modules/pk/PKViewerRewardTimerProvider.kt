/*
 * Creates the reward countdown reflectively through its no-argument constructor, then attaches
 * tick and finish actions that are both bound to the given presenter.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.modules.pk.utils.timer.M17RewardCountDownTimer

class PKViewerRewardTimerProvider(private val presenter: PKViewerPresenterImpl) : () -> M17RewardCountDownTimer {
    override fun invoke(): M17RewardCountDownTimer = M17RewardCountDownTimer::class.java.newInstance().apply {
        tickAction = PKViewerRewardTickAction(presenter)
        finishAction = PKViewerRewardFinishAction(presenter)
    }
}
