/*
 * Declares the follow operations as suspend functions that take plain IDs and return ApiResult
 * values, matching the names of the FollowAPI calls. Where FollowAPI takes raw maps, these
 * signatures take typed arguments, such as the ID list, the search value and the limit.
 */
package com.ixberel.media17.modules.followcore.api

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.follow.model.FollowRequest
import com.ixberel.media17.modules.followcore.model.FollowResultModel
import com.ixberel.media17.modules.followcore.model.FollowStatusModel
import com.ixberel.media17.modules.followcore.model.FollowUsersResultModel

/**
 * getFollowStatus returns a read-only List here, while the API call yields a MutableList, so
 * callers cannot change the result through this type.
 */
interface FollowRepo {

    //根據使用者ID列表 追蹤
    suspend fun followUsers(followUserIDList: List<String>): ApiResult<FollowUsersResultModel>

    /** 接受 追蹤請求 API */
    suspend fun acceptFollowRequest(targetUserID: String): ApiResult<Unit>

    /** 取得追蹤狀態 API */
    suspend fun getFollowStatus(
        userID: String,
        userIDs: List<String>
    ): ApiResult<List<FollowStatusModel>>

    /** 取得追蹤請求 API */
    suspend fun getFollowRequestListByUserId(
        userID: String,
        searchValue: String,
        limit: Int
    ): ApiResult<FollowRequest>

    /** 取消追蹤 API */
    suspend fun cancelFollow(targetUserID: String): ApiResult<Unit>

    /** 使用者 追蹤 API */
    suspend fun follow(targetUserID: String): ApiResult<FollowResultModel>

    /** 拒絕 追蹤請求 API */
    suspend fun rejectFollowRequest(targetUserID: String): ApiResult<Unit>

    /** 使用者 解除追蹤 API */
    suspend fun unfollow(targetUserID: String): ApiResult<Unit>
}
