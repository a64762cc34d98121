/*
 * Shows an archive warning before group call or PK actions. Each show method sets the warning type
 * before showing, and initLayout then uses that type to pick the message. Either button logs a
 * tag, may store the "don't show again" choice for that type, runs its listener and dismisses. The
 * dismiss listener runs from onDismiss, so it fires on every dismissal, including after either
 * button.
 */
package com.ixberel.media17.modules.archive.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.DialogGroupCallWarningBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

@GenericLogEventPage(page = "Livestream_Groupcall.archivepopup")
class ArchiveWarningDialog : BaseBindingDialogFragment<DialogGroupCallWarningBinding>() {

    /**
     * Set only by the show methods. While it is null, the message is empty and
     * saveNeverShowSetting stores nothing.
     */
    private var type: ArchiveWarningDialogType? = null
    /**
     * Only showGroupCallStart reads this; when it is true that call shows nothing. The dialog
     * never sets it, so the caller owns it.
     */
    var dontShowAgain = false
    private var confirmListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    /**
     * Invoked from onDismiss, so it runs after the confirm or cancel listener and also on any
     * other dismissal.
     */
    private var dismissListener2: (() -> Unit)? = null

    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> DialogGroupCallWarningBinding
        get() = DialogGroupCallWarningBinding::inflate

    companion object {
        @JvmStatic
        fun newInstance(): ArchiveWarningDialog {
            return ArchiveWarningDialog()
        }
    }

    /**
     * The listener runs inside the confirm click, before dismiss, so it finishes before the
     * dismiss listener.
     */
    fun setOnConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener2 = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2131952887)
    }

    /**
     * The dismiss listener is invoked before the base class handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener2?.invoke()
        super.onDismiss(dialog)
    }

    /**
     * Does nothing unless the checkbox is ticked and the binding exists. When the box is ticked,
     * it logs the checkbox tag and then turns off the warning that matches the type.
     */
    private fun saveNeverShowSetting(isConfirm: Boolean) {
        binding?.let {
            if (it.dontShowCheckBox.isChecked) {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(it.dontShowCheckBox)
                        .prefix("current")
                        .keyword("button_groupcall.dontshow")
                        .build()
                )
                // Only GROUP_CALL_START depends on the button. For example, cancelling with the
                // box ticked leaves that warning on, while cancelling on PK_START still turns the
                // PK warning off.
                when (type) {
                    ArchiveWarningDialogType.GROUP_CALL_START -> {
                        if (isConfirm) {
                            Setting.userSetting.setShowGroupCallArchiveWarning(false)
                        }
                    }

                    // The three group call types share one setting, so ticking the box on any of
                    // them can silence the others.
                    ArchiveWarningDialogType.GROUP_CALL_DURING_STREAM -> {
                        Setting.userSetting.setShowGroupCallArchiveWarning(false)
                    }

                    ArchiveWarningDialogType.GROUP_CALL_HAND_UP -> {
                        Setting.userSetting.setShowGroupCallArchiveWarning(false)
                    }

                    ArchiveWarningDialogType.PK_START -> {
                        Setting.userSetting.setShowPkArchiveWarning(false)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is set before the actions, and both run after super, when the binding is
        // available.
        initLayout()
        initAction()
    }

    private fun initAction() {
        binding?.apply {
            tvConfirm.clicks {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(tvConfirm)
                        .prefix("current")
                        .keyword("button_groupcall.confirm")
                        .build()
                )
                // The setting is saved before the listener runs, so the listener already sees the
                // updated preference.
                saveNeverShowSetting(true)

                confirmListener?.invoke()
                dismiss()
            }

            tvCancel.clicks {
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(tvCancel)
                        .prefix("current")
                        .keyword("button_groupcall.cancel")
                        .build()
                )
                // Passing false only matters for GROUP_CALL_START; every other type saves the same
                // way as on confirm.
                saveNeverShowSetting(false)

                cancelListener?.invoke()
                dismiss()
            }
        }
    }

    @SuppressWarnings("WrongConstant")
    private fun initLayout() {
        binding?.apply {
            // The type must already be set when the view is created, which is why each show method
            // assigns it before calling show.
            messageText.text = when(type) {
                ArchiveWarningDialogType.GROUP_CALL_START -> {
                    getString(2131886191)
                }
                ArchiveWarningDialogType.GROUP_CALL_DURING_STREAM -> {
                    getString(2131886181)
                }
                ArchiveWarningDialogType.GROUP_CALL_HAND_UP -> {
                    getString(2131886186)
                }
                ArchiveWarningDialogType.PK_START -> {
                    getString(2131886137)
                }

                else -> ""
            }
        }
    }

    fun showDuringStream(manager: FragmentManager) {
        type = ArchiveWarningDialogType.GROUP_CALL_DURING_STREAM
        // All four show methods use the class name as the tag, so each one adds the dialog under
        // the same tag.
        show(manager, ArchiveWarningDialog::class.java.name)
    }

    fun showHandUp(manager: FragmentManager) {
        type = ArchiveWarningDialogType.GROUP_CALL_HAND_UP
        show(manager, ArchiveWarningDialog::class.java.name)
    }

    fun showGroupCallStart(manager: FragmentManager) {
        // This is the only show method gated by dontShowAgain. When the gate is set, the type is
        // left unchanged as well.
        if (!dontShowAgain) {
            type = ArchiveWarningDialogType.GROUP_CALL_START
            show(manager, ArchiveWarningDialog::class.java.name)
        }

    }

    fun showPkStart(manager: FragmentManager) {
        type = ArchiveWarningDialogType.PK_START
        show(manager, ArchiveWarningDialog::class.java.name)
    }

    /**
     * Picks both the message text and which preference the checkbox turns off.
     */
    enum class ArchiveWarningDialogType {
        GROUP_CALL_START,
        GROUP_CALL_DURING_STREAM,
        GROUP_CALL_HAND_UP,
        PK_START
    }
}
