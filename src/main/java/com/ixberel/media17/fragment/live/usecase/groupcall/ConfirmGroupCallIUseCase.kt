/*
 * Sends a Confirm action for a group call through the repository, running in the activity's
 * lifecycle scope so the request is cancelled when the activity is destroyed. Only the first
 * result the repository flow emits is used. On success it is logged and true is posted to a
 * single-event holder that callers read through confirmResult.
 */
package com.ixberel.media17.fragment.live.usecase.groupcall

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ConfirmGroupCallIUseCase(groupCallRepo : IGroupCallRepository) {

    private val groupCallRepository: IGroupCallRepository = groupCallRepo

    private val singleEventLiveData = SingleEventLiveData<Boolean?>()

    /**
     * This is a read-only view of the same object, so only this class can post results.
     */
    private val liveData: LiveData<Boolean?> = singleEventLiveData
    val confirmResult get() = liveData



    fun execute(activity: FragmentActivity, groupCallID : String, userID : String){
        activity.lifecycleScope.launch {
            // A null result skips both the success handler and dispatch.
            val res = groupCallRepository.groupCallAction(groupCallID, userID, GroupCallAction.Confirm, GroupCallActionBody()).first()

            res?.onSuccess {
                LogDog.withTag("GroupCall")
                    .info("Group call your turn ConfirmGroupCallIUseCase  :${it} ")

                singleEventLiveData.postValue(true)
            }?.dispatch()
        }
    }


    // Detaches every observer registered by the given owner.
    fun observe(lifecycleOwner : LifecycleOwner){
        liveData.removeObservers(lifecycleOwner)
    }


}
