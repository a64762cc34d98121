/*
 * Publishes the first RTMP URL of a lookup result as the created state.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallRtmp

internal fun GroupCallViewModel.onRtmpCreated(it: GroupCallRtmp?) {
    val rtmpUrl = it?.rtmpURLs?.firstOrNull()?.url
    // A null result, an empty list or an empty first URL all give error state 2.
    val state = if (rtmpUrl.isNullOrEmpty()) {
        GroupCallState.Error(
                2,
                message = "[GroupCallIntent.NewRtmpForGroupCallCreated] getGroupCallRtmp failed type = RTMP_CREATE_FAILED"
        )
    } else {
        GroupCallState.RTMPCreated(rtmpUrl = rtmpUrl)
    }

    stateFlow.value = state
}
