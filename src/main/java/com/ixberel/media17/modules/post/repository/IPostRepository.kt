package com.ixberel.media17.modules.post.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.FeedModel

/**
 * Every method suspends, so callers need a coroutine; the post actions report their outcome as a
 * Boolean wrapped in RepoResult.
 */
interface IPostRepository {
    /**
     * A result can wrap a null feed, so callers must handle a missing post apart from a failed
     * call.
     */
    suspend fun getFeed(postId: String): RepoResult<FeedModel?>
    suspend fun likePost(postId: String): RepoResult<Boolean>
    suspend fun unlikePost(postId: String): RepoResult<Boolean>
    suspend fun followPost(postId: String): RepoResult<Boolean>
    suspend fun unfollowPost(postId: String): RepoResult<Boolean>
    suspend fun reportPost(postId: String, reason: String): RepoResult<Boolean>
    suspend fun deletePost(postId: String): RepoResult<Boolean>
    suspend fun hidePost(postId: String): RepoResult<Boolean>
    suspend fun sharePost(postId: String, target: String): RepoResult<Boolean>
    suspend fun pinPost(postId: String): RepoResult<Boolean>
    suspend fun updatePost(postId: String, caption: String, description: String): RepoResult<Boolean>
}
