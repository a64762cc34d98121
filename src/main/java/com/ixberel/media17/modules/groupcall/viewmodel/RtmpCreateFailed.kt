/*
 * Publishes a fixed error state of type 2 whenever the RTMP lookup for a group call fails.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.api.error.ResponseError

internal fun GroupCallViewModel.onRtmpCreateFailed(it: ResponseError?) {
    stateFlow.value = GroupCallState.Error(
            2,
            message = "[GroupCallIntent.NewRtmpForGroupCallCreated] getGroupCallRtmp api failed, type = RTMP_CREATE_FAILED"
    )
}
