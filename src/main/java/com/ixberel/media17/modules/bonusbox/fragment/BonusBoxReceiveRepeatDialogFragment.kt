/*
 * Shows the bonus box failure dialog for a box that cannot be opened again. init fills the shared
 * view model with an icon, a failed title and close text, styles the secondary button from the
 * result colors, and dismisses when the view model's cancel event fires. onCreateView inflates the
 * binding before handing off to the base class, and newInstance packs both models into the
 * arguments.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogBonusBoxReceiverBasicBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel

class BonusBoxReceiveRepeatDialogFragment :
    BaseBonusReceiveDialogFragment() {

    private lateinit var dialogBonusBoxReceiverBinding: DialogBonusBoxReceiverBasicBinding

    override fun init() {
        super.init()

        // Icon Image
        viewModel.setIconPair(redEnvelopeResult?.resultDialogURL, R.drawable.bonusbox_img_fail)

        // Red Envelope Description
        viewModel.setTitle(getString(R.string.bonusbox_open_failed_title))

        viewModel.setSecondaryText(getString(R.string.bonusbox_open_failed_close))

        // Both colors come from the result and are null when it is absent; the third ButtonStyle
        // argument is always null here.
        viewModel.setSecondaryStyle(
            ButtonStyle(
                redEnvelopeResult?.buttonTextColor,
                redEnvelopeResult?.additionalTextAndButtonColor,
                null
            )
        )

        dialogBonusBoxReceiverBinding.nameText.text = getString(R.string.bonusbox_receive_failed_name)

        viewModel.setAnchorView(dialogBonusBoxReceiverBinding.root)

        // Observing with viewLifecycleOwner ties the subscription to the view, so a recreated view
        // does not leave old observers calling dismiss.
        viewModel.cancelEvent.observe(viewLifecycleOwner, observerKt {
            dismiss()
        })

        // Only this variant turns off logging on dismiss; the streamer success dialog does not
        // call it.
        disableLogOnDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // init reads this lateinit binding, so it has to be assigned before init runs.
        dialogBonusBoxReceiverBinding = DialogBonusBoxReceiverBasicBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            redEnvelopeModel: RedEnvelopeInfoModel,
            resultModel: RedEnvelopeResultModel
        ): BonusBoxReceiveRepeatDialogFragment {
            return BonusBoxReceiveRepeatDialogFragment().apply {
                // These key strings are repeated literally in the streamer success dialog, so
                // renaming one means renaming it in both places.
                arguments = Bundle().apply {
                    putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL", resultModel)
                    putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP", redEnvelopeModel)
                }
            }
        }
    }
}
