/*
 * Notice dialog shown before a bonus box or red envelope starts, built from the
 * RedEnvelopeInfoModel given to newInstance. init fills the shared view model with the icon, title
 * and close button, picks the description by nextEventType, and starts a once-a-second countdown
 * to the start time. The countdown job stops at zero, which dismisses the dialog, or in onDestroy.
 * Every dismiss also sends a close-button log tag.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.interval
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogBonusBoxReceiverBasicBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.redenvelope.model.NextType
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.utils.Logs
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@GenericLogEventPage(page = "Livestream_Bonusbox.Notice")
class BonusBoxComingDialogFragment : BaseBonusBoxDialogFragment() {
    private lateinit var dialogBonusBoxReceiverBasicBinding: DialogBonusBoxReceiverBasicBinding
    /**
     * Reads the parent's model. When it is null, the icon URL and button colours stay null, the
     * description is hidden and no countdown starts.
     */
    private val redEnvelopeInfo2: RedEnvelopeInfoModel? get() = redEnvelopeInfoModel

    private var timerJob: Job? = null
    private var remainingSeconds: Int = 0

    private fun startCountdown(remainingTimeInSeconds: Int) {
        remainingSeconds = remainingTimeInSeconds
        dialogBonusBoxReceiverBasicBinding.nameText.setTextSize(48f)
        dialogBonusBoxReceiverBasicBinding.nameText.text = Singleton.formatDurationHms(remainingSeconds)
        // 如果已經在跑，就先取消
        if (timerJob?.isActive == true) {
            timerJob?.cancel()
        }

        // The 1000 ms ticks run on the main dispatcher and are launched in viewLifecycleOwner's
        // scope, so they stop when the view is destroyed.
        timerJob = interval(1000, TimeUnit.MILLISECONDS)
            .onEach {
                decrementCountdown()
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun decrementCountdown() {
        remainingSeconds--

        dialogBonusBoxReceiverBasicBinding.nameText.text = Singleton.formatDurationHms(remainingSeconds)

        // With 3 seconds left, the ticks show 2, 1 and 0, and the 0 tick closes the dialog. A
        // start value of 0 or less closes it on the first tick.
        if (remainingSeconds <= 0) {
            timerJob?.cancel()

            dismiss()
        }
    }

    override fun dismiss() {
        // The parent dismisses first. The logging is wrapped so that a failure is recorded and
        // never thrown out of dismiss.
        super.dismiss()
        try {
            GenericLogEventUtils.sendTag(
                tag = GenericLogEventTag.TagBuilder(viewId = "button_close")
                    .keyword(keyword = "a0a49887-06fa-4196-b78b-c596bb1a1779")
                    .prefix(prefix = "Livestream_Bonusbox.Notice")
                    .build()
            )
        } catch (e: Exception) {
            Logs.recordException(e)
        }
    }

    override fun init() {
        super.init()
        with(viewModel) {
            setIconPair(
                iconText = redEnvelopeInfo2?.redenvelopeDialogURL,
                iconResId = R.drawable.bonusbox_boxintro_animation
            )

            setTitle(getString(R.string.bonusbox_notice_title))
            setSecondaryText(getString(R.string.bonusbox_notice_close))
            setSecondaryStyle(
                ButtonStyle(
                    textColor = redEnvelopeInfo2?.buttonTextColor,
                    backgroundColor = redEnvelopeInfo2?.additionalTextAndButtonColor,
                    null
                )
            )

            // A cancel event from the view model closes the dialog, which also sends the close
            // tag.
            cancelEvent.observe(viewLifecycleOwner, observerKt {
                dismiss()
            })
        }

        // The check compares against NextType's raw values. Any other value, or a null model,
        // hides the description line.
        when (redEnvelopeInfo2?.nextEventType) {
            NextType.BONUS_BOX.value -> {
                dialogBonusBoxReceiverBasicBinding.tvBonusBoxInfoDownBlack.setVisible(true)
                dialogBonusBoxReceiverBasicBinding.tvBonusBoxInfoDownBlack.text = String.format(
                    getString(R.string.bonusbox_notice_desc_android),
                    getString(R.string.bonus_box_dialog_receiver_amount_info_box)
                )
            }

            NextType.RED_ENVELOPE.value -> {
                dialogBonusBoxReceiverBasicBinding.tvBonusBoxInfoDownBlack.setVisible(true)
                dialogBonusBoxReceiverBasicBinding.tvBonusBoxInfoDownBlack.text = String.format(
                    getString(R.string.bonusbox_notice_desc_android),
                    getString(R.string.generic_currency_unit_quantity)
                )
            }

            else -> {
                dialogBonusBoxReceiverBasicBinding.tvBonusBoxInfoDownBlack.setVisible(false)
            }
        }
        viewModel.setAnchorView(dialogBonusBoxReceiverBasicBinding.root)
        redEnvelopeInfo2?.let {
            // The difference is the countdown's start value; for example, startTime 1000 and
            // current time 940 give 60.
            startCountdown(it.startTime - Singleton.getCurrentTimeSeconds())
        }
    }

    companion object {
        fun newInstance(dataModel: RedEnvelopeInfoModel): BonusBoxComingDialogFragment {
            val fragment = BonusBoxComingDialogFragment()
            // The model travels in the arguments bundle, so it is still there if the fragment is
            // recreated.
            fragment.arguments = Bundle().apply { putParcelable(BUNDLE_BONUS_BOX_RED_ENVELOP, dataModel) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // init and the countdown write to this lateinit binding, so it must be inflated before
        // they run. The view returned is still the one the parent builds.
        dialogBonusBoxReceiverBasicBinding = DialogBonusBoxReceiverBasicBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // This covers a dialog destroyed before the countdown reaches zero.
        timerJob?.cancel()
        timerJob = null
        super.onDestroy()
    }
}
