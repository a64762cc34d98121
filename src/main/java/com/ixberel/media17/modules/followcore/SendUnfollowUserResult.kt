package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus
import com.ixberel.media17.modules.followcore.ui.FollowClickResultListener

import java.lang.ref.WeakReference

/**
 * Sends the unfollow result to a weakly held click listener through the same onFollowClick
 * callback. A collected listener is skipped, and the notify status is dropped.
 */
private suspend fun FollowManager.sendUnfollowUserResult(
    followClickResultListener: WeakReference<FollowClickResultListener>,
   userId:String ,
    result: Pair<FollowStatus, NotifyStatus>
) {
    
    followClickResultListener.get()?.onFollowClick(userId, result.first)
    
}
