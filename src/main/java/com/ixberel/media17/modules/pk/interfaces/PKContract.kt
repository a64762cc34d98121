/*
 * Pairs a PK view with its presenter. PKView takes rendering calls for players, opponent, round,
 * remaining time, countdown, errors, invitations and loading state. PKPresenter holds connection,
 * matching, invitation, score and round operations, plus state queries such as isHost, isMatching
 * and isFinished. Nothing here fixes an order of calls; implementations decide it.
 */
package com.ixberel.media17.modules.pk.interfaces

import androidx.annotation.StringRes
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PKPlayer
import com.ixberel.media17.modules.pk.model.PKScore
import com.ixberel.media17.modules.pk.model.PkScheduleModel
import com.ixberel.media17.modules.pk.utils.PKClientError
import com.ixberel.media17.modules.pk.utils.PKErrorToast

interface PKContract {
    interface PKView {
        /**
         * Takes two flags, a nullable model and a nullable history list. The presenter's
         * updateState has the same first three parameters but no history list.
         */
        fun renderPk(
            schedules: Boolean,
            index: Boolean,
            callerVsItemId: PKModel?,
            histories: ArrayList<PkScheduleModel>?
        )

        fun showEmpty()

        fun showError()

        fun showPlayer(
            index: Int,
            userModel: UserModel?
        )

        fun showOpponent(userModel: UserModel?)

        fun showStatus(statusCode: String)

        fun showRound(phase: Int)

        fun showTimeLeft(remainingMs: Long)

        fun showMessage(schedules: Long, index: String)

        fun showToast(autoApprove: Boolean, @StringRes resId: Int)

        fun showLoading()

        fun hideLoading()

        fun clearView()

        fun showClientError(error: PKClientError)

        fun showErrorToast(error: PKErrorToast)

        fun showCountdown(timeToStartMs: Long)

        fun showDuration(durationMs: Long)

        fun showInvite(
            userData: UserModel,
            CustomFieldstates: Int,
            opponentsVs: String,
            receiverNames: Set<String>?,
            phaseQuantity: Int?
        )

        fun setInteractive(autoApprove: Boolean)
    }

    interface PKPresenter {
        fun connect()
        fun isConnected(): Boolean
        fun startMatch()

        fun checkToken(trackHandle: String?): Boolean

        fun bindModel(schedules: PKModel)

        fun getPlayer(): PKPlayer?

        fun refresh()

        fun prepare()

        /**
         * PKInvitationDialogListenerImpl passes the dialog's Int straight here, and after a value
         * of 5 it also calls release().
         */
        fun updatePK(action: Int)

        fun applyScore(pKScore: PKScore)

        fun setRound(phase: Int)

        fun enableFocusMode()
        fun stopPreparingTimer()

        fun cancelMatch()

        /**
         * Only the first two Int arguments are required; the user, player, phase and receiver
         * names may each be null.
         */
        fun sendInvitation(
            modelData: Int,
            deltaMillis: Int,
            userData: UserModel?,
            playerInfos: PKPlayer?,
            phase: Int?,
            receiverNames: Set<String>?
        )

        fun showResult()

        fun dismissDialog()

        fun reconnect()

        fun hideTimer()

        fun notifyViewers()

        fun canInvite(): Boolean

        fun getRound(): Int

        fun isMatching(): Boolean

        fun isHost(): Boolean

        fun getOpponentId(): String?

        fun pause()

        fun getStatusText(): String

        fun release()

        fun isPkRunning(): Boolean

        fun updateState(
            enabled: Boolean,
            کد: Boolean,
            packageSchedules: PKModel?
        )

        fun isFinished(): Boolean

        fun getScore(): Int

        fun isMuted(): Boolean
    }
}
