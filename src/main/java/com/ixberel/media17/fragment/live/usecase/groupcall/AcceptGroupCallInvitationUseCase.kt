/*
 * Sends a user's answer to a group call invitation through the repository and reports the outcome
 * as one-shot LiveData events. respondToInvitation runs on the activity's lifecycleScope. When the
 * availability check passes, it sends Accept, routes the returned call info to one of three events
 * by response type and posts that type to resultType. Otherwise it sends Decline and reports
 * nothing. handleResultType then reacts to the posted type, and observe detaches the owner from
 * all four streams.
 */
package com.ixberel.media17.fragment.live.usecase.groupcall

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * [AcceptGroupCallInvitationUseCase] : 回應揪人邀請 Accept GroupCall Invitation Use Case
 */
class AcceptGroupCallInvitationUseCase(
    private val groupCallRepo: IGroupCallRepository
) {

    /**
     * Status code of the last answer: the response's accept type, 3 when that type is missing, or
     * 7 when the request failed.
     */
    private val resultTypeEvent = SingleEventLiveData<Int>()
    val resultType: LiveData<Int> = resultTypeEvent

    /**
     * The next three events each carry the returned call info, picked by accept type: 1 goes to
     * accepted, 2 to joined and any other value to other.
     */
    private val acceptedEvent = SingleEventLiveData<GroupCallInfo>()
    val accepted: LiveData<GroupCallInfo> = acceptedEvent

    private val joinedEvent = SingleEventLiveData<GroupCallInfo>()
    val joined: LiveData<GroupCallInfo> = joinedEvent

    private val otherEvent = SingleEventLiveData<GroupCallInfo>()
    val other: LiveData<GroupCallInfo> = otherEvent

    /**
     * Returns at once, because the request runs in a coroutine tied to the activity's lifecycle.
     * If the flow ends without emitting, firstOrNull yields null and no event is posted.
     */
    fun respondToInvitation(activity: FragmentActivity, groupCallID: String, userID: String) {
        activity.lifecycleScope.apply {
            if (GroupCallUtils.isGroupCallAvailable()) {
                // 加入 GC
                launch {
                    groupCallRepo.groupCallAction(
                        groupCallID, userID,
                        GroupCallAction.Accept, GroupCallActionBody()
                    )
                        .firstOrNull()
                        ?.onSuccess {
                            // this@apply is the activity's lifecycleScope, so posting runs as its
                            // own coroutine in that scope.
                            this@apply.launch {
                                // Response type 3 is used when the response carries no type
                                val status = it?.resp?.respAccept?.respAcceptType
                                    ?: 3
                                // Example: type 2 with call info posts the info to joined, then 2
                                // to resultType. No type but call info posts to other, then 3.
                                // Without call info, only the type is posted and the status dialog
                                // opens.
                                it?.resp?.respAccept?.groupCallInfo?.let { groupCallInfo ->
                                    when (status) {
                                        1 -> {
                                            acceptedEvent.postValue(groupCallInfo)
                                        }
                                        2 -> {
                                            joinedEvent.postValue(groupCallInfo)
                                        }
                                        else -> {
                                            otherEvent.postValue(groupCallInfo)
                                        }
                                    }
                                    // postValue hands the value to the main thread later, so
                                    // resultType.value can still hold the old code right after
                                    // this call.
                                    resultTypeEvent.postValue(status)
                                } ?: run {
                                    resultTypeEvent.postValue(status)
                                    showCallDialog(activity)
                                }
                            }
                        }
                        ?.onFailure {
                            this@apply.launch {
                                // A failure carries no call info, so only code 7 is posted and no
                                // info event fires.
                                resultTypeEvent.postValue(7)
                            }
                        }
                        ?.dispatch()
                }
            } else {
                // 黑名單
                launch {
                    // The invitation is declined with a fixed reason, and the empty success
                    // handler ignores the result, so observers get nothing.
                    groupCallRepo.groupCallAction(
                        groupCallID, userID,
                        GroupCallAction.Decline, GroupCallActionBody(
                            reason = "blacklistDevice"
                        )
                    )
                        .firstOrNull()
                        ?.onSuccess { }
                        ?.dispatch()
                }
            }
        }
    }

    /**
     * Shows the acceptance status dialog with fixed code 4, reached only when an answer has no
     * call info.
     */
    private fun showCallDialog(activity: FragmentActivity) {
        DialogLogic.getInstance().showGroupCallAcceptanceStatusDialog(
            activity, 4
        )
    }

    /**
     * Shows what the last result type asks for, then drops the activity's observers: the error
     * dialog for a failed request (7), a toast for an answer without a type (3); other types show
     * nothing.
     */
    fun handleResultType(activity: FragmentActivity) {
        when (resultType.value) {
            7 -> DialogLogic.getInstance().showGroupCallErrorDialog(activity, 7)
            // The number is a string resource id passed straight to the toast.
            3 -> ToastCompat.makeText(activity, 2131889535, Toast.LENGTH_SHORT).show()
        }
        observe(activity)
    }

    interface IAcceptInvitationObserver {
        fun onInvitationAccepted(useCase: AcceptGroupCallInvitationUseCase)
    }

    /**
     * Removes every observer this owner holds on all four streams. A caller that still needs
     * updates must register again afterwards.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        resultType.removeObservers(lifecycleOwner)
        accepted.removeObservers(lifecycleOwner)
        joined.removeObservers(lifecycleOwner)
        other.removeObservers(lifecycleOwner)
    }
}
