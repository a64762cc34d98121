/*
 * Implements FollowRepo by handing each call straight to FollowAPI inside withContext on the
 * injected dispatcher, so the network work runs off the caller's context. Calls that take lists or
 * paging values wrap them in maps before sending. Each ApiResult comes back unchanged, with no
 * retry, caching or mapping here.
 */
package com.ixberel.media17.modules.followcore.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.follow.model.FollowRequest
import com.ixberel.media17.modules.followcore.model.FollowResultModel
import com.ixberel.media17.modules.followcore.model.FollowStatusModel
import com.ixberel.media17.modules.followcore.model.FollowUsersResultModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FollowRepoImpl(
    private val api: FollowAPI,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FollowRepo {
    /**
     * The IDs go out as a single-entry map, {"targetUserIDs": userIds}. An empty list is sent
     * as-is because nothing checks it here.
     */
    override suspend fun followUsers(userIds: List<String>): ApiResult<FollowUsersResultModel> =
        withContext(dispatcher) { api.followUsers(buildMap { put("targetUserIDs", userIds) }) }

    override suspend fun acceptFollowRequest(userId: String): ApiResult<Unit> =
        withContext(dispatcher) { api.acceptFollowRequest(userId) }

    /**
     * userId is passed as its own argument, and the IDs to compare against go under
     * "relateUserIDs".
     */
    override suspend fun getFollowStatus(userId: String, userIds: List<String>): ApiResult<List<FollowStatusModel>> =
        withContext(dispatcher) { api.getFollowStatus(userId, buildMap { put("relateUserIDs", userIds) }) }

    /**
     * cursor and count share one String-to-Any map, so count stays an Int, e.g. {"cursor": "abc",
     * "count": 20}. Neither value is checked here.
     */
    override suspend fun getFollowRequestListByUserId(userId: String, cursor: String, count: Int): ApiResult<FollowRequest> =
        withContext(dispatcher) { api.getFollowRequestListByUserId(userId, hashMapOf<String, Any>("cursor" to cursor, "count" to count)) }

    override suspend fun cancelFollow(userId: String): ApiResult<Unit> =
        withContext(dispatcher) { api.cancelFollow(userId) }

    override suspend fun follow(userId: String): ApiResult<FollowResultModel> =
        withContext(dispatcher) { api.follow(userId) }

    override suspend fun rejectFollowRequest(userId: String): ApiResult<Unit> =
        withContext(dispatcher) { api.rejectFollowRequest(userId) }

    override suspend fun unfollow(userId: String): ApiResult<Unit> =
        withContext(dispatcher) { api.unfollow(userId) }
}
