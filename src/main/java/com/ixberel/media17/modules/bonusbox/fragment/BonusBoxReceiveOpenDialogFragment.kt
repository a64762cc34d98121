/*
 * Shows the dialog where a viewer can open a bonus box. The companion create() passes in the
 * presenter and box id, and onCreateView() inflates the binding that init() later reads. init()
 * fills the shared view model from the presenter's current info and connects its events either to
 * grabbing the box or to closing. The opened flag links the cancel-event handler to dismiss(), so
 * a close event is logged only when the box was not grabbed. A check box saves a true/false flag
 * for each box in the user settings.
 */
package com.ixberel.media17.modules.bonusbox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogBonusBoxReceiverOpenBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.bonusbox.viewmodel.ButtonStyle
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs

@GenericLogEventPage(page = "Livestream_Bonusbox.Open")
class BonusBoxReceiveOpenDialogFragment : BaseBonusBoxDialogFragment() {

    /**
     * Set only by create(). Every read uses ?., so with a null presenter the grab call is skipped
     * and the style and icon values are passed as null.
     */
    private var presenter: RedEnvelopeContract.RedEnvelopePresenter? = null
    /**
     * Used only to build the settings key. A null id still makes a key, because string
     * concatenation writes it as "null".
     */
    private var bonusBoxId: String? = null
    // Set when the box is opened so that dismiss() does not log a close event
    private var opened = false

    private lateinit var dialogBonusBoxReceiverOpenBinding: DialogBonusBoxReceiverOpenBinding

    /**
     * Resets opened before dismissing, so closing this way is logged as button_close even if the
     * box was opened earlier.
     */
    fun closeDialog() {
        opened = false
        dismiss()
    }

    /**
     * The base dismissal runs first. Any exception from building or sending the close log event is
     * caught and logged here, and it never reaches the caller.
     */
    override fun dismiss() {
        super.dismiss()
        try {
            if (!opened) {
                GenericLogEventUtils.sendLogEvent(
                    GenericLogEventTag.TagBuilder("button_close")
                        .keyword("defa0305-a4d8-430d-b5bb-a3699b7ddc83")
                        .prefix("Livestream_Bonusbox.Open").build()
                )
            }
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
    }

    override fun init() {
        super.init()
        viewModel.apply {
            setIconPair(
                presenter?.currentInfo?.redenvelopeDialogURL,
                R.drawable.dialog_icon_bonusbox_open
            )
            setTitle(getString(R.string.bonusbox_open_title))
            setContent(getString(R.string.bonusbox_open_close))
            setPrimaryStyle(
                ButtonStyle(
                    presenter?.currentInfo?.additionalTextAndButtonColor,
                    presenter?.currentInfo?.additionalTextAndButtonColor,
                    presenter?.currentInfo?.additionalTextAndButtonColor
                )
            )
            setSecondaryText(getString(R.string.bonusbox_open_confirm))
            setSecondaryStyle(
                ButtonStyle(
                    presenter?.currentInfo?.buttonTextColor,
                    presenter?.currentInfo?.additionalTextAndButtonColor,
                    null,
                )
            )
            // The name line is filled only when display info exists. Otherwise nameText keeps
            // whatever the layout gives it.
            presenter?.currentInfo?.displayInfo?.let {
                dialogBonusBoxReceiverOpenBinding.nameText.text = String.format(
                    getString(R.string.bonusbox_open_desc_android),
                    it.displayName
                )

            }
            setAnchorView(dialogBonusBoxReceiverOpenBinding.root)
            // cancelEvent is the path that grabs the box. opened must be set before dismiss(), or
            // dismiss() would also log a close event.
            cancelEvent.observe(viewLifecycleOwner, observerKt {
                presenter?.grabBonusBox()
                GenericLogEventUtils.sendLogEvent(
                    GenericLogEventTag.TagBuilder("button_open.bonusbox")
                        .keyword("1fdd37fa-4c60-49b1-b9cf-5a1c36a7b0a3")
                        .traceApiName("pickBonusBox")
                        .prefix("Livestream_Bonusbox.Open").build()
                )
                opened = true
                dismiss()
            })
            // This path leaves opened unchanged, so it logs button_close unless the box was
            // already grabbed.
            dismissEvent.observe(viewLifecycleOwner, observerKt {
                dismiss()
            })
        }
        dialogBonusBoxReceiverOpenBinding.amountText.text = getString(R.string.live_streaming_receive_bonus_box_tip)


        val prefix = "notShowBonusBoxStartDialog"
        // For example, id "abc" gives "notShowBonusBoxStartDialog_abc", so each box keeps its own
        // flag.
        val key = prefix + "_" + bonusBoxId
        val userSetting = Setting.getUserSetting()

        // A local var captured by the click lambda. It starts from the stored value, or false when
        // nothing is stored.
        var isChecked = userSetting.get(key, false)

        val checkBox: ImageView = dialogBonusBoxReceiverOpenBinding.imgCheckBox

        checkBox.load(
            if (isChecked) R.drawable.shared_checkbox_on
            else R.drawable.shared_checkbox_off
        )

        // Each click flips the state, swaps the image, logs check or uncheck, then saves the new
        // state. If the image load or the logging throws, the outer catch handles it and the save
        // is skipped, so the stored value can lag behind the on-screen state.
        checkBox.clicks {
            isChecked = !isChecked
            try {
                if (isChecked) {
                    checkBox.load(R.drawable.shared_checkbox_on)
                    GenericLogEventUtils.sendLogEvent(
                        GenericLogEventTag
                            .TagBuilder("button_check")
                            .keyword("bca402ee-778a-47fe-a62e-8e6886de076f")
                            .prefix("Livestream_Bonusbox.Open").build()
                    )
                } else {
                    checkBox.load(R.drawable.shared_checkbox_off)
                    GenericLogEventUtils.sendLogEvent(
                        GenericLogEventTag
                            .TagBuilder("button_uncheck")
                            .keyword("a280195a-618f-4fff-b16e-3f6470d89da5")
                            .prefix("Livestream_Bonusbox.Open").build()
                    )
                }
                // A separate try so that a settings failure goes to LogDog and does not reach the
                // outer Logs.e handler.
                try {
                    userSetting.put(key, isChecked)
                } catch (ex: Exception) {
                    LogDog.logThrowable(ex)
                }
            } catch (ex: Exception) {
                Logs.e(ex)
            }

        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned before the base view is built. Reading a lateinit property before this point
        // would throw.
        dialogBonusBoxReceiverOpenBinding = DialogBonusBoxReceiverOpenBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun create(presenter: RedEnvelopeContract.RedEnvelopePresenter,
                   bonusBoxId: String?) = BonusBoxReceiveOpenDialogFragment().apply {
            this.presenter = presenter
            this.bonusBoxId = bonusBoxId
        }
    }
}
