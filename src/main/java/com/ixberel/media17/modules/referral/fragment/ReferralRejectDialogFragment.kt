/*
 * Shows a two-button alert that asks the user to confirm rejecting a referral inviter. newInstance
 * puts the inviter model in the fragment arguments and keeps a confirm callback in a field.
 * onCreate sets the texts and the dialog type. onViewCreated then styles the views, wires both
 * buttons and starts observing the view model. The negative button logs a tag and returns to the
 * invite dialog. The positive button logs a tag and asks the view model to reject, and the dialog
 * waits for the result before it closes.
 */
package com.ixberel.media17.modules.referral.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.referral.viewmodel.ReferralInviteeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Referral_Inviter.Reject.Alert")
class ReferralRejectDialogFragment : BaseNormalConfirmDialogFragment(),
    BaseNormalConfirmDialogFragment.NormalConfirmListener {

    private val viewModel: ReferralInviteeViewModel by viewModel()

    /**
     * Read lazily from the key that newInstance writes; it is null without that argument, and the
     * log tags then send an empty user ID.
     */
    private val model: ReferralInviterModel? by lazy {
        arguments?.getParcelable("REFERRAL_INVITER_MODEL")
    }

    /**
     * Kept only in this field, not in arguments, and passed on both to the reopened invite dialog
     * and to the post-reject step.
     */
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }

    /**
     * Touches the base class's views, so it must run after the view exists; each view reference is
     * nullable and is skipped when absent.
     */
    private fun init() {
        setListener(this)
        contentView?.setTextSize(16f)
        titleView?.setTextSize(14f)
        negativeButton?.setTextSize(16f)
        positiveButton?.setTextSize(16f)
        negativeButton?.setAllCaps(false)
        positiveButton?.setAllCaps(false)
        rootView.setBackgroundResource(R.drawable.dialog_transcharent_bg)
        context?.apply {
            titleView?.setTextColor(ContextCompat.getColor(this, R.color.white))
            negativeButton?.setTextColor(ContextCompat.getColor(this, R.color.black))
        }
    }

    private fun initAction() {
        // The back path dismisses first, then reopens the invite dialog with the same model and
        // callback, so the user lands back in the invite flow.
        negativeButton?.clicks @DeprecatedGenericLogEvent {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("button_click.back.reject.inviter")
                    .keyword("66bb2125-e7f6-48a4-a7a1-77e911d24319")
                    .prefix("current")
                    .component("User", model?.inviter?.userID.orEmpty())
                    .build()
            )
            dismiss()
            DialogLogic.showReferralInviteDialog(activity, model, onConfirm)
        }

        // This click does not dismiss; closing waits until rejectLiveData emits.
        positiveButton?.clicks @DeprecatedGenericLogEvent {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("button_click.reject.inviter")
                    .traceApiName("patchInvitation")
                    .keyword("b32d5c2e-a518-4e04-be87-b6b393d0969d")
                    .prefix("current")
                    .component("User", model?.inviter?.userID.orEmpty())
                    .build()
            )
            viewModel.rejectInvitation()
        }
    }

    private fun startObserve() {
        // Bound to viewLifecycleOwner so the observer is removed with the view; every emission,
        // whatever its value, refreshes the config, runs the callback and dismisses.
        viewModel.rejectLiveData.observe(viewLifecycleOwner) {
            result ->
            // the callback's result is ignored
            ApiManager.getInstance().fetchConfig { _, _ -> }
            onConfirm?.invoke()
            dismiss()
        }
    }

    /**
     * getString is usable here because a fragment is attached to its context by onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentText(getString(R.string.invitation_code_reject_alert_content))
        setTitleText(getString(R.string.invitation_code_reject_alert_title))
        setPositiveText(getString(R.string.invitation_code_reject_alert_btn_01))
        setNegativeText(getString(R.string.invitation_code_reject_alert_btn_02))
        setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initAction()
        startObserve()
    }

    /**
     * The base listener's callbacks do nothing, because the buttons are handled by the clicks
     * handlers set in initAction.
     */
    override fun onPositiveClick() = Unit

    override fun onNegativeClick() = Unit

    override fun onSingleClick() = Unit

    /**
     * Supplies no custom view, so the dialog uses the base class's title, content and button
     * views.
     */
    override fun createCustomView(): View? {
        return null
    }

    companion object {
        @JvmStatic
        fun newInstance(referralInviterModel: ReferralInviterModel, function: (() -> Unit)?) = ReferralRejectDialogFragment().apply {
            setOnConfirmListener(function)
            Bundle().let {
                it.putParcelable("REFERRAL_INVITER_MODEL", referralInviterModel)
                arguments = it
            }
        }
    }
}
