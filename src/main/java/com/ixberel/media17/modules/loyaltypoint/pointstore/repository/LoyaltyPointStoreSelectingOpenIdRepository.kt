/*
 * Turns two callback-based lookups into suspend functions: the followees of a given user,
 * requested on behalf of the signed-in user, and a user search by keyword. Each call suspends
 * until its callback fires; success resumes with the possibly null payload and failure resumes
 * with an exception carrying the server message. The search records its keyword in shared state so
 * that a callback from an earlier search can tell it has been superseded.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.repository

import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.Followees
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LoyaltyPointStoreSelectingOpenIdRepository(
    private val apiClient: ApiClient
) : ILoyaltyPointStoreSelectingOpenIdRepository {

    /**
     * Keyword of the latest fetchUserList call, compared by each search callback against its own
     * keyword before resuming.
     */
    private var searchKeyword = ""

    override suspend fun fetchFollowees(userId: String): Followees? =
        suspendCancellableCoroutine { cont ->
            val callback = object : ResponseCallback<Followees> {
                override fun onSuccess(followees: Followees?) {
                    cont.resume(followees)
                }

                override fun onFailure(responseError: ResponseError?) {
                    // A null responseError or errorMessage gives an exception with a null message.
                    cont.resumeWithException(Exception(responseError?.errorMessage))
                }
            }
            val myUserId = Setting.getUserSetting().userId
            // The request sends both the current user's id from settings and the target userId,
            // with a count of 20.
            val call = apiClient.getFollowingListByUserId(myUserId, userId, 20, callback)
            // Cancelling the coroutine cancels the underlying call, and a null call is skipped.
            cont.invokeOnCancellation { call?.cancel() }
        }

    override suspend fun fetchUserList(keyword: String): List<UserModel>? =
        suspendCancellableCoroutine { cont ->
            searchKeyword = keyword
            ApiManager.searchUsers(keyword, 0, 50, 0, object : ApiManager.GetSearchUsersCallback {
                override fun onResult(isSuccess: Boolean, message: String?, list: ArrayList<UserModel>?) {
                    // Results of a search that has since been replaced are dropped
                    if (searchKeyword != keyword) return
                    // A successful search may still resume with a null list, and on failure a null
                    // message becomes an empty string.
                    if (isSuccess) cont.resume(list)
                    else cont.resumeWithException(Exception(message.orEmpty()))
                }
            })
        }

    companion object
}
