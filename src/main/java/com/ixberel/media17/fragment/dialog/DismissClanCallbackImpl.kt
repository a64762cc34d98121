/*
 * Reacts to the result of a dismiss-clan request by turning the ClanDialogFragment behind the
 * given DismissClanClickListener into a one-button notice whose button opens the clan page.
 */
package com.ixberel.media17.fragment.dialog

import android.view.View
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R

internal class DismissClanCallbackImpl(val listener: DismissClanClickListener) : ApiManager.DismissClanCallback {

    override fun onClanDismissed(success: Boolean, message: String?) {
        // On failure the dialog keeps its current buttons and texts, and the message argument is
        // read in neither case.
        if (success) {
            // Nothing to update if the fragment is detached before the result arrives.
            val activity = listener.fragment.activity ?: return
            listener.fragment.primaryButton.visibility = View.GONE
            listener.fragment.secondaryButton.visibility = View.GONE
            listener.fragment.singleButton.visibility = View.VISIBLE
            listener.fragment.messageText.text = activity.resources.getString(R.string.clan_dialog_fragment_clan_dismissed_r_success)
            listener.fragment.titleText.text = activity.resources.getString(R.string.profile_fragment_create_clan_controller)
            listener.fragment.singleButton.text = activity.resources.getString(R.string.cameraviewcontroller_me_fragment_create_clan)
            // Handing this callback to the new listener lets it reach the same fragment through
            // listener.fragment.
            listener.fragment.singleButton.setOnClickListener(OpenClanFragmentClickListener(this))
        }
    }
}
