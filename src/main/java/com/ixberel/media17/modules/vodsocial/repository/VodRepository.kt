/*
 * Turns callback-based network calls into suspend functions for the VOD social module. Each method
 * switches to the injected dispatcher, starts one request, and suspends until that request's
 * callback resumes the continuation. The follow action goes through ApiManager and yields a bare
 * Boolean. The VOD and follow-status lookups go through apiClient and yield RepoResult, with null
 * bodies and failures mapped to Error.
 */
package com.ixberel.media17.modules.vodsocial.repository

import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.FollowStatus
import com.ixberel.media17.model.VodModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

class VodRepository(
    private val apiClient: ApiClient,
    private val ioDispatcher: CoroutineDispatcher,
): IVodRepository {

    override suspend fun followUserAction(myUID: String, targetUserID: String): Boolean = withContext(ioDispatcher) {
        // suspendCoroutine does not react to cancellation, so this waits until the follow callback
        // fires even if the caller is cancelled.
        suspendCoroutine { cont ->
            ApiManager.followUserAction(myUID, targetUserID, object : ApiManager.FollowUserActionCallback {
                override fun onFollowUserActionResult(isFollowSuccess: Boolean, msg: String?) {
                    try {
                        // resume throws IllegalStateException if the continuation was already
                        // resumed, so a repeated callback is logged here instead of propagating.
                        cont.resume(isFollowSuccess)
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                }
            })
        }
    }

    //獲取vod
    override suspend fun getVod(vodId: String): RepoResult<VodModel> = withContext(ioDispatcher) {
        suspendCoroutine { cont ->
            apiClient.getVodById(
                vodId,
                object : ResponseCallback<VodModel> {
                    override fun onSuccess(resp: VodModel?) {
                        // A success with a null body is handled like a failure, so Success always
                        // carries a non-null VodModel.
                        if (resp != null) {
                            cont.resume(RepoResult.Success(resp))
                        } else {
                            cont.resume(RepoResult.Error("Show error toast"))
                        }
                    }

                    override fun onFailure(error: ResponseError?) {
                        cont.resume(RepoResult.Error("Show error toast"))
                    }
                }
            )
        }
    }
    //判斷是否追蹤
    override suspend fun getFollowStatus(
        userId: String,
        targetId: String
    ): RepoResult<List<FollowStatus>> = withContext(ioDispatcher) {
        // Cancellable here, unlike the other two methods, so cancelling the caller can abort the
        // request.
        suspendCancellableCoroutine { cont: CancellableContinuation<RepoResult<List<FollowStatus>>> ->
            val call = apiClient.getFollowStatusDefault(
                userId,
                targetId,
                object : ResponseCallback<List<FollowStatus>> {
                    override fun onSuccess(resp: List<FollowStatus>?) {
                        if (resp != null) {
                            cont.resume(RepoResult.Success(resp))
                        } else {
                            cont.resume(RepoResult.Error("Show error toast"))
                        }
                    }

                    override fun onFailure(error: ResponseError?) {
                        // The error's string form becomes the message, and a null error gives the
                        // text "null".
                        cont.resume(RepoResult.Error("$error"))
                    }
                }
            )
            // If call is null, cancellation only ends the suspension. A callback that arrives
            // after cancellation has its resume ignored.
            cont.invokeOnCancellation {
                call?.cancel()
            }
        }
    }
}
