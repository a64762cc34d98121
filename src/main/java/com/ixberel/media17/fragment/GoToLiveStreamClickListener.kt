/*
 * Opens a user's live stream from their profile by passing the stream ID, the fragment's picture
 * and a profile entry source to AppLogic.
 */
package com.ixberel.media17.fragment

import android.view.View
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData

class GoToLiveStreamClickListener(private val fragment: UserProfileFragment, private val info: UserModel.LiveInfo) : View.OnClickListener{
    override fun onClick(view: View) {
        val goToLiveStreamData = GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, info!!.liveStreamID)
        goToLiveStreamData.picture = fragment!!.picture
        // The listener's own class is passed here, not the fragment's class.
        AppLogic.getInstance().goToLiveStream(fragment!!.getContext(), this.javaClass, goToLiveStreamData)
    }
}
