/*
 * Turns an RTMP lookup result into a group call state, and starts the broadcast on the first URL
 * when one exists.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallRtmp

internal fun GroupCallViewModel.onBeHostRtmpCreated(it: GroupCallRtmp?, action: GroupCallIntent) {
    val rtmpUrl = it?.rtmpURLs?.firstOrNull()?.url
    LogDog.instance.withTag("GroupCall").info("new RTMP url success. RTMP URL : ${rtmpUrl}")

    // A null result, an empty list or an empty first URL all give the error state, and later list
    // entries are never tried.
    val state = if (rtmpUrl.isNullOrEmpty()) {
        GroupCallState.Error(3,
                message = "[GroupCallIntent.BeHostAndNewRtmp]getGroupCallRtmp failed, type = BE_HOST_AND_RTMP_CREATE_FAILED")
    } else {
        (action as GroupCallIntent.BeHostAndNewRtmp).liveBroadcastViewModel.startRtmp(3, rtmpUrl)
        GroupCallState.BeHostAndChangeUrlSuccess(rtmpUrl = rtmpUrl)
    }

    stateFlow.value = state
}
