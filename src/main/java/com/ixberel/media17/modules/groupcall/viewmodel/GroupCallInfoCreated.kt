/*
 * Stores newly created group call info on the view model and announces the room by its id.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo

internal fun GroupCallViewModel.onGroupCallInfoCreated(data: GroupCallInfo?) {
    LogDog.instance.withTag("GroupCall").info("Create Group Call id = ${data?.id}")

    data?.apply {
        updateGroupCallInfo(this)
        stateFlow.value = GroupCallState.NewGroupCallRoomCreated(id)
    } ?: run {
        // A null info becomes an error state, and no info is stored.
        stateFlow.value = GroupCallState.Error(1, message = "Create successfully! But the group call info is null.")
    }
}
