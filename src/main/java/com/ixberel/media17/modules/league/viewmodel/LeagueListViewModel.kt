/*
 * Loads league invitations, the user's leagues and single league info through the repository, and
 * handles accepting or rejecting an invitation. Each public call launches a coroutine on
 * Dispatchers.Default within viewModelScope, so the work is cancelled when the view model is
 * cleared. Results reach observers through postValue on the LiveData fields. Accepting and
 * rejecting share handleInviteResult, which ends loading, publishes the removed id or an error
 * resource, and tells the caller whether to fire its one-shot event.
 */
package com.ixberel.media17.modules.league.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel
import com.ixberel.media17.modules.league.model.MyLeagueListModel
import com.ixberel.media17.modules.league.repository.ILeagueRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LeagueListViewModel(private val repository: ILeagueRepository) : ViewModel(),
    ILeagueListViewModel {

    val invitations = MutableLiveData<LeagueInvitationListModel>()
    val myLeagues = MutableLiveData<MyLeagueListModel>()
    val leagueInfo = MutableLiveData<LeagueInfoModel>()
    val removedInvitationId = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val errorMessageRes = MutableLiveData<Int>()
    val joinedLeagueEvent = SingleEventLiveData<String>()
    val rejectedEvent = SingleEventLiveData<Unit>()
    val canJoin = MutableLiveData<Boolean>()
    val refreshEvent = SingleEventLiveData<Unit>()

    /**
     * Loading is set to false before the list is posted, so observers may see loading end before
     * the new data arrives.
     */
    fun getLeagueInvitations(): Job = viewModelScope.launch(Dispatchers.Default) {
        loading.postValue(true)
        val data = repository.getLeagueInvitations()
        loading.postValue(false)
        invitations.postValue(data)
    }

    fun getMyLeagues(userId: String): Job = viewModelScope.launch(Dispatchers.Default) {
        loading.postValue(true)
        val data = repository.getMyLeagues(userId)
        loading.postValue(false)
        myLeagues.postValue(data)
    }

    /**
     * A null result posts nothing, which leaves the previous league info in place.
     */
    fun getLeaguesInfo(leagueId: String): Job = viewModelScope.launch(Dispatchers.Default) {
        val data = repository.getLeagueInfo(leagueId)
        if (data != null) {
            leagueInfo.postValue(data)
        }
    }

    fun rejectInvite(invitationId: String): Job = viewModelScope.launch(Dispatchers.Default) {
        loading.postValue(true)
        val result = repository.patchLeagueInvitations(invitationId, false)
        if (handleInviteResult(result, invitationId)) {
            rejectedEvent.postValue(null)
        }
    }

    /**
     * Passing true to the repository accepts the invitation; on success, the league id goes out
     * through joinedLeagueEvent.
     */
    fun acceptInvite(invitationId: String, leagueId: String): Job = viewModelScope.launch(Dispatchers.Default) {
        loading.postValue(true)
        val result = repository.patchLeagueInvitations(invitationId, true)
        if (handleInviteResult(result, invitationId)) {
            joinedLeagueEvent.postValue(leagueId)
        }
    }

    /**
     * Returns the repository result unchanged, so callers post their success event only when the
     * patch succeeded.
     */
    private fun handleInviteResult(result: Boolean, invitationId: String): Boolean {
        loading.postValue(false)
        if (result) {
            removedInvitationId.postValue(invitationId)
        } else {
            // error message string resource
            errorMessageRes.postValue(2131890128)
        }
        return result
    }

    /**
     * A null answer from the repository leaves canJoin unchanged.
     */
    fun checkCanJoin() {
        viewModelScope.launch(Dispatchers.Default) {
            val result = repository.canJoin()
            if (result != null) {
                canJoin.postValue(result)
            }
        }
    }

    fun refresh() {
        refreshEvent.clearValue()
    }
}
