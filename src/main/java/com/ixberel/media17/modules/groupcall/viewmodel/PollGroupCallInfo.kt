/*
 * Fetches group information once for the current call and routes the first result to
 * onGroupInfoUpdated or onGroupInfoRefreshFailed.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import kotlinx.coroutines.flow.firstOrNull

internal suspend fun GroupCallViewModel.pollGroupCallInfo() {
    repository.refreshGroupInformation(groupCallId).firstOrNull()?.let { result ->
        result.onSuccess { onGroupInfoUpdated(it) }
            ?.onFailure { onGroupInfoRefreshFailed(it) }
            ?.dispatch()
    }
}
