/*
 * Wraps each group-call endpoint of GroupCallApiService in a Flow of ApiGroupCallResult, so
 * callers get a single result type for every request. Each method forwards its arguments,
 * sometimes converted, to exactly one service call. The call runs inside flowApiResult, or inside
 * flowApiResultWithNothing when the result carries no payload. The injected service is the only
 * state, and no call order is imposed here. Only groupCallAction adds logging around its request.
 */
package com.ixberel.media17.modules.groupcall.model.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.retrofit2.service.GroupCallApiService
import com.ixberel.media17.api.utils.ApiGroupCallResult
import com.ixberel.media17.api.utils.flowApiResult
import com.ixberel.media17.api.utils.flowApiResultWithNothing
import com.ixberel.media17.modules.groupcall.model.GroupCallAction
import com.ixberel.media17.modules.groupcall.model.GroupCallActionBody
import com.ixberel.media17.modules.groupcall.model.GroupCallActionResponse
import com.ixberel.media17.modules.groupcall.model.GroupCallFriends
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallKeepAliveBody
import com.ixberel.media17.modules.groupcall.model.GroupCallRtmp
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp
import com.ixberel.media17.modules.groupcall.rockarea.model.ViewerListModel
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent

/**
 * Holds no state besides the injected service, so every method can be called independently and
 * repeatedly.
 */
class GroupCallRepository(private val groupCallApiService: GroupCallApiService) :
    IGroupCallRepository, KoinComponent {

    override suspend fun checkInvitations(): Flow<ApiGroupCallResult<GroupCallInvitations>> =
        flowApiResult { groupCallApiService.checkInvitations() }

    override suspend fun groupCallAction(
        groupCallID: String,
        userID: String,
        action: GroupCallAction,
        body: GroupCallActionBody,
    ): Flow<ApiGroupCallResult<GroupCallActionResponse>> {
        // Logged as soon as groupCallAction is invoked, before the request block is handed to
        // flowApiResult, and uses the action's string form.
        LogDog.withTag("GroupCall").info("Update group action to server [$action]")
        return flowApiResult {
            groupCallApiService.groupCallAction(
                groupCallId = groupCallID,
                userID = userID,
                actionName = action.actionName,
                body = body
            ).also {
                // The also block returns the service result unchanged after logging it, so the
                // flow's value is exactly the server response. This line is only reached if the
                // service call returns without throwing.
                LogDog.withTag("GroupCall").info("Update group action to server [$action] done. response $it")
            }
        }
    }

    override suspend fun getGroupCallRtmp(groupCallID: String): Flow<ApiGroupCallResult<GroupCallRtmp>> =
        flowApiResult { groupCallApiService.getGroupCallRtmp(groupCallID) }

    override suspend fun getViewerList(
        groupCallId: String,
        excludeMyViewer: Boolean,
    ): Flow<ApiGroupCallResult<ViewerListModel>> =
        flowApiResult { groupCallApiService.getViewerList(groupCallId, excludeMyViewer) }

    override suspend fun groupCallInvitationList(groupCallID: String, memberType: GroupCallMemberType): Flow<ApiGroupCallResult<GroupCallFriends>>  =
        flowApiResult { groupCallApiService.groupCallInvitationList(groupCallID, memberType.number) }

    override suspend fun groupCallKeepAlive(groupCallID: String, channelRoomIDs: List<Int>): Flow<ApiGroupCallResult<Nothing>> =
        flowApiResultWithNothing { groupCallApiService.groupCallKeepAlive(groupCallID, GroupCallKeepAliveBody(channelRoomIDs)) }

    override suspend fun joinGroupCallByReferralCode(referralCode: String): Flow<ApiGroupCallResult<Nothing>> =
        flowApiResultWithNothing { groupCallApiService.joinGroupCallByReferralCode(referralCode) }

    override suspend fun searchFriends(groupCallID: String, queryText: String): Flow<ApiGroupCallResult<GroupCallFriends>> =
        flowApiResult { groupCallApiService.searchFriends(groupCallID, queryText) }

    override suspend fun createGroupCall(setup: GroupCallSetUp): Flow<ApiGroupCallResult<GroupCallInfo>> =
        flowApiResult { groupCallApiService.createGroupCall(setup) }

    override suspend fun refreshGroupInformation(streamerID: String): Flow<ApiGroupCallResult<GroupCallInfo>> =
        flowApiResult { groupCallApiService.groupInfo(streamerID) }

    override suspend fun updateGroupSetting(userID: String, cannotReceiveInvitation: Boolean): Flow<ApiGroupCallResult<Nothing>> =
        flowApiResultWithNothing { groupCallApiService.updateGroupSetting(userID, cannotReceiveInvitation) }
}
