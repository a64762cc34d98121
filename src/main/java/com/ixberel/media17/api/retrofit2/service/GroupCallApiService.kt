package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse
import com.ixberel.media17.modules.groupcall.model.GroupCallFriends
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallKeepAliveBody
import com.ixberel.media17.modules.groupcall.model.GroupCallRtmp
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.model.repository.GroupCallInvitations
import com.ixberel.media17.modules.groupcall.rockarea.model.ViewerListModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * These calls return bare models, so HTTP errors surface as thrown exceptions and callers must
 * catch them. Unit calls discard the response body. updateGroupSetting sends a bare JSON boolean
 * as its whole body. The trace-id default is evaluated on every call, so each request asks
 * GenericLogEventManager for a trace ID unless the caller passes one.
 */
@Deprecated("Please do not continue expand, it should use ApiResult style like UserApiService")
interface GroupCallApiService {

    /**
     * Get new GroupCall Info
     */
    @POST("api/v1/groupCalls")
    suspend fun createGroupCall(@Body setUp: GroupCallSetUp): GroupCallInfo

    /**
     * Keep the group call channel alive
     */
    @POST("api/v1/groupCalls/group/{groupCallID}/keepChannelAlive")
    suspend fun groupCallKeepAlive(@Path("groupCallID") groupCallId: String,
                                   @Body body: GroupCallKeepAliveBody): Unit

    /**
     * Perform an action on a user of the group call
     */
    @POST("api/v1/groupCalls/group/{groupCallID}/users/{userID}/action/{actionName}")
    suspend fun groupCallAction(
        @Path("groupCallID") groupCallId: String,
        @Path("userID") userID: String,
        @Path("actionName") actionName: String,
        @Body body: GroupCallActionBody,
        @Header("trace-id") traceId: String = GenericLogEventManager.getInstance().getTraceId("groupCallAction")
    ): GroupCallActionResponse

    /**
     * Get the invitation list of the group call, filtered by member type
     */
    @GET("api/v1/groupCalls/group/{groupCallID}/invitationList")
    suspend fun groupCallInvitationList(@Path("groupCallID") groupCallId: String,
                                        @Query("memberType") membersType: Int): GroupCallFriends

    /**
     * Search my Friends (GroupCall)
     * @param query friend name or userID
     */
    @GET("api/v1/groupCalls/group/{groupCallID}/users/search")
    suspend fun searchFriends(@Path("groupCallID") groupCallId: String,
                              @Query("queryText") query: String): GroupCallFriends

    /**
     * Check whether user is invited by others
     */
    @GET("api/v1/groupCalls/invitations")
    suspend fun checkInvitations(): GroupCallInvitations

    /**
     * Get Group call rtmp url
     */
    @GET("api/v1/rtmp/groupCall/{groupCallID}")
    suspend fun getGroupCallRtmp(@Path("groupCallID") groupCallId: String): GroupCallRtmp

    /**
     * Join group call by referralCode
     */
    @POST("api/v1/groupCalls/invite/{referralCode}")
    suspend fun joinGroupCallByReferralCode(@Path("referralCode") referralCode: String): Unit

    /**
     * Retrofit sends excludeMyViewers as the literal text true or false.
     */
    @GET("api/v1/groupCalls/group/{groupCallID}/viewers")
    suspend fun getViewerList(@Path("groupCallID") groupCallID: String,
                              @Query("excludeMyViewers") excludeMyViewers: Boolean): ViewerListModel

    /**
     * Set whether the user can be invited to group calls.
     * onOffSwitch: true can be invited; false can not be invited.
     */
    @PATCH("api/v1/groupCalls/users/{userID}/setting")
    suspend fun updateGroupSetting(@Path("userID") userID: String,
                                   @Body onOffSwitch: Boolean): Unit

    /**
     * This is keyed by streamer ID rather than group call ID, yet it returns the same
     * GroupCallInfo type as createGroupCall.
     */
    @GET("api/v1/groupCalls/users/{streamerID}/info")
    suspend fun groupInfo(@Path("streamerID") streamerID: String): GroupCallInfo
}
