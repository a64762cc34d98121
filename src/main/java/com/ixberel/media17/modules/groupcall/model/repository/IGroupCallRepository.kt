/*
 * Contract for group call operations: checking invitations, creating a call, fetching stream and
 * viewer data, acting on members, searching and listing invitees, keep-alive, joining by referral
 * code, refreshing info and updating settings. Every method is a suspend function that returns a
 * Flow of ApiGroupCallResult, so callers must collect the Flow to get the outcome. Results typed
 * Nothing can carry no payload value.
 */
package com.ixberel.media17.modules.groupcall.model.repository

import com.ixberel.media17.api.utils.ApiGroupCallResult
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse
import com.ixberel.media17.modules.groupcall.model.GroupCallFriends
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallRtmp
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.rockarea.model.ViewerListModel
import kotlinx.coroutines.flow.Flow

interface IGroupCallRepository {

    suspend fun checkInvitations(): Flow<ApiGroupCallResult<GroupCallInvitations>>


    suspend fun createGroupCall(
        setUp: GroupCallSetUp
    ): Flow<ApiGroupCallResult<GroupCallInfo>>


    suspend fun getGroupCallRtmp(
        id: String
    ): Flow<ApiGroupCallResult<GroupCallRtmp>>

    /**
     * fullUserInfo chooses whether the viewer list for call id comes back with full user details.
     */
    suspend fun getViewerList(
        id: String,
        fullUserInfo: Boolean
    ): Flow<ApiGroupCallResult<ViewerListModel>>

    /**
     * Applies action to userId within call id, sending body with the request.
     */
    suspend fun groupCallAction(
        id: String,
        userId: String,
        action: GroupCallAction,
        body: GroupCallActionBody
    ): Flow<ApiGroupCallResult<GroupCallActionResponse>>

    suspend fun searchFriends(
        id: String,
        keyword: String
    ): Flow<ApiGroupCallResult<GroupCallFriends>>

    /**
     * Lists invitable users for call id, filtered by memberType.
     */
    suspend fun groupCallInvitationList(
        id: String,
        memberType: GroupCallMemberType
    ): Flow<ApiGroupCallResult<GroupCallFriends>>

    /**
     * Sends a keep-alive for call id along with a list of integer sizes.
     */
    suspend fun groupCallKeepAlive(
        id: String,
        sizes: List<Int>
    ): Flow<ApiGroupCallResult<Nothing>>


    suspend fun joinGroupCallByReferralCode(
        referralCode: String
    ): Flow<ApiGroupCallResult<Nothing>>

    suspend fun refreshGroupInformation(
        id: String
    ): Flow<ApiGroupCallResult<GroupCallInfo>>

    /**
     * Sets the repeat flag on call id.
     */
    suspend fun updateGroupSetting(
        id: String,
        repeat: Boolean
    ): Flow<ApiGroupCallResult<Nothing>>


}
