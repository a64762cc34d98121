/*
 * Lists the observable channels that a member-management view model exposes. Each is handed out as
 * MutableLiveData, so callers can both observe it and post values to it.
 */
package com.ixberel.media17.modules.league.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.modules.league.model.LeagueCandidateModel
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.league.model.LeagueInvitationDisplayModel

/**
 * What the league member management view model offers its screens: members, invitations, candidates and their loading and error states.
 */
interface ILeagueManageMemberViewModel {
    fun getCanInviteLiveData(): MutableLiveData<Boolean>
    fun getCancelResultLiveData(): MutableLiveData<LeagueInvitationDisplayModel>
    fun getErrorLiveData(): MutableLiveData<Boolean>
    fun getUserIdLiveData(): MutableLiveData<String>
    /**
     * Entries of the display list may be null.
     */
    fun getDisplayListLiveData(): MutableLiveData<List<LeagueInvitationDisplayModel?>>
    fun getInvitationCountLiveData(): MutableLiveData<Int>
    fun getInviteResultLiveData(): MutableLiveData<LeagueInvitationDisplayModel>
    /**
     * The display info list itself may be null, unlike its entries.
     */
    fun getDisplayInfoLiveData(): MutableLiveData<List<LeagueDisplayInfo>?>
    fun getMemberCountLiveData(): MutableLiveData<Int>
    fun getErrorMessageLiveData(): MutableLiveData<String>
    /**
     * Each candidate update pairs a Boolean with a list that may be null.
     */
    fun getCandidatesLiveData(): MutableLiveData<Pair<Boolean, List<LeagueCandidateModel>?>>
    fun getCanInviteLoadingLiveData(): MutableLiveData<Boolean>
    fun getListLoadingLiveData(): MutableLiveData<Boolean>
    /**
     * Empty-search updates carry Unit or null.
     */
    fun getEmptySearchLiveData(): MutableLiveData<Unit?>
    fun getResultCodeLiveData(): MutableLiveData<Int>
}
