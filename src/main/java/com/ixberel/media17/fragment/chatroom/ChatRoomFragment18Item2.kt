package com.ixberel.media17.fragment.chatroom

internal class ChatRoomFragment18Item2(val parent: ChatRoomFragment18) : Runnable {
    override fun run() {
        if (parent.fragment.messages!!.size > 0) {
            parent.fragment.messageList!!.B1(parent.fragment.messages!!.size - 1)
        }
    }
}
