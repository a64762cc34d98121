/*
 * Shows the rock area list as a full dialog over the host fragment's activity and keeps it in step
 * with the call. bind stores the config values, replaces any dialog that is still visible, opens a
 * new one through DialogLogic, then forwards score updates from the live message view model to it
 * as a cool-down timestamp. A dismissal by the user clears the reference and emits the rock area
 * view model's close signal, while release and the replacement step in bind remove the dismiss
 * listener first, so neither of them emits that signal.
 */
package com.ixberel.media17.modules.groupcall.rockarea.ui.view

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.RockAreaViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment

class RockAreaViewElement : ViewElement() {

    companion object {

        /**
         * Builds the config that bind expects; passing any other Config subtype to bind throws.
         */
        @JvmStatic fun createConfig(fragment: Fragment,
                                    liveStreamId: Int,
                                    userId: String?,
                                    rockAreaViewModel: RockAreaViewModel,
                                    liveMessageEventViewModel: LiveMessageEventViewModel,
                                    isHost: Boolean,
                                    groupCallId: String) = RockAreaConfig(fragment,
                                                                          liveStreamId,
                                                                          userId,
                                                                          rockAreaViewModel,
                                                                          liveMessageEventViewModel,
                                                                          isHost,
                                                                          groupCallId)
    }

    data class RockAreaConfig(val fragment: Fragment,
                              val liveStreamId: Int,
                              val userId: String?,
                              val rockAreaViewModel: RockAreaViewModel,
                              val liveMessageEventViewModel: LiveMessageEventViewModel,
                              val isHost: Boolean,
                              val groupCallId: String
                             ) : ViewElement.Config()

    /**
     * Non-null only while a dialog opened by bind has not been dismissed or released.
     */
    private var rockAreaListDialogFragment: RockAreaListDialogFragment? = null
    private var hostFragment: Fragment? = null
    private var groupCallId: String? = null
    private var liveStreamId: Int = 0
    private var rockAreaViewModel: RockAreaViewModel? = null
    private var isActive: Boolean = false

    /**
     * Reads the fragment's view lifecycle owner, which requires the host fragment to have a view
     * at bind time; the observer then stops with that view.
     */
    private fun observeData(liveMessageEventViewModel: LiveMessageEventViewModel) {
        hostFragment?.viewLifecycleOwner?.let {
            liveMessageEventViewModel.scoreLiveData.observe(it, Observer {
                // Null scores are skipped, and a score of 5 is handed over as 5.0.
                it?.let {
                    rockAreaListDialogFragment?.setCoolDownTimeStamp(it.toDouble())
                }
            })
        }
    }


    override fun bind(config: Config) {
        if (config !is RockAreaConfig) throw IllegalStateException("should be RockAreaConfig! config:$config")

        isActive = true
        hostFragment = config.fragment
        liveStreamId = config.liveStreamId
        // This field takes the config's userId, and it is this value that becomes the second
        // argument to the dialog call.
        groupCallId = config.userId
        rockAreaViewModel = config.rockAreaViewModel

        hostFragment?.activity?.let {
            // With no id, bind stops here: no dialog is shown and no scores are observed.
            val groupCallId = groupCallId ?: return

            // Only a visible dialog is torn down; a reference to one that is not visible is simply
            // overwritten below.
            rockAreaListDialogFragment?.apply {
                if (isVisible) {

                    // reset onDismissListener to avoid the call of onDialogDismissed()
                    setOnDismissListener(null)
                    dismissAllowingStateLoss()
                    rockAreaListDialogFragment = null
                }
            }

            // The call may return null, in which case no dismiss listener is set and the field
            // stays null.
            rockAreaListDialogFragment = DialogLogic.getInstance().showRockAreaListDialogFull(
                it,
                liveStreamId,
                groupCallId,
                true,
                rockAreaViewModel?.presenter,
                2,
                config.isHost,
                config.groupCallId)?.apply {
                    setOnDismissListener{ dialogInterface ->
                        onDialogDismissed(dialogInterface)
                    }
                }

            observeData(config.liveMessageEventViewModel)
        }
    }

    /**
     * The dismiss listener is cleared before dismissing, so onDialogDismissed never runs here and
     * no close signal is emitted on release.
     */
    override fun release() {
        isActive = false
        rockAreaListDialogFragment?.setOnDismissListener(null)
        rockAreaListDialogFragment?.dismissAllowingStateLoss()
        rockAreaListDialogFragment = null
        super.release()
    }

    /**
     * Reached only when the dialog is dismissed while its listener is attached, so the close
     * signal marks a dismissal rather than teardown.
     */
    private fun onDialogDismissed(dialog: DialogInterface) {
        dialog.dismiss()
        rockAreaListDialogFragment = null

        rockAreaViewModel?.emitCloseSignal()
    }
}
