package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus
import com.ixberel.media17.modules.followcore.ui.FollowClickResultListener

import java.lang.ref.WeakReference

/**
 * Sends the follow result to a weakly held click listener. If the listener has already been
 * collected, nothing happens. Only the follow status half of the result is delivered.
 */
private suspend fun FollowManager.sendFollowUserResult(
    followClickResultListener: WeakReference<FollowClickResultListener>,
   userId:String ,
    result: Pair<FollowStatus, NotifyStatus>
) {
    
    followClickResultListener.get()?.onFollowClick(userId, result.first)
    
}
