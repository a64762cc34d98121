/*
 * Declares the two sides of the live broadcast PK screen. Provider extends
 * LiveBroadcastViewProvider and is what the screen exposes: opening and resetting the panel,
 * visibility, status, notices, toasts, scores, and access to the PK and gift presenters. Action
 * receives match events, score and timer updates, invitation steps, button taps and two state
 * queries. The file holds no state and sets no call order; implementations decide both.
 */
package com.ixberel.media17.modules.pk.interfaces

import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastViewProvider
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PkScheduleModel
import com.ixberel.media17.modules.pk.utils.CenterOfResidentToastType
import com.ixberel.media17.modules.pk.view.PKTimerView

interface LiveBroadcastPKView {

    interface Provider : LiveBroadcastViewProvider {

        fun openPkPanel()

        fun resetPk()

        fun setPkVisible(visible: Boolean)

        fun setStatus(index: Int)

        fun onPkNotice(phase: Long, phaseLabel: String)

        fun showResidentToast(toastType: CenterOfResidentToastType, displayName: String?)

        /**
         * Nullable, so callers must handle a screen that has no PK presenter.
         */
        fun getPkPresenter(): PKContract.PKPresenter?

        fun showGiftNotice(displayName: String)

        /**
         * Scores here are Int, while Action.onScoreUpdated carries Long values.
         */
        fun updateScores(myScore: Int, opponentScore: Int, phaseMax: Int)

        fun getGiftPresenter(): GiftAnimationContract.GiftAnimationPresenter?

    }

    interface Action {
        /**
         * Accepts a null PKModel, unlike onMatchUpdated and onMatchFound.
         */
        fun onOpponentChanged(schedules: PKModel?, label: String)

        fun onMatchUpdated(schedules: PKModel, label: String)

        fun onMatchFound(schedules: PKModel, label: String)

        fun onPkEnded(schedules: PKModel)

        fun onMuteChanged(muted: Boolean)

        fun onReset()

        fun onPause()

        fun onResume()


        fun onScoreUpdated(myScore: Long, opponentScore: Long)

        fun onSecondaryAction()

        fun onPrimaryAction()

        fun onPkResult(phase: Long, phaseLabel: String)

        fun onClose()

        fun onCancel()

        fun onRetry()


        /**
         * Takes the same arguments as PKContract.PKView.showInvite; receiverNames may be null.
         */
        fun onInviteSent(
            userData: UserModel,
            CustomFieldstates: Int,
            opponentsVs: String,
            receiverNames: Set<String>?,
            phaseQuantity: Int?
        )


        fun onCountdownTick(remainingMs: Long)

        fun closeInvitation()

        /**
         * Same signature as PKViewerContract.PKViewerView.onViewerTimerChanged.
         */
        fun onTimerChanged(timerType: PKTimerView.TimerType, remainingMs: Long)

        /**
         * Its parameters match PKContract.PKView.renderPk in type and order.
         */
        fun onPkStateUpdated(
            enabled: Boolean,
            userInfo: Boolean,
            schedules: PKModel?,
            histories: ArrayList<PkScheduleModel>?
        )

        fun isInvitationPending(): Boolean

        fun isPkActive(): Boolean

        fun onPkRoundChanged(schedules: PKModel, phase: Int)

        fun onShowInvitation()

    }
}
