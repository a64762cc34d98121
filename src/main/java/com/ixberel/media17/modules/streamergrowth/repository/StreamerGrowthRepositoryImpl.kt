/*
 * Wraps the callback-based ApiClient so each repository call becomes a suspending function. Each
 * method suspends with suspendCoroutine, starts one API request and resumes from whichever
 * callback, success or failure, the request reports. Errors are never thrown: a failure resumes
 * with null, so callers see a failed request and a null success result the same way.
 */
package com.ixberel.media17.modules.streamergrowth.repository

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthModel
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthStatus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StreamerGrowthRepositoryImpl(private val apiClient: ApiClient?) : StreamerGrowthRepository {

    override suspend fun getStreamerGrowthStatus(): StreamerGrowthStatus? {
        // Suspends until a callback resumes the continuation; resuming it twice would throw, so
        // only one of the two callbacks may fire per request.
        return suspendCoroutine { continuation ->
            apiClient?.getStreamerGrowthStatus(object: ResponseCallback<StreamerGrowthStatus?> {
                override fun onSuccess(res: StreamerGrowthStatus?) {
                    continuation.resume(res)
                    }

                override fun onFailure(e: ResponseError?) {
                    // The ResponseError is discarded and only null reaches the caller.
                    continuation.resume(null)
                }
            })
        }
    }

    override suspend fun getStreamerGrowth(forceRefresh: Boolean, userId: String): StreamerGrowthModel? {
        return suspendCoroutine { continuation ->
            apiClient?.getStreamerGrowthModel(forceRefresh, userId, object: ResponseCallback<StreamerGrowthModel?> {
                override fun onSuccess(res: StreamerGrowthModel?) {
                    continuation.resume(res)
                }

                override fun onFailure(e: ResponseError?) {
                    continuation.resume(null)
                }
            })
        }
    }

    override suspend fun putStreamerGrowthStatus(): Any? {
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().putStreamerGrowthStatus(object: ResponseCallback<Any?> {
                override fun onSuccess(res: Any?) {
                    continuation.resume(res)
                }

                override fun onFailure(e: ResponseError?) {
                    continuation.resume(null)
                }
            })
        }
    }
}
