/*
 * Backs a group-call friend list screen: it loads the member list for a chosen tab, runs a
 * debounced friend search, and sends add, approve, invite and kick-out actions through the
 * injected repository on the IO dispatcher. Results reach observers only through LiveData set with
 * postValue, since they are produced off the main thread. The tab load and the search each keep
 * one Job, which is cancelled when a newer request of the same kind starts or the ViewModel is
 * cleared. A failed action with code 53002 re-runs the tab load for the member type last stored by
 * getTabFriendList.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberDataWrapper
import com.ixberel.media17.modules.groupcall.model.repository.GroupCallMemberType
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

class FriendListViewModel(
    private val groupCallRepo: IGroupCallRepository
) : ViewModel() {

    private var searchJob: Job? = null // 存储搜索作业的 Job
    /**
     * Running tab load; it is replaced on each getTabFriendList call, so only the latest tab can
     * post results.
     */
    private var tabJob: Job? = null

    /**
     * Starts as null, so observers can tell that no search has finished yet apart from a search
     * that found nobody, which posts an empty list.
     */
    private val _searchResults = MutableLiveData<List<GroupCallMemberDataWrapper>?>(null)
    val searchResults: LiveData<List<GroupCallMemberDataWrapper>?> = _searchResults

    private val _message = MutableLiveData<Int>()
    val message: LiveData<Int> = _message

    private val _friendList = MutableLiveData<List<GroupCallMemberDataWrapper>?>()
    val friendList: LiveData<List<GroupCallMemberDataWrapper>?> = _friendList

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _errorCodeEvent = SingleEventLiveData<Int>()
    val errorCode: LiveData<Int> = _errorCodeEvent

    /**
     * Read by every repository call, so it must be set before any list, search or action request.
     */
    var groupCallId = ""

    /**
     * The last tab requested; the 53002 failure path reloads this type.
     */
    private var memberType: GroupCallMemberType = GroupCallMemberType.AllViewers

    private fun handleGroupCallActionSuspend(
        userID: String,
        action: GroupCallAction,
        body: GroupCallActionBody = GroupCallActionBody()
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes only the first emission of the repository flow, then registers the success and
            // failure handlers before dispatch().
            groupCallRepo.groupCallAction(groupCallId, userID, action, body).first()?.onSuccess {
                LogDog.instance.withTag("GroupCall").info("group call action [$action] success")
            }
                ?.onFailure {
                    // Every failure is first reported as an error code, or -1 when the failure
                    // carries none, before the code-specific handling below.
                    _errorCodeEvent.postValue(it?.code ?: -1)
                    LogDog.instance.withTag("GroupCall")
                        .info("group call action [$action] failed. code : ${it?.code}. message : ${it?.errorMessage}")

                    // Codes other than the three listed only produce the error code event.
                    when (it?.code) {
                        53003 -> {
                            _message.postValue(R.string.group_call_exceed_applied)
                        }

                        53001 -> {
                            _message.postValue(R.string.group_call_can_not_apply_forbidden)
                        }

                        // reload the current tab
                        53002 -> {
                            // Error 53002 reloads whichever tab was last requested. The reload is
                            // moved to the main thread, where tab changes are requested.
                            viewModelScope.launch(Dispatchers.Main) {
                                getTabFriendList(memberType)
                            }
                        }
                    }
                }
                ?.dispatch()
        }
    }

    /**
     * The public actions differ only in the GroupCallAction and body they send; their outcome
     * reaches the UI only through errorCode and message.
     */
    fun addFriend(userID: String) {
        LogDog.instance.withTag("GroupCall").info("addFriend : $userID")
        handleGroupCallActionSuspend(userID, GroupCallAction.Add)
    }

    fun approveFriend(userID: String) {
        LogDog.instance.withTag("GroupCall").info("approved Friend : $userID")
        handleGroupCallActionSuspend(userID, GroupCallAction.Approve)
    }

    fun getTabFriendList(memberType: GroupCallMemberType) {
        this.memberType = memberType
        // Cancelling the previous load keeps a slower, earlier tab from overwriting a later one.
        tabJob?.cancel()
        // Loading is set before the job starts and is cleared only by a handler running in a job
        // that is still active.
        _loading.postValue(true)
        tabJob = viewModelScope.launch(Dispatchers.IO) {
            if (!isActive) return@launch

            LogDog.instance.withTag("GroupCall").info("groupCallInvitationList ${groupCallId}, $memberType")
            // The handlers check isActive again because the request may finish after a newer tab
            // has cancelled this job; a cancelled job posts nothing and leaves loading to the
            // newer job.
            groupCallRepo.groupCallInvitationList(groupCallId, memberType).first()?.onSuccess { groupCallFriends ->

                if (!isActive) return@onSuccess

                // If the response or its friends are null, null is posted, unlike search, which
                // falls back to an empty list.
                val friendList = groupCallFriends?.friends?.map { it.toGroupCallMemberDataWrapper() }
                _friendList.postValue(friendList)
                _loading.postValue(false)
            }?.onFailure {
                LogDog.instance.withTag("GroupCall").info("groupCallInvitationList failed : ${it?.errorMessage}")

                if (!isActive) return@onFailure

                // On failure an empty list is shown rather than keeping the previous tab's
                // members.
                _friendList.postValue(emptyList())
                _loading.postValue(false)
            }?.dispatch()
        }
    }

    fun inviteFriend(userID: String) {
        LogDog.instance.withTag("GroupCall").info("inviteFriend : $userID")
        // Invite is the only action sent with a non-default body, a fixed message and a true flag.
        handleGroupCallActionSuspend(userID, GroupCallAction.Invite, GroupCallActionBody("hihi~~", true))
    }

    fun kickOutFriend(userID: String) {
        LogDog.instance.withTag("GroupCall").info("kickOutFriend : $userID")
        handleGroupCallActionSuspend(userID, GroupCallAction.KickOut)
    }

    fun searchFriend(userID: String) {
        // Any new input cancels the pending search, including its delay.
        searchJob?.cancel()

        // An empty query starts no search and leaves the last posted results in place.
        if (userID.isNotEmpty()) {
            searchJob = viewModelScope.launch(Dispatchers.IO) {
                // Debounce: with keystrokes 300 ms apart, each call cancels the previous job
                // during its delay, so only a query left unchanged for 1000 ms reaches the
                // repository.
                delay(1000)
                if (!isActive) return@launch

                LogDog.instance.withTag("GroupCall").info("searchFriends : $userID")
                groupCallRepo.searchFriends(groupCallId, userID).first()?.onSuccess { friends ->

                    if (!isActive) return@onSuccess

                    val searchResults = friends?.friends?.map { it.toGroupCallMemberDataWrapper() } ?: emptyList()
                    _searchResults.postValue(searchResults)
                }?.onFailure {
                    LogDog.instance.withTag("GroupCall").info("searchFriends failed : ${it?.errorMessage}")

                    if (!isActive) return@onFailure

                    _searchResults.postValue(listOf())
                }?.dispatch()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Action jobs are not tracked here and end only when viewModelScope itself is cancelled.
        searchJob?.cancel()
        tabJob?.cancel()
    }

    companion object
}
