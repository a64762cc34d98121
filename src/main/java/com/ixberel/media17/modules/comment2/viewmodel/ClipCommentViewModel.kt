/*
 * Implements the clip comment actions by calling ICommentRepository inside launchWithLoading and
 * applying successful results to the inherited LiveData. A fetch replaces the list, a send appends
 * the returned comment and a delete removes the given one. Errors leave all state unchanged.
 */
package com.ixberel.media17.modules.comment2.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.comment2.model.CommentModel
import com.ixberel.media17.modules.comment2.repository.ICommentRepository

class ClipCommentViewModel(val commentRepository: ICommentRepository) : BaseCommentViewModel() {

    override fun fetchComments(clipID: String) {
        launchWithLoading {
            // The page is captured before the repository call so that the flag posted below
            // describes the page that was requested.
            val tempPageNumber = pageNumber
            val result =
                commentRepository.fetchClipComments(clipID = clipID, pageNumber = pageNumber)
            when (result) {
                is RepoResult.Success -> {
                    val comments = ArrayList(
                        result.data?.let {
                            // The first page is reversed before it is posted, and a null list
                            // posts as empty; for example, [c3, c2, c1] on page 1 becomes [c1, c2,
                            // c3].
                            if (pageNumber == INITIAL_PAGE) it.reversed() else it
                        } ?: ArrayList()
                    )
                    commentsLiveData.value = comments
                    LogDog.i(" comment time = ${comments.joinToString { "time = ${it.createdAt}" }}")
                    // The first flag is true only when the requested page was 2 (INITIAL_PAGE +
                    // 1), and the second flag is always false for a fetch.
                    stateLiveData.value = Pair(tempPageNumber == BaseCommentViewModel.INITIAL_PAGE+1, false)
                }
                is RepoResult.Error -> {
                    // errors are not reported to the user
                }
            }
            result
        }
    }

    override fun sendComment(clipID: String, comment: String) {
        launchWithLoading {
            val result = commentRepository.sendClipComment(clipID = clipID,
                comment = comment)
            when (result) {
                is RepoResult.Success -> {
                    result.data?.let {
                        // Appends to the list object already held, or to a new one if none is
                        // held, then reposts it.
                        val temp: ArrayList<CommentModel> = commentsLiveData.value ?: ArrayList()
                        temp.add(it)
                        commentsLiveData.value = temp
                        stateLiveData.value = Pair(false, true)
                    }
                }
                is RepoResult.Error -> {
                    // errors are not reported to the user
                }
            }
            result
        }
    }

    override fun deleteComment(comment: CommentModel) {
        launchWithLoading {
            val result =
                commentRepository.deleteClipComment(clipID = comment.clipID, commentID = comment.commentID)
            when (result) {
                is RepoResult.Success -> {
                    val temp: ArrayList<CommentModel> = commentsLiveData.value ?: ArrayList()
                    // Reposts only if the list held an equal comment, so an unknown comment
                    // triggers no update.
                    if (temp.remove(comment)) {
                        commentsLiveData.value = temp
                    }
                }
                is RepoResult.Error -> {
                    // errors are not reported to the user
                }
            }
            result
        }
    }
}
