package com.ixberel.media17

import android.view.View
import com.ixberel.media17.model.LiveModel

/**
 * Result of the page request sent by the review picker's confirm button: shows the page's live
 * streams, or an empty list with the empty image when the request fails or the page is empty.
 */
class LiveStreamsCallback(private val listener: ConfirmClickListener) : ApiManager.GetHotLiveStreamsCallback {
    override fun onResult(success: Boolean, message: String?, liveList: ArrayList<LiveModel>?) {
        val activity = listener.showCountListener.activity
        activity.progressBar.visibility = View.GONE
        activity.liveStreams.clear()
        if (success && liveList != null && liveList.size != 0) {
            activity.emptyView.visibility = View.GONE
            activity.liveStreams.addAll(liveList)
        } else {
            activity.emptyView.visibility = View.VISIBLE
        }
        activity.friendAdapter = activity.FriendAdapter()
        activity.listView.setAdapter(activity.friendAdapter)
    }
}
