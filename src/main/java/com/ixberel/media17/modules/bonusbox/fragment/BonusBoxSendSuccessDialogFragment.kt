/*
 * Shows a dialog confirming that a bonus box was sent, filling the base dialog's view model with
 * an icon, a title, a styled secondary button and the receiver layout as anchor. The envelope info
 * comes from the base class's redEnvelopeInfoModel, and its display name and point total fill the
 * layout's text views. newInstance stores both models in the arguments. onCreateView must inflate
 * the layout before init reads the lateinit binding. The cancel event only dismisses the dialog.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogBonusBoxReceiverBasicBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel

class BonusBoxSendSuccessDialogFragment : BaseBonusBoxDialogFragment() {

    companion object {

        private const val BUNDLE_BONUS_BOX_RED_ENVELOP = "BUNDLE_BONUS_BOX_RED_ENVELOP"
        private const val BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL = "BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL"

        @JvmStatic
        fun newInstance(
            roomRedEnvelope: RedEnvelopeInfoModel?,
            redEnvelopePointInfo: RedEnvelopeResultModel?
        ): BonusBoxSendSuccessDialogFragment {
            return BonusBoxSendSuccessDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL, redEnvelopePointInfo)
                    putParcelable(BUNDLE_BONUS_BOX_RED_ENVELOP, roomRedEnvelope)
                }
            }
        }
    }

    private lateinit var dialogBonusBoxReceiverBasicBinding: DialogBonusBoxReceiverBasicBinding

    override fun init() {
        super.init()

        val model = redEnvelopeInfoModel

        // Pairs the envelope's dialog URL, which is null when there is no model, with a bundled
        // drawable.
        viewModel.setIconPair(model?.redenvelopeDialogURL, R.drawable.icon_bonusbox_sender)
        viewModel.setTitle(getString(R.string.bonusbox_open_owned_ban_title))
        viewModel.setSecondaryText(getString(R.string.bonusbox_open_owned_ban_close))
        // The button colours come from the envelope model and are null when it is absent; the
        // third style value is always null here.
        viewModel.setSecondaryStyle(ButtonStyle(model?.buttonTextColor, model?.additionalTextAndButtonColor, null))
        viewModel.setAnchorView(dialogBonusBoxReceiverBasicBinding.root)

        dialogBonusBoxReceiverBasicBinding.apply {

            nameText.text = model?.displayInfo?.displayName
            // If formatting the point total throws, the point line is hidden; when the model is
            // null the block is skipped and the line keeps its layout visibility.
            try {
                redEnvelopeInfoModel?.let {
                    tvBonusBoxInfoDownBlack.text = getString(R.string.livestream_redpocket_give_success_result_point_unit, Singleton.formatLongWithCommas(it.point.toLong()))
                    tvBonusBoxInfoDownBlack.setVisible(true)
                }
            } catch (e: Exception) {
                tvBonusBoxInfoDownBlack.setVisible(false)
            }
        }

        // Unlike the send dialog, no callback runs here; the cancel event only closes the dialog.
        viewModel.cancelEvent.observe(viewLifecycleOwner, observerKt {
            dismiss()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        dialogBonusBoxReceiverBasicBinding = DialogBonusBoxReceiverBasicBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
