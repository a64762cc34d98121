/*
 * Turns callback-based ApiClient calls into suspending functions. Each call suspends until its
 * success or failure callback resumes it with a RepoResult, so request failures come back as Error
 * values holding the ResponseError text instead of being thrown.
 */
package com.ixberel.media17.modules.onboarding.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.common.model.PersonalConfigModel
import com.ixberel.media17.modules.onboarding.model.LiveBroadcastFunctionNotification
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LiveBroadcastNewFunctionRepository(private val apiClient: ApiClient?) : ILiveBroadcastNewFunctionRepository {

    /**
     * Only the seeNewLiveFunction field goes into the user-info update body. The response content
     * is ignored, and any success maps to Unit.
     */
    override suspend fun updateNewFunctionRead(userId: String, seeNewLiveFunction: Long): RepoResult<Unit> = suspendCoroutine { cont ->
        val body = mapOf("seeNewLiveFunction" to seeNewLiveFunction)
        apiClient?.updateUserInfo(userId, body, object : ResponseCallback<Any> {
            override fun onSuccess(response: Any?) {
                cont.resume(RepoResult.Success(Unit))
            }

            override fun onFailure(error: ResponseError) {
                cont.resume(RepoResult.Error(error.toString()))
            }
        })
    }

    override suspend fun getNewFunctionNotification(): RepoResult<LiveBroadcastFunctionNotification> = suspendCoroutine { cont ->
        apiClient?.getPersonalConfig(object : ResponseCallback<PersonalConfigModel> {
            override fun onSuccess(response: PersonalConfigModel?) {
                // A Success result needs both a non-null response and a non-null
                // liveFunctionNotification. The return exits onSuccess so that the fallback error
                // resume below does not run, since resuming a second time would throw.
                response?.apply {
                    liveFunctionNotification?.let {
                        cont.resume(RepoResult.Success(it))
                        return
                    }
                }
                cont.resume(RepoResult.Error("No result data"))
            }

            override fun onFailure(error: ResponseError) {
                cont.resume(RepoResult.Error(error.toString()))
            }
        })
    }
}
