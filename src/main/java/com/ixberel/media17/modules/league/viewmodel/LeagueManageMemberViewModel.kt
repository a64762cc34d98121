/*
 * Holds the state of a league's member-invitation screen and publishes it to the UI through
 * LiveData: invited and recommended users, search candidates, member and invitation counts, and
 * whether more invitations fit. Call setLeagueId first, since every repository call uses leagueId
 * and it also starts the can-invite fetch. Invite and cancel actions update the counts and
 * candidate status before the repository call and roll them back on error. Every count change
 * recomputes canInvite against maxMembers, and list changes are merged into one display list with
 * view types. Work runs in viewModelScope on Dispatchers.IO, so values are sent with postValue.
 */
package com.ixberel.media17.modules.league.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.league.model.LeagueCandidateModel
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.league.model.LeagueInvitationDisplayModel
import com.ixberel.media17.modules.league.model.LeagueInviteMemberInfoModel
import com.ixberel.media17.modules.league.repository.ILeagueRepository
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LeagueManageMemberViewModel(private val repository: ILeagueRepository): ViewModel(),
    ILeagueManageMemberViewModel {

    /**
     * Recommended users shown under the recommend header, each wrapped with view type 2; rebuilt
     * from the repository and shrunk as users get invited.
     */
    private var recommendList: ArrayList<LeagueInvitationDisplayModel?> = ArrayList()
    /**
     * Invited users with view type 0; cancel flows may switch an entry's viewType in place instead
     * of removing it.
     */
    private var invitedList: ArrayList<LeagueInvitationDisplayModel?> = ArrayList()
    /**
     * The pending debounced search, kept so a newer keystroke can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Latest search results; their status field is set to 1 on invite and 0 on cancel.
     */
    private var candidates: List<LeagueCandidateModel>? = ArrayList()
    private var invitationCount: Int = 0
    private var memberCount: Int = 0
    /**
     * Starts true and is only posted when it changes, so observers get nothing until the flag
     * first turns false.
     */
    private var canInvite: Boolean = true
    private var leagueId: String = ""
    /**
     * Default cap used until setMaxMembers is called.
     */
    private var maxMembers: Int = 25
    /**
     * Serialises the candidate-status and count updates done by the UserModel overloads of invite
     * and cancel.
     */
    private val stateMutex = Mutex()
    private val errorLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val canInviteLoadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val listLoadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val canInviteLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val memberCountLiveData: MutableLiveData<Int> = MutableLiveData()
    private val invitationCountLiveData: MutableLiveData<Int> = MutableLiveData()
    private val displayListLiveData: MutableLiveData<List<LeagueInvitationDisplayModel?>> = MutableLiveData()
    /**
     * The Boolean is true when the list comes from a new search and false when only a candidate's
     * status changed.
     */
    private val candidatesLiveData: MutableLiveData<Pair<Boolean, List<LeagueCandidateModel>?>> = MutableLiveData()
    private val displayInfoLiveData: MutableLiveData<List<LeagueDisplayInfo>?> = MutableLiveData()
    private val emptySearchLiveData: MutableLiveData<Unit?> = MutableLiveData()
    private val inviteResultLiveData: MutableLiveData<LeagueInvitationDisplayModel> = MutableLiveData()
    private val cancelResultLiveData: MutableLiveData<LeagueInvitationDisplayModel> = MutableLiveData()
    private val userIdLiveData: MutableLiveData<String> = MutableLiveData()
    private val errorMessageLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Posts 0 after a successful invite and 2 after a successful cancel.
     */
    private val resultCodeLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Cancels from the search list, applied up front: the candidate is marked 0 and the count
     * lowered before the request, then restored to 1 and raised again if the repository returns an
     * error.
     */
    fun cancelInvitingUser(model: UserModel) = viewModelScope.launch(Dispatchers.IO) {
        val userId = model.userID ?: return@launch
        stateMutex.withLock {
            // Candidates are matched by equality of userInfo with the given model, not by user id.
            candidates?.firstOrNull { it.userInfo == model }?.status = 0
            candidatesLiveData.postValue(Pair(false,candidates))
            setInvitationCount(invitationCount - 1)
        }
        val result = repository.cancelInviting(leagueId,userId)
        when(result){
            is RepoResult.Success -> stateMutex.withLock {
                // On success the invited row is kept but switched to view type 2, so it shows as a
                // recommended user again.
                invitedList.firstOrNull { it?.model?.userID == userId }?.viewType = 2
                resultCodeLiveData.postValue(2)
            }
            is RepoResult.Error -> stateMutex.withLock {
                candidates?.firstOrNull { it.userInfo == model }?.status = 1
                candidatesLiveData.postValue(Pair(false,candidates))
                setInvitationCount(invitationCount + 1)
                errorMessageLiveData.postValue(result.error)
            }
            else -> {

            }
        }
    }

    /**
     * Cancels from the display list; a row with no user id is posted straight back to
     * cancelResultLiveData so the UI can restore it.
     */
    fun cancelInvitingUser(data: LeagueInvitationDisplayModel) = viewModelScope.launch(Dispatchers.IO) {
        val userId = data.model?.userID ?: run {
            cancelResultLiveData.postValue(data)
            return@launch
        }
        setInvitationCount(invitationCount - 1)
        val result = repository.cancelInviting(leagueId,userId)
        when(result){
            is RepoResult.Success -> {
                resultCodeLiveData.postValue(2)
            }
            is RepoResult.Error -> {
                // Error path puts the row back to view type 0 and restores the count that was
                // lowered before the request.
                invitedList.firstOrNull { it?.model?.userID == userId }?.viewType = 0
                setInvitationCount(invitationCount + 1)
                errorMessageLiveData.postValue(result.error)
            }
            else -> {

            }
        }
        // A null result matches no branch above, so the row is handed back to the UI here without
        // changing the count back.
        if (result == null) {
            cancelResultLiveData.postValue(data)
        }
    }

    /**
     * Fetches invite limits, applying only the fields that are non-null; a thrown exception clears
     * the loading flag and raises errorLiveData.
     */
    fun getCanInviteInfo() = viewModelScope.launch(Dispatchers.IO) {
        canInviteLoadingLiveData.postValue(true)
        try {
            val result = repository.getCanInviteInfo(leagueId)
            // canInvite is applied first, but each count setter after it recomputes the flag from
            // the counts, so a returned count overrides the fetched flag.
            result?.canInvite?.let { setCanInvite(it) }
            result?.memberCount?.let { setMemberCount(it) }
            result?.invitationCount?.let { setInvitationCount(it) }
            canInviteLoadingLiveData.postValue(false)
        }catch (e: Exception){
            Logs.e(e)
            canInviteLoadingLiveData.postValue(false)
            errorLiveData.postValue(true)
        }
    }

    /**
     * Accessors hand out the MutableLiveData itself; observers and writers share the same
     * instance.
     */
    override fun getCanInviteLiveData(): MutableLiveData<Boolean> {
        return canInviteLiveData
    }

    override fun getCancelResultLiveData(): MutableLiveData<LeagueInvitationDisplayModel> {
        return cancelResultLiveData
    }

    override fun getErrorLiveData(): MutableLiveData<Boolean> {
        return errorLiveData
    }

    override fun getUserIdLiveData(): MutableLiveData<String> {
        return userIdLiveData
    }

    /**
     * Loads invited and recommended users in parallel; coroutineScope makes a failure in either
     * cancel the other and reach the catch below.
     */
    fun getInvitationAndRecommendList() = viewModelScope.launch(Dispatchers.IO) {
        listLoadingLiveData.postValue(true)
        try { coroutineScope {
            val invitedUsers = async { repository.getInvitedUserList(leagueId) }
            val recommendUsers = async { repository.getRecommendUserList(leagueId) }
            val invitedResult = invitedUsers.await()
            // A null invited result leaves an empty list, which also sets the invitation count to
            // zero below.
            invitedList = ArrayList()
            // View type 0 marks invited users, 2 recommended ones
            invitedResult?.forEach {
                invitedList.add(
                    LeagueInvitationDisplayModel(
                        0,
                        it
                    )
                )
            }
            // On a recommend error the previous recommendList is kept unchanged and no message is
            // posted.
            when(val result = recommendUsers.await()){
                is RepoResult.Success -> {
                    recommendList = ArrayList()
                    result.data?.forEach { recommendList.add(
                        LeagueInvitationDisplayModel(
                            2,
                            it
                        )
                    ) }
                }
                is RepoResult.Error -> {

                }
            }
            // The invitation count is taken from the invited list size, replacing any value from
            // getCanInviteInfo.
            setInvitationCount(invitedList.size)
            publishDisplayList(false)
            listLoadingLiveData.postValue(false)
        } }catch (e: Exception){
            Logs.e(e)
            listLoadingLiveData.postValue(false)
            errorLiveData.postValue(true)
        }
    }

    override fun getDisplayListLiveData(): MutableLiveData<List<LeagueInvitationDisplayModel?>> {
        return displayListLiveData
    }

    override fun getInvitationCountLiveData(): MutableLiveData<Int> {
        return invitationCountLiveData
    }

    override fun getInviteResultLiveData(): MutableLiveData<LeagueInvitationDisplayModel> {
        return inviteResultLiveData
    }

    override fun getDisplayInfoLiveData(): MutableLiveData<List<LeagueDisplayInfo>?> {
        return displayInfoLiveData
    }

    fun getMaxMembers(): Int {
        return maxMembers
    }

    override fun getMemberCountLiveData(): MutableLiveData<Int> {
        return memberCountLiveData
    }

    override fun getErrorMessageLiveData(): MutableLiveData<String> {
        return errorMessageLiveData
    }

    /**
     * Reloads only recommendations; unlike the combined load, failures go to errorMessageLiveData,
     * an exception as its toString text.
     */
    fun getRecommendList() = viewModelScope.launch(Dispatchers.IO) {
        listLoadingLiveData.postValue(true)
        try {
            when(val result = repository.getRecommendUserList(leagueId)){
                is RepoResult.Success -> {
                    recommendList = ArrayList()
                    result.data?.forEach { recommendList.add(
                        LeagueInvitationDisplayModel(
                            2,
                            it
                        )
                    ) }
                    publishDisplayList(false)
                }
                is RepoResult.Error -> {
                    errorMessageLiveData.postValue(result.error)
                }
            }
            listLoadingLiveData.postValue(false)
        }catch (e: Exception){
            Logs.e(e)
            listLoadingLiveData.postValue(false)
            errorMessageLiveData.postValue(e.toString())
        }
    }

    override fun getCandidatesLiveData(): MutableLiveData<Pair<Boolean, List<LeagueCandidateModel>?>> {
        return candidatesLiveData
    }

    override fun getCanInviteLoadingLiveData(): MutableLiveData<Boolean> {
        return canInviteLoadingLiveData
    }

    override fun getListLoadingLiveData(): MutableLiveData<Boolean> {
        return listLoadingLiveData
    }

    override fun getEmptySearchLiveData(): MutableLiveData<Unit?> {
        return emptySearchLiveData
    }

    override fun getResultCodeLiveData(): MutableLiveData<Int> {
        return resultCodeLiveData
    }

    fun publishUserId(userId: String) {
        userIdLiveData.postValue(userId)
    }

    /**
     * Invites from the search list, marking the candidate as 1 and raising the count before the
     * request and undoing both on an error result.
     */
    fun inviteUser(model: UserModel) = viewModelScope.launch(Dispatchers.IO) {
        val userId = model.userID ?: return@launch
        stateMutex.withLock {
            candidates?.firstOrNull { it.userInfo == model }?.status = 1
            candidatesLiveData.postValue(Pair(false,candidates))
            setInvitationCount(invitationCount + 1)
        }
        when(val result = repository.inviteUser(leagueId,userId)){
            is RepoResult.Success -> stateMutex.withLock {
                // An existing invited row for this user, such as one flipped to type 2 by a
                // cancel, is reused; otherwise the UserModel is mapped to a new row.
                val isContain = invitedList.any { it?.model?.userID == userId }
                if (isContain){
                    invitedList.firstOrNull { it?.model?.userID == userId }?.viewType = 0
                }else{
                    invitedList.add(LeagueInvitationDisplayModel(
                        0,
                        mapToInviteMemberInfo(model)
                    ))
                }
                recommendList.firstOrNull { it?.model?.userID == userId }?.let{
                    recommendList.remove(it)
                }
                // Passing true keeps the recommend header plus the empty placeholder visible even
                // after the last recommended user is invited.
                publishDisplayList(true)
                resultCodeLiveData.postValue(0)
            }
            is RepoResult.Error -> stateMutex.withLock {
                candidates?.firstOrNull { it.userInfo == model }?.status = 0
                candidatesLiveData.postValue(Pair(false,candidates))
                setInvitationCount(invitationCount - 1)
                errorMessageLiveData.postValue(result.error)
            }
            else -> {

            }
        }
    }

    /**
     * Invites straight from a recommended row; a row with no user id is posted back to
     * inviteResultLiveData at once.
     */
    fun inviteUser(data: LeagueInvitationDisplayModel) = viewModelScope.launch(Dispatchers.IO) {
        val userId = data.model?.userID ?: run {
            inviteResultLiveData.postValue(data)
            return@launch
        }
        setInvitationCount(invitationCount + 1)
        val result = repository.inviteUser(leagueId,userId)
        when(result){
            is RepoResult.Success -> {
                val isContain = invitedList.any { it?.model?.userID == userId }
                if (!isContain){
                    data.viewType = 0
                    // The same row object moves to the invited list with its viewType changed to
                    // 0.
                    invitedList.add(data)
                }
                recommendList.firstOrNull { it?.model?.userID == userId }?.let{
                    recommendList.remove(it)
                    // The display list is only republished when the user was found in
                    // recommendList.
                    publishDisplayList(true)
                }
                resultCodeLiveData.postValue(0)
            }
            is RepoResult.Error -> {
                inviteResultLiveData.postValue(data)
                setInvitationCount(invitationCount - 1)
                errorMessageLiveData.postValue(result.error)
            }
            else -> {

            }
        }
        // A null result matches no branch, so the row is posted back but the raised count is left
        // as is.
        if (result == null) {
            inviteResultLiveData.postValue(data)
        }
    }

    fun publishDisplayInfo(leagueDisplayInfo: List<LeagueDisplayInfo>?) {
        displayInfoLiveData.postValue(leagueDisplayInfo)
    }

    /**
     * Also triggers getCanInviteInfo, so the id must be set before any list or search call.
     */
    fun setLeagueId(id: String) {
        this.leagueId = id
        getCanInviteInfo()
    }

    /**
     * Does not recompute canInvite; the new cap applies at the next member or invitation count
     * change.
     */
    fun setMaxMembers(maxMembers: Int) {
        this.maxMembers = maxMembers
    }

    fun decrementMemberCount() {
        setMemberCount(memberCount - 1)
    }

    /**
     * Debounced search: each call cancels the pending search, and an empty keyword only posts to
     * emptySearchLiveData without querying.
     */
    fun searchLeagueCandidates(keyWord: String) = viewModelScope.launch(Dispatchers.IO) {
        if (searchJob?.isActive == true){
            searchJob?.cancel()
        }
        if (keyWord.isEmpty()){
            emptySearchLiveData.postValue(null)
        }else{
            // Launched without Dispatchers.IO, so it runs on viewModelScope's default dispatcher.
            searchJob = viewModelScope.launch {
                // Wait for typing to settle before querying
                delay(500)
                when(val result = repository.searchLeagueCandidates(leagueId,keyWord)){
                    is RepoResult.Success -> {
                        // The list is cleared first so a success without data publishes an empty
                        // candidate list.
                        candidates = ArrayList()
                        result.data?.candidates?.let { candidates = it }
                        candidatesLiveData.postValue(Pair(true,candidates))
                    }
                    is RepoResult.Error -> {
                        errorMessageLiveData.postValue(result.error)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Builds the list in the order invited rows, then header and recommended rows; when both lists
     * are empty it posts errorLiveData instead of a list.
     */
    private fun publishDisplayList(isAddRecommendTitle: Boolean){
        if (recommendList.isEmpty() && invitedList.isEmpty()){
            errorLiveData.postValue(true)
        }else{
            val displayList = ArrayList<LeagueInvitationDisplayModel?>()
            if (invitedList.isNotEmpty()){
                invitedList.let { displayList.addAll(it) }
            }
            // View type 1 heads the recommended users, 3 stands in when there are none
            if (recommendList.isEmpty()) {
                if (isAddRecommendTitle){
                    displayList.add(LeagueInvitationDisplayModel(1, null))
                    displayList.add(LeagueInvitationDisplayModel(3, null))
                }
            }else{
                displayList.add(LeagueInvitationDisplayModel(1, null))
                displayList.addAll(recommendList)
            }
            displayListLiveData.postValue(displayList)
        }
    }

    private fun setInvitationCount(invitationCount: Int){
        this.invitationCount = invitationCount
        // For example, with maxMembers 25 and 20 members, 4 invitations give 24 < 25 so inviting
        // is allowed, and a fifth gives 25, which turns it off.
        setCanInvite((memberCount + invitationCount) < maxMembers)
        invitationCountLiveData.postValue(invitationCount)
    }

    private fun setMemberCount(memberCount: Int){
        this.memberCount = memberCount
        setCanInvite((invitationCount + memberCount) < maxMembers)
        memberCountLiveData.postValue(memberCount)
    }

    private fun setCanInvite(canInvite: Boolean){
        if (this.canInvite != canInvite){
            this.canInvite = canInvite
            canInviteLiveData.postValue(canInvite)
        }
    }

    /**
     * Copies the UserModel fields positionally into the model used for invited rows.
     */
    private fun mapToInviteMemberInfo(userModel: UserModel): LeagueInviteMemberInfoModel{
        return LeagueInviteMemberInfoModel(
            userModel.userID,
            userModel.displayName,
            userModel.picture,
            userModel.name,
            userModel.level,
            userModel.openID,
            userModel.region,
            userModel.gloryroadInfo,
            userModel.gloryRoadMode)
    }
}
