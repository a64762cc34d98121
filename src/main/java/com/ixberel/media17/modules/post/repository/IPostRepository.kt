/*
 * Declares suspending operations that fetch a post or act on posts and users, each wrapping its
 * outcome in a RepoResult; getPostInfo yields a FeedModel and every other call yields a Boolean.
 */
package com.ixberel.media17.modules.post.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.FeedModel

interface IPostRepository {
    suspend fun getPostInfo(targetId: String): RepoResult<FeedModel>
    suspend fun unLikePost(targetId: String): RepoResult<Boolean>
    suspend fun reportPost(postId: String, postStatus: String, collectionId: String): RepoResult<Boolean>
    suspend fun deletePost(targetId: String): RepoResult<Boolean>
    suspend fun promotePost(targetId: String): RepoResult<Boolean>
    suspend fun viewPost(targetId: String): RepoResult<Boolean>
    suspend fun shareFacebookPost(postId: String): RepoResult<Boolean>
    suspend fun likePost(targetId: String): RepoResult<Boolean>
    suspend fun followUser(collectionId: String, targetId: String): RepoResult<Boolean>
    /**
     * Takes a post source and a target id as its two strings, whereas followUser takes a
     * collection id first.
     */
    suspend fun unfollowUser(postSource: String, tartgetID: String): RepoResult<Boolean>
    suspend fun hidePost(postSource: String): RepoResult<Boolean>
}
