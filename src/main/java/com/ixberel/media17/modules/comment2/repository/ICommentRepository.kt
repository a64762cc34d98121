/*
 * Declares suspend operations for fetching, sending and deleting comments on posts and on clips,
 * each reporting its outcome as a RepoResult instead of throwing.
 */
package com.ixberel.media17.modules.comment2.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.comment2.model.CommentModel

interface ICommentRepository {

    suspend fun fetchPostComments(postId: String, limit: Int): RepoResult<List<CommentModel>?>
    suspend fun sendPostComment(userId: String, message: String, postId: String): RepoResult<CommentModel?>
    suspend fun deletePostComment(commentId: String, accessToken: String): RepoResult<CommentModel?>
    
    suspend fun fetchClipComments(clipID: String, pageNumber: Int): RepoResult<List<CommentModel>?>
    suspend fun sendClipComment(clipID: String, comment: String): RepoResult<CommentModel?>
    /**
     * Unlike the post delete, the success payload here is typed as Any? rather than CommentModel?.
     */
    suspend fun deleteClipComment(clipID: String, commentID: String): RepoResult<Any?>
}
