package com.ixberel.media17.fragment.chatroom

internal class ChatRoomFragment18Item2(val parent: ChatRoomFragment18) : Runnable {
    override fun run() {
        if (parent.fragment.messages!!.size > 0) {
            parent.fragment.messageList!!.smoothScrollToPosition(parent.fragment.messages!!.size - 1)
        }
    }
}
