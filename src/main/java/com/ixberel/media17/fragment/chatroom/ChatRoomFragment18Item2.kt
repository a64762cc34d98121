/*
 * Scrolls the chat list to its newest message, and does nothing when there are no messages.
 */
package com.ixberel.media17.fragment.chatroom

internal class ScrollToBottomRunnable(val parent: ChatRoomPubNubListener) : Runnable {
    override fun run() {
        // The size check keeps the scroll target at zero or above.
        if (parent.fragment.messages!!.size > 0) {
            parent.fragment.messageList!!.smoothScrollToPosition(parent.fragment.messages!!.size - 1)
        }
    }
}
