/*
 * Turns the callback-based ApiClient calls into suspending functions. Each call suspends on a
 * cancellable continuation and resumes it from the response callback. If the coroutine is
 * cancelled first, the network call is cancelled too. Failures also resume with
 * RepoResult.Success, so callers see a failure only as a null payload.
 */
package com.ixberel.media17.modules.recommendonboarding.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.favoritelabel.model.RecommendLabels
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class MakeupRecommendRepositoryImpl(private val apiClient: ApiClient) : IMakeupRecommendRepository {

    /**
     * Held in memory only and starts empty; nothing in this class reads or writes it.
     */
    override var interestTags: List<String> = emptyList()

    override suspend fun getRecommendLabels(): RepoResult<RecommendLabels?> {
        return suspendCancellableCoroutine { continuation: CancellableContinuation<RepoResult<RecommendLabels?>> ->
            val call = apiClient.getRecommendLabels(object : ResponseCallback<RecommendLabels> {
                override fun onSuccess(resObj: RecommendLabels?) {
                    continuation.resume(RepoResult.Success(resObj))
                }

                // Errors are skipped and reported as an empty success.
                override fun onFailure(error: ResponseError?) {
                    continuation.resume(RepoResult.Success(null))
                }
            })
            // Cancelling the waiting coroutine cancels the network call, so an abandoned request
            // doesn't keep running.
            continuation.invokeOnCancellation {
                call.cancel()
            }
        }
    }

    override suspend fun deleteMakeupRecommendRecord(): RepoResult<Any?>? {
        return suspendCancellableCoroutine { continuation: CancellableContinuation<RepoResult<Any?>> ->
            val call = apiClient.deleteMakeupRecommendRecord(object : ResponseCallback<Any> {
                override fun onSuccess(resObj: Any?) {
                    continuation.resume(RepoResult.Success(resObj))
                }
                override fun onFailure(error: ResponseError?) {
                    // As in getRecommendLabels, a failure becomes a success with no payload, so
                    // callers can't tell it apart from an empty response.
                    continuation.resume(RepoResult.Success(null))
                }
            })
            continuation.invokeOnCancellation {
                call.cancel()
            }
        }
    }
}
