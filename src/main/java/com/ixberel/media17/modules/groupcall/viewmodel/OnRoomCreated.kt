/*
 * Callback for a created room that clears the view model's creating-room flag, then sets the state
 * flow to the room-created state.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

internal class OnRoomCreated(
        private val viewModel: GroupCallViewModel
) : Function1<GroupCallActionResponse?, Unit> {

    override fun invoke(it: GroupCallActionResponse?) {
        onRoomCreated(it)
    }


    private fun onRoomCreated(it: GroupCallActionResponse?) {
        viewModel.setCreatingRoom(false)
        viewModel.stateFlow.value = GroupCallState.GroupCallRoomCreated
    }

}
