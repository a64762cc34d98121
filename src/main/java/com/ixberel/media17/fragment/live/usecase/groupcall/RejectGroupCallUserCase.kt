/*
 * Sends a Reject action for one user in a group call, launched in the activity's lifecycle scope
 * so it is cancelled with that lifecycle, and logs the outcome under the GroupCall tag before
 * dispatching.
 */
package com.ixberel.media17.fragment.live.usecase.groupcall

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RejectGroupCallUserCase(private val groupCallRepo: IGroupCallRepository) {
    fun execute(activity: FragmentActivity, groupCallID: String, userID: String) {
        activity.lifecycleScope.launch {
            // Sends Reject, unlike Decline in the ignore use case; only the first emission is
            // used, and null skips both logging and the dispatch.
            groupCallRepo.groupCallAction(groupCallID, userID, GroupCallAction.Reject, GroupCallActionBody())
                .first()
                ?.onSuccess {
                    // On success the received value is interpolated into an info-level log line.
                    LogDog.instance.withTag("GroupCall").info("Group call your turn RejectInvitation :$it ")
                }?.onFailure {
                    // Failures are also logged at info level, not error level, with the failure
                    // value appended after the error label.
                    LogDog.instance.withTag("GroupCall").info("Group call your turn RejectInvitation error:$it ")
                }?.dispatch()
        }
    }
}
