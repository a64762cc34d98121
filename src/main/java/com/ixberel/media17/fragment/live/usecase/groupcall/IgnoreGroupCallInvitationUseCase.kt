/*
 * Sends a Decline action for one user in a group call through the repository, launched in the
 * activity's lifecycle scope so the request is cancelled once that lifecycle is destroyed.
 */
package com.ixberel.media17.fragment.live.usecase.groupcall

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class IgnoreGroupCallInvitationUseCase(private val groupCallRepo: IGroupCallRepository) {
    fun execute(activity: FragmentActivity, groupCallID: String, userID: String) {
        activity.lifecycleScope.launch {
            // Takes only the first emitted result of the action flow; the safe calls mean a null
            // result skips dispatch.
            groupCallRepo.groupCallAction(groupCallID, userID, GroupCallAction.Decline, GroupCallActionBody()).first()?.onSuccess {

            }?.dispatch()
        }
    }
}
