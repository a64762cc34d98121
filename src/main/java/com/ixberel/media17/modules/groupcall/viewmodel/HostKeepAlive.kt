/*
 * Has the ticker send a host keep-alive request for this call on each tick.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

internal suspend fun GroupCallViewModel.hostKeepAlive(groupCallId: String) {
    ticker.startGroupCallHostAlive { hostKeepAliveRequest(groupCallId) }
}
