/*
 * PKViewerPresenter declares no members. PKViewerView shows the panel, reacts to timer changes and
 * updates its state from a nullable PKPlayer.
 */
package com.ixberel.media17.modules.pk.interfaces

import com.ixberel.media17.modules.pk.model.PKPlayer
import com.ixberel.media17.modules.pk.view.PKTimerView

interface PKViewerContract {
    interface PKViewerPresenter

    interface PKViewerView {
        fun showViewerPanel()
        fun onViewerTimerChanged(timerType: PKTimerView.TimerType, remainingMs: Long)
        fun updateViewerState(enabled: Boolean, userInfo: Boolean, schedules: PKPlayer?)
    }
}
