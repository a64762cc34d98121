/*
 * Shows a guardian dialog for the stream each time the bound GuardianViewModel emits a LiveModel,
 * and sends picks made in that dialog back to the view model. bind stores the activity and user
 * ID, then starts observing. Each emission logs an impression, dismisses any dialog still held and
 * opens a fresh one whose callback goes to handleDialogResult. Only one dialog is referenced at a
 * time, and release dismisses it and drops the activity reference.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.fragment.dialog.GuardianDialogFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.groupcall.viewmodel.GuardianViewModel
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.utils.LogEventUtil

class GuardianElement : ViewElement() {
    private var activity: FragmentActivity? = null
    /**
     * Set only by bind after the activity check passes, and read only from the observer started in
     * that same call, so it is initialised before any dialog is shown.
     */
    private lateinit var myUserID: String

    private var dialogFragment: GuardianDialogFragment? = null

    data class GuardianElementConfig(
        val activity: FragmentActivity?,
        val viewLifecycleOwner: LifecycleOwner,
        val guardianViewModel: GuardianViewModel,
        val myUserID: String
    ) : Config()

    companion object {
        @JvmStatic
        fun createConfig(
            activity: FragmentActivity?,
            viewLifecycleOwner: LifecycleOwner,
            guardianViewModel: GuardianViewModel,
            myUserID: String
        ): GuardianElementConfig {
            return GuardianElementConfig(
                activity,
                viewLifecycleOwner,
                guardianViewModel,
                myUserID
            )
        }
    }

    override fun bind(config: Config) {
        if (config !is GuardianElementConfig) throw IllegalStateException("should be GuardianElementConfig, config:$config")
        // A null activity skips everything: no observer is registered and myUserID stays unset.
        if (config.activity == null) return

        activity = config.activity
        myUserID = config.myUserID

        observeGuardianData(config.viewLifecycleOwner, config.guardianViewModel)
    }

    private fun observeGuardianData(
        viewLifecycleOwner: LifecycleOwner,
        guardianViewModel: GuardianViewModel
    ) {
        guardianViewModel.liveModelData.observe(viewLifecycleOwner) { liveModel ->
            showGuardianDialog(liveModel, guardianViewModel)
        }
    }

    private fun showGuardianDialog(
        liveModel: LiveModel,
        guardianViewModel: GuardianViewModel
    ) {
        LogEventUtil.logRockAreaImpression("streamer", liveModel.userID)
        // Dismissing the previous dialog before replacing the reference keeps a new emission from
        // stacking a second dialog over the first.
        dialogFragment?.dismiss()

        dialogFragment = DialogLogic.getInstance().showGuardianDialog(
            activity,
            myUserID,
            true,
            true,
            ContentType.STREAM,
            liveModel.streamID
        ) { fragment, dialogPickerType, bundle ->
            handleDialogResult(
                guardianViewModel,
                fragment,
                dialogPickerType,
                bundle
            )
        }
    }

    private fun handleDialogResult(
        guardianViewModel: GuardianViewModel,
        fragment: DialogFragment,
        dialogPickerType: DialogPickerDialogListener.DialogPickerType,
        bundle: DialogPickerDialogListener.DialogPickerDialogBundle
    ) {
        // USER passes the bundle's primaryText to the view model and leaves the dialog open,
        // NEW_GUARDIAN only closes the dialog, and any other pick type is ignored.
        when (dialogPickerType) {
            DialogPickerDialogListener.DialogPickerType.USER -> {
                guardianViewModel.openUserDialog(bundle.primaryText)
            }

            DialogPickerDialogListener.DialogPickerType.NEW_GUARDIAN -> {
                fragment.dismiss()
            }

            else -> {}
        }
    }

    override fun release() {
        // Dismissing before the field and activity are cleared means no dialog is left showing
        // once the element is released.
        dialogFragment?.dismiss()
        dialogFragment = null
        activity = null
        super.release()
    }
}
