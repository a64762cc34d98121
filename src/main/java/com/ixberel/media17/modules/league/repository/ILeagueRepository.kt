/*
 * Declares the suspending league operations: loading a user's leagues, league info and
 * invitations, sending or cancelling an invitation, toggling invitations, and finding users to
 * invite. Every method is suspend, so callers must run them from a coroutine. Result shapes
 * differ: inviting, cancelling, recommending and searching wrap their model in RepoResult,
 * patchLeagueInvitations returns a plain Boolean, and the rest return a nullable model.
 */
package com.ixberel.media17.modules.league.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.league.model.CanInviteModel
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel
import com.ixberel.media17.modules.league.model.LeagueInvitationStatusModel
import com.ixberel.media17.modules.league.model.LeagueInviteMemberInfoModel
import com.ixberel.media17.modules.league.model.MyLeagueListModel

import java.util.ArrayList

interface ILeagueRepository {

    suspend fun getMyLeagues(userId: String): MyLeagueListModel?

    suspend fun getLeagueInfo(leaugueId: String): LeagueInfoModel?

    suspend fun getLeagueInvitations(): LeagueInvitationListModel?

    suspend fun cancelInviting(leagueId: String, userId: String): RepoResult<LeagueInvitationStatusModel?>

    suspend fun inviteUser(leagueId: String, userId: String): RepoResult<LeagueInvitationStatusModel?>

    /**
     * Nullable, so callers must handle a missing answer separately from false.
     */
    suspend fun canJoin(): Boolean?

    suspend fun patchLeagueInvitations(leagueId: String, enabled: Boolean): Boolean


    // 以下為用於邀請成員的

    suspend fun getCanInviteInfo(leagueId: String): CanInviteModel?

    suspend fun getRecommendUserList(userId: String): RepoResult<ArrayList<LeagueInviteMemberInfoModel>?>

    suspend fun searchLeagueCandidates(leagueId: String, keyword: String): RepoResult<LeagueCandidateListModel?>

    suspend fun getInvitedUserList(leagueId: String): ArrayList<LeagueInviteMemberInfoModel>?
}
