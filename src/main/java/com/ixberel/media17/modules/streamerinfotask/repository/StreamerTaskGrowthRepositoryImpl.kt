/*
 * Turns ApiClient's callback-based getStreamerGrowthInfo into a suspend function by suspending
 * until a callback fires. A missing client and a failed request both resolve to null instead of
 * throwing.
 */
package com.ixberel.media17.modules.streamerinfotask.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.streamerinfotask.model.StreamerGrowthInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StreamerTaskGrowthRepositoryImpl(private val apiClient: ApiClient? = null) :
    StreamerGrowthInfoRepository {

    override suspend fun getStreamerTaskInfo(): StreamerGrowthInfo? =
        suspendCoroutine { cont ->
            if (apiClient == null) {
                // Resumes at once with null when no client was supplied, which is the
                // constructor's default.
                cont.resume(null)
                return@suspendCoroutine
            }
            // Each path resumes exactly once, because suspendCoroutine throws if the continuation
            // is resumed a second time.
            apiClient?.getStreamerGrowthInfo(object : ResponseCallback<StreamerGrowthInfo> {
                override fun onFailure(error: ResponseError?) {
                    // The error is not passed on, so a failure yields the same null as a
                    // successful null response.
                    cont.resume(null)
                }

                override fun onSuccess(response: StreamerGrowthInfo?) {
                    cont.resume(response)
                }

            })
        }
}
