/*
 * Declares Retrofit calls for leagues. They page received invitations, send and withdraw an
 * invitation to a user, and answer an invitation. They also list recommended, invited and
 * searchable candidates, read league info and invite permission, page a user's leagues and check
 * join eligibility. Every call suspends and wraps its reply in ApiResult. Sending and withdrawing
 * share one path, differ only by POST versus DELETE, and both return the invitation status.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.league.model.CanInviteModel
import com.ixberel.media17.modules.league.model.CanJoinModel
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel
import com.ixberel.media17.modules.league.model.LeagueInvitationStatusModel
import com.ixberel.media17.modules.league.model.LeagueInviteMemberListModel
import com.ixberel.media17.modules.league.model.MyLeagueListModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LeagueApiService {
    @GET("api/v1/leagueInvitations")
    suspend fun getLeagueInvitations(
        @Query("cursor") cursor: String,
        @Query("count") count: Int,
    ): ApiResult<LeagueInvitationListModel>

    @POST("api/v1/leagues/{leagueID}/members/{userID}/invitation")
    suspend fun postLeagueInvitation(
        @Path("leagueID") leagueID: String,
        @Path("userID") userID: String,
    ): ApiResult<LeagueInvitationStatusModel>

    @DELETE("api/v1/leagues/{leagueID}/members/{userID}/invitation")
    suspend fun deleteLeagueInvitation(
        @Path("leagueID") leagueID: String,
        @Path("userID") userID: String,
    ): ApiResult<LeagueInvitationStatusModel>

    @PATCH("api/v1/leagueInvitations/{inviteID}")
    suspend fun patchLeagueInvitations(
        @Path("inviteID") inviteId: String,
        @Body body: Map<String, Int>,
    ): ApiResult<Any>

    @GET("api/v1/leagues/{leagueID}/recommendCandidates")
    suspend fun getRecommendUserList(
        @Path("leagueID") leagueID: String,
    ): ApiResult<LeagueInviteMemberListModel>

    @GET("api/v1/leagues/{leagueID}/invitedUsers")
    suspend fun getInvitedUserList(
        @Path("leagueID") leagueID: String,
    ): ApiResult<LeagueInviteMemberListModel>

    @GET("api/v1/leagues/{leagueID}/candidates")
    suspend fun searchLeagueCandidates(
        @Path("leagueID") leagueID: String?,
        @Query("type") type: Int,
        @Query("keyword") keyword: String?,
    ): ApiResult<LeagueCandidateListModel>

    @GET("api/v1/leagues/{leagueID}/info")
    suspend fun getLeagueInfo(
        @Path("leagueID") leagueID: String,
    ): ApiResult<LeagueInfoModel>

    /**
     * The same precondition applies here: a null leagueID makes Retrofit throw before any request
     * goes out.
     */
    @GET("api/v1/leagues/{leagueID}/canInvite")
    suspend fun getCanInviteInfo(
        @Path("leagueID") leagueID: String?,
    ): ApiResult<CanInviteModel>

    @GET("api/v1/users/{userID}/leagues")
    suspend fun getMyLeagueList(
        @Path("userID") userID: String,
        @Query("cursor") cursor: String,
        @Query("count") count: Int,
    ): ApiResult<MyLeagueListModel>

    /**
     * 是否有我能邀請加入派系的資格
     */
    @GET("api/v1/leagueInvitations/canJoin")
    suspend fun canJoin(): ApiResult<CanJoinModel>
}
