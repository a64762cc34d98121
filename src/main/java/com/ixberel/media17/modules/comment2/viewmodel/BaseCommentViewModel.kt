/*
 * Holds shared state for a comment screen in SingleEventLiveData holders: the comment list, a pair
 * of boolean flags and the page number. Subclasses supply fetching, sending and deleting.
 */
package com.ixberel.media17.modules.comment2.viewmodel

import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import com.ixberel.media17.modules.comment2.model.CommentModel

abstract class BaseCommentViewModel : ViewModel(), NetworkLoading by NetworkLoadingImpl() {
    val commentsLiveData = SingleEventLiveData<ArrayList<CommentModel>>()
    val stateLiveData = SingleEventLiveData<Pair<Boolean, Boolean>>()
    val pageNumberLiveData = SingleEventLiveData<Int>(INITIAL_PAGE)

    /**
     * Reads fall back to INITIAL_PAGE when the LiveData holds null, and writing the value already
     * held is skipped, so observers get no repeated update.
     */
    var pageNumber: Int
        get() = pageNumberLiveData.value ?: INITIAL_PAGE
        set(value) {
            if (pageNumberLiveData.value != value) {
                pageNumberLiveData.value = value
            }
        }

    abstract fun fetchComments(clipID: String)
    abstract fun deleteComment(comment: CommentModel)
    abstract fun sendComment(clipID: String, comment: String)

    companion object{
        const val INITIAL_PAGE = 1
    }
}
