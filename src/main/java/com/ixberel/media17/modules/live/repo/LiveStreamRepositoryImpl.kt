/*
 * Implements the live stream contract with two separate clients. Unlocking is a direct suspend
 * call on LiveStreamApi. The info lookup wraps ApiClient's callback in a coroutine instead.
 * Because failures there are turned into null, callers can't tell a failed request from one that
 * succeeded with no body.
 */
package com.ixberel.media17.modules.live.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.LiveStreamApi
import com.ixberel.media17.model.LiveModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LiveStreamRepositoryImpl(
    private val apiService: LiveStreamApi,
    private val apiClient: ApiClient
) : LiveStreamRepository {

    override suspend fun unlockLive(liveId: String, passCode: String): ApiResult<Unit?> {

        // The pass code goes into a one-entry body map under the key passCode, while liveId is
        // passed to unlockCode as a separate argument.
        val body = HashMap<String, Any>()
        body["passCode"] = passCode

        return apiService.unlockCode(liveId, body)
    }


    override suspend fun getLiveStreamInfo(liveId: String): LiveModel? {
        return suspendCoroutine { cont ->
            // Errors are skipped: a failed request yields null
            apiClient.getLiveStreamInfo(liveId, object : ResponseCallback<LiveModel> {

                override fun onFailure(error: ResponseError?) {
                    cont.resume(null)
                }

                // A null body on success also resumes with null, so both paths return the same
                // nullable type.
                override fun onSuccess(result: LiveModel?) {
                    cont.resume(result)
                }
            })
        }
    }
}
