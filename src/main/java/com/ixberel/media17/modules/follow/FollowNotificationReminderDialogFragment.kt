/*
 * Shows a non-cancelable reminder dialog whose title and main button depend on an Int setting type
 * that newInstance stores in the arguments. Type 0 opens the app's notification settings activity,
 * and type 1 opens the system notification settings through AppLogic. The main button sets
 * dismissOnResume rather than closing the dialog. The next onResume, which runs after the user
 * comes back, clears one of the view model's events and dismisses. The host supplies the view
 * model through setViewModel, and onDismiss drops that reference.
 */
package com.ixberel.media17.modules.follow

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.ixberel.media17.R
import com.ixberel.media17.SettingNotifiActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogEnableFollowNotificationReminderBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResource

class FollowNotificationReminderDialogFragment: BaseDialogFragment() {
    private var binding: DialogEnableFollowNotificationReminderBinding? = null
    /**
     * Only this class can assign it. The main button invokes it before running the
     * setting-specific action.
     */
    var onConfirmCallback: (() -> Unit)? = null
        private set
    var onCloseCallback: (() -> Unit)? = null
        private set
    /**
     * Supplied by the host. While it is null, onReturnFromSettings clears no event.
     */
    private var viewModel: FollowNotificationViewModel? = null

    // Set when the user is sent to a settings screen; the dialog closes once they come back.
    private var dismissOnResume = false

    /**
     * Created lazily on first access, which happens in init() during onCreateDialog, so the
     * arguments must already be set by then. A missing key falls back to the AppSetting value 0.
     * Any other unmatched value gives null, in which case the title stays unset and the main
     * button only invokes the confirm callback.
     */
    private val followNotificationReminderSetting: FollowNotificationReminderSetting? by lazy {
        // Bundle.get returns Any?, and the when matches it by equality with the enum's Int values.
        // For example, putInt(..., 1) in newInstance selects the SystemSetting branch.
        val settingType = arguments?.get("FOLLOW_NOTIFICATION_SETTING_TYPE")
            ?: FollowNotificationReminderSettingType.AppSetting.value
        when (settingType) {
            FollowNotificationReminderSettingType.AppSetting.value -> {
                object : FollowNotificationReminderSetting {
                    override fun onReturnFromSettings() {
                        // On return from the app settings screen, the view model's successEvent is
                        // cleared.
                        viewModel?.apply { successEvent?.clearValue() }
                    }
                    override fun getTitle(): String = getString(R.string.enable_follow_notification_description_in_app)
                    override fun onPrimaryAction() {
                        // Without a context, the flag stays false and no activity starts, so the
                        // dialog simply remains open.
                        context?.let {
                            // The flag must be set before leaving the screen so that the onResume
                            // that follows the return sees it.
                            dismissOnResume = true
                            startActivity(
                                Intent(it, SettingNotifiActivity::class.java)
                            )
                        }
                    }
                }
            }
            FollowNotificationReminderSettingType.SystemSetting.value -> {
                object: FollowNotificationReminderSetting {
                    override fun onReturnFromSettings() {
                        // On return from system settings, failureEvent is cleared instead of
                        // successEvent.
                        viewModel?.apply { failureEvent?.clearValue() }
                    }
                    override fun getTitle(): String = getString(R.string.event_notification_permission_turn_on_description)
                    override fun onPrimaryAction() {
                        // Unlike the app branch, the flag is set without checking the context
                        // first.
                        dismissOnResume = true
                        AppLogic.getInstance().openNotificationSettings(null, context)
                    }
                }
            }
            else -> null
        }
    }

    fun setViewModel(vm: FollowNotificationViewModel) {
        this.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.ThemeOverlay_App_Dialog_Transparent)
        setCancelable(false)
    }

    /**
     * The layout is inflated here rather than in onCreateView and hosted in an AlertDialog. init()
     * wires it before the dialog is built, and the !! holds because binding was assigned just
     * above.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogEnableFollowNotificationReminderBinding.inflate(LayoutInflater.from(context))
        init()
        return AlertDialog.Builder(requireActivity())
            .setView(binding!!.root)
            .create()
    }

    fun init() {
        binding?.apply {
            secondImage?.let {
                it.loadResource(
                    R.drawable.img_notification_guide_popup_1,
                    R.drawable.img_notification_guide_popup_1
                )
            }
            firstText?.text = followNotificationReminderSetting?.getTitle()
            // The dialog is not dismissed here. It closes in onResume once the user returns from
            // settings.
            secondText?.clicks {
                onConfirmCallback?.invoke()
                followNotificationReminderSetting?.onPrimaryAction()
            }
            firstImage?.clicks {
                // Closing invokes the close callback and dismisses, without touching the view
                // model's events.
                onCloseCallback?.invoke()
                dismiss()
            }
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel = null
    }

    override fun onResume() {
        super.onResume()
        // The first onResume after the dialog is shown finds the flag false, so the dialog stays.
        // Only after a main-button tap and a return, for example from SettingNotifiActivity, does
        // this clear the event and dismiss.
        if (dismissOnResume) {
            followNotificationReminderSetting?.onReturnFromSettings()
            dismiss()
        }
    }

    companion object {
        /**
         * Stores the type's Int value, such as 1 for SystemSetting, under the key the lazy setting
         * reads.
         */
        fun newInstance(
            settingType: FollowNotificationReminderSettingType
        ): FollowNotificationReminderDialogFragment {
            return FollowNotificationReminderDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("FOLLOW_NOTIFICATION_SETTING_TYPE", settingType.value)
                }
            }
        }
    }

    /**
     * Gives each setting type a title, a main action, and a cleanup step to run after the user
     * returns from settings.
     */
    private interface FollowNotificationReminderSetting {
        fun onReturnFromSettings()

        fun getTitle(): String

        fun onPrimaryAction()
    }
}
