/*
 * Backs the screen for a single post: it loads the post named by the args, records a view, and
 * runs follow, like, delete, promote, hide, report and share actions through the post and admin
 * repositories. Both the load and the view request start as soon as the view model is created.
 * Outcomes reach the UI through single-event LiveData fields, and the cached feedModel, set only
 * by a successful load, gates admin deletion and reporting. Launched actions pass a block
 * returning a RepoResult to the delegated launchWithLoading, while the suspend follow and like
 * methods return a Boolean straight to their caller.
 */
package com.ixberel.media17.modules.post.viewmodel

import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import com.ixberel.media17.modules.post.args.PostActivityArgs
import com.ixberel.media17.modules.post.repository.IPostRepository


class PostViewModel(
    private val args: PostActivityArgs,
    private val postRepository: IPostRepository,
    private val adminRepository: AdminRepository,
) : ViewModel(), NetworkLoading by NetworkLoadingImpl() {

    /**
     * Stays null until fetchPostInfo succeeds, so adminDeletePost and reportPost do nothing before
     * that.
     */
    var feedModel:FeedModel? = null
    val feedLiveData = SingleEventLiveData<FeedModel>()
    val viewedLiveData = SingleEventLiveData<Boolean>()
    val errorLiveData = SingleEventLiveData<String>()
    val deleteLiveData = SingleEventLiveData<Any>()
    val promotedLiveData = SingleEventLiveData<Any>()
    val hiddenLiveData = SingleEventLiveData<Any>()
    val reportedLiveData = SingleEventLiveData<Any>()
    val postId = args.postId

    /**
     * Both requests are issued at construction, before any UI call.
     */
    init {
        fetchPostInfo()
        viewPost()
    }

    fun fetchPostInfo() = launchWithLoading {
        val result = postRepository.getPostInfo(postId)
        when (result) {
            is RepoResult.Success -> {
                feedModel = result.data
                feedLiveData.value = result.data
            }
            is RepoResult.Error -> {
                // Fall back to the last loaded post before reporting the error
                if (feedModel != null) {
                    feedLiveData.value = feedModel
                } else {
                    // Only a failure with no post loaded yet reaches errorLiveData; after one
                    // success, a failed refresh re-emits the cached post instead.
                    errorLiveData.value = result.error
                }
            }
        }
        // The block's value is its RepoResult, which is handed back to launchWithLoading.
        result
    }

    fun viewPost() = launchWithLoading {
        val result = postRepository.viewPost(postId)
        // A failed view request publishes nothing.
        if (result is RepoResult.Success) {
            viewedLiveData.value = true
        }
        result
    }

    /**
     * Returns the repository's Boolean on success and false on any error, so a caller can't tell a
     * failed request from a false answer.
     */
    suspend fun followUser(userId: String, targetId: String): Boolean {
        val result = postRepository.followUser(userId, targetId)
        return if (result is RepoResult.Success) {
            result.data
        } else {
            false
        }
    }

    suspend fun unFollowUser(userId: String, targetId: String): Boolean {
        val result = postRepository.unfollowUser(userId, targetId)
        return if (result is RepoResult.Success) {
            result.data
        } else {
            false
        }
    }

    /**
     * Like the post
     */
    suspend fun likePost(feedModel: FeedModel): Boolean {
        val result = postRepository.likePost(feedModel.postID)
        return if (result is RepoResult.Success) {
            result.data
        } else {
            false
        }
    }

    suspend fun unLikePost(feedModel: FeedModel): Boolean {
        val result = postRepository.unLikePost(feedModel.postID)
        return if (result is RepoResult.Success) {
            result.data
        } else {
            false
        }
    }

    fun deletePost() = launchWithLoading {
        val response = postRepository.deletePost(postId)
        if (response is RepoResult.Success) {
            deleteLiveData.call()
        }
        response
    }

    fun adminDeletePost(reason:String) {
        feedModel?.let {
            launchWithLoading {
                // Only postId is sent, but a loaded post is still required; killPost's Boolean is
                // turned into a RepoResult to match the other actions.
                if(adminRepository.killPost(postId,reason)) {
                    deleteLiveData.call()
                    RepoResult.Success(true)
                } else {
                    RepoResult.Error("No Api Data")
                }
            }
        }
    }

    fun promotePost() = launchWithLoading {
        val result = postRepository.promotePost(postId)
        if (result is RepoResult.Success) {
            promotedLiveData.call()
        }
        result
    }

    fun hidePost() = launchWithLoading {
        val result = postRepository.hidePost(postId)
        if (result is RepoResult.Success) {
            hiddenLiveData.call()
        }
        result
    }

    fun reportPost(reason: String) {
        feedModel?.let {
            launchWithLoading {
                // The poster's userID comes from the cached post, not from the args.
                val response = postRepository.reportPost(it.userID, reason, postId)
                if (response is RepoResult.Success) {
                    reportedLiveData.call()
                }
                response
            }
        }
    }

    /**
     * The parameter shadows the postId property, and the result is not published to any LiveData.
     */
    fun shareFacebookPost(postId: String) {
        launchWithLoading {
            postRepository.shareFacebookPost(postId)
        }
    }
}
