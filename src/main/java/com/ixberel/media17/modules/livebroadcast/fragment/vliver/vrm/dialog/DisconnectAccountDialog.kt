/*
 * Presents a frameless confirmation dialog. Its confirm button only closes it. Its cancel button
 * acts only when VLivePreference.vLiverVRMLoginState is 0: it writes 2 to that preference, closes
 * the dialog and shows a toast. Every dismissal runs the callback that the host registered, before
 * the base dismiss handling.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.databinding.DialogDisconnectAccountBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

/**
 * Dialog confirming VRM account disconnection.
 */
class DisconnectAccountDialog : BaseBindingDialogFragment<DialogDisconnectAccountBinding>() {

    companion object {
        @JvmStatic
        fun create(): DisconnectAccountDialog = DisconnectAccountDialog()
    }

    /**
     * Held only in this plain field and not saved with the fragment state, so a recreated dialog
     * has no callback until the host sets it again.
     */
    private var dismissCallback: (() -> Unit)? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogDisconnectAccountBinding
        get() {
        return DialogDisconnectAccountBinding::inflate
    }

    fun setDismissCallback(listener: () -> Unit) {
        dismissCallback = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment's style must be applied before its dialog is
        // built.
        setStyle(STYLE_NO_FRAME, 2131952123)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super.onDismiss and after the cancel handler has written its new state, so
        // the host's refresh reads 2.
        dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.confirmButton?.clicks {
            dismiss()
        }

        binding?.cancelButton?.clicks {
            // Only state 0 is handled; for any other value a cancel click does nothing and the
            // dialog stays open.
            when (VLivePreference.vLiverVRMLoginState) {
                0 -> {
                    VLivePreference.vLiverVRMLoginState = 2
                    dismiss()
                    // 顯示提示
                    ToastCompat.makeFromTextStyled(requireActivity(), getString(2131893905), 0, 0).show()
                }
            }

        }

    }
}
