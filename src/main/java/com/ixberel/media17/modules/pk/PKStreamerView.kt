/*
 * Adapts the PK presenter's view calls for the streamer side. Each override forwards to the host's
 * Provider, which owns the screen (context, activity, panels, reset), or to its Action callbacks,
 * or builds a toast. Loading, empty, countdown, clear and player handlers also call
 * provider.resetPk(), so the PK display is cleared on those paths. Toasts are inflated from
 * view-binding layouts, set as the Toast's custom view and shown through ToastCompat. When the
 * provider has no context or activity, the toast is skipped without any error.
 */
package com.ixberel.media17.modules.pk

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.StringRes
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.databinding.ToastFriendPkMatchingFailBinding
import com.ixberel.media17.databinding.ViewCommonToastBinding
import com.ixberel.media17.databinding.WhiteBackgroundToastBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.pk.interfaces.LiveBroadcastPKView
import com.ixberel.media17.modules.pk.interfaces.PKContract
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PkScheduleModel
import com.ixberel.media17.modules.pk.utils.CenterOfResidentToastType
import com.ixberel.media17.modules.pk.utils.PKClientError
import com.ixberel.media17.modules.pk.utils.PKErrorToast
import com.ixberel.media17.modules.pk.utils.PKLogUtils
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.pk.view.PKTimerView
import com.ixberel.media17.utils.Logs

class PKStreamerView(viewProvider: LiveBroadcastPKView.Provider, viewAction: LiveBroadcastPKView.Action) : PKContract.PKView {
    private val provider = viewProvider
    private val action = viewAction

    override fun showLoading() {
        action.onPrimaryAction()
        provider.resetPk()
    }

    override fun hideLoading() {
        action.onSecondaryAction()
    }

    override fun showEmpty() {
        provider.resetPk()
    }

    override fun showRound(round: Int) {
        provider.setStatus(round)
    }

    override fun renderPk(visible: Boolean, force: Boolean, model: PKModel?, schedules: ArrayList<PkScheduleModel>?) {
        action.onPkStateUpdated(visible, force, model, schedules)
    }

    override fun showCountdown(week: Long) {
        // While a PK is active or an invitation is pending, the value goes to the Action and the
        // PK display is reset. Otherwise a positive value is shown as a resident toast, and zero
        // or a negative value does nothing.
        if (action.isPkActive() || action.isInvitationPending()) {
            action.onCountdownTick(week)
            provider.resetPk()
        } else if (week > 0) {
            val context = provider.getContext() ?: return
            // The value is divided by 1000 with integer division before formatting, so 5999 shows
            // as 5s and 999 as 0s.
            provider.showResidentToast(CenterOfResidentToastType.CUSTOM_MSG, StringCompact.format2("%s(%ds)", context.getString(R.string.pk_streamer_network_status_block), week / 1000))
        }
    }

    override fun showDuration(week: Long) {
        action.onTimerChanged(PKTimerView.TimerType.PK_ING, week)
    }

    override fun showTimeLeft(week: Long) {
        action.onTimerChanged(PKTimerView.TimerType.NORMAL, week)
    }

    override fun showError() {
        // onRetry runs before the context check, so the retry still fires when no context is
        // available and only the toast is skipped.
        action.onRetry()
        val context = provider.getContext() ?: return
        val binding = WhiteBackgroundToastBinding.inflate(LayoutInflater.from(context), null, false)
        binding.messageText.text = context.getString(R.string.error_pk)
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = binding.root
        ToastCompat(null, toast, context).show()
    }

    override fun clearView() {
        action.onCancel()
        provider.resetPk()
    }

    override fun showInvite(userModel: UserModel, type: Int, pkId: String, inviteeIds: Set<String>?, timeout: Int?) {
        action.onInviteSent(userModel, type, pkId, inviteeIds, timeout)
        provider.openPkPanel()
    }

    override fun showMessage(result: Long, opponentOpenId: String) {
        action.onPkResult(result, opponentOpenId)
    }

    override fun showToast(useSmbCustomToast: Boolean, @StringRes resId: Int) {
        val activity = provider.getActivity() ?: return
        // The flag only picks the layout: the white-background binding writes to messageText and
        // the common one to message. Neither branch sets gravity or duration, so the Toast keeps
        // its defaults.
        if (useSmbCustomToast) {
            val binding = WhiteBackgroundToastBinding.inflate(activity.layoutInflater, null, false)
            binding.messageText.setText(activity.getString(resId))
            val toast = Toast(activity)
            toast.view = binding.root
            ToastCompat(null, toast, activity).show()
        } else {
            val binding = ViewCommonToastBinding.inflate(activity.layoutInflater, null, false)
            binding.message.setText(activity.getString(resId))
            val toast = Toast(activity)
            toast.view = binding.root
            ToastCompat(null, toast, activity).show()
        }
    }

    override fun showStatus(userId: String) {
        provider.showGiftNotice(userId)
    }

    override fun showPlayer(errorCode: Int, user: UserModel?) {
        action.onPause()
        provider.resetPk()
        // An errorCode of 3 shows the tip toast. Every other code goes to showOpponent, which
        // prints an empty name when the user is null.
        if (errorCode == 3) showToast(true, R.string.apply_pk_4_times_tip)
        else showOpponent(user)
    }

    override fun setInteractive(enable: Boolean) {
        provider.setPkVisible(enable)
    }

    override fun showErrorToast(pkErrorToast: PKErrorToast) {
        val context = provider.getContext() ?: return
        // Only MATCHING_TIMEOUT produces a toast, and every other value is ignored. The string
        // comes from the provider's context, but the toast is attached to the application's
        // current activity, so nothing shows when that activity is null.
        when (pkErrorToast) {
            PKErrorToast.MATCHING_TIMEOUT -> {
                Story17Application.currentActivity?.let {
                    PKServiceLocator.instance.makeToast(it, context.getString(2131891318), Toast.LENGTH_SHORT).show()
                }
            }
            else -> Unit
        }
    }

    override fun showOpponent(opponent: UserModel?) {
        val context = provider.getContext() ?: return
        val binding = ToastFriendPkMatchingFailBinding.inflate(LayoutInflater.from(context))
        val msg = context.getString(R.string.pk_not_match_user_desc, opponent?.displayName ?: "")
        binding.messageText.text = msg
        val toast = Toast(context)
        // Combining BOTTOM with FILL_HORIZONTAL stretches the custom view across the screen width
        // at the bottom.
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = binding.root
        ToastCompat(null, toast, context).show()
    }

    override fun showClientError(pkClientError: PKClientError)  {
        // Each client error is logged locally and reported to the server before it is mapped: a
        // create failure cancels, a preparing or info-fetch failure resumes, and the rest only
        // produce the logs.
        Logs.debug("pk", "pk", "handlePKClientError (${pkClientError.name})")
        PKLogUtils.instance.logToServer("pk_check_point", "PK ERROR (${pkClientError.name})")
        when (pkClientError) {
            PKClientError.ApiCreateFailed -> action.onCancel()
            PKClientError.PKPreparingFailed, PKClientError.ApiGetInfoFailed -> action.onResume()
            else -> Unit // no-ops
        }
    }
}
