/*
 * Click listener for one hot-list row. It opens the profile of the streamer at the bound position,
 * unless that streamer is the activity's own user.
 */
package com.ixberel.media17

import android.view.View
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.data.GoToUserProfileData

class NowLiveStreamActivityHotListAdapter1(
    private val adapter: NowLiveStreamActivity.HotListAdapter,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowLiveStreamActivity = adapter.activity
        // The !! throws if the activity has no userId. A compareTo result of 0 means the same
        // user, so nothing opens.
        if (nowLiveStreamActivity.hotStreams[position].userID.compareTo(nowLiveStreamActivity.userId!!) != 0) AppLogic.getInstance().openUserProfile(
            nowLiveStreamActivity,
            GoToUserProfileData(nowLiveStreamActivity.hotStreams[position].userInfo)
        )
    }
}
