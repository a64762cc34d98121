/*
 * Click listener that enters the live stream at the bound hot-list position. It tags the entry as
 * coming from the hot list and passes the stream model to AppLogic.
 */
package com.ixberel.media17

import android.view.View
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.data.GoToLiveStreamData

class NowLiveStreamActivityHotListAdapter3(
    private val adapter: NowLiveStreamActivity.HotListAdapter,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val nowLiveStreamActivity = adapter.activity
        // The click is skipped when the list no longer reaches the bound position. For example,
        // position 3 with 3 streams does nothing.
        if (nowLiveStreamActivity.hotStreams.size != 0 && nowLiveStreamActivity.hotStreams.size > position) {
            val liveStreamData = GoToLiveStreamData(
                LiveStreamActivity.EnterFrom.HOT,
                nowLiveStreamActivity.hotStreams[position]
            )
            // javaClass passes this listener's own class as the caller.
            AppLogic.getInstance()
                .goToLiveStream(nowLiveStreamActivity, javaClass, liveStreamData)
        }
    }
}
