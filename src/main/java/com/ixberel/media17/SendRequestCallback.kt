/*
 * Handles the result of a request started by ReviewLiveStreamsSendRequestListener. It hides the
 * progress bar and toasts success or failure. On success it also removes the listener's row from
 * liveStreams and redraws the friend list.
 */
package com.ixberel.media17

import android.view.View
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat

internal class SendRequestCallback(private val clickListener: ReviewLiveStreamsSendRequestListener) : ApiManager.RequestCallback {

    override fun onResult(success: Boolean) {
        clickListener.adapter.activity.progressBar.visibility = View.GONE
        if (success) {
            try {
                ToastCompat.makeFromText(clickListener.adapter.activity, clickListener.adapter.activity.getString(R.string.follow_success), Toast.LENGTH_SHORT).show()
            } catch (ex: Exception) {
            }

            // Uses the position captured when the listener was built, so the list must be
            // unchanged since then for the right row to go. An index past the end throws.
            clickListener.adapter.activity.liveStreams.removeAt(clickListener.position)
            clickListener.adapter.activity.friendAdapter.notifyDataSetChanged()
        } else {
            try {
                ToastCompat.makeFromText(clickListener.adapter.activity, clickListener.adapter.activity.getString(R.string.follow_fail), Toast.LENGTH_SHORT).show()
            } catch (ex: Exception) {
            }

        }
    }
}
