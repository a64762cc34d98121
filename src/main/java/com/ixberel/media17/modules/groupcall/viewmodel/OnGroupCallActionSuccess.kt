/*
 * Callback for a successful group call action that tells the view model the call started, then
 * posts work status 0 and a started flag of true.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse

internal class OnGroupCallActionSuccess(
        private val viewModel: GroupCallViewModel
) : Function1<GroupCallActionResponse?, Unit> {

    override fun invoke(it: GroupCallActionResponse?) {
        onGroupCallActionSuccess(it)
    }

    private fun onGroupCallActionSuccess(it: GroupCallActionResponse?) {
        viewModel.onGroupCallStarted()
        viewModel.workStatusData.postValue(0)

        viewModel.groupCallStarted().postValue(true)
    }
}
