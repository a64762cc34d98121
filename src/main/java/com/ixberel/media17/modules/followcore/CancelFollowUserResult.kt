/*
 * Forwards the result of cancelling a follow to an optional click listener. Only the follow status
 * is passed on, and a null listener does nothing.
 */
package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.enums.NotifyStatus
import com.ixberel.media17.modules.followcore.ui.FollowClickResultListener

private suspend fun FollowManager.cancelFollowUserResult(
    followClickResultListener: FollowClickResultListener?,
   userId:String ,
    result: Pair<FollowStatus, NotifyStatus>
) {
    
    followClickResultListener?.onFollowClick(userId, result.first)
    
}
