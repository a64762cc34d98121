/*
 * Shows a frameless dialog that switches between two view groups based on
 * VLivePreference.vLiverVRMLoginState: groupSecond when the state is 0, groupFirst otherwise. Its
 * main button opens a child DisconnectAccountDialog. The dismiss callback set on that child
 * re-runs the same visibility check, so a state change made in the child shows here once the child
 * closes.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.SettingActivityLinkAccountBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class LinkAccountDialog : BaseBindingDialogFragment<SettingActivityLinkAccountBinding>() {

    companion object {
        fun show2(activity: FragmentActivity) {
            LinkAccountDialog().show(activity.supportFragmentManager, "LinkAccountDialog")
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SettingActivityLinkAccountBinding
        get() {
        return SettingActivityLinkAccountBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2131952123)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial sync, so the visible group matches the stored state before any click.
        updateGroupVisibility()

        // A disconnect dialog restored after recreation needs the refresh callback again.
        (childFragmentManager.findFragmentByTag("DisconnectAccountDialog") as? DisconnectAccountDialog)
            ?.setDismissCallback { updateGroupVisibility() }

        binding?.backButton?.clicks {
            dismiss()
        }

        binding?.button?.clicks {
            // Refreshes before opening the child, picking up any state change made since the view
            // was created.
            updateGroupVisibility()

            // The lazy instance is reused, so each click overwrites the previous callback rather
            // than adding another.
            getDisconnectAccountDialog()
                .setDismissCallback { updateGroupVisibility() }

            // Uses the same tag that onViewCreated looks up, which is how a recreated child gets
            // its callback back.
            getDisconnectAccountDialog().show(childFragmentManager, "DisconnectAccountDialog")

        }

    }

    /**
     * Created on first access and kept for this fragment's lifetime, so every click works with the
     * same instance.
     */
    private val disconnectDialog: DisconnectAccountDialog by lazy {
        DisconnectAccountDialog.create()
    }

    private fun getDisconnectAccountDialog(): DisconnectAccountDialog {
        return disconnectDialog
    }

    /**
     * For example, state 0 shows groupSecond and hides groupFirst, while 2 (as written by the
     * child's cancel) or any other value shows groupFirst; the null-safe binding calls do nothing
     * once the view is gone.
     */
    private fun updateGroupVisibility() {
        if (VLivePreference.vLiverVRMLoginState == 0) {
            binding?.groupSecond?.setVisible(true)
            binding?.groupFirst?.setVisible(false)
        } else {
            binding?.groupSecond?.setVisible(false)
            binding?.groupFirst?.setVisible(true)
        }
    }

}
