/*
 * A suspend callback for a failed RTMP URL request: it logs a warning, then replaces the state
 * flow value with an Error state whose first argument is 3 and whose message is fixed.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError

/**
 * 處理新的 RTMP URL 獲取失敗
 */
internal class BeHostRtmpFailure(
    private val viewModel: GroupCallViewModel
) : suspend (ResponseError?) -> Unit {
    override suspend fun invoke(error: ResponseError?) {
        LogDog.withTag("GroupCall").warn("new RTMP url failed.")
        viewModel.stateFlow.value = GroupCallState.Error(
            3,
            message = "[GroupCallIntent.BeHostAndNewRtmp]getGroupCallRtmp api failure, type = BE_HOST_AND_RTMP_CREATE_FAILED"
        )
    }
}
