/*
 * Shows the bonus box "lose" result dialog on top of the base bonus box dialog. init fills the
 * shared view model with an icon, a title, a secondary close button coloured from the result model
 * and a description, then hands over this binding's root as the anchor view. Any cancel event from
 * the view model closes the dialog. Each dismiss also sends a "button_close" log event. The two
 * models passed to newInstance travel to the fragment as parcelable arguments.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogBonusBoxReceiverBasicBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.media17.utils.Logs

@GenericLogEventPage(page = "Livestream_Bonusbox.Open.Error")
class BonusBoxReceiveFailDialogFragment : BaseBonusBoxDialogFragment() {

    /**
     * Lateinit and assigned only in onCreateView, so reading it before that throws.
     */
    private lateinit var dialogBonusBoxReceiverFailBinding: DialogBonusBoxReceiverBasicBinding

    override fun init() {
        super.init()
        viewModel.setIconPair(redEnvelopeResult?.resultDialogURL, R.drawable.broadcast_close_btn)
        viewModel.setTitle(getString(R.string.bonusbox_result_lose_title))
        viewModel.setSecondaryText(getString(R.string.bonusbox_result_lose_close))
        // A missing result model passes null colours into ButtonStyle rather than failing here.
        viewModel.setSecondaryStyle(ButtonStyle(redEnvelopeResult?.buttonTextColor, redEnvelopeResult?.additionalTextAndButtonColor, null))
        dialogBonusBoxReceiverFailBinding.nameText.text = getString(R.string.bonusbox_result_lose_description)
        // The view model receives this binding's root, since the view returned from onCreateView
        // comes from the base class.
        viewModel.setAnchorView(dialogBonusBoxReceiverFailBinding.root)
        // Observed with the view lifecycle owner; dismissing here also sends the close log event.
        viewModel.cancelEvent.observerKt(viewLifecycleOwner) { dismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated before delegating to super, so the binding is set before the base class builds
        // its view.
        dialogBonusBoxReceiverFailBinding = DialogBonusBoxReceiverBasicBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun dismiss() {
        super.dismiss()

        // The log call runs after super.dismiss, and any exception it throws is only logged, so it
        // never escapes dismiss.
        try {
            GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("button_close")
                .keyword("477f5212-9919-439e-9aa2-74622bbf1f0d")
                .prefix("Livestream_Bonusbox.Open.Error")
                .build())
        } catch (e: Exception) {
            Logs.e(e)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(redEnvelopeModel: RedEnvelopeInfoModel, resultModel: RedEnvelopeResultModel): BonusBoxReceiveFailDialogFragment {
            val fragment = BonusBoxReceiveFailDialogFragment()
            val bundle = Bundle()
            // Both models are stored under literal keys, and whatever reads them must use the same
            // strings.
            bundle.putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL", resultModel)
            bundle.putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP", redEnvelopeModel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
