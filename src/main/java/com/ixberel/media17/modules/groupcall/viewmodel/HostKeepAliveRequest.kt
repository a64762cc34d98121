/*
 * Sends one host keep-alive with the current members and routes its first result to the success or
 * failure handler.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun GroupCallViewModel.hostKeepAliveRequest(groupCallId: String) {
    // With an empty member list, nothing is sent; a warning is logged instead.
    if (currentMembers.isEmpty()) {
        LogDog.tag("GroupCall").warn("hostKeepAlive currentMembers should not empty")
        return
    }
    // If the flow emits nothing, neither handler runs.
    repository.groupCallKeepAlive(groupCallId, currentMembers).firstOrNull()?.let { result ->
        result.onSuccess { onHostKeepAliveSuccess() }
            ?.onFailure { onHostKeepAliveFailure(it) }
            ?.dispatch()
    }
}
