/*
 * Sends a Decline action for a group call invitation through the repository. When the first
 * emitted result succeeds, it shows the acceptance status dialog with the status value 5. No other
 * outcome has a handler here.
 */
package com.ixberel.media17.fragment.live.usecase.groupcall

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DeclineGroupCallInvitationUseCase(groupCallRepo : IGroupCallRepository) {

    private val groupCallRepository: IGroupCallRepository = groupCallRepo

    fun execute(activity: FragmentActivity, groupCallID : String, userID : String){

        activity.lifecycleScope.launch {
            val res = groupCallRepository.groupCallAction(groupCallID, userID, GroupCallAction.Decline, GroupCallActionBody()).first()

            res?.onSuccess {
                // A second coroutine on the same activity scope shows the dialog, so it is also
                // cancelled with the activity's lifecycle.
                activity.lifecycleScope.launch {
                    DialogLogic.getInstance()
                        .showGroupCallAcceptanceStatusDialog(activity, 5)
                }
            }?.dispatch()
        }
    }

}
