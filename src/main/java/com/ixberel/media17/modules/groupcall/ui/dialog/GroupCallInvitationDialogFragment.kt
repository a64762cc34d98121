/*
 * Shows an invitation card with the host's name and avatar and turns the user's choice into a
 * fragment result. The host comes from the arguments bundle through BundleArgsCreator, and the
 * avatar loads with Picasso from the CDN thumbnail. Accept and decline both go through answer,
 * which sets the result and then dismisses. Cancelling the dialog sets the ignore result instead.
 */
package com.ixberel.media17.modules.groupcall.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.databinding.DialogGroupCallInvitationPobnubBinding
import com.ixberel.media17.modules.groupcall.args.GroupCallInvitationPobnubArgs
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.squareup.picasso.Picasso

/**
 * A host's invitation to join a group call. The answer goes back to the caller as the fragment
 * result "GroupCallInvitation" with "invitationState": 0 accepted (the card), 1 declined (the close
 * icon), 2 ignored (the dialog cancelled).
 */
class GroupCallInvitationDialogFragment : BaseBindingDialogFragment<DialogGroupCallInvitationPobnubBinding>() {

    private val args: GroupCallInvitationPobnubArgs by BundleArgsCreator(GroupCallInvitationPobnubArgs::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogGroupCallInvitationPobnubBinding =
        DialogGroupCallInvitationPobnubBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = args.groupCallHost
        binding?.apply {
            nameText.text = host.displayName
            // An empty picture name skips loading, and the avatar keeps whatever the layout shows.
            if (host.picture.isNotEmpty()) {
                // The thumbnail is found by prefixing "THUMBNAIL_" to the picture name before the
                // CDN lookup.
                Picasso.get().load(Singleton.getInstance().getCdnUrl("THUMBNAIL_" + host.picture)).into(avatarImage)
            }
            cardView.setOnClickListener { answer(STATE_ACCEPT) }
            closeImage.setOnClickListener { answer(STATE_DECLINE) }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs for back presses and outside taps. dismiss() in answer does not call onCancel, so
        // each path sends one result.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_STATE to STATE_IGNORE))
    }

    private fun answer(state: Int) {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_STATE to state))
        dismiss()
    }

    companion object {
        /**
         * These keys and states are private, so listeners match the literal values given in the
         * class comment.
         */
        private const val REQUEST_KEY = "GroupCallInvitation"
        private const val KEY_STATE = "invitationState"
        private const val STATE_ACCEPT = 0
        private const val STATE_DECLINE = 1
        private const val STATE_IGNORE = 2
    }
}
