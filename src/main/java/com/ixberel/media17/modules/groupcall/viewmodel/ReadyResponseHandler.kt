/*
 * On ready success, records the room join in the view model, then notifies the view carried by the
 * intent, whose cast throws unless it is Ready.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

/**
 * 處理 Ready 成功回應
 */
internal class ReadyResponseHandler(
    private val viewModel: GroupCallViewModel,
    private val intent: GroupCallIntent
) {
    fun handleReadyResponse(response: GroupCallActionResponse?) {
        viewModel.onReadyRoomJoined()

        (intent as GroupCallIntent.Ready).view.onGroupCallReady()
    }
}
