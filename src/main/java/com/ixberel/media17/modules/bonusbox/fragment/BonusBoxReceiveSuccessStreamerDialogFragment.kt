/*
 * Shows the success dialog for a streamer who received a bonus box gift. init fills the shared
 * view model with the result icon, the gift's CDN leaderboard icon, the gift name as title and a
 * close label. It then writes two info lines on the binding: the days left until expiry and the
 * gift's point value. Each line is made visible once its formatting succeeds and hidden if that
 * step throws. The cancel event dismisses the dialog, and newInstance stores the result, envelope
 * and optional gift in the arguments, where the lazy giftModel reads the gift back.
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
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import java.util.concurrent.TimeUnit

@GenericLogEventPage(page = "Livestream_Bonusbox.Result")
class BonusBoxReceiveSuccessStreamerDialogFragment :
    BaseBonusReceiveDialogFragment() {

    private lateinit var dialogBonusBoxReceiverBinding: DialogBonusBoxReceiverBasicBinding

    /**
     * Resolved on first access from the arguments; it is null when newInstance was given no gift
     * or the arguments are missing, and every gift-based step below is then skipped or passes
     * null.
     */
    private val giftModel: GiftModel? by lazy {
        arguments?.getParcelable("BUNDLE_BONUS_BOX_GIFT_MODEL")
    }

    override fun init() {
        super.init()

        viewModel.setIconPair(redEnvelopeResult?.resultDialogURL, R.drawable.bonusbox_img_title)

        // This runs even without a gift, so getCdnUrl then receives null.
        viewModel.setMessage(Singleton.getInstance().getCdnUrl(giftModel?.leaderboardIcon))

        // The title is set only when both the gift and its name exist; otherwise no title is set
        // here.
        giftModel?.let {
            it.name?.let { name ->
                viewModel.setTitle(name)
            }
        }

        viewModel.setSecondaryText(getString(R.string.bonusbox_result_success_close))

        viewModel.setSecondaryStyle(
            ButtonStyle(
                redEnvelopeResult?.buttonTextColor,
                redEnvelopeResult?.additionalTextAndButtonColor,
                null
            )
        )

        dialogBonusBoxReceiverBinding.nameText.text = getString(R.string.bonusbox_receive_success_streamer_name)

        try {
            redEnvelopeResult?.expirationTime?.let {
                // expirationTime is treated as epoch seconds, so the current time is converted
                // from milliseconds before subtracting. Example: 200000 seconds left gives toDays
                // 2, because partial days are truncated; an expired time or one equal to now falls
                // to the string "0".
                val remainingTime = it.toLong() - (System.currentTimeMillis() / 1000)
                val remainingDays = if (remainingTime > 0) {
                    TimeUnit.SECONDS.toDays(remainingTime)
                } else {
                    "0"
                }

                // remainingDays is either a Long or the string "0", and the format string receives
                // either one as a plain argument.
                dialogBonusBoxReceiverBinding.tvBonusBoxInfoUpRed.text = String.format(
                    getString(R.string.bonusbox_result_success_valid_time_android),
                    remainingDays
                )

                dialogBonusBoxReceiverBinding.tvBonusBoxInfoUpRed.setVisible(true)
            }
        } catch (e: Exception) {
            dialogBonusBoxReceiverBinding.tvBonusBoxInfoUpRed.setVisible(false)
        }

        try {
            giftModel?.let {
                val point = it.point

                // The point value is passed to the format string as is, without conversion.
                dialogBonusBoxReceiverBinding.tvBonusBoxInfoDownBlack.text = String.format(
                    getString(R.string.bonusbox_result_success_value_android),
                    point
                )

                dialogBonusBoxReceiverBinding.tvBonusBoxInfoDownBlack.setVisible(true)
            }
        } catch (e: Exception) {
            // If formatting fails the value line is hidden; with no gift its visibility is left
            // unchanged.
            dialogBonusBoxReceiverBinding.tvBonusBoxInfoDownBlack.setVisible(false)
        }

        viewModel.setAnchorView(dialogBonusBoxReceiverBinding.root)

        viewModel.cancelEvent.observe(viewLifecycleOwner, observerKt {
            dismiss()
        })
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
            resultModel: RedEnvelopeResultModel,
            giftModel: GiftModel?
        ): BonusBoxReceiveSuccessStreamerDialogFragment {
            return BonusBoxReceiveSuccessStreamerDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP_RESULT_MODEL", resultModel)
                    putParcelable("BUNDLE_BONUS_BOX_RED_ENVELOP", redEnvelopeModel)
                    // A null gift is stored under its key as a null value, which the lazy
                    // giftModel then reads back as null.
                    putParcelable("BUNDLE_BONUS_BOX_GIFT_MODEL", giftModel)
                }
            }
        }
    }
}
