/*
 * Shows a viewer the result dialog after a bonus box is received, filling the shared view model
 * from a result model, an info model and an optional gift model passed in the arguments.
 * newInstance builds the bundle and attaches a click callback, onCreateView inflates the binding,
 * and init then sets the icon, title, message, validity and value lines, and both button styles.
 * The secondary action reports onReceive and the dismiss event reports onCancel, each closing the
 * dialog afterwards.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogBonusBoxReceiverBasicBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import java.util.concurrent.TimeUnit

@GenericLogEventPage(page = "Livestream_Bonusbox.Result")
class BonusBoxReceiveSuccessViewerDialogFragment :
    BaseBonusReceiveDialogFragment() {

    companion object {
        private const val BUNDLE_BONUS_BOX_GIFT_MODEL = "BUNDLE_BONUS_BOX_GIFT_MODEL"

        @JvmStatic
        fun newInstance(
            redEnvelopeModel: RedEnvelopeInfoModel,
            resultModel: RedEnvelopeResultModel,
            onClick: BonusBoxViewerReceiveOnClick,
            giftModel: GiftModel?
        ) =
            BonusBoxReceiveSuccessViewerDialogFragment().apply {
                // The result and info models go under literal keys, and the gift model, which may
                // be null, under this class's own key.
                arguments = Bundle().apply {
                    putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL", resultModel)
                    putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP", redEnvelopeModel)
                    putParcelable(
                        BUNDLE_BONUS_BOX_GIFT_MODEL,
                        giftModel
                    )
                }
                // The callback is held only in a field, not in the bundle, so a fragment recreated
                // by the system has it as null and its handlers then only close the dialog.
                receiveOnClick = onClick
            }
    }

    private var receiveOnClick: BonusBoxViewerReceiveOnClick? = null

    /**
     * Read once on first use and null when no gift model was passed.
     */
    private val giftModel by lazy { arguments?.getParcelable<GiftModel?>(BUNDLE_BONUS_BOX_GIFT_MODEL) }

    override fun init() {
        super.init()

        viewModel.setIconPair(redEnvelopeResult?.resultDialogURL,
            R.drawable.ic_background_v2_result)

        // leaderboardIcon may be null, so the resolved URL passed to the message can be null too.
        val iconUrl = Singleton.getInstance().getCdnUrl(giftModel?.leaderboardIcon)
        viewModel.setMessage(iconUrl)

        giftModel?.name?.let {
            viewModel.setTitle(it)
        }

        dialogBonusBoxReceiverBinding.nameText.text = getString(R.string.message_bonus_new_label_identity)

        try {
            // With an expirationTime of 1000000 and a current time of 913600 seconds, 86400
            // seconds remain, which shows as 1 day. toDays truncates, so 1.9 days also shows 1,
            // and a past or equal time shows "0". If the conversion or the formatting throws, the
            // catch hides the line.
            redEnvelopeResult?.expirationTime?.let {
                // expirationTime is in seconds; show the remaining whole days
                val date = it.toLong() - (System.currentTimeMillis() / 1000)
                val day = if (date > 0) TimeUnit.SECONDS.toDays(date) else "0"
                dialogBonusBoxReceiverBinding.tvBonusBoxInfoUpRed.text = String.format(getString(R.string.bonusbox_result_success_valid_time_android), day)
                dialogBonusBoxReceiverBinding.tvBonusBoxInfoUpRed.setVisible(true)
            }
        } catch(e: Exception) {
            dialogBonusBoxReceiverBinding.tvBonusBoxInfoUpRed.setVisible(false)
        }

        try {
            // The value line is filled from the gift's point only when a gift model exists, and a
            // formatting failure hides it.
            giftModel?.let {
                val point = it.point
                dialogBonusBoxReceiverBinding.tvBonusBoxInfoDownBlack.text = String.format(getString(R.string.bonusbox_result_success_value_android), point)
                dialogBonusBoxReceiverBinding.tvBonusBoxInfoDownBlack.setVisible(true)
            }
        } catch(e: Exception) {
            dialogBonusBoxReceiverBinding.tvBonusBoxInfoDownBlack.setVisible(false)
        }

        viewModel.setAnchorView(dialogBonusBoxReceiverBinding.root)
        viewModel.setSecondaryText(getString(R.string.bonusbox_result_success_send))


        viewModel.setSecondaryStyle(
            ButtonStyle(
            redEnvelopeResult?.buttonTextColor,
            redEnvelopeResult?.additionalTextAndButtonColor,
            null
        ))

        // The receive callback runs before the dialog closes, so the caller is notified even
        // though the dialog is dismissed silently.
        viewModel.cancelEvent.observe(viewLifecycleOwner) {
            receiveOnClick?.onReceive()
            dismissSilently()
        }

        viewModel.setContent(getString(R.string.bonusbox_result_success_close))

        // All three colours of the primary button come from the same result field.
        viewModel.setPrimaryStyle(
            ButtonStyle(
            redEnvelopeResult?.additionalTextAndButtonColor,
            redEnvelopeResult?.additionalTextAndButtonColor,
            redEnvelopeResult?.additionalTextAndButtonColor
        ))

        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            receiveOnClick?.onCancel()
            dismiss()
        }
    }

    private lateinit var dialogBonusBoxReceiverBinding: DialogBonusBoxReceiverBasicBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned before delegating to the base class. It is lateinit, so init and
        // the observers would throw if they read it before this assignment.
        dialogBonusBoxReceiverBinding = DialogBonusBoxReceiverBasicBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
