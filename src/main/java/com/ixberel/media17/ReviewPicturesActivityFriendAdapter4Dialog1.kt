/*
 * Handles the confirm button of the unfollow dialog. It shows the activity's progress bar and asks
 * ApiManager to unfollow the user at the stored position. Its callback hides the progress bar and
 * shows a success or failure toast.
 */
package com.ixberel.media17

import android.content.DialogInterface
import android.view.View
import android.widget.Toast

import com.fenvolor.core.ui.view.ToastCompat

internal class ReviewPicturesActivityFriendAdapter4Dialog1(private val outerListener: ReviewPicturesActivityFriendAdapter4) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        outerListener.adapter.activity.progressBar.visibility = View.VISIBLE
        // The user id is read from feeds at the moment of confirmation, so the entry at position
        // must still exist then. The second argument is passed as an empty string.
        ApiManager.unfollowUser((outerListener.adapter.activity.feeds[outerListener.position]).userInfo.userID, "", ApiManager.UnfollowUserActionCallback { success, _ ->
            outerListener.adapter.activity.progressBar.visibility = View.GONE
            // A failure while showing the toast, for example after the activity has gone, is
            // caught and ignored; the progress bar has already been hidden.
            try {
                if (success) {
                    ToastCompat.makeFromText(outerListener.adapter.activity.activity, outerListener.adapter.activity.getString(R.string.unFollow_success), Toast.LENGTH_SHORT).show()

                } else {
                    ToastCompat.makeFromText(outerListener.adapter.activity.activity, outerListener.adapter.activity.getString(
                            R.string.unFollow_failed), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {

            }
        })

    }
}
