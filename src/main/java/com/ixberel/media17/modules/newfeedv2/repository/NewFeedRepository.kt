/*
 * Implements INewFeedRepository by turning callback-style network calls into suspend functions.
 * Each method suspends with suspendCoroutine, starts one request, and resumes from the callback
 * with RepoResult.Success or RepoResult.Error. Feed, like, unlike and suggestion requests go
 * through the optional apiClient, while user info and deletion use the static ApiManager. Only
 * deleteClip can end by throwing instead of returning a result.
 */
package com.ixberel.media17.modules.newfeedv2.repository

import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.SuggestionStreamer
import com.ixberel.media17.modules.newfeedv2.model.FeedListResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class NewFeedRepository(private val apiClient: ApiClient?) : INewFeedRepository {
    override suspend fun fetchFeedList(req: SimpleCursorReq): RepoResult<FeedListResult> {
        // Only pageSize and pageIndex are taken from the request. A successful response with no
        // body becomes Error("No data"), so callers never receive a null FeedListResult.
        return suspendCoroutine { continuation ->
            apiClient?.getFeedListResult(req.pageSize, req.pageIndex, object : ResponseCallback<FeedListResult?> {
                override fun onSuccess(result: FeedListResult?) {
                    if (result != null) {
                        continuation.resume(RepoResult.Success(result))
                    } else {
                        continuation.resume(RepoResult.Error("No data"))
                    }
                }

                override fun onFailure(e: ResponseError?) {
                    // A null error is turned into the string "null" by toString rather than
                    // throwing.
                    continuation.resume(RepoResult.Error(e.toString()))
                }
            })
        }
    }

    override suspend fun unLikeClip(id: String): RepoResult<Boolean> {
        return suspendCoroutine { continuation ->
            apiClient?.unLikeClip(id, object : ResponseCallback<Any?> {
                override fun onFailure(e: ResponseError?) {
                    continuation.resume(RepoResult.Error(e.toString()))
                }

                // The response body is ignored and any success maps to Success(true), so this
                // method never returns Success(false).
                override fun onSuccess(any: Any?) {
                    continuation.resume(RepoResult.Success(true))
                }
            })
        }
    }

    override suspend fun getUserInfo(id: String): RepoResult<UserModel?> {
        return suspendCoroutine { continuation ->
            ApiManager.getUserInfo(id, object : ApiManager.GetUserInfoCallback {
                override fun onUserInfo(success: Boolean, message: String?, model: UserModel?) {
                    // Success requires both the flag and a non-null model, so Success here never
                    // holds null despite the nullable type. A missing message falls back to "No
                    // data".
                    if (success && model != null) {
                        continuation.resume(RepoResult.Success(model))
                    } else {
                        continuation.resume(RepoResult.Error(message ?: "No data"))
                    }
                }
            })
        }
    }

    override suspend fun deleteClip(id: String): RepoResult<Boolean> {
        return suspendCoroutine { continuation ->
            try {
                ApiManager.deleteClip(id, object : ApiManager.RequestCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            continuation.resume(RepoResult.Success(true))
                        } else {
                            // The callback gives no message on failure, so the fixed text "No
                            // data" is used.
                            continuation.resume(RepoResult.Error("No data"))
                        }
                    }
                })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    override suspend fun fetchSuggestionStreamer(): RepoResult<SuggestionStreamer?> {
        return suspendCoroutine { continuation ->
            apiClient?.getSuggestionStreamer("", 20, false, object : ResponseCallback<SuggestionStreamer?> {
                // The streamer is passed through as it is, so Success(null) is possible here,
                // unlike in fetchFeedList.
                override fun onSuccess(streamer: SuggestionStreamer?) {
                    continuation.resume(RepoResult.Success(streamer))
                }

                override fun onFailure(responseError: ResponseError) {
                    // This callback's error parameter is non-null, so its errorMessage is read
                    // directly instead of using toString.
                    continuation.resume(RepoResult.Error(responseError.errorMessage))
                }
            })
        }
    }

    override suspend fun likeClip(id: String): RepoResult<Boolean> {
        return suspendCoroutine { continuation ->
            apiClient?.likeClip(id, object : ResponseCallback<Any?> {
                // This uses the same mapping as unLikeClip: failure text comes from toString and
                // any success becomes Success(true).
                override fun onFailure(e: ResponseError?) {
                    continuation.resume(RepoResult.Error(e.toString()))
                }

                override fun onSuccess(any: Any?) {
                    continuation.resume(RepoResult.Success(true))
                }
            })
        }
    }
}
