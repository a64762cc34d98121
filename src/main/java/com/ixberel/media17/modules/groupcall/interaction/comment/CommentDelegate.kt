/*
 * Connects a comment edit view to an InteractionViewModel by installing a listener on it. Only two
 * callbacks do any work: a sent MESSAGE comment is forwarded to sendMessage, and backing out of
 * the editor hides the comment view. Every other callback is a no-op.
 */
package com.ixberel.media17.modules.groupcall.interaction.comment

import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.groupcall.interaction.viewmodel.InteractionViewModel
import com.ixberel.media17.view.CommentEditTextView

object CommentDelegate {
    fun init(commentEditView: CommentEditTextView, interactionViewModel: InteractionViewModel) {
        commentEditView.setCommentEditListener(object : CommentEditTextView.CommentEditListener {

            override fun onInputTextChanged(
                v: CommentEditTextView,
                type: CommentEditTextView.CommentType,
                s: CharSequence,
                start: Int, before: Int, count: Int
            ) {

            }

            override fun onCommentSend(
                v: CommentEditTextView,
                type: CommentEditTextView.CommentType,
                userName: String, commentStyle: CommentStyle?
            ) {
                // Sends of any other comment type are dropped here. The userName argument is what
                // reaches the view model as the message text.
                if (type == CommentEditTextView.CommentType.MESSAGE)
                    interactionViewModel.sendMessage(userName)
            }

            override fun onEditBack(v: CommentEditTextView) {
                // This call relies on the default empty message, so hiding also resets the view
                // model's comment text to an empty string.
                interactionViewModel.setCommentViewVisible(false)
            }

            override fun onPanelClosed() {

            }

            override fun onFollowOnlyClick() {

            }

            override fun onPointsRecharge(url: String, title: String) {

            }

            override fun onBarrageModeChanged(checked: Boolean) {

            }

            override fun onStyleSelected(position: Int) {

            }

            override fun onFocusChanged(hasFocused: Boolean) {

            }
        })
    }
}
