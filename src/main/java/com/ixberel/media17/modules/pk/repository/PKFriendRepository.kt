/*
 * Wraps PKAPIService calls for PK lists and the PK menu. The four list methods all call the same
 * getPKFriendList endpoint and differ only in the type, cursor and count they send. Each one turns
 * an ApiResult.Failure into null, so callers see a failed request the same way as a success with
 * null data. getPkMenu skips ApiResult and hands back the raw Retrofit Response.
 */
package com.ixberel.media17.modules.pk.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.PKAPIService
import com.ixberel.media17.modules.pk.model.PKFriendListAPIResult
import com.ixberel.media17.modules.pk.model.menu.PkMenuResultItem
import retrofit2.Response

class PKFriendRepository(private val apiService: PKAPIService) {

    /**
     * 取得 PK 好友列表
     */
    suspend fun getPKFriendList(): PKFriendListAPIResult? {
        // Type 2 with a page size of 20 is the first page of the list that getPKNextFriendList
        // continues.
        val result = apiService.getPKFriendList(
            type = 2,
            count = 20
        )
        return when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Failure -> {
                // The failure details are dropped here; only null reaches the caller.
                null
            }
        }
    }

    /**
     * count is left out here, so the service's default value applies.
     */
    suspend fun getPKLeagueList(): PKFriendListAPIResult? {
        val result = apiService.getPKFriendList(
            type = 1
        )
        return when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Failure -> {
                null
            }
        }
    }

    /**
     * 取得下頁好友列表
     */
    suspend fun getPKNextFriendList(cursor: String): PKFriendListAPIResult? {
        // Uses the same type 2 and count 20 as getPKFriendList, so only the cursor from an earlier
        // result changes which page comes back.
        val result = apiService.getPKFriendList(
            type = 2,
            cursor = cursor,
            count = 20
        )
        return when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Failure -> {
                null
            }
        }
    }

    /**
     * 取得 PK 推薦列表
     */
    suspend fun getPKRecommendList(): PKFriendListAPIResult? {
        // Type 3 with no count, so the service default page size applies.
        val result = apiService.getPKFriendList(
            type = 3
        )
        return when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Failure -> {
                null
            }
        }
    }

    /**
     * The caller must check isSuccessful and a possibly null body itself, because no ApiResult
     * mapping happens here.
     */
    suspend fun getPkMenu(): Response<List<PkMenuResultItem>> {
        return apiService.getPkMenu()
    }

    companion object {

    }
}
