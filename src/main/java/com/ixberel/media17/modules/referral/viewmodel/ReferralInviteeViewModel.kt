/*
 * Sends an invitee's accept or reject decision to the repository and publishes the outcome. Each
 * public call launches a coroutine in viewModelScope and runs the patch on the IO dispatcher. It
 * then posts the Boolean result to the matching LiveData, which observers read through the
 * read-only fields.
 */
package com.ixberel.media17.modules.referral.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.referral.model.ReferralInviteeActionModel
import com.ixberel.media17.modules.referral.repo.IReferralRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferralInviteeViewModel(private val repository: IReferralRepository) : ViewModel() {

    private val acceptResult = MutableLiveData<Boolean>()
    private val rejectResult = MutableLiveData<Boolean>()

    val acceptLiveData: LiveData<Boolean> = acceptResult
    val rejectLiveData: LiveData<Boolean> = rejectResult

    private suspend fun patchInvitation(detail: ReferralInviteeActionModel) = withContext(Dispatchers.IO) {
        repository.patchInvitation(detail)
    }

    /**
     * Accept sends action 1 and reject sends action 2.
     */
    fun acceptInvitation(): Job = viewModelScope.launch {
        acceptResult.postValue(patchInvitation(ReferralInviteeActionModel(1)))
    }

    fun rejectInvitation(): Job = viewModelScope.launch {
        rejectResult.postValue(patchInvitation(ReferralInviteeActionModel(2)))
    }

}
