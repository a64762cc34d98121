/*
 * Turns callback-style requests on ApiManager and on the injected apiClient into suspend functions
 * that return RepoResult. Each method wraps one request in suspendCoroutine and resumes the
 * continuation from inside the callback, so the caller stays suspended until that callback fires.
 * A result of success becomes RepoResult.Success, carrying the FeedModel or true. A failure
 * becomes RepoResult.Error, with text taken from the callback or the fixed "No Api Data". Like,
 * unlike and Facebook share go through apiClient; every other action calls ApiManager directly.
 */
package com.ixberel.media17.modules.post.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.FeedModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * apiClient may be null and is only used by likePost, unLikePost and shareFacebookPost; the other
 * methods do not depend on it.
 */
class PostRepository(apiClient: ApiClient?) : IPostRepository {

    companion object{}

    private val apiClient = apiClient

    /**
     * Success needs both the flag and a non-null model, so a call reported as successful but with
     * a null FeedModel still returns Error("No Api Data").
     */
    override suspend fun getPostInfo(targetId: String): RepoResult<FeedModel> = suspendCoroutine{
        order: Continuation<RepoResult<FeedModel>> ->
        ApiManager.getPostInfo(targetId, object : ApiManager.GetPostInfoCallback {
            override fun onGetPostInfoResult(success: Boolean, model: FeedModel?) {
                if (success && model != null) {
                    order.resume(RepoResult.Success(model))
                } else {
                    order.resume(RepoResult.Error("No Api Data"))
                }
            }
        })
    }

    /**
     * suspendCoroutine allows a single resume, so the callback must report exactly one of
     * onFailure or onSuccess.
     */
    override suspend fun unLikePost(targetId: String): RepoResult<Boolean> = suspendCoroutine{
            order: Continuation<RepoResult<Boolean>> ->
        apiClient?.unLikePost(targetId, object : ResponseCallback<Any>{
            override fun onFailure(e: ResponseError?) {
                // e is nullable and e.toString() is used as the text, so a null error yields the
                // Error text "null" rather than throwing.
                order.resume(RepoResult.Error(e.toString()))
            }
            override fun onSuccess(response: Any?) {
                // The response body is ignored; any success is reported as true.
                order.resume(RepoResult.Success(true))
            }
        })
    }

    /**
     * The three ids are handed to ApiManager unchanged and in the same order.
     */
    override suspend fun reportPost(postId: String, postStatus: String, collectionId: String): RepoResult<Boolean> = suspendCoroutine{
            order: Continuation<RepoResult<Boolean>> ->
        ApiManager.reportPostAction(postId, postStatus, collectionId, object : ApiManager.ReportPostActionCallback {
            override fun onPostReported(success: Boolean, message: String?) {
                if (success) {
                    // success is always true in this branch, so this equals Success(true).
                    order.resume(RepoResult.Success(success))
                } else {
                    // On failure the callback's own message becomes the Error text, or a fixed
                    // text when the callback gives none.
                    order.resume(RepoResult.Error(message ?: "No Api Data"))
                }
            }
        })
    }

    override suspend fun deletePost(targetId: String): RepoResult<Boolean> = suspendCoroutine {
            order: Continuation<RepoResult<Boolean>> ->
        ApiManager.deletePost(targetId, object : ApiManager.DeletePostCallback {
            // Unlike reportPost, the callback's message is discarded on failure and the fixed text
            // is used instead.
            override fun onPostDeleted(success: Boolean, message: String?) {
                if (success) {
                    order.resume(RepoResult.Success(success))
                } else {
                    order.resume(RepoResult.Error("No Api Data"))
                }
            }
        })
    }

    override suspend fun promotePost(targetId: String): RepoResult<Boolean> = suspendCoroutine{
            order: Continuation<RepoResult<Boolean>> ->
        ApiManager.adminPromotePost(targetId, object : ApiManager.RequestCallback {
            // RequestCallback reports only a flag, so no server message is available for the
            // Error.
            override fun onResult(success: Boolean) {
                if (success) {
                    order.resume(RepoResult.Success(success))
                } else {
                    order.resume(RepoResult.Error("No Api Data"))
                }
            }
        })
    }

    override suspend fun viewPost(targetId: String): RepoResult<Boolean> = suspendCoroutine {
            order: Continuation<RepoResult<Boolean>> ->
        ApiManager.viewPost(targetId, object : ApiManager.ViewPostCallback {
            // The message is ignored in both branches.
            override fun onPostViewed(success: Boolean, message: String?) {
                if (success) {
                    order.resume(RepoResult.Success(true))
                } else {
                    order.resume(RepoResult.Error("No Api Data"))
                }
            }
        })
    }

    override suspend fun shareFacebookPost(postId: String): RepoResult<Boolean> = suspendCoroutine{
            order: Continuation<RepoResult<Boolean>> ->
        apiClient?.shareFBPost(postId, object : ResponseCallback<Any>{
            // Here the error parameter is non-null, and its errorMessage is passed through as the
            // Error text without a fallback.
            override fun onFailure(responseError: ResponseError) {
                order.resume(RepoResult.Error(responseError.errorMessage))
            }

            override fun onSuccess(response: Any?) {
                order.resume(RepoResult.Success(true))
            }
        })
    }

    override suspend fun likePost(targetId: String): RepoResult<Boolean> = suspendCoroutine{
            order: Continuation<RepoResult<Boolean>> ->
        apiClient?.likePost(targetId, object : ResponseCallback<Any>{
            // Failure is handled the same way as in unLikePost, using the string form of a
            // possibly null error.
            override fun onFailure(e: ResponseError?) {
                order.resume(RepoResult.Error(e.toString()))
            }

            override fun onSuccess(response: Any?) {
                order.resume(RepoResult.Success(true))
            }
        })
    }

    override suspend fun followUser(collectionId: String, targetId: String): RepoResult<Boolean> = suspendCoroutine{
            order: Continuation<RepoResult<Boolean>> ->
        ApiManager.followUserAction(collectionId, targetId, object : ApiManager.FollowUserActionCallback{
            // As in reportPost, a missing failure message falls back to "No Api Data".
            override fun onFollowUserActionResult(success: Boolean, message: String?) {
                if (success){
                    order.resume(RepoResult.Success(success))
                }else{
                    order.resume(RepoResult.Error(message ?: "No Api Data"))
                }
            }
        })
    }

    override suspend fun unfollowUser(postSource: String, tartgetID: String): RepoResult<Boolean> = suspendCoroutine {
            order: Continuation<RepoResult<Boolean>> ->
        ApiManager.unfollowUser(postSource, tartgetID, object : ApiManager.UnfollowUserActionCallback{
            // postSource and tartgetID are forwarded in the order received.
            override fun onUnfollowUserResult(success: Boolean, message: String?) {
                if (success){
                    order.resume(RepoResult.Success(success))
                }else{
                    order.resume(RepoResult.Error(message ?: "No Api Data"))
                }
            }
        })
    }

    override suspend fun hidePost(postSource: String): RepoResult<Boolean> = suspendCoroutine{
            order: Continuation<RepoResult<Boolean>> ->
        ApiManager.hidePostAction(postSource, object : ApiManager.RequestCallback{
            // Same flag-only mapping as promotePost, with the fixed text on failure.
            override fun onResult(success: Boolean) {
                if (success) {
                    order.resume(RepoResult.Success(success))
                } else {
                    order.resume(RepoResult.Error("No Api Data"))
                }
            }
        })
    }

}
