/*
 * Receives the result of a request started from VerifyToggleClickListener. It always hides the
 * progress bar first. On success it shows a toast, sets the listener's text view, sets the
 * verified flag of that feed entry's userInfo to 1 and refreshes the friend list; on failure it
 * only shows a toast.
 */
package com.ixberel.media17

import android.view.View
import android.widget.Toast

import com.fenvolor.core.ui.view.ToastCompat

internal class ReviewPicturesActivityFriendAdapter5Callback1(private val outerListener: VerifyToggleClickListener) : ApiManager.RequestCallback {
    override fun onResult(success: Boolean) {
        outerListener.adapter.activity.progressBar.visibility = View.GONE
        if (success) {

            try {
                ToastCompat.makeFromText(outerListener.adapter.activity.activity, outerListener.adapter.activity.getString(R.string.unFollow_success), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {

            }

            // These updates run only on success, after the toast. They change the entry at the
            // listener's stored position, so that position must still index feeds.
            outerListener.textView.text = "unVerified"
            (outerListener.adapter.activity.feeds[outerListener.position]).userInfo.setIsVerified(1)
            // friendAdapter may be null, in which case the list is not refreshed, although the
            // feed data has already changed.
            outerListener.adapter.activity.friendAdapter?.notifyDataSetChanged()

        } else {
            try {
                ToastCompat.makeFromText(outerListener.adapter.activity.activity, outerListener.adapter.activity.getString(R.string.unFollow_failed), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {

            }
        }
    }
}
