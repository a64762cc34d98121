/*
 * Syncs one user's follow status and reports the resulting notify status to the listener on the
 * main thread.
 */
package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.ui.NotificationClickResultListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private suspend fun FollowManager.handleClickEventWork(
    userId: String,
    listener: NotificationClickResultListener
) {
    val statusPair = syncFollowStatus(userId)
    // If the sync returns null, the work ends quietly and the listener is never called.
    if (statusPair == null) {
        
        return
    }
    // The callback is launched in the manager's scope, so this function can return before the
    // listener runs.
    scope.launch(Dispatchers.Main) {
        listener.onResult(userId, statusPair.second)
        
    }
}
