/*
 * Implements the user repository on a service whose calls return ApiResult, turning failures into
 * thrown exceptions, null or false. Profile updates pass through updateUserInfo, which nests the
 * fields under an "updater" key. sendUserInfo instead adapts the callback API of the ApiClient
 * singleton into a coroutine and takes the user id from the Setting singleton rather than a
 * parameter. Only isVip and getUserInfo switch to the IO dispatcher; the other calls run in the
 * caller's context.
 */
package com.ixberel.media17.modules.user.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.model.IsVIP
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UserRepository constructor(
    private val apiService: UserApiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : IUserRepository {
    /**
     * A Success with null data and any Failure both throw RuntimeException, so callers see either
     * normal return or an exception.
     */
    private suspend fun updateUserInfo(userId: String, map: Map<String, String>) {
        val body = HashMap<String, Any>()
        body["updater"] = map
        when (val result = apiService.updateUserInfo(userId, body)) {
            is ApiResult.Success -> {
                result.data ?: throw RuntimeException("data is null")
            }
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }

    /**
     * Suspends until the callback fires: failure resumes with null and success with the response
     * data, so a null result does not tell failure from empty data.
     */
    override suspend fun sendUserInfo(dicPara:HashMap<String, Any>):Any? {
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().updateUserInfo(Setting.getInstance().userId, dicPara,
                object : ResponseCallback<Any> {
                    override fun onFailure(responseError: ResponseError) {
                        continuation.resume(null)
                    }

                    override fun onSuccess(data: Any?) {
                        continuation.resume(data)
                    }
                })
        }
    }

    override suspend fun updateProfile(userId: String, name: String, website: String, bio: String, gender: String, timeZoneOffset: Int) {
        // Every field is sent as a string, so a timeZoneOffset of -5 goes out as "-5".
        updateUserInfo(userId, HashMap<String, String>().apply {
            put("name", name)
            put("website", website)
            put("bio", bio)
            put("gender", gender)
            put("timeZoneOffset", timeZoneOffset.toString())
        })
    }

    /**
     * Declared Boolean, narrower than the interface's Boolean?: a failed call, data that is not an
     * IsVIP, or a missing flag all yield false.
     */
    override suspend fun isVip(userId: String): Boolean = withContext(ioDispatcher) {
        when (val result = apiService.isVIP(userId)) {
            is ApiResult.Success -> {
                result.data as? IsVIP
            }
            is ApiResult.Failure -> {
                null
            }
        }?.isVIP ?: false
    }

    /**
     * The new id goes under the key "newOpenID"; null success data and any failure throw
     * RuntimeException.
     */
    override suspend fun changeOpenId(newOpenId: String) {
        when (val result = apiService.postChangeOpenId(HashMap<String, String>().apply {
            put("newOpenID", newOpenId)
        })) {
            is ApiResult.Success -> {
                result.data ?: throw RuntimeException("data is null")
            }
            is ApiResult.Failure -> {
                throw RuntimeException("data is null")
            }
        }
    }

    /**
     * The return type is inferred from the Success branch. Null data throws
     * IllegalArgumentException naming the id, while a failed call throws IllegalStateException, so
     * callers can tell a missing user from an API error.
     */
    override suspend fun getUserInfo(userId: String, count:Int, level:Int) = withContext(ioDispatcher) {
        when (val result = apiService.getUserInfo(userId, count, level)) {
            is ApiResult.Success -> {
                result.data ?: throw IllegalArgumentException("$userId not found")
            }
            is ApiResult.Failure -> {
                throw IllegalStateException("api failed")
            }
        }
    }
}
