/*
 * Runnable that refreshes the send button of the view it holds when run.
 */
package com.ixberel.media17.view

internal class UpdateSendButtonTask(private val receiver: CommentEditTextView) : Runnable {
    override fun run() {
        receiver.updateSendButton()
    }
}
