/*
 * A dialog for answering a referral invitation: it reads an inviter model from its arguments,
 * shows that inviter's avatar and name, and offers cancel and accept buttons. Cancel logs a click,
 * closes this dialog and passes the same model and callback to
 * DialogLogic.showReferralRejectDialog. Accept logs a click and asks the view model to accept; the
 * outcome comes back through acceptLiveData. On success it refreshes config, opens
 * MainMissionActivity for the referral mission, runs the callback and closes. On failure it logs
 * and shows an inline toast that a delayed job hides three seconds later.
 */
package com.ixberel.media17.modules.referral.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.CoroutineExecutor
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogReferralInviteCompleteBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.referral.viewmodel.ReferralInviteeViewModel
import com.ixberel.media17.picasso.Media17Picasso
import com.ixberel.media17.picasso.transformation.CircleTransform
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Referral_Inviter.Dialog")
class ReferralInviteDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; as a lateinit, any read before that throws, including from the
     * toast coroutines.
     */
    private lateinit var dialogReferralInviteCompleteBinding: DialogReferralInviteCompleteBinding

    private val viewModel: ReferralInviteeViewModel by viewModel()

    /**
     * Read lazily under the same key newInstance writes, so it is null when arguments are absent;
     * every use falls back to an empty string for the user ID, picture and display name.
     */
    private val inviterModel: ReferralInviterModel? by lazy {
        arguments?.getParcelable("REFERRAL_INVITER_MODEL")
    }

    /**
     * Kept only in this field and not in the arguments bundle, so only the instance built by
     * newInstance or given setOnDismiss carries it; every call site uses a safe call, so null is
     * tolerated.
     */
    private var onDismiss: (() -> Unit)? =null

    /**
     * Holds the delayed hide for the inline toast, so a newer toast or onDestroy can cancel it.
     */
    private var toastJob: Job? = null

    companion object {
        @JvmStatic
        fun newInstance(referralInviterModel: ReferralInviterModel, onDismiss:(() -> Unit)?) = ReferralInviteDialogFragment().apply {

            setOnDismiss(onDismiss)

            arguments = Bundle().apply {
                putParcelable("REFERRAL_INVITER_MODEL", referralInviterModel)
            }
        }
    }

    fun setOnDismiss(onDismiss:(() -> Unit)?){
        this.onDismiss = onDismiss
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialogReferralInviteCompleteBinding = DialogReferralInviteCompleteBinding.inflate(inflater, container, false)
        return dialogReferralInviteCompleteBinding.root
    }

    /**
     * Cancelling here keeps a pending three-second hide from running after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        toastJob?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then; the transparent, full-screen
        // window leaves all visible framing to the inflated layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: init fills the views, initAction wires the buttons, then startObserve
        // subscribes to the accept result.
        init()
        initAction()
        startObserve()
    }

    private fun initAction() {

        dialogReferralInviteCompleteBinding.imgReferralInviteCancel.clicks @DeprecatedGenericLogEvent {
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_click.cancel.inviter")
                    .keyword("8ed3f5bc-b027-4715-b6ec-0f15e99c2932")
                    .prefix("current")
                    .component("User", inviterModel?.inviter?.userID ?: "")
                    .build()
            )
            // Closing comes first, then the reject dialog takes over; onDismiss is not invoked
            // here but handed on to that dialog.
            dismiss()
            DialogLogic.showReferralRejectDialog(activity, inviterModel, onDismiss)
        }

        dialogReferralInviteCompleteBinding.imgReferralInviteAccept.clicks @DeprecatedGenericLogEvent {
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_click.confirm.inviter")
                    .traceApiName("patchInvitation")
                    .keyword("d886d931-b1be-4f1c-9587-82a1bf8fcb23")
                    .prefix("current")
                    .component("User", inviterModel?.inviter?.userID ?: "")
                    .build()
            )
            // Nothing is returned here; success or failure arrives as a Boolean on acceptLiveData
            // in startObserve.
            viewModel.acceptInvitation()
        }
    }

    private fun startObserve() {
        // Tied to viewLifecycleOwner, so results stop being delivered once this dialog's view is
        // destroyed.
        viewModel.acceptLiveData.observerKt(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                // The config refresh is fired with an empty callback, so its outcome does not
                // affect the navigation below.
                ApiManager.getInstance().fetchConfig { _, _ -> }
                val mIntent = Intent()
                activity?.let {
                    mIntent.setClass(it, MainMissionActivity::class.java)
                }
                val bundle = Bundle()
                // The same value is sent as both the mission type and the mission entrance.
                var missionType = "mission_referral"

                bundle.putString("bundle_mission_type", missionType)
                bundle.putString("bundle_mission_entrance", missionType)
                bundle.putBoolean("show_daily_reward", true)

                mIntent.putExtras(bundle)
                // Started from the fragment, so any result is routed to this fragment's
                // onActivityResult.
                startActivityForResult(mIntent, 4369)
                // The callback runs before the dialog is dismissed.
                onDismiss?.invoke()
                dismiss()
            } else {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("toast_view_referral.inviter.confirm.error")
                        .keyword("d4191f07-1b34-49d7-8aae-b6b74b899e4f")
                        .prefix("current")
                        .build()
                )
                val title = getString(R.string.referral_inviter_confirm_dialog_error_toast)
                showCustomToast(title)
            }
        }
    }

    private fun init() {

        // The toast starts hidden; only showCustomToast makes it visible.
        dialogReferralInviteCompleteBinding.toastView.visibility = View.GONE

        // Load the inviter's avatar
        Media17Picasso.getPicasso()
            .load(Singleton.getInstance().getS3FileUrl(inviterModel?.inviter?.picture ?: ""))
            .placeholder(R.drawable.icon_pic_avatar)
            .fit()
            .centerCrop().transform(CircleTransform())
            .into(dialogReferralInviteCompleteBinding.dialogInviteBadge)

        // The inviter's display name is formatted into the title string, or an empty string when
        // the model has none.
        dialogReferralInviteCompleteBinding.amountText.text =
            getString(R.string.referral_dialog_inviter_amount_title, inviterModel?.inviter?.displayName ?: "")

        dialogReferralInviteCompleteBinding.detailText.text = getString(R.string.referral_dialog_inviter_detail)

        dialogReferralInviteCompleteBinding.imgReferralInviteCancel.text = getString(R.string.referral_dialog_inviter_subtitle)
        dialogReferralInviteCompleteBinding.imgReferralInviteAccept.text = getString(R.string.referral_dialog_inviter_title)
    }

    private fun showCustomToast(text: String) {
        CoroutineExecutor.launchUIImmediate {
            // Stop the pending dismissal of a previous toast before showing the new one
            toastJob?.cancelAndJoin()
            dialogReferralInviteCompleteBinding.noteText.text = text
            dialogReferralInviteCompleteBinding.toastView.visibility = View.VISIBLE
            dismissToast()
        }
    }

    /**
     * Nothing in this function suspends; it only starts and stores a job that waits 3000 ms and
     * then hides the toast through a separate UI launch rather than from the IO job itself.
     */
    private suspend fun dismissToast() {
        toastJob = CoroutineExecutor.launchIO {
            delay(3000)
            CoroutineExecutor.launchUIImmediate {
                dialogReferralInviteCompleteBinding.toastView.visibility = View.GONE
            }
        }
    }
}
