/*
 * Holds the comment-input state for the interaction view. setCommentViewVisible updates the text
 * first and then the visibility. Each update goes through a private updater that posts only when
 * the new value differs from a plain mirrored field. sendMessage emits each non-null message as an
 * event.
 */
package com.ixberel.media17.modules.groupcall.interaction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData

class InteractionViewModel : ViewModel(), IInteractionViewModel {

    /**
     * The plain fields mirror the last posted values, so comparisons happen synchronously even
     * though postValue delivers later on the main thread.
     */
    private var commentTextState: String = ""
    private val commentTextSource = SingleEventLiveData(commentTextState)
    private val commentTextLiveData: LiveData<String> = commentTextSource
    fun getCommentText(): LiveData<String> = commentTextLiveData

    private var commentVisibleState: Boolean = false
    private val commentVisibleSource = MutableLiveData(commentVisibleState)
    private val commentVisibleLiveData: LiveData<Boolean> = commentVisibleSource
    override fun getCommentVisible(): LiveData<Boolean> = commentVisibleLiveData

    private val messageEventSource = SingleEventLiveData<String>()
    private val messageEventLiveData: LiveData<String> = messageEventSource
    override fun getMessageEvent(): LiveData<String> = messageEventLiveData

    private fun updateCommentVisible(visible: Boolean) {
        // Comparing against the field, not the LiveData value, skips redundant posts even before
        // an earlier post has been delivered.
        if (commentVisibleState != visible) {
            commentVisibleState = visible
            commentVisibleSource.postValue(visible)
        }
    }

    private fun updateCommentText(text: String) {
        if (commentTextState != text) {
            commentTextState = text
            commentTextSource.postValue(text)
        }
    }

    fun sendMessage(message: String?) {
        // Null messages are dropped, while empty strings are still posted.
        message?.let {
            messageEventSource.postValue(message)
        }
    }

    override fun setCommentViewVisible(visible: Boolean, message: String) {
        // Every visibility change also sets the text, so a hide with the default message clears
        // any previous text.
        updateCommentText(message)
        updateCommentVisible(visible)
    }
}
