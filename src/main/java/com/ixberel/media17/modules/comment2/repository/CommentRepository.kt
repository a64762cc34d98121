/*
 * Turns callback-based comment requests into suspend functions that return RepoResult, covering
 * post comments through the static ApiManager and clip comments through the injected ApiClient.
 * Each method suspends with suspendCoroutine, starts one request and resumes from the callback
 * that fires. Clip callbacks split success and failure into separate methods, while post callbacks
 * pass a Boolean flag that the code branches on.
 */
package com.ixberel.media17.modules.comment2.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.comment2.model.CommentModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The ApiClient is used only by the clip methods; the post methods call ApiManager directly.
 */
class CommentRepository (
    private val apiClient: ApiClient
) : ICommentRepository {

    /**
     * Suspends until getClipComment calls back; a null list is passed through as Success(null)
     * rather than treated as an error.
     */
    override suspend fun fetchClipComments(clipID: String, pageNumber: Int): RepoResult<List<CommentModel>?> = suspendCoroutine { continuation ->
        apiClient.getClipComment(clipID, pageNumber, object : ResponseCallback<List<CommentModel>?> {
            override fun onSuccess(data: List<CommentModel>?) {
                continuation.resume(RepoResult.Success(data))
            }

            override fun onFailure(error: ResponseError) {
                // Only the error message is kept; the rest of the ResponseError is dropped.
                continuation.resume(RepoResult.Error(error.errorMessage))
            }
        })
    }

    override suspend fun deleteClipComment(clipID: String, commentID: String): RepoResult<Any?> = suspendCoroutine { continuation ->
        apiClient.deleteClipComment(
            clipID, commentID,
            object : ResponseCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    continuation.resume(RepoResult.Success(data))
                }

                override fun onFailure(error: ResponseError) {
                    continuation.resume(RepoResult.Error(error.errorMessage))
                }
            })
    }

    override suspend fun sendClipComment(clipID: String, comment: String): RepoResult<CommentModel?> = suspendCoroutine {
        apiClient.sendClipComment(
            clipID, comment, object : ResponseCallback<CommentModel?> {
                override fun onSuccess(data: CommentModel?) {
                    it.resume(RepoResult.Success(data))
                }

                override fun onFailure(error: ResponseError) {
                    it.resume(RepoResult.Error(error.errorMessage))
                }
            }
        )
    }

    /**
     * The access token is forwarded to ApiManager, and success yields Success(null) because the
     * callback carries no comment.
     */
    override suspend fun deletePostComment(commentId: String, accessToken: String): RepoResult<CommentModel?> =  suspendCoroutine {
        ApiManager.deleteComment(
            commentId, accessToken,object  : ApiManager.DeleteCommentCallback  {
                override fun onCommentDeleted(result: Boolean, errorMessage: String) {
                    if (result) {
                        it.resume(RepoResult.Success(null))
                    } else {
                        it.resume(RepoResult.Error(errorMessage))
                    }
                }

            }
        )
    }

    override suspend fun fetchPostComments(postId: String, limit: Int): RepoResult<List<CommentModel>?> = suspendCoroutine {
        ApiManager.getComments(
            postId,Integer.MAX_VALUE,500, object : ApiManager.GetCommentsCallback2 {
                override fun onResult(result: Boolean, message: String?,comments:  ArrayList<CommentModel>?) {
                    // Both a true flag and a non-null list are required, so a true flag with a
                    // null list still becomes Error; a null message is rendered as the text "null"
                    // by the template.
                    if (result && comments!=null){
                        it.resume(RepoResult.Success(comments))
                    }else{
                        it.resume(RepoResult.Error("$message"))
                    }
                }
            }
        )
    }

    override suspend fun sendPostComment(userId: String, message: String, postId: String): RepoResult<CommentModel?> = suspendCoroutine {
        ApiManager.commentPost(
            userId,
            message,
            postId,
            object : ApiManager.CommentPostCallback {
                // The posted comment is not returned, so success always resolves to Success(null)
                // even though the type allows a CommentModel.
                override fun onCommentPosted(result: Boolean, errorMessage: String) {
                    if (result){
                        it.resume(RepoResult.Success(null))
                    }else{
                        it.resume(RepoResult.Error(errorMessage))
                    }
                }
            }
        )
    }
}
