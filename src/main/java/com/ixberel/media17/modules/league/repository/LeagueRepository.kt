/*
 * Wraps each league API call in a suspend function that runs on the IO dispatcher and turns the
 * service's ApiResult into a simpler value for the caller. The lookups for my leagues,
 * invitations, invite info, league info, invited users and the join check fold every failure into
 * null or false, so a caller cannot tell an error from an empty answer. The invite, cancel,
 * candidate search and recommendation calls return RepoResult instead, carrying the server's
 * message when the failure is an ApiErrorHandler.UnknownApiError. The class keeps no state beyond
 * the injected service, so the methods can be called in any order.
 */
package com.ixberel.media17.modules.league.repository

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.retrofit2.service.LeagueApiService
import com.ixberel.media17.modules.league.model.CanInviteModel
import com.ixberel.media17.modules.league.model.CanJoinModel
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel
import com.ixberel.media17.modules.league.model.LeagueInvitationStatusModel
import com.ixberel.media17.modules.league.model.LeagueInviteMemberInfoModel
import com.ixberel.media17.modules.league.model.LeagueInviteMemberListModel
import com.ixberel.media17.modules.league.model.MyLeagueListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LeagueRepository(private val apiService: LeagueApiService) : ILeagueRepository {
    override suspend fun getMyLeagues(userId: String): MyLeagueListModel? = withContext(Dispatchers.IO){
        // The request always uses the fixed arguments "" and 100. A Success whose data is null
        // gives null, just as a Failure does.
        return@withContext when(val result = apiService.getMyLeagueList(userId, "", 100)){
            is ApiResult.Success->{
                var res = result.data as MyLeagueListModel?
                res
            }
            is ApiResult.Failure->{
                null
            }
        }
    }

    /**
     * Any Success gives true whatever the response body holds, so true only means the call
     * succeeded.
     */
    override suspend fun patchLeagueInvitations(leagueId: String, enabled: Boolean): Boolean = withContext(Dispatchers.IO){

        // "action" is 1 when the invitations get disabled, 0 when enabled
        return@withContext when(apiService.patchLeagueInvitations(leagueId, mutableMapOf<String, Int>().apply {put("action", if(!enabled) 1 else 0)})){
            is ApiResult.Success->{
                true
            }
            is ApiResult.Failure->{
                false
            }
        }
    }

    override suspend fun cancelInviting(
        leagueId: String,
        userId: String
    ): RepoResult<LeagueInvitationStatusModel?> = withContext(Dispatchers.IO) {
        // Success passes the server's status model through unchanged, and that model may be null.
        when(val result = apiService.deleteLeagueInvitation(leagueId, userId)){
            is ApiResult.Success ->{
                RepoResult.Success(result.data)
            }
            is ApiResult.Failure->{
                try {
                    // The cast throws for any error type other than UnknownApiError. The catch
                    // turns that case into Error with an empty message, so a Failure always ends
                    // as RepoResult.Error. If the UnknownApiError holds a null error, the elvis
                    // also gives an empty message.
                    val err = (result.error as ApiErrorHandler.UnknownApiError).error
                    RepoResult.Error(err?.errorMessage ?: "")
                }catch (_: Exception){
                    RepoResult.Error("")
                }
            }
        }
    }

    override suspend fun canJoin(): Boolean? = withContext(Dispatchers.IO){
        // There are three outcomes: true or false from the model, null when the data or its
        // canJoin field is null, and false on Failure.
        return@withContext when(val result = apiService.canJoin()){
            is ApiResult.Success->{
                (result.data as CanJoinModel?)?.canJoin
            }
            is ApiResult.Failure->{
                false
            }
        }
    }

    override suspend fun inviteUser(
        leagueId: String,
        userId: String
    ): RepoResult<LeagueInvitationStatusModel?> = withContext(Dispatchers.IO) {
        // Handles results the same way as cancelInviting, through a different endpoint.
        when(val result = apiService.postLeagueInvitation(leagueId, userId)){
            is ApiResult.Success ->{
                RepoResult.Success(result.data)
            }
            is ApiResult.Failure->{
                try {
                    val err = (result.error as ApiErrorHandler.UnknownApiError).error
                    RepoResult.Error(err?.errorMessage ?: "")
                }catch (_: Exception){
                    RepoResult.Error("")
                }
            }
        }
    }

    override suspend fun searchLeagueCandidates(leagueId: String, keyword: String): RepoResult<LeagueCandidateListModel?> = withContext(Dispatchers.IO) {
        // The fixed value 2 is passed between the league id and the keyword on every search.
        when(val result = apiService.searchLeagueCandidates(leagueId, 2, keyword)){
            is ApiResult.Success ->{
                RepoResult.Success(result.data)
            }
            is ApiResult.Failure->{
                try {
                    val err = (result.error as ApiErrorHandler.UnknownApiError).error
                    RepoResult.Error(err?.errorMessage ?: "")
                }catch (_: Exception){
                    RepoResult.Error("")
                }
            }
        }
    }

    override suspend fun getLeagueInvitations(): LeagueInvitationListModel? = withContext(Dispatchers.IO) {
        // Uses the same fixed "" and 100 arguments as getMyLeagues and the same null-on-failure
        // rule.
        return@withContext when(val result = apiService.getLeagueInvitations("", 100)){
            is ApiResult.Success->{
                var res = result.data as LeagueInvitationListModel?
                res
            }
            is ApiResult.Failure->{
                null
            }
        }
    }

    override suspend fun getCanInviteInfo(userId: String): CanInviteModel? = withContext(Dispatchers.IO) {
        // The result is held in a local value and returned afterwards. Null means either a Failure
        // or a Success without data.
        val res = when(val result = apiService.getCanInviteInfo(userId)){
            is ApiResult.Success->{
                var res = result.data as CanInviteModel?
                res
            }
            is ApiResult.Failure->{
                null
            }
        }
        return@withContext res
    }

    override suspend fun getInvitedUserList(userId: String): ArrayList<LeagueInviteMemberInfoModel>? = withContext(Dispatchers.IO) {
        // Unwraps the list from LeagueInviteMemberListModel. Null comes from a Failure, from null
        // data, or from a null userInfos field.
        return@withContext  when(val result = apiService.getInvitedUserList(userId)){
            is ApiResult.Success->{
                (result.data as LeagueInviteMemberListModel?)?.userInfos
            }
            is ApiResult.Failure->{
                null
            }
        }
    }

    override suspend fun getLeagueInfo(leagueId: String): LeagueInfoModel? = withContext(Dispatchers.IO) {
        // Follows the same pattern as getCanInviteInfo, so null covers both a failed request and a
        // missing body.
        val res = when(val result = apiService.getLeagueInfo(leagueId)){
            is ApiResult.Success->{
                var res = result.data as LeagueInfoModel?
                res
            }
            is ApiResult.Failure->{
                null
            }
        }
        return@withContext res
    }

    override suspend fun getRecommendUserList(userId: String): RepoResult<ArrayList<LeagueInviteMemberInfoModel>?> = withContext(Dispatchers.IO) {
        when(val result = apiService.getRecommendUserList(userId)){
            is ApiResult.Success ->{
                // A Success can still wrap a null list when the data or its userInfos is null, so
                // callers must null-check even on success.
                RepoResult.Success((result.data as LeagueInviteMemberListModel?)?.userInfos)
            }
            is ApiResult.Failure->{
                // Failure handling matches the other RepoResult methods: the server's message
                // comes from UnknownApiError and is empty otherwise.
                try {
                    val err = (result.error as ApiErrorHandler.UnknownApiError).error
                    RepoResult.Error(err?.errorMessage ?: "")
                }catch (_: Exception){
                    RepoResult.Error("")
                }
            }
        }
    }
}
